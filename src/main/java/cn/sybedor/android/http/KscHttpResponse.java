package cn.sybedor.android.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;

/**
 * An answer whose body is held in memory, so it can be read as often as the checkers and the
 * parser need.
 */
public class KscHttpResponse {
	private final HttpResponse response;
	private final byte[] body;

	/**
	 * @param body the whole body, or null when the answer has none
	 */
	public KscHttpResponse(HttpResponse response, byte[] body) {
		this.response = response;
		this.body = body;
	}

	public int getStatusCode() {
		return response.getStatusLine().getStatusCode();
	}

	/**
	 * A fresh stream over the body each time; null when there is no body.
	 */
	public InputStream getContent() {
		return body == null ? null : new ByteArrayInputStream(body);
	}

	public HttpResponse getResponse() {
		return response;
	}

	/**
	 * The status line and the body as text, for error messages and reports.
	 */
	public String dump() {
		// Always decoded as UTF-8, whatever charset the answer declares; with no body only the
		// status line is left.
		return response.getStatusLine() + (body == null ? "" : "\n" + new String(body, Charset.forName("UTF-8")));
	}
}
