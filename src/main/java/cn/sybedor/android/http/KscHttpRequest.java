/*
 * Holds a method, URI, optional body and extra headers, and turns them into the matching Apache
 * HttpClient request for the transmitter.
 */
package cn.sybedor.android.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A call to send: method, URI, headers of its own and, for POST and PUT, a body.
 */
public class KscHttpRequest {
	public enum HttpMethod {
		GET, POST, PUT, DELETE, HEAD
	}

	private final HttpMethod method;
	private final String uri;
	private HttpEntity entity;
	private final List<Header> headers = new ArrayList<Header>();

	public KscHttpRequest(HttpMethod method, String uri) {
		this.method = method;
		this.uri = uri;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void addHeader(Header header) {
		headers.add(header);
	}

	/**
	 * Builds a new request object on every call; the entity is attached only for POST and PUT, so
	 * a body set on GET, DELETE or HEAD is ignored.
	 */
	HttpUriRequest toHttpUriRequest() {
		HttpUriRequest request;
		switch (method) {
		case POST:
			HttpPost post = new HttpPost(uri);
			post.setEntity(entity);
			request = post;
			break;
		case PUT:
			HttpPut put = new HttpPut(uri);
			put.setEntity(entity);
			request = put;
			break;
		case DELETE:
			request = new HttpDelete(uri);
			break;
		case HEAD:
			request = new HttpHead(uri);
			break;
		default:
			request = new HttpGet(uri);
		}
		// Headers are added, not set, so two added with the same name are both sent.
		for (Header header : headers) {
			request.addHeader(header);
		}
		return request;
	}

	@Override
	public String toString() {
		// The transmitter uses this text as the message of its exceptions.
		return method + " " + uri;
	}
}
