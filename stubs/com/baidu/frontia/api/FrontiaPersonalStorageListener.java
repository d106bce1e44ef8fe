// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia.api;

import java.util.List;

public interface FrontiaPersonalStorageListener {
	interface FileListListener {
		void onSuccess(List<FileInfoResult> result);
		void onFailure(int errCode, String errMsg);
	}

	class FileInfoResult {
		private String mPath;
		private boolean mIsDir;
		private long mModifyTime;
		private long mSize;

		/** modifyTime: seconds */
		public FileInfoResult(String path, boolean isDir, long modifyTime, long size) {
			mPath = path;
			mIsDir = isDir;
			mModifyTime = modifyTime;
			mSize = size;
		}

		public String getPath() {
			return mPath;
		}

		public boolean isDir() {
			return mIsDir;
		}

		public long getModifyTime() {
			return mModifyTime;
		}

		public long getSize() {
			return mSize;
		}
	}
}
