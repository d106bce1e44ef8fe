/*
 * Connects the album to Baidu's personal cloud storage through the Frontia SDK. It signs the user
 * in and records the account name, token and expiry in Configure. It lists the image files under a
 * cloud folder and fetches 117x117 thumbnails, which it keeps as JPEG bytes in a cache bounded by
 * heap size. One instance is handed out by newInstance, and ouath must have stored a token before
 * getThumbnail or getCloudImg can reach the service. getThumbs fills the shared thumbs list from
 * asynchronous callbacks, while getCloudImg walks folders synchronously through BaiduPCSClient;
 * the token and path list also travel through a Parcel.
 */
package cn.garmevio.cloudalbum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.AlbumPages.CloudDiskPortalPage;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.cloudalbum.service.Cloud;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;
import com.baidu.frontia.api.FrontiaPersonalStorage;
import com.baidu.frontia.api.FrontiaPersonalStorageListener.FileInfoResult;
import com.baidu.frontia.api.FrontiaPersonalStorageListener.FileListListener;
import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;
import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSThumbnailResponse;
import com.baidu.pcs.BaiduPCSClient;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 百度云授权,获取云端图片列表和缩略图
 * 
 * 
 */
public class BaiduCloudDisk extends CloudDisk{

	/**
	 * Cloud root for this app; covertCloudPathToLocalPath strips this prefix when it maps a cloud
	 * path onto external storage.
	 */
	public static final String APP_NAME = "/apps/POCOAlbum/";
	public static final String CLOUD_XML_DIR = APP_NAME + "xml/";

	private static BaiduCloudDisk disk = null;
	private FrontiaPersonalStorage mStorage;
	private FrontiaAuthorization mAuthorization;
	private final static String TAG = "BaiduCloudDisk";
	/**
	 * Static, so the token set by a successful sign-in or read from a Parcel is shared by every
	 * instance; getCloudImg falls back to Configure while it is still null.
	 */
	private static String baiduyunAccessToken;

	/**
	 * Returns the single shared instance, creating it on the first call; the Context passed on
	 * later calls is ignored.
	 */
	public static BaiduCloudDisk newInstance(Context c) {
		if (disk == null)
			disk = new BaiduCloudDisk(c);
		return disk;
	}

	/**
	 * Initialises Frontia with the application context before taking the storage and authorization
	 * handles, since both come from the initialised SDK.
	 */
	private BaiduCloudDisk(Context c) {
		Frontia.init(c.getApplicationContext(), "YOUR_FRONTIA_API_KEY");
		mStorage = Frontia.getPersonalStorage();
		mAuthorization = Frontia.getAuthorization();
	}

	/**
	 * 百度云授权
	 */
	public void ouath(Context context) {
		// When Frontia already holds a Baidu authorization no sign-in screen is shown, and
		// setAccessToken only notifies the registered OauthFinishListener.
		if (mAuthorization.isAuthorizationReady(MediaType.BAIDU.toString())) {
			setAccessToken("", "");
		} else {
			baiduyunAOuth(context);
		}
	}

	/**
	 * Requests the basic and netdisk scopes; context must be an Activity or the cast throws
	 * ClassCastException.
	 */
	private void baiduyunAOuth(final Context context) {
		ArrayList<String> scope = new ArrayList<String>();
		scope.add("basic");
		scope.add("netdisk");
		mAuthorization.authorize((Activity) context, MediaType.BAIDU.toString(),
				scope, new AuthorizationListener() {

					@Override
					public void onSuccess(FrontiaUser account) {
						Frontia.setCurrentAccount(account);

						String cloudAccout = account.getName();
						long expireIn1 = account.getExpiresIn();
						// Login time is stored in seconds so isExpire can compare it directly with
						// the expires-in value.
						long loginTime = System.currentTimeMillis() / 1000;

						String expireIn = String.valueOf(expireIn1);
						String logintime = String.valueOf(loginTime);

						Configure.setCloudAccountName(cloudAccout);
						Configure.setBaiduyunExpireIn(expireIn);
						Configure.setBaiduyunLoginTime(logintime);

						String accessToken = account.getAccessToken();
						Configure.setBaiduyunToken(accessToken);
						baiduyunAccessToken = accessToken;

						Cloud.setBaiduToken(accessToken);
						// Selecting cloud 1 is what lets CloudPage.onStart skip the login page
						// later; saveConfig persists it together with the token and expiry set
						// above.
						Configure.setSelectedCloud(1);
						Configure.saveConfig(context);
						Cloud.setCloudServer(1);
						// Fires the finish listener only after the token and configuration are
						// saved, so the listener sees a signed-in state.
						setAccessToken("", "");
						TongJi.add_using_count("云相册/绑定百度账号/成功绑定");
						Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// On failure the portal page is shown again so the user can retry.
						CloudDiskPortalPage loginPage = new CloudDiskPortalPage(
								context);
						PocoAlbum.main.popupPage(loginPage);
						Toast.makeText(context, "登录失败", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onCancel() {
						Toast.makeText(context, "取消登录", Toast.LENGTH_LONG).show();
					}

				});
		Log.i(TAG, "authorize invoked");
	}
	
	/**
	 * Token and secret are ignored because Frontia keeps the credentials; this only signals
	 * completion when a listener is set.
	 */
	@Override
	protected void setAccessToken(String token,String secret) {
		if (oauthFinishListener != null) {
			oauthFinishListener.onOauthFinish();
		}
	}

	@Override
	protected boolean isExpire() {

		String strExpireIn = Configure.getBaiduyunExpireIn();
		String strLoginTime = Configure.getBaiduLoginTime();

		// A missing expiry or login time counts as expired.
		if ("".equals(strExpireIn) || "".equals(strLoginTime)) {
			return true;
		} else {
			long expireIn = Long.valueOf(strExpireIn);
			long loginTime = Long.valueOf(strLoginTime);
			Log.i(TAG, "logintime:" + loginTime);
			Log.i(TAG, "expireIn:" + expireIn);
			long currentTime = System.currentTimeMillis() / 1000;

			// Example: with login time 1000 and expiresIn 3600, times up to 4599 are not expired;
			// at 4600 the difference equals expiresIn and the method returns true.
			if (currentTime - loginTime < expireIn) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 获取百度云图片缩略图
	 */

	@Override
	public Bitmap getThumbnail(ImageInfo thumbInfo) {
		// Reads the token from Configure on every call and asks for a 117x117 thumbnail at quality
		// 100 of the file at cloudInfo.img.
		String accessToken = Configure.getBaiduyunToken();
		BaiduPCSClient client = new BaiduPCSClient();

		client.setAccessToken(accessToken);
		PCSThumbnailResponse response = client.thumbnail(
				thumbInfo.cloudInfo.img, THUMBNAUL_QUALITY, THUMBNAUL_WIDTH,
				THUMBNAUL_HEIGHT);
		Bitmap bm = response.bitmap;
		return bm;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them: token first, then the image path
	 * list.
	 */
	private BaiduCloudDisk(Parcel p) {
		baiduyunAccessToken = p.readString();
		p.readStringList(cloudImgs);
		mStorage = Frontia.getPersonalStorage();
		mAuthorization = Frontia.getAuthorization();
	}

	/**
	 * Shared result list for getThumbs; it lives across calls, so results accumulate and isContain
	 * keeps one entry per cloud path.
	 */
	ArrayList<ImageInfo> thumbs = new ArrayList<ImageInfo>();

	/**
	 * 获取百度云中指定文件夹的图片缩略图,包括子文件夹中的图片
	 */
	public ArrayList<ImageInfo> getThumbs(String path) {
		// The list request is asynchronous: this method returns the thumbs list at once, and
		// onSuccess adds entries to it later, issuing a further request for each subfolder.
		Log.i(TAG, "getThumbs invoked");
		mStorage.list(path, "time",
				"asc",
				new FileListListener() {
					@Override
					public void onSuccess(List<FileInfoResult> result) {
						Log.i(TAG, "getList file");
						for (FileInfoResult r : result) {
							String path = r.getPath();
							if (r.isDir()) {
								getThumbs(path);
							} else {
								// Any file whose path ends in xml is left out; each kept file is
								// marked as a cloud image with its path, modify time and size.
								if(!path.endsWith("xml")){
								ImageInfo thumbInfo = new ImageInfo();
								thumbInfo.cloudInfo.img = r.getPath();
								thumbInfo.cloudInfo.uptime=r.getModifyTime();
								thumbInfo.fileSize= r.getSize();
								thumbInfo.isCloud=true;
								if(!isContain(thumbs, thumbInfo))
                                   thumbs.add(thumbInfo);
							} 
							}
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						Log.i(TAG, "getList fail");
					}
				});
		return thumbs;
	}

	private ArrayList<String> cloudImgs = new ArrayList<String>();

	/**
	 * Walks dir depth first with blocking list calls, newest first within each folder, adding each
	 * non-.xml file path to cloudImgs once; subfolder results land in the same list, so the return
	 * value covers the whole tree. If no token is found, nothing is listed and the current list is
	 * returned.
	 */
	protected ArrayList<String> getCloudImg(String dir) {
		if (baiduyunAccessToken == null) {
			baiduyunAccessToken = Configure.getBaiduyunToken();
		}
		if (baiduyunAccessToken != null) {
			BaiduPCSClient client = new BaiduPCSClient();
			client.setAccessToken(baiduyunAccessToken);
			PCSListInfoResponse response = client.list(dir,
					"time",
					"desc");
			List<PCSCommonFileInfo> list = response.list;
			if (list != null) {
				Log.i(TAG, "response list size" + list.size());
				for (PCSCommonFileInfo p : list) {
					if (p.isDir) {
						getCloudImg(p.path);
					} else {
						String path = p.path;
						if (!(path.endsWith(".xml")) && !cloudImgs.contains(path)) {
							cloudImgs.add(path);
						}
					}
				}
			}
		} 
		return cloudImgs;
	}

	@Override
	protected boolean logout() {
		return mAuthorization.clearAllAuthorizationInfos();
	}

	/**
	 * Evicts the oldest cached entries, dropping their bytes, until usage is within the limit or
	 * the cache is empty, then fetches and stores the new thumbnail. Example: with a 32 MB limit
	 * and 33 MB used, entries leave the front until usage is 32 MB or less. The limit is checked
	 * before adding, so usage can exceed it by the newest thumbnail.
	 */
	@Override
	public void makeCacheForBitmap(ImageInfo thumb) {
		while (mUsedMenCache > mMaxMenCache && !cache.isEmpty()) {
			ImageInfo temp = cache.remove(0);
			if (temp != null && temp.bytes != null) {
				mUsedMenCache -= temp.bytes.length;
				temp.bytes = null;
			}
		}
		Bitmap bm = getThumbnail(thumb);
		
		if(bm !=null){
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, THUMBNAUL_QUALITY, out);
			thumb.bytes = out.toByteArray();
			mUsedMenCache += thumb.bytes.length;
			cache.add(thumb);
		}
	}

	/**
	 * The cache limit is one eighth of the maximum heap; these three fields are static, so every
	 * instance shares one cache and one usage count.
	 */
	private static long mMaxMenCache = Runtime.getRuntime().maxMemory() / 8;; // 最大内存
	private static long mUsedMenCache = 0;

	private static LinkedList<ImageInfo> cache = new LinkedList<ImageStore.ImageInfo>();

	/**
	 * Example: /apps/POCOAlbum/trip/a.jpg maps to the storage root plus /trip/a.jpg; a path
	 * outside APP_NAME maps to the storage root itself.
	 */
	@Override
	public String covertCloudPathToLocalPath(String cloudPath) {
		String localPath = getRootDirPath();
		if (cloudPath.startsWith(BaiduCloudDisk.APP_NAME)) {
			int startIndex = BaiduCloudDisk.APP_NAME.length();
			localPath = localPath + "/" + cloudPath.substring(startIndex);
		}
		return localPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only the token and the image path list; the Parcel constructor takes the Frontia
	 * handles again.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(baiduyunAccessToken);
		dest.writeStringList(cloudImgs);
	}

	public static final Parcelable.Creator<BaiduCloudDisk> CREATOR = new Parcelable.Creator<BaiduCloudDisk>() {

		@Override
		public BaiduCloudDisk createFromParcel(Parcel source) {
			return new BaiduCloudDisk(source);
		}

		@Override
		public BaiduCloudDisk[] newArray(int size) {
			return new BaiduCloudDisk[size];
		}
	};

	public interface onGetThumbsFinishListener {
		public void onGetThumbsFinish(ArrayList<ImageInfo> list);
	};

	public interface OnGetBitmapFinishListener {
		public void onGetBitmapFinish(Bitmap bm);
	}
	
	private static final int THUMBNAUL_WIDTH = 117;
	private static final int THUMBNAUL_HEIGHT = 117;
	private static final int THUMBNAUL_QUALITY = 100;
}
