// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public interface FrontiaAuthorizationListener {
	interface AuthorizationListener {
		void onSuccess(FrontiaUser user);
		void onFailure(int errCode, String errMsg);
		void onCancel();
	}
}
