// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia;

public class FrontiaUser {
	private String mName;
	private String mAccessToken;
	private long mExpiresIn;

	/** expiresIn: seconds */
	public FrontiaUser(String name, String accessToken, long expiresIn) {
		mName = name;
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
	}

	public String getName() {
		return mName;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getExpiresIn() {
		return mExpiresIn;
	}
}
