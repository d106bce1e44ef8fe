package cn.sybedor.android.http.client;

import org.apache.http.protocol.HttpContext;

/**
 * Rewrites a redirected request (context attribute "http.request") before it is sent; false
 * stops the request.
 */
public interface URIRedirector {
	/**
	 * Called on the sending thread, once per redirect hop.
	 */
	boolean redirect(HttpContext context);
}
