/*
 * Drives an app-update check with UpdateService through broadcasts. start registers an
 * UpdateReceiver, starts the service if it is not already running, and broadcasts "app_live".
 * Broadcasts whose action matches the receiver's filter carry a "cmd" extra, and the receiver
 * turns each one into a dialog; those dialog buttons broadcast "download" or "install", or stop
 * the service and unregister the receiver. All state is static: the application context used for
 * broadcasts, the service and registration; an optional activity context preferred for dialogs; a
 * flag marking a user-started check; and the progress dialog. onCreate starts a silent check, and
 * onDestroy broadcasts "app_exit", unregisters and clears both contexts.
 */
package cn.garmevio.PocoAlbumS;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class UpdateAPK {
	/**
	 * Set by start and used for every broadcast, service start or stop, and receiver registration;
	 * onDestroy clears it.
	 */
	protected static Context mApplicationContext = null;
	/**
	 * When set, dialogs are shown on this context instead of the application one; the progress
	 * dialog needs it.
	 */
	protected static Context mActivityContext = null;
	protected static UpdateReceiver mReceiver = null;
	/**
	 * Filled from the latest query_update broadcast; mNewVer is the value "不再提示" saves as the
	 * version to skip.
	 */
	protected static String mNewVerInfo;
	protected static String mNewVer;
	/**
	 * True for a user-started check: it shows the progress dialog, shows the no-update and failure
	 * messages, overrides the skipped version, and replaces "不再提示" with a plain cancel.
	 */
	private static boolean mShowNotify;
	private static ProgressDialog mProgressDialog;

	private static void start(Context context, boolean showNotify) {
		// Unregisters a receiver left from an earlier start, so repeated starts keep a single
		// registration; a failed unregister is ignored.
		if (mReceiver != null && mApplicationContext != null) {
			try {
				mApplicationContext.unregisterReceiver(mReceiver);
			} catch (Exception e) {}
		}
		mReceiver = null;
		mShowNotify = showNotify;

		mApplicationContext = context;

		// A progress dialog appears only for a user-started check with an activity context; any
		// older dialog is dismissed first, so only one is shown.
		if (mShowNotify && mActivityContext != null) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new ProgressDialog(mActivityContext);
			mProgressDialog.setMessage("正在检查更新...");
			mProgressDialog.show();
		}

		if (mReceiver == null) {
			mReceiver = new UpdateReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.garmevio.PocoAlbum.PocoCamera");
			mApplicationContext.registerReceiver(mReceiver, filter);
			PLog.out("registerReceiver");
		}

		// The service is started only when no running service has this class name, and the app
		// version is passed along with it.
		if (!isRunning(mApplicationContext, "cn.garmevio.PocoAlbum.UpdateService")) {
			Intent UpdateIntent = new Intent(mApplicationContext, UpdateService.class);
			UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
			UpdateIntent.putExtra("app_ver", Utils.getAppVersion(mApplicationContext));
			mApplicationContext.startService(UpdateIntent);
			PLog.out("startService");
		}

		// "app_live" is sent on every start, whether the service was just started or was already
		// running.
		Intent UpdateIntent = new Intent();
		UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
		UpdateIntent.putExtra("cmd", "app_live");
		mApplicationContext.sendBroadcast(UpdateIntent);
	}

	public static void start(boolean showNotify) {
		start(PocoAlbum.main, showNotify);
	}

	// 判断服务是否已经存在
	private static boolean isRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 60 running services are examined, and each is matched by its full class name.
		List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(60);

		int len = serviceList.size();
		for (int i = 0; i < len; i++) {
			if (serviceList.get(i).service.getClassName().toString().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Only unregisters the receiver; contexts and the service are left alone, and the swallowed
	 * exception makes repeated calls harmless.
	 */
	private static void stop() {
		if (mReceiver != null) {
			try {
				mApplicationContext.unregisterReceiver(mReceiver);
				PLog.out("unregisterReceiver");
			} catch (Exception e) {}
		}
		mReceiver = null;
		PLog.out("stop");
	}

	public static void setActivtiyContext(Context context) {
		mActivityContext = context;
	}

	public static void onCreate(Context context) {
		start(context, false);
	}

	/**
	 * "app_exit" goes out before unregistering; if start never ran, only the activity context is
	 * cleared.
	 */
	public static void onDestroy() {
		if (mApplicationContext != null) {
			Intent UpdateIntent = new Intent();
			UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
			UpdateIntent.putExtra("cmd", "app_exit");
			mApplicationContext.sendBroadcast(UpdateIntent);

			stop();
			mApplicationContext = null;
		}
		mActivityContext = null;
	}

	public static void queryUpdate(Context context) {
		AlertDialog.Builder upDlg = new AlertDialog.Builder(context);
		upDlg.setTitle("系统更新");
		upDlg.setMessage("发现新版本，是否要下载更新?\n" + mNewVerInfo);
		upDlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent UpdateIntent = new Intent();
				UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
				UpdateIntent.putExtra("cmd", "download");
				mApplicationContext.sendBroadcast(UpdateIntent);
			}
		});

		// A silent check offers "不再提示", which stops the service, remembers this version and
		// unregisters; a user-started check offers only a plain cancel.
		if (!mShowNotify) {
			upDlg.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent UpdateIntent = new Intent(mApplicationContext, UpdateService.class);
					UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
					mApplicationContext.stopService(UpdateIntent);
					// Once saved, a later silent query_update with the same version shows no
					// dialog (see the receiver's check).
					if (mNewVer != null) {
						// 不再提示这一版本
						Configure.setDontUpdateVer(mNewVer);
						Configure.saveConfig(mApplicationContext);
					}
					stop();
				}
			});
		} else {
			upDlg.setNegativeButton("取消", null);
		}

		upDlg.create().show();
	}

	/**
	 * Confirming broadcasts "install"; cancelling stops the service and unregisters, so later
	 * replies are no longer received.
	 */
	public static void queryInstall(Context context) {
		AlertDialog.Builder upDlg = new AlertDialog.Builder(context);
		upDlg.setTitle("系统更新");
		upDlg.setMessage("更新已下载完毕，现在就安装吗?");
		upDlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent myIntent = new Intent();
				myIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
				myIntent.putExtra("cmd", "install");
				mApplicationContext.sendBroadcast(myIntent);
			}
		});
		upDlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent UpdateIntent = new Intent(mApplicationContext, UpdateService.class);
				UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
				mApplicationContext.stopService(UpdateIntent);
				stop();
			}
		});
		upDlg.create().show();
	}

	/**
	 * Both buttons stop the service and unregister the receiver. The second button also opens a
	 * web page in a viewer activity when the package info lookup succeeds, and any failure there
	 * is ignored.
	 */
	private static void showNoUpdateBox(Context context) {
		AlertDialog.Builder upDlg = new AlertDialog.Builder(context);
		upDlg.setTitle("没有发现新版本");
		upDlg.setMessage("太好了，已经是最新版本。");
		upDlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent UpdateIntent = new Intent(mApplicationContext, UpdateService.class);
				UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
				mApplicationContext.stopService(UpdateIntent);
				stop();
			}
		});
		upDlg.setNegativeButton("新功能介绍", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent UpdateIntent = new Intent(mApplicationContext, UpdateService.class);
				UpdateIntent.setAction("cn.garmevio.PocoAlbum.UpdateService");
				mApplicationContext.stopService(UpdateIntent);
				stop();

				Uri uri;
				PackageManager pm = mApplicationContext.getPackageManager();
				if (pm != null) {
					try {
						PackageInfo pi = pm.getPackageInfo(mApplicationContext.getPackageName(), 0);
						if (pi != null) {
							uri = Uri.parse("http://m.example/wo/tag_list.php?cat_id=9&tag=news&from=app");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							mApplicationContext.startActivity(it);
						}
					} catch (Exception e) {}
				}
			}
		});
		upDlg.create().show();
	}

	/**
	 * Commands are matched by substring, and the first branch that matches wins in the order
	 * written; a broadcast without "cmd" is ignored.
	 */
	private static class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Context showContext = mApplicationContext;
			if (mActivityContext != null) {
				showContext = mActivityContext;
			}
			String cmd = intent.getStringExtra("cmd");
			PLog.out("cmd:" + cmd);
			if (cmd == null) {
				return;
			}
			String info;
			if (cmd.indexOf("query_update") != -1) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				mNewVerInfo = intent.getStringExtra("info");
				mNewVer = intent.getStringExtra("ver");
				if (showContext != null) {
					String v = Configure.getDontUpdateVer();
					PLog.out("mNewVer:" + mNewVer);
					PLog.out("v:" + v);
					// Example: with skipped version "2.1" and new version "2.1", a silent check
					// shows nothing while a user-started one shows the dialog; new version "2.2"
					// shows it either way.
					if (mNewVer == null || v == null || !mNewVer.equals(v) || mShowNotify) {
						queryUpdate(showContext);
					}
				}
			} else if (cmd.indexOf("query_install") != -1) {
				if (showContext != null) {
					queryInstall(showContext);
				}
			} else if (cmd.indexOf("download_fail") != -1) {
				// Shown whether or not the check was user-started, but only when the info text is
				// non-empty.
				info = intent.getStringExtra("info");
				if (info != null && info.length() > 0) {
					AlertDialog alert = new AlertDialog.Builder(showContext).create();
					alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
					alert.setTitle("提示");
					alert.setMessage(info);
					alert.show();
				}
			} else if (cmd.indexOf("update_no") != -1) {
				// update_no and update_fail always dismiss the progress dialog, but a silent check
				// shows nothing further.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				if (showContext != null && mShowNotify) {
					showNoUpdateBox(showContext);
				}
			} else if (cmd.indexOf("update_fail") != -1) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				if (showContext != null && mShowNotify) {
					Utils.msgBox(showContext, "检查更新失败");
				}
			}
		}
	}
}
