/*
 * Runs a background worker that downloads queued cloud images one at a time and reports start, end
 * and completion to a single bound client. Paths arrive through the stub's downloadImage, are kept
 * in mDownloadImgQueue, and are drained by mUploadRunnable via nextImage, which resolves each path
 * through CloudDatabase for the selected server. Failed paths collect in mDownFailImgs; both lists
 * are written to a comma-separated file on external storage after queue changes and on destroy,
 * and reloaded on create when a cloud server is configured. Connectivity broadcasts start the
 * worker on Wi-Fi and ask it to stop on any other network or none.
 */
package cn.garmevio.cloudalbum.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DownloadService extends Service {
	/**
	 * Callback proxy to the bound client; null whenever no client has registered, so every
	 * notification checks it.
	 */
	private IDownloadClient mClient = null;
	/**
	 * -1 means no cloud server is selected; downloads are then skipped and the saved queue is not
	 * restored.
	 */
	private int mCloudServer = -1;
	/**
	 * Path of the image the worker is currently handling; null when idle.
	 */
	private String mCurDownImg;
	private IDownloadService.Stub mStub = new IDownloadService.Stub() {

		@Override
		public void bindClient(Bundle msgr) throws RemoteException {
			// A new registration replaces the previous client, and a null bundle or missing "msgr"
			// entry leaves no client at all.
			mClient = null;
			if (msgr != null) {
				Messenger msger = msgr.getParcelable("msgr");
				if (msger != null) {
					mClient = IDownloadClient.Stub.asInterface(msger
							.getBinder());
				}
			}
		}

		@Override
		public void setCloudServer(int server) throws RemoteException {
			DownloadService.this.setCloudServer(server);
		}

		@Override
		public void setJinshanToken(String token, String secret)
				throws RemoteException {
			DownloadService.this.setJinshanToken(token, secret);
		}

		@Override
		public void setBaiduToken(String token, String secret)
				throws RemoteException {
			DownloadService.this.setBaiduToken(token, secret);
		}

		@Override
		public void downloadImage(String[] imgs) throws RemoteException {
			if (imgs != null) {
				int size = imgs.length;
				synchronized (mDownloadImgQueue) {
					String image;
					for (int i = 0; i < size; i++) {
						image = imgs[i];
						// A path already queued is moved to the end instead of duplicated; for
						// queue [a, b] and input [a] the result is [b, a].
						if (mDownloadImgQueue.contains(image)) {
							mDownloadImgQueue.remove(image);
						}
						mDownloadImgQueue.add(image);
					}
				}
				System.out.println("downloadImage：" + mDownloadImgQueue.size());
				// Starting the worker also withdraws any pending stop request, so a new request
				// restarts downloads even after a network-triggered stop.
				startDownloader();
				saveDownloadingQueue();
			}
		}

		@Override
		public String[] getDownloadingImages() throws RemoteException {
			// Copying under the lock gives the caller a snapshot that the worker can keep changing
			// afterwards.
			ArrayList<String> uploadingImgs = new ArrayList<String>();
			synchronized (mDownloadImgQueue) {
				uploadingImgs.addAll(mDownloadImgQueue);
			}
			return uploadingImgs.toArray(new String[uploadingImgs.size()]);
		}

		@Override
		public String getDownloadingImage() throws RemoteException {
			return mCurDownImg;
		}

		@Override
		public void cancelDownload() throws RemoteException {
			// Both lists are emptied, so the save that follows deletes the file; the stop flag
			// only ends the worker loop after its current image finishes.
			synchronized (mDownloadImgQueue) {
				mDownloadImgQueue.clear();
			}
			synchronized (mDownFailImgs) {
				mDownFailImgs.clear();
			}
			saveDownloadingQueue();
			stopDownloader();
		}

		@Override
		public boolean isDownloading() throws RemoteException {
			return mDownloading;
		}

		@Override
		public void notifyReloadDatabase() throws RemoteException {
			CloudDatabase.clearCache();
		}
	};

	/**
	 * Pending paths in download order; guarded by its own monitor because the binder threads and
	 * the worker thread both change it.
	 */
	private ArrayList<String> mDownloadImgQueue = new ArrayList<String>();
	/**
	 * Paths whose download failed, without duplicates; they are not retried in this run but are
	 * saved with the queue and reloaded on the next create.
	 */
	private ArrayList<String> mDownFailImgs = new ArrayList<String>();
	private boolean mDownloading = false;
	/**
	 * Checked by the worker between images; setting it never interrupts a download in progress.
	 */
	private boolean mStopping = false;

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("DownloadService onCreate");
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);

		try {
			Configure.readConfig(this);
		} catch (Exception e) {
		}
		String baiduToken = Configure.getBaiduyunToken();
		String jinshanToken = Configure.getJinshanAccessToken();
		String jinShanTokenSecret = Configure.getJinshanTokenSecrect();
		if (baiduToken != null && baiduToken.length() > 0) {
			setBaiduToken(baiduToken, null);
			CloudAPI.setBaiduToken(baiduToken);
		}
		if (jinshanToken != null && jinshanToken.length() > 0
				&& jinShanTokenSecret != null && jinShanTokenSecret.length() > 0) {
			setJinshanToken(jinshanToken, jinShanTokenSecret);
			CloudAPI.setJinshanToken(jinshanToken, jinShanTokenSecret);
		}

		int server = Configure.getSelectedCloud();
		// The saved queue is restored and the worker started only when a server was previously
		// selected.
		if (server != -1) {
			setCloudServer(server);
			readDownloadingQueue();
			startDownloader();
			CloudAPI.setCloudServer(server);
		}

		// 广播通知服务已创建
		String packName = getPackageName();
		// Announces creation with a broadcast whose action is the package name, marked with "from"
		// and "msg" extras for receivers to match.
		Intent intent = new Intent();
		intent.setAction(packName);
		intent.putExtra("from", "DownloadService");
		intent.putExtra("msg", "serviceCreated");
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		System.out.println("DownloadService onDestroy");
		super.onDestroy();
		// Persists whatever is still queued or failed so the next create can resume it.
		saveDownloadingQueue();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mStub;
	}

	public void setCloudServer(int server) {
		if (mCloudServer != server) {
			mCloudServer = server;
		}
		CloudAPI.setCloudServer(server);
		System.out.println("setCloudServer：" + server);
	}

	public void setJinshanToken(String token, String secret) {
		CloudAPI.setJinshanToken(token, secret);
		System.out.println("setJinshanToken");
	}

	public void setBaiduToken(String token, String secret) {
		CloudAPI.setBaiduToken(token);
		System.out.println("setBaiduToken");
	}

	private void startDownloader() {
		// mDownloading is set before the thread starts and is not synchronized, so the check only
		// roughly prevents a second worker. A pending stop request is withdrawn either way.
		mStopping = false;
		if (mDownloading == false) {
			mDownloading = true;
			Thread thread = new Thread(mUploadRunnable);
			thread.start();
		}
	}

	private void stopDownloader() {
		mStopping = true;
	}

	/**
	 * Returns and removes the first queued path that CloudDatabase resolves for the current
	 * server; paths it cannot resolve are dropped along the way, and null entries are skipped but
	 * left in place.
	 */
	private ImageStore.ImageInfo nextImage() {
		ImageStore.ImageInfo img = null;
		synchronized (mDownloadImgQueue) {
			int size = mDownloadImgQueue.size();
			int i;
			for (i = 0; i < size; i++) {
				String imgUrl = mDownloadImgQueue.get(i);
				if (imgUrl != null) {
					img = CloudDatabase.getImage(imgUrl, mCloudServer);
					if (img == null) {
						mDownloadImgQueue.remove(i);
						size = mDownloadImgQueue.size();
						// Stepping i back after removal makes the loop re-examine the element that
						// shifted into slot i; for [x, y] with x unknown, y is checked next at
						// index 0.
						i--;
					}
				}
				if (img != null) {
					break;
				}
			}
			if (img != null) {
				// i still points at the resolved entry because the loop broke before incrementing.
				mDownloadImgQueue.remove(i);
			}
		}
		return img;
	}

	private Runnable mUploadRunnable = new Runnable() {
		@Override
		public void run() {
			if (ImageStore.isCached() == false) {
				// Image data is loaded once so later lookups of the queued paths can find them.
				ImageStore.getImages(DownloadService.this);
			}
			// Clears a stop set before the thread started, so only a stop requested after this
			// point ends the loop.
			mStopping = false;
			while (mStopping == false) {
				ImageStore.ImageInfo img = nextImage();
				if (img == null)
					break;
				mCurDownImg = img.image;
				downloadImage(img);
				try {
					// The short pause between images yields time to other threads; an interrupt
					// ends the loop the same way an empty queue does.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Clearing the flag before notifying lets a client that asks isDownloading from its
			// completion handler already see false.
			mDownloading = false;
			if (mClient != null) {
				try {
					mClient.onDownloadComplete();
				} catch (Exception e) {
				}
			}
			mCurDownImg = null;
			System.out.println("下载完毕！");
		}
	};

	private void downloadImage(ImageStore.ImageInfo img) {
		System.out.println("下载..." + img.image);
		// With no server selected the image has already been taken off the queue, so it is neither
		// downloaded nor recorded as failed.
		if (mCloudServer != -1) {
			if (mClient != null) {
				try {
					mClient.onDownloadStart(img.image);
				} catch (Exception e) {
				}
			}
			boolean success = CloudAPI.downloadImage(img, getApplicationContext());
			if (success) {
				System.out.println("下载成功！");
			} else {
				System.out.println("下载失败！");

				synchronized (mDownFailImgs) {
					// The failure list keeps each path once, however often it fails.
					if (!mDownFailImgs.contains(img.image)) {
						mDownFailImgs.add(img.image);
					}
				}
			}
			if (mClient != null) {
				try {
					mClient.onDownloadEnd(img.image, success);
				} catch (Exception e) {
				}
			}
		} else {
			System.out.println("未绑定云服务器");
		}
	}

	/**
	 * Writes queued paths followed by failed paths, each followed by a comma; queue [a] and
	 * failures [b] produce "a,b,".
	 */
	private void saveDownloadingQueue() {
		StringBuffer buff = new StringBuffer();

		synchronized (mDownloadImgQueue) {
			for (String image : mDownloadImgQueue) {
				if (image != null) {
					buff.append(image + ",");
				}
			}
		}

		synchronized (mDownFailImgs) {
			for (String image : mDownFailImgs) {
				if (image != null) {
					buff.append(image + ",");
				}
			}
		}
		String images = buff.toString();
		if (images != null && images.length() > 0) {
			try {
				String rootPath = Utils.getSdcardPath();
				File m = new File(rootPath + "/PocoAlbum/appdata");
				m.mkdirs();
				File file = new File(rootPath + "/PocoAlbum/appdata/download.dat");
				FileOutputStream out = new FileOutputStream(file);
				byte[] bytes = buff.toString().getBytes();
				out.write(bytes);
				out.close();
			} catch (Exception e) {
			}
		} else {
			// Nothing to save removes any earlier file, so a cleared queue is not restored on the
			// next create.
			String rootPath = Utils.getSdcardPath();
			File file = new File(rootPath
					+ "/PocoAlbum/appdata/download.dat");
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private void readDownloadingQueue() {
		ArrayList<String> downloadImages = new ArrayList<String>();

		try {
			FileInputStream in = new FileInputStream(Utils.getSdcardPath()
					+ "/PocoAlbum/appdata/download.dat");
			InputStreamReader inputReader = new InputStreamReader(in);
			BufferedReader reader = new BufferedReader(inputReader);
			// Only the first line is read, which holds the whole comma-separated list written by
			// saveDownloadingQueue; the trailing comma yields no extra element because split drops
			// trailing empty strings.
			String images = reader.readLine();
			reader.close();
			inputReader.close();
			in.close();

			if (images != null && images.length() > 0) {
				String[] imagePaths = images.split(",");
				for (int i = 0; i < imagePaths.length; i++) {
					String path = imagePaths[i];
					// Pieces of one character or less and repeated paths are ignored, so failures
					// that were also requeued load only once.
					if (path.length() > 1
							&& downloadImages.contains(path) == false) {
						downloadImages.add(path);
					}
				}
			}
		} catch (Exception e) {
		}

		// The file contents replace the in-memory queue entirely; if reading fails the queue ends
		// up empty.
		synchronized (mDownloadImgQueue) {
			mDownloadImgQueue.clear();
			mDownloadImgQueue.addAll(downloadImages);
		}
	}

	@SuppressWarnings("static-access")
	private void netStatusChange(int type) {
		// Only Wi-Fi starts the worker; mobile data and the -1 used for no network both request a
		// stop.
		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
			startDownloader();
			break;
		case ConnectivityManager.TYPE_MOBILE:
			stopDownloader();
			break;
		default:
			stopDownloader();
			break;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				checkNetwork();
			}
		}
	};

	private void checkNetwork() {
		ConnectivityManager connectivityManager;
		NetworkInfo info;
		// Stays -1 when there is no active network or it is not available, which netStatusChange
		// treats as a stop.
		int type = -1;
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			String name = info.getTypeName();
			type = info.getType();
			Log.d("mark", "当前网络名称：" + name);
		} else {
			Log.d("mark", "没有可用网络");
		}
		netStatusChange(type);
	}
}
