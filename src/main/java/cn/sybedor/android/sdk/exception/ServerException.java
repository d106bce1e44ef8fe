package cn.sybedor.android.sdk.exception;

/**
 * The server answered with a status the call does not accept; the error code is 503000 plus the
 * status, so 404 gives SERV_ERR_404.
 */
public class ServerException extends KscException {
	private static final long serialVersionUID = 4000254736210311208L;

	private final int statusCode;

	public ServerException(int status, String dump) {
		// Status 404 gives ERR_MIN_SERVER + 404; the status itself is kept for getStatusCode.
		this(status, ERR_MIN_SERVER + status, dump);
	}

	ServerException(int status, int errCode, String dump) {
		super(errCode, dump);
		statusCode = status;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
