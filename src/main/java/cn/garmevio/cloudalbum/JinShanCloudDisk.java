package cn.garmevio.cloudalbum;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.sybedor.android.openapi.AuthSession;
import cn.sybedor.android.openapi.SybedorAPI;
import cn.sybedor.android.openapi.session.AccessTokenPair;
import cn.sybedor.android.openapi.session.AppKeyPair;
import cn.sybedor.android.sdk.model.SybedorFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Jinshan cloud disk, over the bundled cn.sybedor OpenAPI SDK: the login through its AuthActivity,
 * the photos in the app's folder of the disk, each at its path under the card, their info XML in
 * CLOUD_XML_DIR.
 */
public class JinShanCloudDisk extends CloudDisk {
	/** The app's consumer pair on the open platform (the manifest's AuthActivity scheme is appkey-APP_KEY). */
	public static final String APP_KEY = "pocoalbum";
	public static final String APP_SECRET = "b7c7293874dbf2ea";
	public static final String CLOUD_XML_DIR = "/xml/";

	/**
	 * Shared by newInstance and CREATOR, so an unparcelled disk is this same object.
	 */
	private static JinShanCloudDisk disk = null;
	/**
	 * Set by ouath; the network calls below use it.
	 */
	private Context mContext;

	public static JinShanCloudDisk newInstance() {
		if (disk == null)
			disk = new JinShanCloudDisk();
		return disk;
	}

	/**
	 * The SDK's calls with the token pair of a login (none when either is empty).
	 */
	public static SybedorAPI api(Context context, String token, String secret) {
		AppKeyPair app = new AppKeyPair(APP_KEY, APP_SECRET);
		// A missing token or secret gives a session that is not logged in.
		if (token == null || token.length() == 0 || secret == null || secret.length() == 0)
			return new SybedorAPI(context, new AuthSession(app));
		return new SybedorAPI(context, new AuthSession(app, new AccessTokenPair(token, secret)));
	}

	/**
	 * With the token of an earlier login only the finish listener is told. Else the SDK's login
	 * comes up over the activity, which reads its result once it is back on top.
	 */
	@Override
	public void ouath(final Context context) {
		// The application context is kept so the singleton holds no activity.
		mContext = context.getApplicationContext();
		if (!isExpire()) {
			setAccessToken(Configure.getJinshanAccessToken(), Configure.getJinshanTokenSecrect());
			return;
		}
		// Without a token, context must be an Activity.
		final Activity activity = (Activity) context;
		final AuthSession session = new AuthSession(new AppKeyPair(APP_KEY, APP_SECRET));
		// The SDK's login screen covers the activity, and the result is read when the activity
		// resumes.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity resumed) {
				// These callbacks fire for every activity of the app.
				if (resumed != activity)
					return;
				// Removed on the first resume, so each login attempt is read once.
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				// This is false when the user backed out of the login.
				if (session.authResult()) {
					session.completeAuth();
					loggedIn(activity, session);
				} else
					Toast.makeText(activity, "取消登录", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onActivityCreated(Activity a, Bundle state) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
			}
		});
		// This starts after the callback is registered, so the return to the activity is not
		// missed.
		new SybedorAPI(activity, session).startAuthForResult();
	}

	/**
	 * Keeps the login's token and its account's name (asked of the server off the main thread),
	 * makes Jinshan the cloud (2), then tells the finish listener.
	 */
	private void loggedIn(final Context context, final AuthSession session) {
		final AccessTokenPair pair = session.getAccessTokenPair();
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// The name stays empty if the account call fails; the login is still kept.
				String name = "";
				try {
					name = new SybedorAPI(mContext, session).getAccountInfo().userName;
				} catch (Exception e) {
				}
				final String account = name;
				// Configure, Cloud and the toast are set on the main thread.
				ui.post(new Runnable() {
					@Override
					public void run() {
						Configure.setCloudAccountName(account);
						Configure.setJinshanAccessToken(pair.key);
						Configure.setJinshanTokenSecrect(pair.secret);
						// Seconds, not milliseconds.
						Configure.setJinshanLoginTime(String.valueOf(System.currentTimeMillis() / 1000));
						Configure.setSelectedCloud(2);
						// Saved before the finish listener hears of it.
						Configure.saveConfig(context);
						Cloud.setJinshanToken(pair.key, pair.secret);
						Cloud.setCloudServer(2);
						// This only tells the finish listener, which by then sees the saved token.
						setAccessToken(pair.key, pair.secret);
						TongJi.add_using_count("云相册/绑定金山账号/成功绑定");
						Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}

	@Override
	protected void setAccessToken(String token, String secret) {
		// The arguments are unused here; the token lives in Configure and Cloud.
		if (oauthFinishListener != null) {
			oauthFinishListener.onOauthFinish();
		}
	}

	/**
	 * The platform's tokens hold until the user logs out, so only a missing one has run out.
	 */
	@Override
	protected boolean isExpire() {
		String token = Configure.getJinshanAccessToken();
		return token == null || token.length() == 0;
	}

	/**
	 * The login is forgotten on this side; the platform has no call that ends one.
	 */
	@Override
	protected boolean logout() {
		new AuthSession(new AppKeyPair(APP_KEY, APP_SECRET)).unAuthorize();
		// Always reports success.
		return true;
	}

	/**
	 * Blocks on the network, so off the main thread only; null when there is none to be had.
	 */
	@Override
	public Bitmap getThumbnail(ImageInfo thumbInfo) {
		try {
			// The temp file is deleted in finally, whether or not decoding works.
			File file = File.createTempFile("thumb", ".jpg");
			try {
				api(mContext, Configure.getJinshanAccessToken(), Configure.getJinshanTokenSecrect())
						.thumb(thumbInfo.cloudInfo.img, file.getPath(), THUMB_WIDTH, THUMB_HEIGT, null);
				return BitmapFactory.decodeFile(file.getPath());
			} finally {
				file.delete();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * "/DCIM/Camera/a.jpg" is "<sdcard>/DCIM/Camera/a.jpg".
	 */
	@Override
	public String covertCloudPathToLocalPath(String cloudPath) {
		return getRootDirPath() + cloudPath;
	}

	/**
	 * The photos in the cloud folder and its sub-folders (the info XML aside); blocks on the
	 * network.
	 */
	@Override
	public ArrayList<ImageInfo> getThumbs(String path) {
		ArrayList<ImageInfo> thumbs = new ArrayList<ImageInfo>();
		try {
			SybedorFile folder = api(mContext, Configure.getJinshanAccessToken(), Configure.getJinshanTokenSecrect()).metadata(path);
			// An error in a sub-folder drops only that folder's photos; an error here returns what
			// was gathered so far.
			for (SybedorFile file : folder.contents) {
				if (file.isDir) {
					thumbs.addAll(getThumbs(file.path));
				} else if (!file.path.endsWith(".xml")) {
					ImageInfo thumbInfo = new ImageInfo();
					thumbInfo.cloudInfo.img = file.path;
					thumbInfo.cloudInfo.uptime = file.modified;
					thumbInfo.fileSize = file.size;
					thumbInfo.isCloud = true;
					thumbs.add(thumbInfo);
				}
			}
		} catch (Exception e) {
		}
		return thumbs;
	}

	/**
	 * The thumbnail as JPEG bytes in thumb.bytes; the oldest kept ones go while the cache is over
	 * its budget.
	 */
	@Override
	public void makeCacheForBitmap(ImageInfo thumb) {
		// Oldest first, and only before adding, so the cache may end up over budget by one
		// thumbnail.
		while (mUsedMenCache > MAX_MEN_CACHE && !mThumbCache.isEmpty()) {
			ImageInfo old = mThumbCache.removeFirst();
			if (old.bytes != null) {
				mUsedMenCache -= old.bytes.length;
				// Cleared so the evicted image no longer holds its JPEG.
				old.bytes = null;
			}
		}
		// This blocks on the network.
		Bitmap bm = getThumbnail(thumb);
		if (bm != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, out);
			thumb.bytes = out.toByteArray();
			mUsedMenCache += thumb.bytes.length;
			mThumbCache.add(thumb);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing to write: the disk is one per process and its login is in Configure.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<JinShanCloudDisk> CREATOR = new Parcelable.Creator<JinShanCloudDisk>() {

		@Override
		public JinShanCloudDisk createFromParcel(Parcel source) {
			// Nothing is read, matching writeToParcel; the singleton comes back.
			return newInstance();
		}

		@Override
		public JinShanCloudDisk[] newArray(int size) {
			return new JinShanCloudDisk[size];
		}
	};
}
