package cn.garmevio.cloudalbum.service;

import android.content.Context;

import cn.garmevio.Album.ImageStore.ImageInfo;

import java.util.ArrayList;

/**
 * Static facade over UploadClient, DownloadClient, CloudAPI and CloudDatabase for the pages.
 */
public class Cloud {
	/** Both callbacks arrive on the main thread. currentCount is 0-based. */
	public interface DeleteImageListener {
		void onDeleting(int maxCount, int currentCount);
		void onDeleteComplete(int count, int errorCount);
	}

	// gap: cloud
	public static void setBaiduToken(String token) {
	}

	/** 1 Baidu, 2 Jinshan */
	// gap: cloud
	public static void setCloudServer(int server) {
	}

	// gap: cloud
	public static void setAutoBackup(boolean enable) {
	}

	// gap: cloud
	public static void setUploadListener(UploadClient.UploadListener l) {
	}

	// gap: cloud
	public static boolean uploadImage(ArrayList<ImageInfo> imgs) {
		return false;
	}

	/** Never null; called on the UI thread. */
	// gap: cloud
	public static ArrayList<ImageInfo> getUploadingImgs() {
		return new ArrayList<ImageInfo>();
	}

	/** The ImageInfo.id being uploaded, or -1. */
	// gap: cloud
	public static int getCurUpImg() {
		return -1;
	}

	/** Local images not yet backed up to the selected cloud; null when the read failed. */
	// gap: cloud
	public static ArrayList<ImageInfo> getWaitUpImgs(Context context) {
		return new ArrayList<ImageInfo>();
	}

	// gap: cloud
	public static void setDownloadListener(DownloadClient.DownloadListener l) {
	}

	// gap: cloud
	public static boolean downloadImage(ArrayList<ImageInfo> imgs) {
		return false;
	}

	// gap: cloud
	public static void setDeleteListener(DeleteImageListener l) {
	}

	/** Asynchronous; reports through the DeleteImageListener. */
	// gap: cloud
	public static void deleteImages(Context context, ImageInfo[] imgs) {
	}

	/** Blocking; call it off the UI thread. */
	// gap: cloud
	public static boolean deleteImage(Context context, ImageInfo img) {
		return false;
	}

	// gap: cloud
	public static void clearUselessLocalThumbs() {
	}

	// gap: cloud
	public static ArrayList<ImageInfo> getUpImgsFromLocal() {
		return new ArrayList<ImageInfo>();
	}

	/** Blocking; null on failure. */
	// gap: cloud
	public static ArrayList<ImageInfo> getUpImgsFromServer(Context context) {
		return null;
	}

	/** Path of the local thumbnail of a cloud image, or null. */
	// gap: cloud
	public static String getLocalThumb(ImageInfo img) {
		return null;
	}

	// gap: cloud
	public static void saveLocalThumb(ImageInfo img) {
	}
}
