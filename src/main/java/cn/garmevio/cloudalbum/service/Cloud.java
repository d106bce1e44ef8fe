package cn.garmevio.cloudalbum.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Static facade over UploadClient, DownloadClient, CloudAPI and CloudDatabase for the pages.
 */
public class Cloud {
	/** Both callbacks arrive on the main thread. currentCount is 0-based. */
	public interface DeleteImageListener {
		void onDeleting(int maxCount, int currentCount);
		void onDeleteComplete(int count, int errorCount);
	}

	private static final String LOCAL_THUMB_FORLDER = "/POCOAlbum/thumb/";

	private static Context sContext;
	private static DeleteImageListener sDeleteListener;

	/**
	 * Starts and binds both services with the application context (there is no unbind, so an
	 * Activity would leak).
	 */
	public static void init(Context context) {
		// A static field outlives any Activity, so only the application context is kept here.
		sContext = context.getApplicationContext();
		UploadClient.startService(sContext);
		DownloadClient.startService(sContext);
	}

	public static void setBaiduToken(String token) {
		CloudAPI.setBaiduToken(token);
		UploadClient.setBaiduToken(token);
		DownloadClient.setBaiduToken(token);
	}

	public static void setJinshanToken(String token, String secret) {
		CloudAPI.setJinshanToken(token, secret);
		UploadClient.setJinshanToken(token, secret);
		DownloadClient.setJinshanToken(token, secret);
	}

	/** 1 Baidu, 2 Jinshan */
	public static void setCloudServer(int server) {
		CloudAPI.setCloudServer(server);
		UploadClient.setCloudServer(server);
		DownloadClient.setCloudServer(server);
	}

	public static void setAutoBackup(boolean enable) {
		UploadClient.setAutoBackup(enable);
	}

	public static void setUploadListener(UploadClient.UploadListener l) {
		UploadClient.setUploadListener(l);
	}

	public static boolean uploadImage(ArrayList<ImageInfo> imgs) {
		// The service is started again on each request, not only in init.
		UploadClient.startService(sContext);
		return UploadClient.uploadImage(imgs);
	}

	/** Never null; called on the UI thread. */
	public static ArrayList<ImageInfo> getUploadingImgs() {
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		String[] paths = UploadClient.getUploadingImages();
		if (paths != null) {
			// Paths are turned into ImageInfo through ImageStore, so it is filled first. A queued
			// path it does not know is left out, so the list can be shorter than the queue.
			if (!ImageStore.isCached()) {
				ImageStore.getImages(sContext);
			}
			for (String path : paths) {
				ImageInfo img = ImageStore.getImage(path);
				if (img != null) {
					imgs.add(img);
				}
			}
		}
		return imgs;
	}

	/** The ImageInfo.id being uploaded, or -1. */
	public static int getCurUpImg() {
		return UploadClient.getCurUpImg();
	}

	/** Local photos (no videos, no private ones) not yet backed up to the selected cloud. */
	public static ArrayList<ImageInfo> getWaitUpImgs(Context context) {
		int server = Configure.getSelectedCloud();
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		for (ImageInfo img : ImageStore.getImages(context)) {
			// A record is looked up by local path and server, so a photo backed up to one cloud
			// still waits for the other.
			if (!img.isVideo && !img.isEncrypted && CloudDatabase.getRecord(img.image, server) == null) {
				imgs.add(img);
			}
		}
		return imgs;
	}

	public static void setDownloadListener(DownloadClient.DownloadListener l) {
		DownloadClient.setDownloadListener(l);
	}

	public static boolean downloadImage(ArrayList<ImageInfo> imgs) {
		DownloadClient.startService(sContext);
		return DownloadClient.downloadImage(imgs);
	}

	public static void setDeleteListener(DeleteImageListener l) {
		sDeleteListener = l;
	}

	/** Asynchronous; reports through the DeleteImageListener. */
	public static void deleteImages(final Context context, final ImageInfo[] imgs) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int errorCount = 0;
				for (int i = 0; i < imgs.length; i++) {
					// The posted count is the index of the image about to be deleted, sent before
					// its delete starts. The listener is read when the post runs, so one set after
					// the start still gets the later calls.
					final int current = i;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (sDeleteListener != null) {
								sDeleteListener.onDeleting(imgs.length, current);
							}
						}
					});
					// A failed image is counted and the loop goes on to the next one.
					if (!deleteImage(context, imgs[i])) {
						errorCount++;
					}
				}
				final int errors = errorCount;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (sDeleteListener != null) {
							sDeleteListener.onDeleteComplete(imgs.length, errors);
						}
					}
				});
			}
		}).start();
	}

	/** Blocking; call it off the UI thread. */
	public static boolean deleteImage(Context context, ImageInfo img) {
		// The local record and the deleted flag change only after the server call succeeded.
		if (!CloudAPI.deleteImage(img, context)) {
			return false;
		}
		CloudDatabase.delete(img.image);
		img.deleted = true;
		// Both services are told to drop their cached database so they no longer see the deleted
		// record.
		UploadClient.notifyReloadDatabase();
		DownloadClient.notifyReloadDatabase();
		return true;
	}

	/** Deletes, on a thread of its own, the local thumbnails of photos no longer in the cloud. */
	public static void clearUselessLocalThumbs() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashSet<String> used = new HashSet<String>();
				for (ImageInfo img : getUpImgsFromLocal()) {
					// Kept names are built by the same thumbFile rule as the files were written
					// with.
					used.add(thumbFile(img).getName());
				}
				// listFiles gives null when the folder is missing or unreadable, and then nothing
				// is deleted.
				File[] thumbs = new File(Utils.getSdcardPath() + LOCAL_THUMB_FORLDER).listFiles();
				if (thumbs != null) {
					for (File thumb : thumbs) {
						if (!used.contains(thumb.getName())) {
							thumb.delete();
						}
					}
				}
			}
		}).start();
	}

	public static ArrayList<ImageInfo> getUpImgsFromLocal() {
		return CloudDatabase.getImages(Configure.getSelectedCloud());
	}

	/** Blocking; null on failure. What the server lists replaces the local record. */
	public static ArrayList<ImageInfo> getUpImgsFromServer(Context context) {
		ArrayList<ImageInfo> imgs = CloudAPI.listImages(context);
		if (imgs != null) {
			// Records are cleared only after a listing succeeded, so a failed read keeps the old
			// ones.
			CloudDatabase.clear();
			CloudDatabase.insert(imgs.toArray(new ImageInfo[imgs.size()]));
			UploadClient.notifyReloadDatabase();
			DownloadClient.notifyReloadDatabase();
		}
		return imgs;
	}

	private static File thumbFile(ImageInfo img) {
		// The file name is the hex of the cloud path's String.hashCode, e.g. a hash of -1 gives
		// "ffffffff.jpg". Two cloud paths with the same hash share one thumbnail.
		return new File(Utils.getSdcardPath() + LOCAL_THUMB_FORLDER + Integer.toHexString(img.cloudInfo.img.hashCode()) + ".jpg");
	}

	/** Path of the local thumbnail of a cloud image, or null. */
	public static String getLocalThumb(ImageInfo img) {
		File thumb = thumbFile(img);
		return thumb.exists() ? thumb.getPath() : null;
	}

	/** Keeps img.bytes (a JPEG, when there is one) as the image's local thumbnail. */
	public static void saveLocalThumb(ImageInfo img) {
		if (img.bytes != null) {
			File thumb = thumbFile(img);
			thumb.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(thumb);
				out.write(img.bytes);
				out.close();
			} catch (IOException e) {
				// A partly written file is removed so getLocalThumb never returns a broken JPEG.
				thumb.delete();
			}
		}
	}
}
