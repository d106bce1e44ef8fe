package cn.sybedor.android.sdk.exception;

import android.content.res.Resources;

/**
 * The unchecked SDK error, for faults of the caller or of the SDK itself (bad parameters, a data
 * class without parser).
 */
public class KscRuntimeException extends RuntimeException implements IKscError {
	private static final long serialVersionUID = 6318407421385523794L;

	private final int errorCode;

	/**
	 * No message: getOrigMessage returns null.
	 */
	public KscRuntimeException(int code) {
		errorCode = code;
	}

	public KscRuntimeException(int code, String msg) {
		super(msg);
		errorCode = code;
	}

	public KscRuntimeException(int code, String msg, Throwable cause) {
		super(msg, cause);
		errorCode = code;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getSimpleMessage() {
		// Uses the runtime class, so subclasses show their own name.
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
