package cn.sybedor.android.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Sets up each request before it is sent; headers it leaves in the request parameter
 * "ksc.default-headers" (a collection of Header) are added by the transmitter.
 */
public interface RequestConfigurator {
	/**
	 * Runs on the sending thread, before the default headers are read.
	 */
	void setupRequest(HttpClient client, HttpUriRequest request);
}
