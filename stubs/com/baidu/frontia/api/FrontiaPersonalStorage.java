// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls. Lists through the PCS stand-in with the current
// account's token; the listener is called before list returns.
package com.baidu.frontia.api;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaPersonalStorageListener.FileInfoResult;
import com.baidu.frontia.api.FrontiaPersonalStorageListener.FileListListener;
import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;
import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSClient;

import java.util.ArrayList;

public class FrontiaPersonalStorage {
	/** by: "time", order: "asc" or "desc" */
	public void list(String path, String by, String order, FileListListener listener) {
		FrontiaUser user = Frontia.getCurrentAccount();
		BaiduPCSClient client = new BaiduPCSClient();
		client.setAccessToken(user != null ? user.getAccessToken() : null);
		PCSListInfoResponse response = client.list(path, by, order);
		if (response.errorCode != 0) {
			listener.onFailure(response.errorCode, response.message);
		} else {
			ArrayList<FileInfoResult> result = new ArrayList<FileInfoResult>();
			for (PCSCommonFileInfo info : response.list) {
				result.add(new FileInfoResult(info.path, info.isDir, info.mtime, info.size));
			}
			listener.onSuccess(result);
		}
	}
}
