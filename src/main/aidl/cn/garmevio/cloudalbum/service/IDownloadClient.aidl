package cn.garmevio.cloudalbum.service;

// Callbacks from DownloadService to DownloadClient.
oneway interface IDownloadClient {
	void onDownloadComplete();
	void onDownloadStart(String image);
	void onDownloadEnd(String image, boolean success);
}
