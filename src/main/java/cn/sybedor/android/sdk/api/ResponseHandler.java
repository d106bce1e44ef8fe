package cn.sybedor.android.sdk.api;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.utils.OAuthTimeUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Decides whether an answer is accepted; an answer it does not accept ends in an exception.
 */
public abstract class ResponseHandler {

	public abstract void checkResponse(KscHttpResponse response, boolean partialContent)
			throws KscException, KscRuntimeException, InterruptedException;

	/**
	 * The status is not accepted: its ServerException, whatever message the server sent.
	 */
	protected void handleServerError(int code, String msg, KscHttpResponse response)
			throws KscException {
		// The message is the dump of the whole answer, and its code is the server range plus the
		// status.
		throw new ServerException(code, response.dump());
	}

	/**
	 * The server found the request's time stamp stale: the clock is set by the answer's Date
	 * header, so the next signature carries the server's time.
	 */
	protected void handleRawResponse(HttpResponse response) {
		// A null response or an answer without a Date header leaves the clock as it is.
		Header date = response == null ? null : response.getFirstHeader("Date");
		if (date != null) {
			try {
				// Date gives milliseconds; a date that does not parse leaves the clock as it is.
				OAuthTimeUtils.setServerTime(DateUtils.parseDate(date.getValue()).getTime());
			} catch (DateParseException e) {
			}
		}
	}
}
