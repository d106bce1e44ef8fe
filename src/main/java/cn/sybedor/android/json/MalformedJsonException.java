package cn.sybedor.android.json;

import java.io.IOException;

/**
 * The text read is not JSON.
 */
public final class MalformedJsonException extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * Being an IOException, any IOException handler around parsing also catches it.
	 */
	public MalformedJsonException(String msg) {
		super(msg);
	}
}
