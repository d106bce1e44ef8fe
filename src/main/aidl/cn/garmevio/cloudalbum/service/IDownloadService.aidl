package cn.garmevio.cloudalbum.service;

import android.os.Bundle;

// DownloadService's binder. bindClient gets a Bundle holding the client's Messenger under "msgr".
interface IDownloadService {
	void bindClient(in Bundle msgr);
	void setCloudServer(int server);
	void setJinshanToken(String token, String secret);
	void setBaiduToken(String token, String secret);
	void downloadImage(in String[] imgs);
	String[] getDownloadingImages();
	String getDownloadingImage();
	void cancelDownload();
	boolean isDownloading();
	void notifyReloadDatabase();
}
