package cn.sybedor.android.utils;

/**
 * The server's clock, as this device's clock plus the offset learnt from the server's last answer.
 */
public final class OAuthTimeUtils {
	private static volatile long offset;

	private OAuthTimeUtils() {
	}

	/**
	 * Milliseconds since the epoch by the server's clock.
	 */
	public static long getTime() {
		return System.currentTimeMillis() + offset;
	}

	public static void setServerTime(long serverMillis) {
		// Offset is server minus device: a server 5000 ms ahead stores 5000, which getTime adds
		// back.
		offset = serverMillis - System.currentTimeMillis();
	}
}
