/*
 * Wraps one DefaultHttpClient with a thread-safe connection manager, 30-second connect and read
 * timeouts, and http and https on ports 80 and 443. execute turns a KscHttpRequest into an Apache
 * request, lets the configurator alter it, fills in default headers the request lacks, then sends
 * it with a fresh context that remembers that request. An interceptor compares each outgoing
 * request with the remembered one to spot redirects and asks the redirector to approve them.
 */
package cn.sybedor.android.http;

import cn.sybedor.android.http.client.URIRedirector;
import cn.sybedor.android.sdk.exception.ErrorHelper;
import cn.sybedor.android.sdk.exception.KscException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ClosedByInterruptException;
import java.util.Collection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends KscHttpRequests on one shared HttpClient. Each request is first set up by the
 * RequestConfigurator (its "ksc.default-headers" become headers); each redirected request passes
 * the URIRedirector before it goes out.
 */
public class KscHttpTransmitter {
	/**
	 * Context key for the request execute sent, so the interceptor can tell follow-ups from the
	 * first send.
	 */
	private static final String ORIGINAL_REQUEST = "ksc.original-request";

	private final DefaultHttpClient client;
	/**
	 * Volatile so a setter on another thread is seen; execute and the interceptor read each field
	 * once into a local.
	 */
	private volatile RequestConfigurator configurator;
	private volatile URIRedirector redirector;

	public KscHttpTransmitter() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		client.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
				URIRedirector r = redirector;
				// A wrapped request whose original is not the stored one was built by the client
				// itself, such as a redirect.
				boolean redirected = request instanceof RequestWrapper
						&& ((RequestWrapper) request).getOriginal() != context.getAttribute(ORIGINAL_REQUEST);
				// With no redirector every redirect passes; a refusal surfaces from client.execute
				// as an IOException and so as a KscException.
				if (r != null && redirected && !r.redirect(context)) {
					throw new ProtocolException("Redirect refused: " + request.getRequestLine());
				}
			}
		});
	}

	public void setRequestConfigurator(RequestConfigurator configurator) {
		this.configurator = configurator;
	}

	public void setURIRedirector(URIRedirector redirector) {
		this.redirector = redirector;
	}

	/**
	 * Sends the request and reads the whole answer, telling the listener (may be null) how much of
	 * the body has come. Network failures become KscException; an interrupt of the calling
	 * thread aborts the request with InterruptedException.
	 */
	public KscHttpResponse execute(KscHttpRequest request, IKscTransferListener listener)
			throws KscException, InterruptedException {
		HttpUriRequest req = request.toHttpUriRequest();
		RequestConfigurator c = configurator;
		if (c != null) {
			c.setupRequest(client, req);
			// A default header is used only when the request has no header of that name, so the
			// request's own headers win; each element must be a Header.
			Object headers = req.getParams().getParameter("ksc.default-headers");
			if (headers instanceof Collection) {
				for (Object h : (Collection<?>) headers) {
					if (!req.containsHeader(((Header) h).getName())) {
						req.setHeader((Header) h);
					}
				}
			}
		}
		HttpContext context = new BasicHttpContext();
		// A fresh context per call keeps concurrent executes apart.
		context.setAttribute(ORIGINAL_REQUEST, req);
		try {
			HttpResponse response = client.execute(req, context);
			HttpEntity entity = response.getEntity();
			byte[] body = null;
			if (entity != null) {
				InputStream in = entity.getContent();
				try {
					// May be -1 when the length is unknown; it is passed on unchanged.
					long total = entity.getContentLength();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						// Checked once per chunk and clears the flag, so an interrupt during a
						// blocking read is seen only after that read returns or times out.
						if (Thread.interrupted()) {
							req.abort();
							throw new InterruptedException(request.toString());
						}
						out.write(buf, 0, n);
						if (listener != null) {
							// Reports the running total: a 20000-byte body read in full 8192-byte
							// chunks reports 8192, 16384, then 20000.
							listener.onProgress(out.size(), total);
						}
					}
					body = out.toByteArray();
				} finally {
					in.close();
				}
			}
			return new KscHttpResponse(response, body);
		} catch (ClosedByInterruptException e) {
			ErrorHelper.handleInterruptException(e);
			return null;
		} catch (IOException e) {
			// Aborting first keeps the failed connection from being reused.
			req.abort();
			throw KscException.newInstance(e, request.toString());
		}
	}
}
