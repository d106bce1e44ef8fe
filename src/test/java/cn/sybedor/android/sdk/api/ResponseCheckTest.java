/*
 * Exercises the layer between HTTP and the SDK's exceptions: KscHttpTransmitter with its
 * redirector and default headers, the three response checkers, and the fallback reason texts. A
 * local HttpServer answers /moved with a 302 to /api, and answers every other path with status 599
 * and a JSON error body. It records each path with its kp-p header. check() turns a checker call
 * into the ServerException it throws, or null if it accepts the answer.
 */
package cn.sybedor.android.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;

import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.http.KscHttpTransmitter;
import cn.sybedor.android.http.client.URIRedirector;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServerMsgException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Error texts and the checkers that turn a server's answer into the right exception.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCheckTest
{
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void serverErrorBodyBecomesItsExceptionWithText() throws Exception
	{
		final List<String> seen = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			// DefaultHeaders must put kp-p=2 on both the first request and the redirected one.
			seen.add(ex.getRequestURI() + " kp-p=" + ex.getRequestHeaders().getFirst("kp-p"));
			if(ex.getRequestURI().getPath().equals("/moved"))
			{
				ex.getResponseHeaders().add("Location", "/api");
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
			byte[] body = "{\"error_code\":240101,\"error\":\"bad sign\",\"error_text\":\"t\"}".getBytes();
			ex.sendResponseHeaders(599, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try
		{
			KscHttpTransmitter transmitter = new KscHttpTransmitter();
			transmitter.setRequestConfigurator(new DefaultHeaders(RuntimeEnvironment.getApplication()));
			// Returning true lets the transmitter follow the 302. The recorded order shows the
			// redirector is asked between the two requests.
			transmitter.setURIRedirector((HttpContext context) -> {
				seen.add("redirect");
				return true;
			});
			KscHttpResponse response = transmitter.execute(new KscHttpRequest(KscHttpRequest.HttpMethod.GET,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/moved"), null);
			assertEquals("[/moved kp-p=2, redirect, /api kp-p=2]", seen.toString());
			try
			{
				// error_code 240101 and status 599 both land in the ServerMsgException. The reason
				// text comes from the code, not from the body's error text.
				new ServerErrorChecker().checkResponse(response, false);
				fail();
			}
			catch(ServerMsgException e)
			{
				assertEquals(599, e.getStatusCode());
				assertEquals(240101, e.getErrorCode());
				assertEquals("签名错误", e.getReason(res));
			}
			// With the redirector refusing, the 302 itself becomes a KscException with code
			// 504500.
			transmitter.setURIRedirector((HttpContext context) -> false);
			try
			{
				transmitter.execute(new KscHttpRequest(KscHttpRequest.HttpMethod.GET,
						"http://127.0.0.1:" + server.getAddress().getPort() + "/moved"), null);
				fail();
			}
			catch(KscException e)
			{
				assertEquals(504500, e.getErrorCode());
			}
		}
		finally
		{
			server.stop(0);
		}
	}

	private static KscHttpResponse response(int status, String body)
	{
		// A null body stays null rather than becoming an empty array.
		return new KscHttpResponse(new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status, "")),
				body == null ? null : body.getBytes());
	}

	/** The exception a checker throws for the answer, or null when it accepts it. */
	private static ServerException check(ResponseHandler checker, int status, String body, boolean partial) throws Exception
	{
		try
		{
			checker.checkResponse(response(status, body), partial);
			return null;
		}
		catch(ServerException e)
		{
			return e;
		}
	}

	@Test
	public void checkerRules() throws Exception
	{
		ResponseHandler server = new ServerErrorChecker();
		assertEquals(null, check(server, 298, null, false));
		// A body that is not JSON, or JSON without error_code, falls back to 503000 plus the
		// status: 599 gives 503599 and 404 gives 503404.
		assertEquals(503599, check(server, 599, "not json", false).getErrorCode());
		assertEquals(503404, check(server, 404, "{\"msg\":\"x\"}", false).getErrorCode());
		ResponseHandler result = new ResultMsgChecker();
		assertEquals(null, check(result, 200, null, false));
		// ResultMsgChecker accepts 206 only when partial is true; otherwise it throws an exception
		// carrying status 206.
		assertEquals(null, check(result, 206, null, true));
		assertEquals(206, check(result, 206, null, false).getStatusCode());
		ResponseHandler sign = new SignInfoChecker();
		// SignInfoChecker reads "state": -102 is accepted, -1 maps to 240001, and both -7 and a
		// missing state give 200000. A 500 status is refused even with state 1.
		assertEquals(null, check(sign, 200, "{\"state\":-102}", false));
		assertEquals(240001, check(sign, 200, "{\"state\":-1}", false).getErrorCode());
		assertEquals(200000, check(sign, 200, "{\"state\":-7}", false).getErrorCode());
		assertEquals(200000, check(sign, 200, "{}", false).getErrorCode());
		assertTrue(check(sign, 500, "{\"state\":1}", false) instanceof ServerException);
	}

	@Test
	public void unmappedCodesFallBackToTheirRange()
	{
		// Codes without their own text fall back to a range text: 550 gets the general server
		// text, 403005 the local I/O text, and 10026 the catch-all text. 240111 keeps its own text
		// even under status 401.
		assertEquals("请求的资源不存在(404)", new ServerException(404, "").getReason(res));
		assertEquals("服务器错误", new ServerException(550, "").getReason(res));
		assertEquals("本地I/O错误", new KscException(403005, "").getReason(res));
		assertEquals("服务器消息错误", new ServerMsgException(401, 240111, "").getReason(res));
		assertEquals("其它错误", new ServerMsgException(599, 10026, "").getReason(res));
	}
}
