/*
 * Reads a whole stream or reader into memory, parses exactly one JSON value from it with
 * org.json's JSONTokener, and converts that tree recursively. Callers such as the data parsers
 * then see only Map, List, String, Number, Boolean and null. Any text after the value is rejected.
 */
package cn.sybedor.android.utils;

import cn.sybedor.android.json.MalformedJsonException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON into plain Java values: objects become Map, arrays List, and numbers Integer when
 * they fit an int, else Long, else Double; null becomes null.
 */
public final class JsonUtils {
	private JsonUtils() {
	}

	public static Object parse(InputStream in) throws IOException, JSONException {
		// The bytes are decoded as UTF-8 whatever the platform's default charset is.
		return parse(new InputStreamReader(in, "UTF-8"));
	}

	public static Object parse(Reader reader) throws IOException, JSONException {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		// Reads until read returns -1; the text is held whole because JSONTokener works on a
		// string.
		while ((n = reader.read(buf)) > 0) {
			text.append(buf, 0, n);
		}
		JSONTokener tokener = new JSONTokener(text.toString());
		Object value = tokener.nextValue();
		// nextClean skips whitespace and gives 0 at the end of input, so "{} " passes while "{} x"
		// throws.
		if (tokener.nextClean() != 0) {
			throw new MalformedJsonException("Text after the JSON value: " + text);
		}
		return toJava(value);
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes null; strings, numbers and booleans pass through as org.json
		// produced them.
		return value == JSONObject.NULL ? null : value;
	}
}
