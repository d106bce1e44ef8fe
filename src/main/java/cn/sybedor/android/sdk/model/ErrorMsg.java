/*
 * Reads a server error reply from a decoded map into an immutable code, message and text.
 */
package cn.sybedor.android.sdk.model;

import java.util.Map;

public class ErrorMsg extends AbsKscData {
	public static final String KEY_ERROR = "error";
	public static final String KEY_ERROR_CODE = "error_code";
	public static final String KEY_ERROR_TEXT = "error_text";

	public static final Parser<ErrorMsg> PARSER = new Parser<ErrorMsg>() {

		@Override
		public ErrorMsg parserMap(Map<String, Object> message,
				String... params) {
			// A null map gives a null result rather than an error.
			if (message == null) {
				return null;
			}
			// The code is taken as a number and narrowed to int.
			int errCode = asNumber(message.get(KEY_ERROR_CODE), null).intValue();
			String errMsg = asStringOrThrow(message, KEY_ERROR);
			String errText = asStringOrThrow(message, KEY_ERROR_TEXT);
			return new ErrorMsg(errCode, errMsg, errText);
		}
	};

	public final int errCode;
	public final String errMsg;
	public final String errText;

	/**
	 * Package-private, so code outside this package gets instances only through PARSER.
	 */
	ErrorMsg(int code, String msg, String text) {
		errCode = code;
		errMsg = msg;
		errText = text;
	}
}
