package cn.garmevio.cloudalbum.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Keeps the queue of images to back up and uploads them one by one on a worker thread; the queue
 * of the user's choice is kept in upload.dat so it survives restarts. The worker stops whenever
 * the active network is not Wi-Fi, and with auto backup on, Wi-Fi queues every image still waiting.
 */
public class UploadService extends Service {
	private IUploadClient mClient = null;
	/**
	 * -1 means no cloud is chosen; the worker stops while it stays -1.
	 */
	private int mCloudServer = -1;
	/**
	 * The id of the image being uploaded, and -1 between uploads.
	 */
	private int mCurUpImg = -1;
	private boolean mAutoBackup = false;
	private IUploadService.Stub mStub = new IUploadService.Stub() {

		@Override
		public void bindClient(Bundle msgr) throws RemoteException {
			// Only one client is kept; a later bind replaces the earlier callback.
			mClient = null;
			if (msgr != null) {
				Messenger msger = msgr.getParcelable("msgr");
				if (msger != null) {
					mClient = IUploadClient.Stub.asInterface(msger.getBinder());
				}
			}
		}

		@Override
		public void setCloudServer(int server) throws RemoteException {
			UploadService.this.setCloudServer(server);
		}

		@Override
		public void setBaiduToken(String token, String secret) throws RemoteException {
			// Baidu takes the token alone; the secret is not used.
			CloudAPI.setBaiduToken(token);
		}

		@Override
		public void setJinshanToken(String token, String secret) throws RemoteException {
			CloudAPI.setJinshanToken(token, secret);
		}

		@Override
		public void setAutoBackup(boolean enable) throws RemoteException {
			mAutoBackup = enable;
			// Turning auto backup on without Wi-Fi only records the choice; the next worker run
			// fills the auto queue. Turning it off empties that queue, and only the user's choices
			// stay.
			if (enable && Utils.isWifi(UploadService.this)) {
				startUploader();
			} else if (!enable) {
				synchronized (mAutoUploadImgQueue) {
					mAutoUploadImgQueue.clear();
				}
			}
		}

		@Override
		public void uploadImage(String[] imgs) throws RemoteException {
			if (imgs != null) {
				synchronized (mUploadImgQueue) {
					for (String image : imgs) {
						// Re-adding a path moves it to the tail.
						mUploadImgQueue.remove(image);
						mUploadImgQueue.add(image);
					}
				}
				// The worker starts before the queue is written to upload.dat.
				startUploader();
				saveUploadingQueue();
			}
		}

		@Override
		public String[] getUploadingImages() throws RemoteException {
			// The user's queue comes first; a path may appear in both queues.
			ArrayList<String> images = new ArrayList<String>();
			synchronized (mUploadImgQueue) {
				images.addAll(mUploadImgQueue);
			}
			synchronized (mAutoUploadImgQueue) {
				images.addAll(mAutoUploadImgQueue);
			}
			return images.toArray(new String[images.size()]);
		}

		@Override
		public String[] getManualUploadingImages() throws RemoteException {
			synchronized (mUploadImgQueue) {
				return mUploadImgQueue.toArray(new String[mUploadImgQueue.size()]);
			}
		}

		@Override
		public int getCurUpImg() throws RemoteException {
			return mCurUpImg;
		}

		@Override
		public void cancelUpload() throws RemoteException {
			synchronized (mUploadImgQueue) {
				mUploadImgQueue.clear();
			}
			synchronized (mAutoUploadImgQueue) {
				mAutoUploadImgQueue.clear();
			}
			synchronized (mUpFailImgs) {
				mUpFailImgs.clear();
			}
			saveUploadingQueue();
			// The queues are empty by now, so the worker ends after its current image.
			mStopping = true;
		}

		@Override
		public boolean isUploading() throws RemoteException {
			return mUploading;
		}

		@Override
		public void notifyReloadDatabase() throws RemoteException {
			CloudDatabase.clearCache();
		}
	};

	/**
	 * The user's choice and the auto backup's; a path stays queued while it uploads. Shared by
	 * binder threads and the worker; guard every access with its own monitor.
	 */
	private ArrayList<String> mUploadImgQueue = new ArrayList<String>();
	private ArrayList<String> mAutoUploadImgQueue = new ArrayList<String>();
	private ArrayList<String> mUpFailImgs = new ArrayList<String>();
	private boolean mUploading = false;
	private boolean mStopping = false;

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		try {
			Configure.readConfig(this);
		} catch (Exception e) {
		}
		CloudAPI.setBaiduToken(Configure.getBaiduyunToken());
		CloudAPI.setJinshanToken(Configure.getJinshanAccessToken(), Configure.getJinshanTokenSecrect());
		mAutoBackup = "autoSync".equals(Configure.getStrwifiSync());

		// -1 means no cloud selected; then the saved queue is neither read nor started.
		int server = Configure.getSelectedCloud();
		if (server != -1) {
			setCloudServer(server);
			readUploadingQueue();
			startUploader();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
		// The queue is saved after the receiver is unregistered and the superclass has torn down.
		saveUploadingQueue();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mStub;
	}

	private void setCloudServer(int server) {
		mCloudServer = server;
		CloudAPI.setCloudServer(server);
	}

	/**
	 * Synchronized so two callers cannot both see mUploading false and start two workers. The
	 * worker clears mUploading without this lock.
	 */
	private synchronized void startUploader() {
		// A stop request not yet seen by a running worker is withdrawn.
		mStopping = false;
		if (mUploading == false) {
			mUploading = true;
			new Thread(mUploadRunnable).start();
		}
	}

	/**
	 * The first queued image (the user's choice first) that ImageStore knows and the cloud lacks;
	 * the paths of others are dropped on the way.
	 */
	private ImageStore.ImageInfo nextImage(ArrayList<String> queue) {
		// The image cache is filled first so getImage can resolve queued paths.
		if (ImageStore.isCached() == false) {
			ImageStore.getImages(this);
		}
		synchronized (queue) {
			while (queue.size() > 0) {
				String path = queue.get(0);
				ImageStore.ImageInfo img = ImageStore.getImage(path);
				// A path with a record for this server in the cloud database is dropped as already
				// backed up.
				if (img != null && CloudDatabase.getRecord(path, mCloudServer) == null) {
					return img;
				}
				queue.remove(0);
			}
		}
		return null;
	}

	private Runnable mUploadRunnable = new Runnable() {
		@Override
		public void run() {
			mStopping = false;
			// The auto queue is rebuilt from scratch on every run, not merged with the previous
			// one.
			if (mAutoBackup && mCloudServer != -1 && Utils.isWifi(UploadService.this)) {
				ArrayList<String> waiting = new ArrayList<String>();
				for (ImageStore.ImageInfo img : Cloud.getWaitUpImgs(UploadService.this)) {
					waiting.add(img.image);
				}
				synchronized (mAutoUploadImgQueue) {
					mAutoUploadImgQueue.clear();
					mAutoUploadImgQueue.addAll(waiting);
				}
			}
			while (mStopping == false) {
				ImageStore.ImageInfo img = nextImage(mUploadImgQueue);
				if (img == null) {
					img = nextImage(mAutoUploadImgQueue);
				}
				if (img == null || mCloudServer == -1)
					break;
				uploadImage(img);
				try {
					// 100 ms pause between uploads; an interrupt ends the run.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				}
			}
			// mUploading is cleared before onUploadComplete, so a client may start a new run from
			// that callback.
			mUploading = false;
			if (mClient != null) {
				try {
					mClient.onUploadComplete();
				} catch (Exception e) {
				}
			}
		}
	};

	private void uploadImage(ImageStore.ImageInfo img) {
		mCurUpImg = img.id;
		if (mClient != null) {
			try {
				mClient.onUploadStart(img.id);
			} catch (Exception e) {
			}
		}
		boolean success = CloudAPI.uploadImage(img, getApplicationContext());
		// The path leaves both queues whatever the result, so a failing image cannot block the
		// queue.
		synchronized (mUploadImgQueue) {
			mUploadImgQueue.remove(img.image);
		}
		synchronized (mAutoUploadImgQueue) {
			mAutoUploadImgQueue.remove(img.image);
		}
		if (!success) {
			// Not retried in this run; saved, so the next start queues it again.
			synchronized (mUpFailImgs) {
				if (!mUpFailImgs.contains(img.image)) {
					mUpFailImgs.add(img.image);
				}
			}
		}
		// Saved after every image, so upload.dat tracks progress even if the run ends early.
		saveUploadingQueue();
		mCurUpImg = -1;
		if (mClient != null) {
			try {
				mClient.onUploadEnd(img.id, success);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The user's queue and the failed paths as one comma-terminated line, as in download.dat;
	 * with none the file is deleted.
	 */
	private void saveUploadingQueue() {
		StringBuffer buff = new StringBuffer();
		synchronized (mUploadImgQueue) {
			for (String image : mUploadImgQueue) {
				buff.append(image + ",");
			}
		}
		synchronized (mUpFailImgs) {
			for (String image : mUpFailImgs) {
				buff.append(image + ",");
			}
		}
		File file = new File(Utils.getSdcardPath() + "/PocoAlbum/appdata/upload.dat");
		// With nothing queued and nothing failed, upload.dat is deleted instead of being left
		// empty.
		if (buff.length() > 0) {
			try {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(buff.toString().getBytes());
				out.close();
			} catch (Exception e) {
			}
		} else if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * WaitingBackupPage appends to the same file, so entries may repeat; each is queued once.
	 */
	private void readUploadingQueue() {
		ArrayList<String> uploadImages = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(Utils.getSdcardPath()
					+ "/PocoAlbum/appdata/upload.dat")));
			String images = reader.readLine();
			reader.close();
			if (images != null) {
				for (String path : images.split(",")) {
					// split drops trailing empty strings; the length test also skips leftovers of
					// one character. Failed paths saved earlier come back here as queued ones.
					if (path.length() > 1 && uploadImages.contains(path) == false) {
						uploadImages.add(path);
					}
				}
			}
		} catch (Exception e) {
		}
		synchronized (mUploadImgQueue) {
			mUploadImgQueue.clear();
			mUploadImgQueue.addAll(uploadImages);
		}
	}

	/** Wi-Fi starts the worker, any other network or none stops it after the current image. */
	private void checkNetwork() {
		if (Utils.isWifi(this)) {
			startUploader();
		} else {
			mStopping = true;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkNetwork();
		}
	};
}
