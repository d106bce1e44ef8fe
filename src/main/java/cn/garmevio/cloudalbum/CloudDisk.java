/*
 * Defines the shared contract for cloud disk back ends: sign-in, expiry check, logout, listing
 * images and fetching thumbnails. It also supplies helpers that derive file names and local paths
 * from cloud paths. Callers usually go through CloudOperater, which gets a concrete disk from a
 * CloudDiskFactory and forwards each call to it. It runs logout on a worker thread.
 * OauthFinishListener is stored here and fired by a back end once sign-in is done. Subclasses must
 * also implement Parcelable's methods so a disk can be passed between components.
 */
package cn.garmevio.cloudalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 
 * 
 * 云盘操作的基类:授权,获取云端图片缩略图及本地路径转换
 * 
 * 
 */
public abstract class CloudDisk implements Parcelable{

	
	public interface OauthFinishListener {
		public void onOauthFinish();
	}

	public interface LogoutListener {
		public void onFinish(boolean isOk);
	}
	
	public static final int UPDATE_UI = 1;
	public static final int DOWNLOAD_FINISHED =2;
	
	protected static final String DOWNLOAD_FORLDER = "/DCIM/Camera/";
	protected static final String LOCAL_THUMB_FORLDER = "/POCOAlbum/thumb/";
	
	public static final String DOWLOAD_IMAGES = "cn.garmevio.cloudalbum.downloadImages";
	public static final String UPLOAD_IMAGES = "cn.garmevio.cloudalbum.uploadImages";
	public static final String CLOUD_DISK = "cn.garmevio.cloudalbum.cloudDisk";
	public static final String ACCESSS_TOKEN = "accessToken";
	public static final String ACCESS_SECRECT = "tokenSecrect";
	
	protected static final int THUMB_QUALITY = 100;
	protected static final int THUMB_WIDTH = 117;
	protected static final int THUMB_HEIGT = 117;
	
	protected boolean isOnlyWifiDownload = true;
	protected OauthFinishListener oauthFinishListener;
	/**
	 * Treats two entries as the same image when their cloud paths are equal; the scan is linear in
	 * the size of datas.
	 */
	protected boolean isContain(ArrayList<ImageInfo> datas,ImageInfo target){
		for(ImageInfo info : datas){
			if(info.cloudInfo.img.equals(target.cloudInfo.img)){
				return true;
			}
		}
		return false;
	}
	/**
	 * SD卡根目录
	 */
	protected String getRootDirPath() {
		File mFile = Environment.getExternalStorageDirectory();
		return mFile.getPath();
	}

	protected boolean isFileExist(String path) {
		return false;
	}

	/**
	 * 根据文件的路径，获取文件的名字
	 */
	public String getFileName(String path) {
		// Example: /apps/POCOAlbum/a.jpg splits into an array ending in a.jpg, which is returned;
		// a path with no slash is returned whole.
		String[] name = path.split("/");
		return name[name.length - 1];
	}

	/**
	 * 根据cloudPath获取文件名:取最后一个"/"之后、第一个"."之前的部分
	 */
	protected String getThumbnailName(String cloudPath) {
		// Example: /dir/photo.v2.jpg gives photo, since the first dot after the last slash ends
		// the name; /dir/notes has no dot and gives notes.
		String thumbName=null;
		int headIndex = cloudPath.lastIndexOf("/");
		int tailIndex = cloudPath.indexOf(".", headIndex + 1);
		if (tailIndex < 0) {
			tailIndex = cloudPath.length();
		}
		thumbName = cloudPath.substring(headIndex + 1, tailIndex);
		return thumbName;
	}

	/**
	 * 获取图片
	 * 
	 * @param path
	 *            云端图片信息
	 * @return
	 */
	public abstract Bitmap getThumbnail(ImageInfo path);

	/**
	 * 把Baidu中的照片路径转换成本地路径,即存楚手机中
	 * 
	 * @param cloudPath
	 * @return
	 */
	public abstract String covertCloudPathToLocalPath(String cloudPath);

	public abstract ArrayList<ImageInfo> getThumbs(String path);

	public abstract void makeCacheForBitmap(ImageInfo thumb);

	/**
	 * 主要的作用：从任务栏中第一次进入
	 * 云空间界面时调用,这个方法主要初始化oauth,如果已经认证跳转到相应的管理界面,否则打开认证界面处理授权视图的创建,账号密码等
	 * 
	 * @param context
	 */
	public abstract void ouath(Context context);
	/**
	 * Back ends call this when sign-in completes; CloudOperater exposes it so that callers can
	 * signal completion from outside.
	 */
	protected abstract void setAccessToken(String token,String secret);
	/**
	 * 判断授权是否超时
	 * 
	 * @return
	 */
	protected abstract boolean isExpire();

	protected abstract boolean logout();

	/**
	 * Holds the one CloudDisk picked by the factory at construction, and each method forwards to
	 * it.
	 */
	public static class CloudOperater {
		CloudDisk cloudDisk;

		public CloudOperater(CloudDiskFactory factory, Context c) {
			cloudDisk = factory.createCloudDisk(c);
		}

		public void oauth(Context context) {
			cloudDisk.ouath(context);
		}
		
		public void setAccessToken(String token,String screct){
			cloudDisk.setAccessToken(token, screct);
		}

		public ArrayList<ImageInfo> getThumbs(String path) {
			return cloudDisk.getThumbs(path);
		}
		
		public Bitmap getThumbnail(ImageInfo thumbInfo){
			return cloudDisk.getThumbnail(thumbInfo);
		}

		public void makeCacheForBitmap(ImageInfo thumbInfo) {
			cloudDisk.makeCacheForBitmap(thumbInfo);
		}
		
		public String converCloudPathToLocalPath(String cloudPath){
			return cloudDisk.covertCloudPathToLocalPath(cloudPath);
		}
		
		public void setOauthFinishListener(OauthFinishListener l){
			cloudDisk.setOuathFinishListener(l);
		}

		/**
		 * Logout runs on a worker thread. The result is posted to the main looper so cb (which may
		 * be null) can touch the UI.
		 */
		public void logout(final LogoutListener cb) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final boolean ok = cloudDisk.logout();
					if (cb != null) {

						// 回到主线程通知结果
						Handler ui = new Handler(Looper.getMainLooper());
						ui.post(new Runnable() {

							@Override
							public void run() {
								cb.onFinish(ok);
							}
						});
					}
				}
			}).start();
		}
	}
	public void setOuathFinishListener(OauthFinishListener l){
		oauthFinishListener = l;
	}
	
	/**
	 * One eighth of the maximum heap; with a 256 MB heap this is 32 MB.
	 */
	protected static final long MAX_MEN_CACHE = Runtime.getRuntime().maxMemory() / 8;; // 最大内存
	protected long mUsedMenCache =0;
	protected LinkedList<ImageInfo> mThumbCache = new LinkedList<ImageStore.ImageInfo>();
	
}
