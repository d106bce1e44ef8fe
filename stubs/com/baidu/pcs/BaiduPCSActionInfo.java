// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.pcs;

import android.graphics.Bitmap;

import java.util.List;

public class BaiduPCSActionInfo {
	/** errorCode 0 is success; otherwise message tells what went wrong. */
	public static class PCSResponse {
		public int errorCode;
		public String message;
	}

	public static class PCSThumbnailResponse extends PCSResponse {
		public Bitmap bitmap;
	}

	public static class PCSListInfoResponse extends PCSResponse {
		public List<PCSCommonFileInfo> list;
	}

	public static class PCSFileInfoResponse extends PCSResponse {
		public PCSCommonFileInfo info;
	}

	public static class PCSCommonFileInfo {
		public boolean isDir;
		public String path;
		public long fsId;
		/** seconds */
		public long mtime;
		public long size;
	}
}
