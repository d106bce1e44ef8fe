package cn.sybedor.android.sdk.model;

import java.util.Map;

/**
 * The answer of a sign call: {"state":int}. A missing state stays null.
 */
public class SignInfo extends AbsKscData {
	public static final Parser<SignInfo> PARSER = new Parser<SignInfo>() {

		@Override
		public SignInfo parserMap(Map<String, Object> message, String... params) {
			Number state = asNumber(message.get("state"), null);
			// A state of "2" or 2.7 becomes 2; unparsable text leaves it null.
			return new SignInfo(state == null ? null : state.intValue());
		}
	};

	public final Integer state;

	SignInfo(Integer state) {
		this.state = state;
	}
}
