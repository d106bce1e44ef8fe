package cn.sybedor.android.sdk.exception;

import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;

public final class ErrorHelper {
	private ErrorHelper() {
	}

	/**
	 * A read cut by Thread.interrupt() ends the call as an interruption, not as an I/O error.
	 */
	public static void handleInterruptException(ClosedByInterruptException e)
			throws InterruptedException {
		// Keeps the message and the cause for the stack trace; this always throws and never
		// returns.
		InterruptedException ie = new InterruptedException(e.getMessage());
		ie.initCause(e);
		throw ie;
	}

	/**
	 * True for an error of the 504xxx network range, or for an I/O failure that
	 * KscException.newInstance files under it.
	 */
	public static boolean isNetworkException(Throwable e) {
		int code;
		if (e instanceof IKscError) {
			code = ((IKscError) e).getErrorCode();
		} else if (e instanceof IOException) {
			// An IOException is sorted by newInstance's rules, so both paths agree on which
			// failures are network ones.
			code = KscException.newInstance((IOException) e, null).getErrorCode();
		} else {
			return false;
		}
		// Both ends of the range count.
		return code >= ErrorCode.ERR_MIN_NETWORK && code <= ErrorCode.ERR_MAX_NETWORK;
	}
}
