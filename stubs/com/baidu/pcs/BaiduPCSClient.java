// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.pcs;

import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSThumbnailResponse;

public class BaiduPCSClient {
	public BaiduPCSClient() {
	}

	// gap: cloud
	public void setAccessToken(String token) {
	}

	/** Blocking; never null. */
	// gap: cloud
	public PCSThumbnailResponse thumbnail(String path, int quality, int width, int height) {
		return new PCSThumbnailResponse();
	}

	/** Blocking; never null (its list may be null). by: "time", order: "asc" or "desc" */
	// gap: cloud
	public PCSListInfoResponse list(String path, String by, String order) {
		return new PCSListInfoResponse();
	}
}
