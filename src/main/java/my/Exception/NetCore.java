/*
 * Sends blocking HTTP GET and POST requests through one lazily built Apache HttpClient and returns
 * each status code and body text in a NetMsg. HttpGet and HttpPost are serialized on THREAD_LOCK,
 * so one instance runs one request at a time. GetHttpClient creates the shared client on first use
 * and ClearAll shuts it down. POST bodies are built fully in memory: form-urlencoded when no
 * FormData is given, otherwise multipart with a random boundary. HTTPS goes through a socket
 * factory that uses the platform's default TLS context and checks the host name after connecting.
 */
package my.Exception;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetCore {
	/**
	 * Milliseconds. These are read when the client is built, and CONN_TIMEOUT is also read on
	 * every GET and urlencoded POST as that request's socket timeout.
	 */
	public static int CONN_TIMEOUT = 5000;
	public static int SO_TIMEOUT = 5000;
	/**
	 * Pool limits handed to the connection manager when the client is built; later changes only
	 * reach a client made after ClearAll.
	 */
	public static int MAX_CONN_PER_HOST = 4;
	public static int MAX_TOTAL_CONN = 4;
	
	/**
	 * If the request throws, or the response has no status line or entity, the defaults stay: code
	 * -1 and null text.
	 */
	public static class NetMsg{
		public int m_stateCode = -1;
		public String m_msg = null;
	}
	
	/**
	 * One multipart file part. m_data of type byte[] is written as is, a String is a path whose
	 * file is read into the body, and null makes the part be skipped.
	 */
	public static class FormData{
		public String m_name = "";
		public String m_filename = "";
		public Object m_data = null;
		public String m_mimeType = "application/octet-stream";
	}
	
	protected class MySSLSocketFactory extends SSLSocketFactory {		 
	    /**
	     * Every socket made by the overrides below comes from this context, so the truststore
	     * given to super is not what these sockets use to check certificates.
	     */
	    protected SSLContext m_sslContext = SSLContext.getInstance("TLS");		 
	    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        super(truststore); 		 
	        //使用系统默认的证书校验
	        m_sslContext.init(null, null, null); 
	    }			 
	    @Override
	    public Socket createSocket() throws IOException
        {
            return m_sslContext.getSocketFactory().createSocket();
        }

        @Override 
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException 
        {
            // Used when layering TLS over an existing socket, for example through a proxy; the
            // host name is checked against the peer certificate before the socket is returned.
            SSLSocket sslsock = (SSLSocket) m_sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslsock);
            return sslsock;
        }
        
        @Override
		public Socket connectSocket(Socket sock, String host, int port,
				InetAddress localAddress, int localPort, HttpParams params)
				throws IOException {
			// Taken from the params of the connection, which carry the client-level CONN_TIMEOUT
			// and SO_TIMEOUT set in GetHttpClient.
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);			
			int soTimeout = HttpConnectionParams.getSoTimeout(params);
	        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
	        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
	        // Binds only when a local address or port was asked for; a negative port paired with
	        // an address becomes 0, meaning any free port.
	        if ((localAddress != null) || (localPort > 0))
	        {
	            int i = localPort;
				if (localPort < 0)
	                i = 0;
	            InetSocketAddress isa = new InetSocketAddress(localAddress, i);
	            sslsock.bind(isa);
	        }
	        sslsock.connect(remoteAddress, connTimeout);
	        sslsock.setSoTimeout(soTimeout);
	        // A host name mismatch throws IOException here, so a mismatched socket is never
	        // returned to the pool.
	        getHostnameVerifier().verify(host, sslsock);
			return sslsock;
		}
	}
	
	protected Context m_context;
	protected HttpClient m_httpClient;
	/**
	 * Guards only the request methods; GetHttpClient and ClearAll synchronize on the instance
	 * itself, a separate monitor.
	 */
	protected final Object THREAD_LOCK = new Object();
	
	public NetCore(final Context context){
		m_context = context;
	}
	
	/**
	 * The pairs go out as request headers, not as query parameters; the url must already contain
	 * any query string.
	 */
	public NetMsg HttpGet(final String url, final List<NameValuePair> params){
		synchronized(THREAD_LOCK){
			final HttpClient httpClient = GetHttpClient();
			HttpGet reqst = new HttpGet(url);
			reqst.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONN_TIMEOUT);
			if(params != null){
				for(NameValuePair pair : params)
					reqst.setHeader(pair.getName(), pair.getValue());
			}
			NetMsg msg = new NetMsg();
			try {
				final HttpResponse response = httpClient.execute(reqst);				
				if(response.getEntity() != null){
					msg.m_msg = EntityUtils.toString(response.getEntity());
				}
				if(response.getStatusLine() != null){
					msg.m_stateCode = response.getStatusLine().getStatusCode();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}finally{
				// Aborting in finally releases the connection even if an exception skipped reading
				// the entity.
				reqst.abort();
			}
			return msg;
		}
	}
	
	public NetMsg HttpGet(final String url){
		return HttpGet(url, null);
	}
	
	/**
	 * A non-empty addtional switches the body to multipart; otherwise bodyParams are urlencoded.
	 */
	public NetMsg HttpPost(final String url, final List<NameValuePair> headerParams, final List<NameValuePair> bodyParams, final List<FormData> addtional){
		synchronized(THREAD_LOCK){
			final HttpClient httpClient = GetHttpClient();
			HttpPost reqst = new HttpPost(url);
			// The whole body, file contents included, is held in memory before execute is called.
			ByteArrayOutputStream outStream = MakeHeaderAndBody(reqst, headerParams, bodyParams, addtional);
			reqst.setEntity(new ByteArrayEntity(outStream.toByteArray()));
			NetMsg msg = new NetMsg();
			try {
				final HttpResponse response = httpClient.execute(reqst);					
				if(response.getEntity() != null){
					msg.m_msg = EntityUtils.toString(response.getEntity());
				}
				if(response.getStatusLine() != null){
					msg.m_stateCode = response.getStatusLine().getStatusCode();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}finally{
				reqst.abort();
			}
			return msg;
		}
	}
	
	public NetMsg HttpPost(final String url, final List<NameValuePair> bodyParams, final List<FormData> addtional){
		return HttpPost(url, null, bodyParams, addtional);
	}
	
	/**
	 * An empty or null addtional list both take the urlencoded path.
	 */
	protected ByteArrayOutputStream MakeHeaderAndBody(HttpPost reqst, final List<NameValuePair> headerParams, final List<NameValuePair> bodyParams, final List<FormData> addtional){
		ByteArrayOutputStream out = null;
		if(addtional != null && addtional.size() > 0){
			out = MakeMultipartHeaderAndBody(reqst, headerParams, bodyParams, addtional);
		}else{
			out = MakeApplicationHeaderAndBody(reqst, headerParams, bodyParams);
		}
		return out;
	}
	
	protected ByteArrayOutputStream MakeApplicationHeaderAndBody(HttpPost reqst, final List<NameValuePair> headerParams, final List<NameValuePair> bodyParams){
		reqst.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONN_TIMEOUT);
		reqst.setHeader("Charset", HTTP.UTF_8);
		reqst.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
		if(headerParams != null){
			for(NameValuePair pair : headerParams){
				reqst.setHeader(pair.getName(), pair.getValue());
			}
		}
		final ByteArrayOutputStream outStream = new ByteArrayOutputStream(5 * 1024);		
		if(bodyParams != null){
			StringBuilder temp = new StringBuilder();
			int loop = 0;
			// Names and values are percent-encoded as UTF-8, so the body is plain ASCII.
			for(NameValuePair pair : bodyParams){
				// Pairs are joined by "&": [("a","1"),("b","x y")] gives "a=1&b=x%20y".
				if(loop != 0){
					temp.append("&");
				}
				temp.append(Uri.encode(pair.getName()) + "=" + Uri.encode(pair.getValue()));
				++loop;
			}
			try {
				outStream.write(temp.toString().getBytes());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return outStream;
	}
	
	protected ByteArrayOutputStream MakeMultipartHeaderAndBody(HttpPost reqst, final List<NameValuePair> headerParams, final List<NameValuePair> bodyParams, final List<FormData> addtional){
		// A new boundary per request, so parts from different requests never share delimiters.
		final String BOUNDARY = UUID.randomUUID().toString();
		final String PREFIX = "--";
		final String LINEND = "\r\n";
		reqst.setHeader("Charset", HTTP.UTF_8);
		reqst.setHeader(HTTP.CONTENT_TYPE, "multipart/form-data; boundary=" + BOUNDARY);
		if(headerParams != null){
			for(NameValuePair pair : headerParams){
				reqst.setHeader(pair.getName(), pair.getValue());
			}
		}
		
		final ByteArrayOutputStream out = new ByteArrayOutputStream(80 * 1024);
		if(bodyParams != null){
			StringBuilder temp = new StringBuilder();
			// Each field becomes "--B", CRLF, a Content-Disposition line naming it, a blank line,
			// then the value and CRLF; names and values are inserted without escaping.
			for(NameValuePair item : bodyParams){
				temp.append(PREFIX);
				temp.append(BOUNDARY);
				temp.append(LINEND);
				temp.append("Content-Disposition: form-data; name=\"" + item.getName() + "\"" + LINEND + LINEND);
				temp.append(item.getValue() + LINEND);
			}
			try {
				out.write(temp.toString().getBytes());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		if(addtional != null){
			for(FormData item: addtional){
				// A part with null data is left out entirely, header included.
				if(item.m_data == null)
					continue;
				{
					StringBuilder temp = new StringBuilder();
					temp.append(PREFIX);
					temp.append(BOUNDARY);
					temp.append(LINEND);
					temp.append("Content-Disposition: form-data; name=\"" + item.m_name + "\"; filename=\"" + item.m_filename + "\"" + LINEND);
					temp.append("Content-Type: " + item.m_mimeType + LINEND + LINEND);
					try {
						out.write(temp.toString().getBytes());
						if(item.m_data instanceof byte[]){
							out.write((byte[])item.m_data);
						}else if(item.m_data instanceof String){
							//m_data为字符串时视为文件路径
							final File file = new File((String)item.m_data);
							// A missing file still gets its part header, followed by empty
							// content.
							if(file != null && file.exists()){
								FileInputStream fileIn = null;
								try {
									byte[] buffer = new byte[1024];
									fileIn = new FileInputStream(file);
									int len = 0;
									while((len = fileIn.read(buffer)) != -1){
										out.write(buffer, 0, len);
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}finally{
									if(fileIn != null)
										fileIn.close();
								}
							}
						}
						// Every written part ends with CRLF before the next delimiter.
						out.write(LINEND.getBytes());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The closing "--B--" line is always written, so a request with no parts sends only that
		// line.
		try {
			StringBuilder temp = new StringBuilder();
			temp.append(PREFIX);
			temp.append(BOUNDARY);
			temp.append(PREFIX);
			temp.append(LINEND);
			out.write(temp.toString().getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		}			
		
		return out;
	}
	
	/**
	 * Example: "Photo.JPG" gives ".jpg", "a.tar.gz" gives ".gz". With no dot, or only a trailing
	 * one like "name.", split yields one piece and the result is "".
	 */
	public static String GetFileSuffix(String fileName)
	{
		String suffixName = "";
		String[] separate = fileName.split("[.]");				
		if(separate.length > 1){					
			suffixName = "." + separate[separate.length - 1].toLowerCase();
		}
		return suffixName;
	}
	
	/**
	 * Example: "/sdcard/Pic/A.PNG" gives "a.png". Because split drops trailing empty pieces,
	 * "dir/" gives "dir".
	 */
	public static String GetSubFileName(String filePath){
		String fileName = "";
		String []separate = filePath.split("[/]");
		if(separate.length > 0){
			String temp = separate[separate.length - 1];
			if(temp != null){
				fileName = temp.toLowerCase(Locale.ENGLISH);
			}
		}
		return fileName;
	}
	
	/**
	 * Built once and reused by every later request until ClearAll clears it.
	 */
	public synchronized HttpClient GetHttpClient(){
		if(m_httpClient == null){
			m_httpClient = GetHttpClient(m_context);
		}
		return m_httpClient;
	}
	
	/**
	 * If the key store or TLS setup throws, the registry stays null and the client is built from
	 * params alone, without this registry or the thread-safe pool.
	 */
	protected HttpClient GetHttpClient(final Context context){
		SchemeRegistry schemeRegistry = null;
		try{			
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store, which must happen before it can be
			// used.
			trustStore.load(null, null);
			final MySSLSocketFactory sslFactory = new MySSLSocketFactory(trustStore);
			sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry = new SchemeRegistry();	
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslFactory, 443));
		}catch(Exception e){
			e.printStackTrace();
			schemeRegistry = null;
		}
		
	    final HttpParams params = new BasicHttpParams();		    
        ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONN);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_CONN_PER_HOST);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);      		    
	    //设置为http1.1协议
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    //设置UTF-8无乱码
	    HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	    // Without Expect: 100-continue, the body is sent straight after the headers instead of
	    // waiting for the server's interim reply.
	    HttpProtocolParams.setUseExpectContinue(params, false);
	    
	    ClientConnectionManager cm = null;
	    if(schemeRegistry != null){
	    	cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	    }
	    //连接超时
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		//读取数据超时
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpClient client = null;
		if(cm == null){
			client = new DefaultHttpClient(params);
			
		}else{
			client = new DefaultHttpClient(cm, params);
		}		
		return client;
	}
	
	/**
	 * GetHttpClient(Context) never reads its context, so a request made after this still builds a
	 * fresh client.
	 */
	public synchronized void ClearAll(){
		if(m_httpClient != null){
			m_httpClient.getConnectionManager().shutdown();
			m_httpClient = null;
		}
		m_context = null;
	}
}
