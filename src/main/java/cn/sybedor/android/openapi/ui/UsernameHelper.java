package cn.sybedor.android.openapi.ui;

import android.content.Context;
import android.util.Patterns;

/**
 * What the account field accepts and how tall its list of earlier names is.
 */
public final class UsernameHelper {
	private static UsernameHelper sInstance;
	private final float density;

	private UsernameHelper(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Made on the first call; the density of the first context given is kept for every later call.
	 */
	public static UsernameHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UsernameHelper(context);
		}
		return sInstance;
	}

	/**
	 * Accounts are e-mail addresses.
	 */
	public boolean isValidUsername(String username) {
		return username != null && Patterns.EMAIL_ADDRESS.matcher(username).matches();
	}

	/**
	 * Room for three names.
	 */
	public int getDropDownHeight() {
		// 150 dp in pixels, cut to an int: at density 2.0 this is 300, at 1.5 it is 225.
		return (int) (150 * density);
	}
}
