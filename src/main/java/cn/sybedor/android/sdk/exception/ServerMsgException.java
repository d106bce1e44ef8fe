package cn.sybedor.android.sdk.exception;

/**
 * The server answered with an error message of its own; the error code is the one it sent.
 */
public class ServerMsgException extends ServerException {
	private static final long serialVersionUID = -5871364920218846215L;

	private final String errMsg;

	public ServerMsgException(int status, int errCode, String dump) {
		this(status, errCode, null, dump);
	}

	public ServerMsgException(int status, int errCode, String errMsg, String dump) {
		super(status, errCode, dump);
		this.errMsg = errMsg;
	}

	@Override
	public String getSimpleMessage() {
		// The server's own text when it sent one; otherwise whatever the superclass makes of
		// status and code.
		return errMsg == null ? super.getSimpleMessage() : errMsg;
	}
}
