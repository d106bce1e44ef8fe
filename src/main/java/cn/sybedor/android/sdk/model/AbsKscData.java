package cn.sybedor.android.sdk.model;

import java.util.Map;

/**
 * Base of the data classes, with the readers their parsers use on a decoded JSON map.
 */
public class AbsKscData implements IKscData {

	public AbsKscData() {
	}

	/**
	 * The value in its String.valueOf form; null when the key is missing or null.
	 */
	public static String asString(Map<String, Object> map, String key) {
		Object value = map.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * Like asString, but a missing value throws IllegalArgumentException.
	 */
	public static String asStringOrThrow(Map<String, Object> map, String key) {
		String value = asString(map, key);
		if (value == null) {
			throw new IllegalArgumentException("Missing required param: " + key);
		}
		return value;
	}

	/**
	 * A Number as it is, a numeric string parsed, anything else gives def.
	 */
	public static Number asNumber(Object value, Number def) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			try {
				// Tried as a long first so "12" stays integral; "1.5" or "1e3" fail here and
				// become a Double.
				return Long.valueOf((String) value);
			} catch (NumberFormatException e) {
				try {
					return Double.valueOf((String) value);
				} catch (NumberFormatException e2) {
				}
			}
		}
		return def;
	}

	/**
	 * A Boolean as it is, "true"/"false" parsed, a number true when not 0, anything else gives def.
	 */
	public static boolean asBoolean(Object value, boolean def) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// intValue truncates, so 0.5 counts as false, like 0.
			return ((Number) value).intValue() != 0;
		}
		// A null value reads as "null" here, matches neither word, and gives def.
		if ("true".equalsIgnoreCase(String.valueOf(value))) {
			return true;
		}
		if ("false".equalsIgnoreCase(String.valueOf(value))) {
			return false;
		}
		return def;
	}
}
