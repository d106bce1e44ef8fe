/*
 * Signs outgoing HTTP requests with OAuth when the client calls redirect. The method takes the
 * current request from the context and checks its method. It then asks the shared OAuthSession how
 * the original URI should be signed and adds any form-body parameters. Finally it replaces the
 * request URI with the signed one. It returns true when the request may go ahead, either unchanged
 * or signed, and false when it cannot be signed.
 */
package cn.sybedor.android.sdk.oauth;

import android.net.Uri;

import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.http.client.URIRedirector;
import cn.sybedor.android.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

public class OAuthRedirector implements URIRedirector {
	private final OAuthSession mSession;

	public OAuthRedirector(OAuthSession session) {
		mSession = session;
	}

	@Override
	public boolean redirect(HttpContext context) {
		RequestWrapper request = (RequestWrapper) context
				.getAttribute("http.request");
		// With no request in the context there is nothing to sign, so the request goes ahead.
		if (request == null) {
			return true;
		}
		String method = request.getMethod();
		if (method != null) {
			method = method.toUpperCase();
		}
		// A null method or one outside HttpMethod makes valueOf throw, and the request is refused.
		try {
			KscHttpRequest.HttpMethod.valueOf(method);
		} catch (Exception e) {
			return false;
		}

		// The URI is taken from the original request, so it is signed as the caller built it and
		// not as the wrapper may have rewritten it.
		HttpRequest orgRequest = request.getOriginal();
		Uri uri;
		if (orgRequest instanceof HttpUriRequest) {
			uri = Uri.parse(((HttpUriRequest) orgRequest).getURI().toString());
		} else {
			uri = Uri.parse(orgRequest.getRequestLine().getUri());
		}
		OAuthSession.SignType signType = mSession.testSignType(uri, null);
		// A null or NONE sign type means this URI needs no signature.
		if (signType == null || signType == OAuthSession.SignType.NONE) {
			return true;
		}

		List postParams = null;
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity entity = ((HttpEntityEnclosingRequest) request)
					.getEntity();
			if (entity != null) {
				try {
					// Writing a non-repeatable entity here would use up its content before it is
					// sent, so the request is refused instead.
					if (!entity.isRepeatable()) {
						return false;
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					entity.writeTo(out);
					// Parse the form body as a query string to get its parameters
					Uri tmp = Uri.parse("http://hostname?"
							+ new String(out.toByteArray()));
					postParams = UriUtils.parseQuery(tmp);
				} catch (Exception e) {
					return false;
				}
			}
		}

		URI signed = URI.create(mSession.sign(null,
				KscHttpRequest.HttpMethod.valueOf(method), uri, postParams)
				.toString());

		URI orig = request.getURI();
		HttpHost target = null;
		// The target is built from the wrapper's current URI; if that URI has no host, HttpHost
		// throws and target stays null.
		try {
			target = new HttpHost(orig.getHost(), orig.getPort(),
					orig.getScheme());
		} catch (Exception e) {
		}
		try {
			// rewriteURI puts the target's scheme, host and port on the signed URI; a null target
			// yields a relative URI.
			request.setURI(URIUtils.rewriteURI(signed, target));
		} catch (URISyntaxException e) {
			return false;
		}
		return true;
	}

}
