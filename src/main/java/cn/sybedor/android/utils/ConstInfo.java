/*
 * Looks up one fact at a time about the app, the device or this process. get asks the platform
 * afresh on every call and keeps no cache, and any exception raised during a lookup ends as null.
 * getValue sits on top of get for callers that need a non-null string.
 */
package cn.sybedor.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts about the app, the device and this process that the headers and reports carry.
 */
public final class ConstInfo {
	public enum ConstKey {
		APP_VERSION, SDK_VERSION, CHANNEL, DEVICE_ID, DEVICE_MODEL, APP_PACKAGE, SCREEN_SIZE, OPERATORS, PROCESS_NAME
	}

	private ConstInfo() {
	}

	/**
	 * The value, or null when the device does not tell it. CHANNEL is the application meta-data
	 * "channel".
	 */
	public static String get(Context context, ConstKey key) {
		try {
			// A null key makes this switch throw NullPointerException, which the catch below turns
			// into null; every case returns, so no case falls through.
			switch (key) {
			case APP_VERSION:
				return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			case SDK_VERSION:
				return Build.VERSION.RELEASE;
			case CHANNEL:
				// Without GET_META_DATA the platform leaves metaData unfilled, so the "channel"
				// entry could not be read.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				return info.metaData == null ? null : info.metaData.getString("channel");
			case DEVICE_ID:
				return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			case DEVICE_MODEL:
				return Build.MODEL;
			case APP_PACKAGE:
				return context.getPackageName();
			case SCREEN_SIZE:
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Width comes before height, e.g. 720x1280.
				return dm.widthPixels + "x" + dm.heightPixels;
			case OPERATORS:
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return tm == null ? null : tm.getNetworkOperatorName();
			case PROCESS_NAME:
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				// Compares each running process's pid with this process's; if the list itself is
				// null the loop throws and get gives null.
				for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
					if (p.pid == Process.myPid()) {
						return p.processName;
					}
				}
				// No running process carries this pid.
				return null;
			}
		} catch (Exception e) {
		}
		// Also reached after a lookup threw, for example a package that cannot be found or a
		// denied service.
		return null;
	}

	/**
	 * As get, but "" where get gives null.
	 */
	public static String getValue(Context context, ConstKey key) {
		String value = get(context, key);
		return value == null ? "" : value;
	}
}
