package cn.sybedor.android.utils;

/**
 * The SDK's switches and paths, kept as Java system properties of the process.
 */
public final class SystemProperties {
	private SystemProperties() {
	}

	public static void set(String key, String value) {
		System.setProperty(key, value);
	}

	public static boolean getBoolean(String key) {
		// Unset, or anything but "true" in any case, reads as false.
		return Boolean.parseBoolean(System.getProperty(key));
	}
}
