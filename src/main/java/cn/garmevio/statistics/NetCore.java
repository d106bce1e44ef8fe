/*
 * Sends HTTP GET and POST requests through one lazily built Apache HttpClient and returns each
 * response as a status code plus body text. HttpGet and HttpPost each hold THREAD_LOCK and fetch
 * the shared client from GetHttpClient. For a POST, MakeHeaderAndBody first chooses between a
 * url-encoded body and a multipart body, both built fully in memory. Errors are printed and
 * swallowed, so callers see a failure only as the default NetMsg values. ClearAll shuts the client
 * down, and the next request builds a new one.
 */
package cn.garmevio.statistics;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetCore
{
	/**
	 * Result of one request: m_stateCode stays -1 and m_msg stays null when execute throws, so -1
	 * is how a caller tells a failed request from an HTTP status.
	 */
	public static class NetMsg
	{
		public int m_stateCode = -1;
		public String m_msg = null;
	}

	/**
	 * One file part of a multipart POST: a byte[] in m_data is sent as is, and a String is read as
	 * a file path. Any other type yields a part with headers but no content.
	 */
	public static class FormData
	{
		public String m_name = "";
		public String m_filename = "";
		public Object m_data = null;
		public String m_mimeType = "application/octet-stream";
	}

	/**
	 * These are read in GetHttpClient when the client is built, so changing them affects only
	 * clients created afterwards.
	 */
	public static int CONN_TIMEOUT = 5000;//连接超时
	public static int SO_TIMEOUT = 5000;//读取超时
	public static int MAX_CONN_PER_HOST = 4;//每个HOST最大连接数
	public static int MAX_TOTAL_CONN = 4;//最大连接数

	/**
	 * HttpGet and HttpPost hold this lock for the whole request, so one NetCore runs one request
	 * at a time even though the pool allows MAX_TOTAL_CONN connections.
	 */
	protected final Object THREAD_LOCK = new Object();
	protected Context m_context = null;
	/**
	 * Created on first use by the synchronized GetHttpClient and discarded by ClearAll.
	 */
	protected HttpClient m_httpClient;

	public NetCore(Context context)
	{
		m_context = context;
	}

	public NetMsg HttpGet(String url, List<NameValuePair> headerParams)
	{
		synchronized(THREAD_LOCK)
		{
			HttpClient httpClient = this.GetHttpClient();

			HttpGet httpGet = new HttpGet(url);
			httpGet.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, NetCore.CONN_TIMEOUT);
			if(headerParams != null)
			{
				for(NameValuePair param : headerParams)
				{
					httpGet.setHeader(param.getName(), param.getValue());
				}
			}

			NetMsg msg = new NetMsg();
			try
			{
				HttpResponse rep = httpClient.execute(httpGet);
				if(rep.getEntity() != null)
				{
					// EntityUtils.toString reads the whole response body into memory, using the
					// charset declared by the response.
					msg.m_msg = EntityUtils.toString(rep.getEntity());
				}
				if(rep.getStatusLine() != null)
				{
					msg.m_stateCode = rep.getStatusLine().getStatusCode();
				}
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Abort runs whether execute succeeded or threw, so a failed request does not keep
				// one of the few pooled connections leased.
				httpGet.abort();
			}
			return (msg);
		}
	}

	public NetMsg HttpGet(String url)
	{
		return (HttpGet(url, null));
	}

	public NetMsg HttpPost(String url, List<NameValuePair> headerParams, List<NameValuePair> params, List<FormData> datas)
	{
		synchronized(THREAD_LOCK)
		{
			HttpClient httpClient = this.GetHttpClient();

			HttpPost httpPost = new HttpPost(url);
			// The whole body, files included, is built in memory and then copied by toByteArray
			// before sending.
			ByteArrayOutputStream outStream = MakeHeaderAndBody(httpPost, headerParams, params, datas);
			httpPost.setEntity(new ByteArrayEntity(outStream.toByteArray()));

			NetMsg msg = new NetMsg();
			try
			{
				HttpResponse rep = httpClient.execute(httpPost);
				if(rep.getEntity() != null)
				{
					msg.m_msg = EntityUtils.toString(rep.getEntity());
				}
				if(rep.getStatusLine() != null)
				{
					msg.m_stateCode = rep.getStatusLine().getStatusCode();
				}
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
			finally
			{
				httpPost.abort();
			}
			return (msg);
		}
	}

	public NetMsg HttpPost(String url, List<NameValuePair> params, List<FormData> datas)
	{
		return (HttpPost(url, null, params, datas));
	}
	/**
	 * 根据参数和要上传的文件列表，封装http协议数据头和数据体
	 */
	protected ByteArrayOutputStream MakeHeaderAndBody(HttpPost httpPost, List<NameValuePair> headerParams, List<NameValuePair> params, List<FormData> datas)
	{
		ByteArrayOutputStream outStream = null;

		// Multipart is chosen only when datas holds at least one element. With null or empty
		// datas, a POST with params a=1 and b=2 goes out url-encoded as a=1&b=2.
		boolean isMultipartFormData = false;
		if(datas != null)
		{
			if(datas.size() > 0)
			{
				isMultipartFormData = true;
			}
		}

		if(isMultipartFormData)
		{
			outStream = MakeMultipartHeaderAndBody(httpPost, headerParams, params, datas);
		}
		else
		{
			outStream = MakeApplicationHeaderAndBody(httpPost, headerParams, params);
		}

		return (outStream);
	}

	/**
	 * 生成http协议Content-Type为application/x-www-form-urlencoded的数据部分
	 */
	protected ByteArrayOutputStream MakeApplicationHeaderAndBody(HttpPost httpPost, List<NameValuePair> headerParams, List<NameValuePair> bodyParams)
	{
		httpPost.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, NetCore.CONN_TIMEOUT); //增加传输时间

		httpPost.setHeader("Charset", "UTF-8");
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		if(headerParams != null)
		{
			for(NameValuePair param : headerParams)
			{
				httpPost.setHeader(param.getName(), param.getValue());
			}
		}

		// Stays empty when bodyParams is null, giving a POST with an empty body.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(5120);
		//如果只是字符串数据
		if(bodyParams != null)
		{
			StringBuilder temp = new StringBuilder();
			int j = 0;
			for(NameValuePair param : bodyParams)
			{
				// j counts the pairs already written, so '&' goes only between pairs: [a=1, b=x y]
				// becomes a=1&b=x%20y.
				if(j != 0)
				{
					temp.append("&");
				}

				// Names and values are percent-encoded as UTF-8, as the form's type asks.
				temp.append(Uri.encode(param.getName()) + "=" + Uri.encode(param.getValue()));

				j++;
			}
			try
			{
				// getBytes without a charset uses the platform default, but the encoded text is
				// plain ASCII, so the bytes match it.
				outStream.write(temp.toString().getBytes());
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return (outStream);
	}

	/**
	 * 生成http协议Content-Type为multipart/form-data的数据部分
	 */
	protected ByteArrayOutputStream MakeMultipartHeaderAndBody(HttpPost httpPost, List<NameValuePair> headerParams, List<NameValuePair> bodyParams, List<FormData> datas)
	{
		/**
		 * 生成随机边界字符串
		 */
		String BOUNDARY = UUID.randomUUID().toString();
		/**
		 * 生成随机边界字符串前缀
		 */
		String PREFIX = "--";
		/**
		 * 生成换行字符串
		 */
		String LINEEND = "\r\n";

		httpPost.setHeader("Charset", "UTF-8");
		// A fresh UUID boundary is made per request; the same value must appear in this header and
		// in every delimiter written below.
		httpPost.setHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		if(headerParams != null)
		{
			for(NameValuePair param : headerParams)
			{
				httpPost.setHeader(param.getName(), param.getValue());
			}
		}

		// 80 KB is only the starting capacity; the stream grows to fit all parts.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024 * 80);
		//如果只是字符串数据
		if(bodyParams != null)
		{
			StringBuilder temp = new StringBuilder();
			// Each field becomes --boundary CRLF, a Content-Disposition line, a blank line, then
			// the value and CRLF, with the name and value written as given.
			for(NameValuePair param : bodyParams)
			{
				temp.append(PREFIX);
				temp.append(BOUNDARY);
				temp.append(LINEEND);
				temp.append("Content-Disposition: form-data; name=\"" + param.getName() + "\"" + LINEEND + LINEEND);
				temp.append(param.getValue() + LINEEND);
			}
			try
			{
				outStream.write(temp.toString().getBytes());
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}

		//如果有文件数据
		if(datas != null)
		{
			for(FormData data : datas)
			{
				// Parts whose m_data is null are skipped completely, headers included.
				if(data.m_data != null)
				{
					StringBuilder temp = new StringBuilder();
					temp.append(PREFIX);
					temp.append(BOUNDARY);
					temp.append(LINEEND);
					temp.append("Content-Disposition: form-data; name=\"" + data.m_name + "\"; " + "filename=\"" + data.m_filename + "\"" + LINEEND);
					temp.append("Content-Type: " + data.m_mimeType + LINEEND + LINEEND);//附件
					try
					{
						outStream.write(temp.toString().getBytes());
						//byte[]传输
						if(data.m_data instanceof byte[])
						{
							outStream.write(((byte[])data.m_data));
						}
						//如果是文件
						else if(data.m_data instanceof String)
						{
							File file = new File((String)data.m_data);
							// A path that doesn't exist still leaves the part's headers and
							// closing CRLF, so the server receives that file field with empty
							// content.
							if(file != null && file.exists())
							{
								FileInputStream fileStream = null;
								try
								{
									fileStream = new FileInputStream(file);
									int len = 0;
									byte[] buffer = new byte[1024];
									while((len = fileStream.read(buffer)) != -1)
									{
										outStream.write(buffer, 0, len);
									}
								}
								catch(Throwable e)
								{
									// A read error is printed, and whatever bytes were already
									// copied stay in the part.
									e.printStackTrace();
								}
								finally
								{
									if(fileStream != null)
									{
										fileStream.close();
									}
								}
							}
						}
						// This CRLF ends the part's content, and it must come before the next
						// delimiter.
						outStream.write(LINEEND.getBytes());
					}
					catch(Throwable e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		try
		{
			// The closing delimiter --boundary-- ends the body, and it is written even when every
			// part was skipped.
			outStream.write((PREFIX + BOUNDARY + PREFIX + LINEEND).getBytes());
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return (outStream);
	}

	/**
	 * Returns the text after the last dot, lowercased, with a leading dot: photo.JPG gives .jpg
	 * and noext gives an empty string. a. also gives an empty string, because split drops trailing
	 * empty pieces.
	 */
	public static String GetFileSuffix(String filename)
	{
		String out = "";

		String[] arr = filename.split("[.]");
		if(arr.length > 1)
		{
			out = '.' + arr[arr.length - 1].toLowerCase();
		}
		return out;
	}

	/**
	 * Returns the text after the last slash, lowercased in English: /sdcard/Pic/A.PNG gives a.png.
	 * A trailing slash is dropped by split, so dir/ gives dir and / gives an empty string.
	 */
	public static String GetSubFileName(String filename)
	{
		String out = "";

		String[] arr = filename.split("[/]");
		if(arr.length > 0)
		{
			String name = arr[arr.length - 1].toLowerCase(Locale.ENGLISH);
			if(name != null)
			{
				out = name;
			}
		}
		return out;
	}

	/**
	 * 获取HttpClient对象，不存在时创建
	 */
	public synchronized HttpClient GetHttpClient()
	{
		// Locks this instance rather than THREAD_LOCK, which keeps ClearAll from clearing the
		// client while it is being built.
		if(m_httpClient == null)
		{
			m_httpClient = GetHttpClient(m_context);
		}
		return (m_httpClient);
	}

	protected HttpClient GetHttpClient(Context context)
	{
		HttpClient out = null;

		//设置http get\post协议
		SchemeRegistry schemeRegistry = null;
		try
		{
			// An empty key store is handed to the Apache base class; the actual certificate checks
			// come from MySSLSocketFactory's own SSLContext.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			// Browser-compatible matching lets a wildcard certificate cover subdomains.
			// createSocket and connectSocket call this verifier explicitly.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// On failure the client falls back to DefaultHttpClient's own default connection
			// manager and schemes.
			schemeRegistry = null;
		}

		//设置HTTP参数
		HttpParams params = new BasicHttpParams();
		// The pool limits are read when ThreadSafeClientConnManager is constructed below, so they
		// must be set on params before that.
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONN);//整个系统的最大连接数
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONN_PER_HOST));
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// Without Expect: 100-continue, the body is sent straight away instead of waiting for the
		// server's interim reply.
		HttpProtocolParams.setUseExpectContinue(params, false);

		ClientConnectionManager conMgr = null;
		if(schemeRegistry != null)
		{
			conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
		}

		//设置超时检测时间

		HttpConnectionParams.setConnectionTimeout(params, NetCore.CONN_TIMEOUT);//链接时长
		// These are set on the same params object the client keeps, so they apply to every
		// request, and connectSocket reads them back for HTTPS.
		HttpConnectionParams.setSoTimeout(params, NetCore.SO_TIMEOUT);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);

		if(conMgr == null)
		{
			out = new DefaultHttpClient(params);
		}
		else
		{
			out = new DefaultHttpClient(conMgr, params);
		}
		return (out);
	}

	/**
	 * 重置HttpClient，会导致下次HttpGet和HttpPost重新生成HttpClient实例
	 */
	public synchronized void ClearAll()
	{
		if(m_httpClient != null)
		{
			// Shutting down the connection manager closes the pooled connections. The client
			// cannot be reused after that, hence the null.
			m_httpClient.getConnectionManager().shutdown();
			m_httpClient = null;
		}
		m_context = null;
	}

	/**
	 * Routes the https scheme through a TLS SSLContext initialized with the platform's default key
	 * and trust managers, and checks the host name on every socket it hands out.
	 */
	protected class MySSLSocketFactory extends SSLSocketFactory
	{
		protected SSLContext m_sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
		{
			super(truststore);

			// 使用系统默认的证书校验
			m_sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket() throws IOException
		{
			return (m_sslContext.getSocketFactory().createSocket());
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException
		{
			// Layers TLS over a socket that is already connected and verifies the host before
			// returning it.
			SSLSocket sslsock = (SSLSocket)m_sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslsock);
			return (sslsock);
		}

		@Override
		public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException
		{
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);

			InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
			SSLSocket sslsock = (SSLSocket)((sock != null) ? sock : createSocket());

			// Binds only when a local address or a positive port is given; a negative port is
			// turned into 0 so the system picks one.
			if(localAddress != null || localPort > 0)
			{
				// we need to bind explicitly
				if(localPort < 0)
				{
					localPort = 0; // indicates "any"
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslsock.bind(isa);
			}

			// Connects with the configured connection timeout, and the read timeout is applied
			// only once the connection is up.
			sslsock.connect(remoteAddress, connTimeout);
			sslsock.setSoTimeout(soTimeout);
			// verify throws when the certificate does not match host, so a mismatched socket is
			// never returned to the client.
			getHostnameVerifier().verify(host, sslsock);
			return (sslsock);
		}
	}
}
