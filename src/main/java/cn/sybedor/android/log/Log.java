/*
 * Static logging facade over android.util.Log. Every level helper routes through printLog, which
 * turns a null message into an empty string and appends a newline plus the throwable's stack trace
 * before calling println. The nested interfaces declare no methods.
 */
package cn.sybedor.android.log;

public final class Log {

	private Log() {
	}

	public static interface ILogHandler {
	}

	public static interface IUploadCallback {
	}

	public static int d(String tag, String msg) {
		return printLog(android.util.Log.DEBUG, tag, msg, null);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return printLog(android.util.Log.ERROR, tag, msg, tr);
	}

	public static int i(String tag, String msg) {
		return printLog(android.util.Log.INFO, tag, msg, null);
	}

	public static int i(String tag, String msg, Throwable tr) {
		return printLog(android.util.Log.INFO, tag, msg, tr);
	}

	public static boolean isLoggable(String tag, int level) {
		return android.util.Log.isLoggable(tag, level);
	}

	public static int println(int priority, String tag, String msg) {
		return printLog(priority, tag, msg, null);
	}

	/**
	 * Returns println's result. With only a throwable, as in w(tag, tr), the message is a newline
	 * followed by the trace.
	 */
	private static int printLog(int priority, String tag, String msg, Throwable tr) {
		if (msg == null) {
			msg = "";
		}

		if (tr != null) {
			msg += '\n' + getStackTrace(tr);
		}

		return android.util.Log.println(priority, tag, msg);
	}

	public static int w(String tag, String msg) {
		return printLog(android.util.Log.WARN, tag, msg, null);
	}

	public static int w(String tag, String msg, Throwable tr) {
		return printLog(android.util.Log.WARN, tag, msg, tr);
	}

	public static int w(String tag, Throwable tr) {
		return printLog(android.util.Log.WARN, tag, null, tr);
	}

	public static String getStackTrace(Throwable tr) {
		return android.util.Log.getStackTraceString(tr);
	}

	public static void init() {

	}

}
