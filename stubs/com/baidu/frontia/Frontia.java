// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaPersonalStorage;

public class Frontia {
	private static FrontiaUser sCurrentAccount;

	/** Nothing to set up: the stand-in keeps its state on the card. */
	public static boolean init(Context context, String apiKey) {
		return true;
	}

	public static FrontiaPersonalStorage getPersonalStorage() {
		return new FrontiaPersonalStorage();
	}

	public static FrontiaAuthorization getAuthorization() {
		return new FrontiaAuthorization();
	}

	/** The account whose token the personal storage uses. */
	public static void setCurrentAccount(FrontiaUser user) {
		sCurrentAccount = user;
	}

	public static FrontiaUser getCurrentAccount() {
		return sCurrentAccount;
	}
}
