// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia.api;

import android.app.Activity;

import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;

import java.util.List;

public class FrontiaAuthorization {
	public enum MediaType {
		BAIDU
	}

	// gap: cloud
	public boolean isAuthorizationReady(String mediaType) {
		return false;
	}

	/** The listener is called on the main thread. */
	// gap: cloud
	public void authorize(Activity activity, String mediaType, List<String> scope, AuthorizationListener listener) {
	}

	// gap: cloud
	public boolean clearAllAuthorizationInfos() {
		return false;
	}
}
