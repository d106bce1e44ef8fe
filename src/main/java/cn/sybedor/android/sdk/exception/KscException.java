package cn.sybedor.android.sdk.exception;

import android.content.res.Resources;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * A checked SDK error carrying one of the ErrorCode values; the message is the raw dump of what
 * went wrong.
 */
public class KscException extends Exception implements IKscError {
	private static final long serialVersionUID = -2937216843187360217L;

	private final int errorCode;

	public KscException(int code, String msg) {
		super(msg);
		errorCode = code;
	}

	public KscException(int code, String msg, Throwable cause) {
		super(msg, cause);
		errorCode = code;
	}

	/**
	 * Network failures get the 504xxx code of their kind; any other I/O failure is a local I/O
	 * error.
	 */
	public static KscException newInstance(IOException e, String dump) {
		// Any IOException not named below stays a local I/O error.
		int code = UNKNOW_ERR_LOCAL_IO;
		if (e instanceof UnknownHostException) {
			code = NET_ERROR_UNKNOW_HOST;
		} else if (e instanceof ConnectTimeoutException) {
			code = NET_SOCKET_ETIMEDOUT;
		} else if (e instanceof SocketTimeoutException) {
			code = NET_SOCKET_TIMEOUT;
		} else if (e instanceof ConnectException) {
			code = NET_ECONNREFUSED;
		} else if (e instanceof NoRouteToHostException) {
			code = NET_SOCKET_EHOSTUNREACH;
		} else if (e instanceof ClientProtocolException) {
			code = NET_ERROR_HTTP_PROTOCOL;
		} else if (e instanceof SocketException) {
			code = UNKNOW_ERR_NETWORK;
		}
		// dump may be null; isNetworkException passes null.
		return new KscException(code, dump, e);
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getSimpleMessage() {
		// Uses the runtime class: a 404 gives "ServerException(503404)".
		return getClass().getSimpleName() + "(" + errorCode + ")";
	}

	@Override
	public String getReason(Resources res) {
		return ErrorReason.getReason(res, errorCode);
	}

	@Override
	public String getOrigMessage() {
		return getMessage();
	}
}
