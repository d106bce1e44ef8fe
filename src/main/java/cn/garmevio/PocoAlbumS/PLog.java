/*
 * Debug print helpers that send text to standard output, or to the debug log under a tag, print
 * nothing when DEBUG is false, and print null strings as "null".
 */
package cn.garmevio.PocoAlbumS;

import android.util.Log;

/**
 * 打印工具类，用途类似于Log
 */
public class PLog {
	private static boolean DEBUG = true;

	public static void out(String log) {
		if (DEBUG) {
			if (log == null) {
				log = "null";
			}
			System.out.println(log);
		}
	}

	public static void out(int log) {
		if (DEBUG) {
			System.out.println(log);
		}
	}

	public static void out(Object log) {
		if (DEBUG) {
			System.out.println(log);
		}
	}

	public static void out(String tag, String log) {
		if (DEBUG) {
			if (log == null) {
				log = "null";
			}
			Log.d(tag, log);
		}
	}
}
