// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaPersonalStorage;

public class Frontia {
	// gap: cloud
	public static boolean init(Context context, String apiKey) {
		return false;
	}

	// gap: cloud
	public static FrontiaPersonalStorage getPersonalStorage() {
		return new FrontiaPersonalStorage();
	}

	// gap: cloud
	public static FrontiaAuthorization getAuthorization() {
		return new FrontiaAuthorization();
	}

	// gap: cloud
	public static void setCurrentAccount(FrontiaUser user) {
	}
}
