package cn.garmevio.Album;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The media layer: one static cache of the images and videos on the device, handed out as the
 * same ImageInfo objects on every call until clearCache().
 */
public class ImageStore
{
	public static class ImageInfo
	{
		public int id;
		public String image;
		public String folder;
		/** seconds */
		public long lastModified;
		public long fileSize;
		public int rotation;
		public boolean isVideo;
		public boolean isEncrypted;
		public boolean selected;
		public boolean deleted;
		public boolean isCloud;
		public byte[] bytes;
		public double latitude;
		public double longitude;
		public ExtraInfo extraInfo = new ExtraInfo();
		public CloudInfo cloudInfo = new CloudInfo();
	}

	public static class ExtraInfo
	{
		public String describe;
		public String address;
		public String sound;
		public String[] tags;
		public boolean favorite;
		public boolean isRead;
	}

	public static class CloudInfo
	{
		public String img;
		public String imgId;
		public String infoXml;
		public String infoXmlId;
		/** -1 none, 1 baiduyun, 2 jinshanyun */
		public int server = -1;
		/** seconds */
		public long uptime;
	}

	public static class FolderInfo
	{
		public String folder;
		public ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		public int totalImg;
	}

	public static class SiteInfo
	{
		public String site;
		public long lastModified;
		public ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
	}

	public interface ProgressListener
	{
		void onProgress(int count, int index);
	}

	// gap: photos
	public static ArrayList<ImageInfo> getImages(Context context)
	{
		return new ArrayList<ImageInfo>();
	}

	// gap: photos
	public static ArrayList<ImageInfo> getImages(Context context, String folder, boolean encrypted)
	{
		return new ArrayList<ImageInfo>();
	}

	// gap: photos
	public static ArrayList<ImageInfo> getImages(Context context, String[] folders, boolean encrypted, int minSize)
	{
		return new ArrayList<ImageInfo>();
	}

	// gap: photos
	public static ArrayList<ImageInfo> getFavoriteImages(Context context)
	{
		return new ArrayList<ImageInfo>();
	}

	// gap: photos
	public static ImageInfo getImage(String path)
	{
		return null;
	}

	// gap: photos
	public static ArrayList<FolderInfo> getFolders(Context context)
	{
		return new ArrayList<FolderInfo>();
	}

	// gap: photos
	public static boolean existFolder(String name)
	{
		return false;
	}

	// gap: photos
	public static void addFolder(String name)
	{
	}

	// gap: photos
	public static Bitmap getThumbnail(Context context, ImageInfo img)
	{
		return null;
	}

	// gap: photos
	public static void makeCacheBitmap(Context context, ImageInfo img)
	{
	}

	// gap: photos
	public static String getThumbFile(ImageInfo img)
	{
		return null;
	}

	// gap: photos
	public static boolean isCached()
	{
		return false;
	}

	// gap: photos
	public static void clearCache()
	{
	}

	// gap: photos
	public static void clear(boolean all)
	{
	}

	// gap: photos
	public static int getSelCount()
	{
		return 0;
	}

	// gap: photos
	public static ImageInfo[] getSelImgs()
	{
		return new ImageInfo[0];
	}

	// gap: photos
	public static void clearSel()
	{
	}

	// gap: photos
	public static boolean moveImage(Context context, ImageInfo img, String destDir)
	{
		return false;
	}

	// gap: photos
	public static boolean copyImage(Context context, ImageInfo img, String destDir)
	{
		return false;
	}

	// gap: photos
	public static void deleteSelImgs(Context context, ProgressListener listener)
	{
	}

	// gap: photos
	public static void encryptSelImgs(Context context, ProgressListener listener)
	{
	}

	// gap: photos
	public static void decryptSelImgs(Context context, ProgressListener listener)
	{
	}
}
