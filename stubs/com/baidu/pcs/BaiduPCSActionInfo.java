// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.pcs;

import android.graphics.Bitmap;

import java.util.List;

public class BaiduPCSActionInfo {
	public static class PCSThumbnailResponse {
		public Bitmap bitmap;
	}

	public static class PCSListInfoResponse {
		public List<PCSCommonFileInfo> list;
	}

	public static class PCSCommonFileInfo {
		public boolean isDir;
		public String path;
	}
}
