package cn.garmevio.cloudalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;

import cn.garmevio.Album.ImageStore.ImageInfo;

import java.util.ArrayList;

/**
 * Jinshan cloud disk, over the bundled cn.sybedor OpenAPI SDK.
 */
public class JinShanCloudDisk extends CloudDisk {
	/** The app's consumer pair on the open platform (the manifest's AuthActivity scheme is appkey-APP_KEY). */
	public static final String APP_KEY = "pocoalbum";
	public static final String APP_SECRET = "b7e4c2d9a1f04e3c";

	// gap: sdk-login
	public static JinShanCloudDisk newInstance() {
		return new JinShanCloudDisk();
	}

	// gap: sdk-login
	@Override
	public Bitmap getThumbnail(ImageInfo thumbInfo) {
		return null;
	}

	// gap: sdk-login
	@Override
	public String covertCloudPathToLocalPath(String cloudPath) {
		return null;
	}

	// gap: sdk-login
	@Override
	public ArrayList<ImageInfo> getThumbs(String path) {
		return new ArrayList<ImageInfo>();
	}

	// gap: sdk-login
	@Override
	public void makeCacheForBitmap(ImageInfo thumb) {
	}

	// gap: sdk-login
	@Override
	public void ouath(Context context) {
	}

	// gap: sdk-login
	@Override
	protected void setAccessToken(String token, String secret) {
	}

	// gap: sdk-login
	@Override
	protected boolean isExpire() {
		return false;
	}

	// gap: sdk-login
	@Override
	protected boolean logout() {
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// gap: sdk-login
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
