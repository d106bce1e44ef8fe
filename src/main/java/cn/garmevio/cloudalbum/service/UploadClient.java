/*
 * Static client for an upload service running as a bound Android service. startService starts and
 * binds it. Once sServiceConnection receives the binder, it stores the IUploadService proxy and
 * gives the service a Messenger wrapping sStub, through which the service reports progress. Every
 * command method forwards to that proxy only while it is non-null, so calls made before connection
 * or after disconnection do nothing and return the fallback value. Progress callbacks are reposted
 * to the main thread and delivered to the single listener set by setUploadListener.
 */
package cn.garmevio.cloudalbum.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.PLog;

import java.util.ArrayList;
import java.util.List;

public class UploadClient {
	/**
	 * Null until onServiceConnected runs, and null again after onServiceDisconnected; every
	 * forwarding method checks it first.
	 */
	private static IUploadService sUploadService = null;
	/**
	 * A single shared listener: setting a new one replaces the previous one, and null stops
	 * delivery of progress events.
	 */
	static UploadListener sUploadListener;
	
	/**
	 * The null check skips starting again once connected. The explicit start keeps the service
	 * running apart from the binding, while bindService delivers the proxy asynchronously.
	 */
	public static void startService(Context context) {
		if(sUploadService == null) {
			Intent intent = new Intent(context, UploadService.class);
			context.startService(intent);
			bindService(context);
		}
	}
	
	public static void bindService(Context context) {
		if(sUploadService == null) {
			Intent intent = new Intent(context, UploadService.class);
			context.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	public static void setUploadListener(UploadListener l) {
		sUploadListener = l;
	}

	private static ServiceConnection sServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			PLog.out("onServiceConnected");
			// The proxy is stored before bindClient below, so that call and all later ones go
			// through it.
			sUploadService = IUploadService.Stub.asInterface(service);
			Bundle bundle = new Bundle();
			// The service receives sStub wrapped in a Messenger under the key "msgr"; a
			// RemoteException from bindClient is ignored.
			bundle.putParcelable("msgr", new Messenger(sStub));
			try {
				sUploadService.bindClient(bundle);
			} catch (RemoteException e) {}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			PLog.out("onServiceDisconnected");
			sUploadService = null;
		}
	};
	
	public static void setCloudServer(int cloudServer) {
		if(sUploadService != null) {
			try {
				sUploadService.setCloudServer(cloudServer);
			} catch (RemoteException e) {
			}
		}
	}
	public static void setBaiduToken(String token) {
		if(sUploadService != null) {
			try {
				// Only the token is passed; this client always sends null as the second argument.
				sUploadService.setBaiduToken(token, null);
			} catch (RemoteException e) {
			}
		}
	}
	public static void setJinshanToken(String key, String secret) {
		if(sUploadService != null) {
			try {
				sUploadService.setJinshanToken(key, secret);
			} catch (RemoteException e) {
			}
		}
	}
	public static void setAutoBackup(boolean enable) {
		if(sUploadService != null) {
			try {
				sUploadService.setAutoBackup(enable);
			} catch (RemoteException e) {
			}
		}
	}
	
	/**
	 * Keeps only entries that are non-null and are neither video nor encrypted, so a list holding
	 * only videos yields an empty path list and a false result.
	 */
	public static boolean uploadImage(ArrayList<ImageStore.ImageInfo> imageList) {
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0, count=imageList.size(); i<count; i++) {
			ImageStore.ImageInfo info = imageList.get(i);
			if(info != null && !info.isVideo && !info.isEncrypted) {
				list.add(info.image);
			}
		}
		return uploadImage(list);
	}

	public static boolean uploadImage(ImageStore.ImageInfo[] imageList) {
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0, count=imageList.length; i<count; i++) {
			ImageStore.ImageInfo info = imageList[i];
			if(info != null && !info.isVideo && !info.isEncrypted) {
				list.add(info.image);
			}
		}
		return uploadImage(list);
	}
	
	/**
	 * An empty list returns false without contacting the service; otherwise the paths are copied
	 * into an array in the same order.
	 */
	public static boolean uploadImage(List<String> imageList) {
		if(imageList.size() > 0) {
			String[] list = new String[imageList.size()];
			for(int i=0; i<list.length; i++) {
				list[i] = imageList.get(i);
			}
			return uploadImage(list);
		}
		return false;
	}
	
	/**
	 * Sends the paths in chunks of at most 1000 per call, advancing begin across chunks; 2500
	 * paths become calls of 1000, 1000 and 500. A RemoteException returns false, with earlier
	 * chunks already sent. An empty array with a connected service returns true.
	 */
	public static boolean uploadImage(String[] imageList) {
		if(sUploadService != null) {
			try {
				int begin = 0;
				while(begin < imageList.length) {
					int size = 1000;
					if(size > imageList.length - begin) {
						size = imageList.length - begin;
					}
					String[] list = new String[size];
					for(int i=0; i<list.length; i++) {
						list[i] = imageList[begin++];
					}
					sUploadService.uploadImage(list);
				}
			} catch (RemoteException e) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when not connected or when the call fails, so callers must treat null as
	 * distinct from an empty array.
	 */
	public static String[] getUploadingImages() {
		if(sUploadService != null) {
			try {
				return sUploadService.getUploadingImages();
			} catch (RemoteException e) {
			}
		}
		return null;
	}
	
	public static String[] getManualUploadingImages(){
		if(sUploadService != null) {
			try {
				return sUploadService.getManualUploadingImages();
			} catch (RemoteException e) {
			}
		}
		return null;
	}
	
	public static int getCurUpImg(){
		if(sUploadService != null) {
			try {
				return sUploadService.getCurUpImg();
			} catch (RemoteException e) {
			}
		}
		// -1 means no value could be obtained from the service.
		return -1;
	}
	
	public static void cancelUpload() {
		if(sUploadService != null) {
			try {
				sUploadService.cancelUpload();
			} catch (RemoteException e) {
			}
		}
	}
	
	public static boolean isUploading() {
		if(sUploadService != null) {
			try {
				return sUploadService.isUploading();
			} catch (RemoteException e) {
			}
		}
		// Also false when the service is not connected.
		return false;
	}
	
	/**
	 * 通知service刷新数据库的内存缓存
	 */
	public static void notifyReloadDatabase(){
		if(sUploadService != null) {
			try {
				sUploadService.notifyReloadDatabase();
			} catch (RemoteException e) {
			}
		}
	}
	
	/**
	 * Callback object handed to the service; its listener events are posted to the main looper
	 * instead of running on the calling thread.
	 */
	private static IUploadClient.Stub sStub = new IUploadClient.Stub() {
		@Override
		public void onUploadStart(final int count) throws RemoteException {
			if(sUploadListener != null) {
				// 上传监听事件放到ui线程中调度
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again inside the runnable because the listener may be replaced
						// or cleared between posting and running.
						if(sUploadListener != null) {
							sUploadListener.onUploadStart(count);
						}
					}
				});
			}
		}
		@Override
		public void onUploadComplete() throws RemoteException {
			if(sUploadListener != null) {
				// 上传监听事件放到ui线程中调度
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(sUploadListener != null) {
							sUploadListener.onUploadComplete();
						}
					}
				});
			}
		}
		@Override
		public void onUploadEnd(final int success, final boolean completed) throws RemoteException {
			// The cache is cleared synchronously before the listener event is queued, so it is
			// already cleared when the listener runs.
			if(completed) {
				//上传完成, 需要刷新本地cloudsync数据库记录
				CloudDatabase.clearCache();
			}

			if(sUploadListener != null) {
				// 上传监听事件放到ui线程中调度
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(sUploadListener != null) {
							sUploadListener.onUploadEnd(success, completed);
						}
					}
				});
			}
		}

		@Override
		public void notifyReloadDatabase() throws RemoteException {
			// Service-initiated counterpart of notifyReloadDatabase; it only clears the local
			// cache and does not notify the listener.
			CloudDatabase.clearCache();
		}
	};
	
	public interface UploadListener {
		/**
		 * 开始上传
		 */
		void onUploadStart(int count);
		
		/**
		 * 完成一次上传任务
		 * @param successCount
		 * @param completeAll 是否上传完毕
		 */
		void onUploadEnd(int successCount, boolean completeAll);
		
		/**
		 * 完成整个上传任务
		 */
		void onUploadComplete();
	}
}
