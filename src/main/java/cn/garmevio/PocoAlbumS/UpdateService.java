/*
 * Checks a server for a newer build of the app, downloads the package and hands it to the system
 * installer, steered by broadcasts exchanged with the app. onCreate prepares an update folder on
 * external storage and, a second later, starts CheckRunnable on a worker thread. checkUpdate
 * parses the reply and fills the version, folder, file and URL fields that the download path reads
 * later. UpdateReceiver turns commands from the app into a download, an install or a change to
 * mAppExit, while updateHandler takes worker results back on the main thread. Flags such as
 * mChecked, mAppExit and mDownloadStatus are written by workers and read by the receiver.
 */
package cn.garmevio.PocoAlbumS;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {
	/**
	 * Message.what codes that worker threads send to updateHandler.
	 */
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	private static final int EXIT_SERVICE = 2;

	/**
	 * Values of mDownloadStatus; when the app comes back, the receiver uses them to choose between
	 * offering the install, offering the update again, or doing nothing while a download runs.
	 */
	private static final int STATUS_DOWNLOADING = 3;
	private static final int STATUS_DOWNLOADED = 4;
	private static final int STATUS_WAIT = 5;

	private UpdateReceiver mReceiver;

	private Intent mUpdateIntent = null;
	private PendingIntent mUpdatePendingIntent = null;
	/**
	 * Full path of the downloaded package, set by checkUpdate as mApkDir plus mFileName; it stays
	 * null until a reply with a <ver> tag arrives.
	 */
	private String mSaveFile = null;
	// the system property update.url points runs and tests at a replacement server
	private String mCheckUrl = System.getProperty("update.url", "http://updates.example/phone/update.php");
	/**
	 * Filled from the <url> tag; UpdateRunnable appends a random query to it before each download.
	 */
	private String mDownloadUrl = "";
	private final String mFileName = "/PocoCamera.apk";

	/**
	 * Set while the app has reported app_exit; results that arrive then stop the service instead
	 * of asking the app.
	 */
	private boolean mAppExit = false;
	private boolean mChecked = false;
	private boolean mHasUpdate = false;
	private String mUpdateInfo = "";
	private String mUpdateDir = null;
	private String mApkDir = null;
	private String mNewVer = null;
	private String mAppVer = "";
	private int mDownloadStatus = STATUS_WAIT;

	public class UpdateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Commands are matched by substring, so any cmd containing "download" triggers the
			// download branch; each broadcast must carry a cmd extra, since indexOf is called on
			// it directly.
			String cmd = intent.getStringExtra("cmd");
			if(cmd.indexOf("download") != -1)
			{
				startDownload();
			}
			else if(cmd.indexOf("install") != -1)
			{
				installApk(mSaveFile);
				stop();
			}
			else if(cmd.indexOf("app_exit") != -1)
			{
				mAppExit = true;
			}
			else if(cmd.indexOf("app_live") != -1)
			{
				// When the app comes back it is offered what it may have missed: the install if
				// the file is ready, otherwise the update if the check finished, found one and no
				// download is running; a finished check with no update stops the service.
				mAppExit = false;
				if(mDownloadStatus == STATUS_DOWNLOADED)
				{
					queryInstall();
				}
				else if(mChecked && mDownloadStatus != STATUS_DOWNLOADING)
				{
					if(mHasUpdate) queryUpdate();
					else stop();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mChecked = false;
		mReceiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		/*
		 * UpdateService IntentFilter
		 */
		filter.addAction("cn.garmevio.PocoAlbum.UpdateService");
		// On Android 13 and later the receiver is registered as not exported, so other apps cannot
		// deliver commands to it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(mReceiver,filter);

		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			File sdcard = Environment.getExternalStorageDirectory();
			// Downloads live under PocoAlbum/appdata/update on external storage, with one
			// subfolder per version.
			String dir = sdcard.getPath() + "/PocoAlbum/appdata/update";
			File path = new File(dir);
			if(!path.exists())
			{
				if(path.mkdirs()) mUpdateDir = dir;
			}
			else mUpdateDir = dir;
		}

		// Without a usable folder there is nowhere to save a package, so the service ends before
		// any check.
		if(mUpdateDir == null) stop();
		else
		{
			//wait 1 sec
			Handler handler = new Handler();
			// The check runs on its own thread because checkUpdate does blocking network I/O,
			// which Android does not allow on the main thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Thread updateThread = new Thread(new CheckRunnable());
					updateThread.start();
				}
			}, 1000);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		mAppExit = false;
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				// CheckRunnable later sends this value as client_ver; a missing extra becomes an
				// empty string.
				mAppVer = bundle.getString("app_ver");
				if(mAppVer == null) mAppVer = "";
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		try{
			unregisterReceiver(mReceiver);
		}
		catch(Exception e){}
		super.onDestroy();
		// Killing the process also ends any check or download thread that is still running in it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void stop()
	{
		stopSelf();
	}

	private void queryUpdate()
	{
		Intent myIntent = new Intent();
		myIntent.setAction("cn.garmevio.PocoAlbum.PocoCamera");
		/*
		 *  UpdateService查询是否下载
		 */
		myIntent.setPackage(getPackageName());
		// Asks the app whether to download, passing the info text and version from the last
		// checkUpdate reply.
		myIntent.putExtra("cmd", "query_update");
		myIntent.putExtra("info", mUpdateInfo);
		myIntent.putExtra("ver", mNewVer);
		sendBroadcast(myIntent);
	}

	private void queryInstall()
	{
		Intent myIntent = new Intent();
		myIntent.setAction("cn.garmevio.PocoAlbum.PocoCamera");
		myIntent.putExtra("cmd", "query_install");
		sendBroadcast(myIntent);
	}

	private void sendUpdateFail()
	{
		Intent myIntent = new Intent();
		myIntent.setAction("cn.garmevio.PocoAlbum.PocoCamera");
		myIntent.putExtra("cmd", "update_fail");
		sendBroadcast(myIntent);
	}

	private void sendUpdateNo()
	{
		Intent myIntent = new Intent();
		myIntent.setAction("cn.garmevio.PocoAlbum.PocoCamera");
		myIntent.putExtra("cmd", "update_no");
		sendBroadcast(myIntent);
	}

	private void startDownload() {
		// The activity PendingIntent built here is replaced by an install PendingIntent once the
		// download completes.
		mUpdateIntent = new Intent(this, PocoAlbum.class);
		mUpdatePendingIntent = PendingIntent.getActivity(this, 0, mUpdateIntent, 0);

		// Status stays at waiting until the worker actually begins transferring.
		mDownloadStatus = STATUS_WAIT;
		Thread updateThread = new Thread(new UpdateRunnable());
		updateThread.start();
	}

	/**
	 * Created on the main thread along with the service, so handleMessage runs there even though
	 * its messages come from worker threads.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD_COMPLETE:
					/*
					 * 下载完成
					 */
						Uri uri = Uri.fromFile(new File(mSaveFile));
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
						mUpdatePendingIntent = PendingIntent.getActivity(UpdateService.this
								, 0
								, installIntent
								, 0);
						if(mAppExit)
						{
							stop();
						}
						else queryInstall();

					break;
				case DOWNLOAD_FAIL:
					String strMsg = (String)msg.obj;
					// Any reason mapped by the worker is appended to the failure text sent to the
					// app as download_fail, after which the service stops.
					if(strMsg != null && strMsg.length() > 0)
					{
						strMsg = "更新下载失败," + strMsg;
					}
					else strMsg = "更新下载失败.";

					Intent myIntent = new Intent();
					myIntent.setAction("cn.garmevio.PocoAlbum.PocoCamera");
					myIntent.setPackage(getPackageName());
					myIntent.putExtra("cmd", "download_fail");
					myIntent.putExtra("info", strMsg);
					sendBroadcast(myIntent);

					stop();
					break;
				case EXIT_SERVICE:
					stop();
					break;
				default:
					stop();
					break;
			}
		}
	};

	class UpdateRunnable implements Runnable {
		/**
		 * The message is obtained when the runnable is built and defaults to DOWNLOAD_FAIL, so any
		 * exit that does not reach a positive size reports failure.
		 */
		Message message = updateHandler.obtainMessage();
		public void run() {
			message.what = DOWNLOAD_FAIL;

			try {
				File apkDir = new File(mApkDir);
				if (!apkDir.exists()) {
					apkDir.mkdirs();
				}

				File apkFile = new File(mSaveFile);
				if(apkFile != null)
				{
					// Each request gets a different random query string, and the value accumulates
					// on mDownloadUrl.
					mDownloadUrl += ("?" + Math.random());
					mDownloadStatus = STATUS_DOWNLOADING;
					long downloadSize = downloadUpdateFile(mDownloadUrl, apkFile);
					if (downloadSize > 0) {
						// Only a positive size marks the file as downloaded; a -1 from
						// downloadUpdateFile drops the status back to waiting.
						mDownloadStatus = STATUS_DOWNLOADED;
						message.what = DOWNLOAD_COMPLETE;
					}
					else mDownloadStatus = STATUS_WAIT;
				}
			} catch (Exception e) {
				String err = e.getMessage();
				if(err != null) {
					// Two exception messages get a specific reason: a full disk, and the 404 case
					// thrown by downloadUpdateFile. Any other message leaves obj null, which gives
					// the generic failure text.
					if(err.equals("No space left on device")) {
						message.obj = "存储卡空间不足!";
					} else if(err.equals("can't connect server")) {
						message.obj = "连接服务器失败!";
					}
				}
			}

			updateHandler.sendMessage(message);
		}
	}

	class CheckRunnable implements Runnable {
		public void run() {

			// Sends the OS version, a fixed build number (also the baseline passed to
			// checkUpdate), the CPU ABI and the app version from onStartCommand.
			String params = "os_ver=" + Build.VERSION.RELEASE
			+ "&update_ver=" + "201403101533"
			+ "&cpu=" + Build.CPU_ABI
			+ "&client_ver=" + mAppVer;
			mCheckUrl += ("?" + params + "&random=" + Math.random());
			PLog.out(mCheckUrl);

			// mChecked is false while the request runs, so an app_live arriving then neither
			// offers anything nor stops the service.
			mChecked = false;
			String[] res = checkUpdate(mCheckUrl, "201403101533");
			mChecked = true;
			// With an update found and the app still present, the service stays alive to await a
			// command; an existing file for that version skips straight to the install offer. In
			// every other case EXIT_SERVICE stops the service.
			if(res[0] == "yes") {
				mHasUpdate = true;
				mUpdateInfo = res[1];
				File apkFile = new File(mApkDir + mFileName);
				if(!mAppExit)
				{
					if(apkFile.exists())
					{
						queryInstall();
					}
					else queryUpdate();
					return;
				}
			}
			else if(res[0].equals("fail")) sendUpdateFail();
			else sendUpdateNo();

			Message message = new Message();
			message.what = EXIT_SERVICE;
			updateHandler.sendMessage(message);
		}
	}

	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
		int downloadSize = 0;
		int readsize = 0;
		boolean downComplete = false;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean fileOpen = false;

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

			if (downloadSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + downloadSize + "-");
			}

			httpConnection.setConnectTimeout(30000);
			httpConnection.setReadTimeout(30000);
			// Content-Length is read before the body and is later compared with the number of
			// bytes written.
			int updateTotalSize = httpConnection.getContentLength();

			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("can't connect server");
			}

			is = httpConnection.getInputStream();
			// Data goes to a temporary file in the version folder and replaces saveFile only once
			// complete, so a partial download never sits at the package path.
			String strTempFile = mApkDir + "/PocoCamera.tmp";
			File tmpFile =  new File(strTempFile);
			fos = new FileOutputStream(tmpFile, false);
			fileOpen = true;

			byte[] buffer = new byte[4096];
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				downloadSize += readsize;
			}

			fos.close();
			fileOpen = false;

			// Example: a 3,145,728-byte body with that same Content-Length is renamed and its size
			// returned; any other count leaves the temporary file in place and returns -1.
			if (downloadSize == updateTotalSize) {
				tmpFile.renameTo(saveFile);
				downComplete = true;
			}
		} catch (Exception e) {
			// Exceptions are rethrown unchanged to UpdateRunnable, which maps their messages; the
			// finally block still releases the connection and the streams.
			throw e;
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}

			if (is != null) {
				is.close();
			}

			// fileOpen shows whether fos still needs closing, since the normal path has already
			// closed it.
			if (fileOpen) {
				fos.close();
			}
		}

		if (downComplete) return downloadSize;
		else return -1;
	}

	public String[] checkUpdate(String downloadUrl, String old_ver) {
		// Result slots: status ("no", "yes" or "fail"), info text, and a third entry left empty
		// here.
		String[] res = {"no", "", ""};
		String httpUrl = downloadUrl;

		URL url = null;
		try {
			url = new URL(httpUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if(url != null) {
			int pos1, pos2;
			try {
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setRequestMethod("GET");
				urlConn.setDoInput(true);

				urlConn.connect();
				if(urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream input = urlConn.getInputStream();
					// The reply is decoded as GBK and joined into one string with a newline after
					// each line.
					InputStreamReader inputReader = new InputStreamReader(input, "GBK");

					BufferedReader reader = new BufferedReader(inputReader);
					StringBuffer sb = new StringBuffer();
					String inputLine = "";
					while((inputLine = reader.readLine()) != null)
					{
						sb.append(inputLine).append("\n");
					}

					reader.close();
					inputReader.close();
					input.close();

					inputLine = sb.toString();

					if(sb != null)
					{
						/*
						 * update.php 服务器返回的内容里面查找到版本号、下载地址，更新信息
						 */
						pos1 = inputLine.indexOf("<ver>");
						pos2 = inputLine.indexOf("</ver>");
						if(pos1 != -1 && pos2 != -1)
						{
							// The offsets 5 and 6 skip the opening tags. The version also fixes
							// the save path, e.g. <ver>42</ver> gives
							// mUpdateDir/42/PocoCamera.apk, and it is compared as a number, so 42
							// against a baseline of 41 yields "yes".
							String new_ver = trimRN(inputLine.substring(pos1+5, pos2));
							mNewVer = new_ver;
							mApkDir = mUpdateDir + "/" + new_ver;
							mSaveFile = mApkDir + mFileName;

							long num_new = Long.parseLong(new_ver);
							long num_old = Long.parseLong(old_ver);
							if (num_new > num_old) {
								res[0] = "yes";
							}
						}

						pos1 = inputLine.indexOf("<url>");
						pos2 = inputLine.indexOf("</url>");
						if(pos1 != -1 && pos2 != -1)
						{
							mDownloadUrl = trimRN(inputLine.substring(pos1+5, pos2));
						}

						pos1 = inputLine.indexOf("<info>");
						pos2 = inputLine.indexOf("</info>");
						if(pos1 != -1 && pos2 != -1)
						{
							res[1] = trimRN(inputLine.substring(pos1+6, pos2));
						}

						PLog.out(res[0]);
						PLog.out(res[1]);
						PLog.out(mDownloadUrl);
					}
				}
				else {
					// A non-200 status or an I/O error reports fail, while a malformed URL leaves
					// the result at no.
					res[0] = "fail";
				}

				urlConn.disconnect();
			} catch (IOException e) {
				PLog.out(e.getMessage());
				res[0] = "fail";
			}
		}

		return res;
	}

	/**
	 * Strips a line break at each end of the string. Example: "\r\n123\r\n" has endi 6; the start
	 * checks move pos1 to 2 and the end checks move pos2 from 7 to 5, giving "123".
	 */
	private String trimRN(String str) {
		if(str != null && str.length() != 0) {
			int pos1 = 0;
			int endi = str.length() - 1;
			int pos2 = endi + 1;
			if(str.charAt(0) == '\r' || str.charAt(0) == '\n') pos1++;
			if(endi > 0 && str.charAt(1) == '\n' && str.charAt(0) != '\n') pos1++; //\r\n

			// Trailing characters are trimmed only for strings longer than three characters.
			if(endi > 2) {
				if(str.charAt(endi) == '\n') pos2--;
				if(str.charAt(endi - 1) == '\r') pos2--;

			}

			if(pos1 != 0 || pos2 != endi) str = str.substring(pos1, pos2);
		}

		return str;
	}

	private void installApk(String strFile)
	{
		Intent myIntent = new Intent();
		// An activity started from a service needs FLAG_ACTIVITY_NEW_TASK; the system package
		// installer then opens the file at strFile.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(new File(strFile));
		myIntent.setDataAndType(uri , "application/vnd.android.package-archive" );
		startActivity(myIntent);
	}
}
