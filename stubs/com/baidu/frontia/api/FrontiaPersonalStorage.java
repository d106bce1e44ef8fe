// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls.
package com.baidu.frontia.api;

import com.baidu.frontia.api.FrontiaPersonalStorageListener.FileListListener;

public class FrontiaPersonalStorage {
	/** by: "time", order: "asc" or "desc" */
	// gap: cloud
	public void list(String path, String by, String order, FileListListener listener) {
	}
}
