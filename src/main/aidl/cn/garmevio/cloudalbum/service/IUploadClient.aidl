package cn.garmevio.cloudalbum.service;

// Callbacks from UploadService to UploadClient. The int is the ImageInfo.id being uploaded.
oneway interface IUploadClient {
	void onUploadStart(int id);
	void onUploadComplete();
	void onUploadEnd(int id, boolean success);
	void notifyReloadDatabase();
}
