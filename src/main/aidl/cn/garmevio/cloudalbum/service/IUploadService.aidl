package cn.garmevio.cloudalbum.service;

import android.os.Bundle;

// UploadService's binder. bindClient gets a Bundle holding the client's Messenger under "msgr".
interface IUploadService {
	void bindClient(in Bundle msgr);
	void setCloudServer(int server);
	void setBaiduToken(String token, String secret);
	void setJinshanToken(String token, String secret);
	void setAutoBackup(boolean enable);
	void uploadImage(in String[] imgs);
	String[] getUploadingImages();
	String[] getManualUploadingImages();
	int getCurUpImg();
	void cancelUpload();
	boolean isUploading();
	void notifyReloadDatabase();
}
