package cn.garmevio.cloudalbum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the queue of images to back up and uploads them one by one on Wi-Fi.
 */
public class UploadService extends Service {
	// gap: cloud
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
