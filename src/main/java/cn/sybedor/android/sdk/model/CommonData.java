/*
 * Wraps a decoded JSON object so callers can read any key as a string; the parser keeps the given
 * map as it is and checks no keys.
 */
package cn.sybedor.android.sdk.model;

import java.util.Map;

/**
 * Any JSON object answer, read by key.
 */
public class CommonData extends AbsKscData {
	public static final Parser<CommonData> PARSER = new Parser<CommonData>() {

		@Override
		public CommonData parserMap(Map<String, Object> message, String... params) {
			return new CommonData(message);
		}
	};

	private final Map<String, Object> map;

	CommonData(Map<String, Object> map) {
		this.map = map;
	}

	public String getString(String key) {
		return asString(map, key);
	}
}
