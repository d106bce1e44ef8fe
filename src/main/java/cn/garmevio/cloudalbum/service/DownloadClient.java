/*
 * Gives app code static access to a bound download service: it starts or binds DownloadService,
 * keeps the remote interface in sDownloadService once connected, and forwards every request
 * through it. On connection it hands the service a callback binder (sStub), through which progress
 * events come back and are passed to one DownloadListener on the main thread. Requests made before
 * onServiceConnected, or after a disconnect, are silently dropped or return defaults (false or
 * null). Image lists are filtered to plain, unencrypted images and sent in batches of at most 1000
 * paths.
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

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.PLog;

import java.util.ArrayList;
import java.util.List;

public class DownloadClient {
	/**
	 * Receives service progress events; each method is invoked on the main looper, never on the
	 * binder thread that delivered the event.
	 */
	public interface DownloadListener {
		public void onDownloadComplete();
		
		public void onDownloadStart(String image);

		public void onDownloadEnd(String image, boolean success);
	}
	
	/**
	 * Only one listener is held; setDownloadListener replaces it, and null silences all callbacks
	 * without unbinding.
	 */
	static DownloadListener sDownloadListener;
	/**
	 * Stays null until onServiceConnected runs, so every wrapper below checks it and does nothing
	 * when it is null.
	 */
	private static IDownloadService sDownloadService = null;
	private static ServiceConnection sServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			PLog.out("onServiceConnected");
			sDownloadService = IDownloadService.Stub.asInterface(service);
			Bundle args = new Bundle();
			// The Messenger only wraps the sStub binder so it can travel inside a Bundle; the
			// service unwraps it with getBinder and treats it as IDownloadClient.
			args.putParcelable("msgr", new Messenger(sStub));
			try {
				sDownloadService.bindClient(args);
			} catch (RemoteException e) {
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			PLog.out("onServiceDisconnected");
			// From here on every call is a no-op until bindService is called again and the
			// connection is re-established.
			sDownloadService = null;
		}
	};
	
	private static IDownloadClient.Stub sStub = new IDownloadClient.Stub() {
		@Override
		public void onDownloadComplete() throws RemoteException {
			if(sDownloadListener != null) {
				// Binder callbacks arrive on a binder pool thread, so the event is posted to the
				// main looper; the listener is checked again inside run because it may have been
				// cleared before the post executes.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(sDownloadListener != null) {
							sDownloadListener.onDownloadComplete();
						}
					}
				});
			}
		}

		@Override
		public void onDownloadStart(final String image) throws RemoteException {
			if(sDownloadListener != null) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(sDownloadListener != null) {
							sDownloadListener.onDownloadStart(image);
						}
					}
				});
			}
		}

		@Override
		public void onDownloadEnd(final String image, final boolean success) throws RemoteException {
			// Caches are dropped on the binder thread before the listener is notified, so a
			// listener that reloads images sees the newly downloaded file.
			if(success) {
				ImageStore.clearCache();
				ExtraInfoDatabase.clearCache();
			}
			if(sDownloadListener != null) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(sDownloadListener != null) {
							sDownloadListener.onDownloadEnd(image, success);
						}
					}
				});
			}
		}
	};
	
	public static void startService(Context context) {
		// Starting the service as well as binding keeps it alive after every client unbinds, so
		// the download queue keeps running.
		if(sDownloadService == null) {
			Intent intent = new Intent(context, DownloadService.class);
			context.startService(intent);
			bindService(context);
		}
	}
	
	public static void bindService(Context context) {
		// The check only sees a finished connection, so calls made while a bind is still pending
		// issue another bindService request.
		if(sDownloadService == null) {
			Intent intent = new Intent(context, DownloadService.class);
			context.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	public static void setDownloadListener(DownloadListener l) {
		sDownloadListener = l;
	}
	
	public static void setCloudServer(int server) {
		if(sDownloadService != null) {
			try {
				sDownloadService.setCloudServer(server);
			} catch (RemoteException e) {
			}
		}
	}
	
	public static void setBaiduToken(String token) {
		if(sDownloadService != null) {
			try {
				sDownloadService.setBaiduToken(token, null);
			} catch (RemoteException e) {
			}
		}
	}
	
	public static void setJinshanToken(String token, String tokenSecret) {
		if(sDownloadService != null) {
			try {
				sDownloadService.setJinshanToken(token, tokenSecret);
			} catch (RemoteException e) {
			}
		}
	}
	
	/**
	 * Videos, encrypted items and null entries are skipped; for example three items where one is a
	 * video send two paths, and a list of only videos yields an empty list and returns false.
	 */
	public static boolean downloadImage(ArrayList<ImageStore.ImageInfo> imgs) {
		ArrayList<String> images = new ArrayList<String>();
		int count = imgs.size();
		ImageStore.ImageInfo img;
		for(int i = 0; i < count; i++) {
			img = imgs.get(i);
			if(img != null && !img.isVideo && !img.isEncrypted)
				images.add(img.image);
		}
		return downloadImage(images);
	}
	
	public static boolean downloadImage(ImageStore.ImageInfo[] imgs) {
        ArrayList<String> images = new ArrayList<String>();
        for (ImageStore.ImageInfo img : imgs) {
            if (img != null && !img.isVideo && !img.isEncrypted) {
                images.add(img.image);
            }
        }
        return downloadImage(images);
    }
	
	public static boolean downloadImage(List<String> imgs) {
		// An empty list returns false without contacting the service, unlike the array overload
		// below.
		if(imgs.size() > 0) {
			String[] upImgs = new String[imgs.size()];
			for(int i=0; i<upImgs.length; i++) {
				upImgs[i] = imgs.get(i);
			}
			return downloadImage(upImgs);
		}
		return false;
	}
	
	/**
	 * Sends paths in slices of at most 1000 per remote call; for 2500 paths the calls carry 1000,
	 * 1000 and 500, with s advancing across slices.
	 */
	public static boolean downloadImage(String[] imgs) {
		if(sDownloadService != null) {
			int s = 0;
			String[] buffer;
			while(s < imgs.length) {
				int size = 1000;
				if(size > imgs.length - s) {
					size = imgs.length - s;
				}
				buffer = new String[size];
				for(int i=0; i<buffer.length; i++, s++) {
					buffer[i] = imgs[s];
				}
				try {
					sDownloadService.downloadImage(buffer);
				} catch (RemoteException e) {
					// Slices sent before the failure are already queued by the service; only the
					// remainder is lost.
					return false;
				}
			}
			// An empty array reaches here with no remote call and still reports true while
			// connected.
			return true;
		}
		return false;
	}
	
	public static void cancelDownload() {
		if(sDownloadService != null) {
			try {
				sDownloadService.cancelDownload();
			} catch (RemoteException e) {
			}
		}
	}
	
	public static boolean isDownloading() {
		boolean downloading = false;
		// Reports false both when not connected and when the remote call fails.
		if(sDownloadService != null) {
			try {
				downloading = sDownloadService.isDownloading();
			} catch (RemoteException e) {
			}
		}
		return downloading;
	}
	
	public static String[] getDownloadingImages() {
		String[] images = null;
		// Returns null when not connected or on a remote failure, rather than an empty array.
		if(sDownloadService != null) {
			try {
				images = sDownloadService.getDownloadingImages();
			} catch (RemoteException e) {
			}
		}
		return images;
	}
	
	public static String getCurDownImg() {
		String url = null;
		// Null means no connection, a failed call, or no image currently being downloaded.
		if(sDownloadService != null) {
			try {
				url = sDownloadService.getDownloadingImage();
			} catch (RemoteException e) {
			}
		}
		return url;
	}
	
	public static void notifyReloadDatabase() {
		if(sDownloadService != null) {
			try {
				sDownloadService.notifyReloadDatabase();
			} catch (RemoteException e) {
			}
		}
	}
}
