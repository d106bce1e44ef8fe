package cn.sybedor.android.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A call to send: method, URI and, for POST and PUT, a body.
 */
public class KscHttpRequest {
	public enum HttpMethod {
		GET, POST, PUT, DELETE, HEAD
	}

	private final HttpMethod method;
	private final String uri;
	private HttpEntity entity;

	public KscHttpRequest(HttpMethod method, String uri) {
		this.method = method;
		this.uri = uri;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	HttpUriRequest toHttpUriRequest() {
		switch (method) {
		case POST:
			HttpPost post = new HttpPost(uri);
			post.setEntity(entity);
			return post;
		case PUT:
			HttpPut put = new HttpPut(uri);
			put.setEntity(entity);
			return put;
		case DELETE:
			return new HttpDelete(uri);
		case HEAD:
			return new HttpHead(uri);
		default:
			return new HttpGet(uri);
		}
	}

	@Override
	public String toString() {
		return method + " " + uri;
	}
}
