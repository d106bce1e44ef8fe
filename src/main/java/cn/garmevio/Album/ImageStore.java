package cn.garmevio.Album;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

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
		/**
		 * Degrees from the index's orientation column; always 0 for videos.
		 */
		public int rotation;
		public boolean isVideo;
		public boolean isEncrypted;
		public boolean selected;
		/**
		 * Set by deleteSelImgs, so holders of the object can tell it has left the cache.
		 */
		public boolean deleted;
		public boolean isCloud;
		/**
		 * A JPEG thumbnail made by makeCacheBitmap, or null; getThumbnail decodes it before
		 * anything else.
		 */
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

	/** The short side of a thumbnail is at least this many pixels. */
	private static final int THUMB_SIZE = 200;
	/**
	 * ORIENTATION must stay last: readMedia drops the last column for videos, and it reads the
	 * columns by these positions.
	 */
	private static final String[] IMAGE_COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.LATITUDE,
		MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.ORIENTATION};
	private static final Comparator<ImageInfo> NEWEST_FIRST = new Comparator<ImageInfo>()
	{
		@Override
		public int compare(ImageInfo a, ImageInfo b)
		{
			// Descending by time; Long.compare cannot overflow the way a subtraction could.
			return Long.compare(b.lastModified, a.lastModified);
		}
	};

	/** Images, videos and private images, newest first; null until read. */
	private static ArrayList<ImageInfo> sImages;
	/** Albums made by addFolder, which may hold no image yet. */
	private static ArrayList<String> sAddedFolders = new ArrayList<String>();

	/**
	 * The whole cache, read from the media index, the private store and the extras when it is not
	 * cached. The list is a copy; its ImageInfos are the cached ones.
	 */
	public static synchronized ArrayList<ImageInfo> getImages(Context context)
	{
		// Read once under the class lock; later calls share the same objects.
		if(sImages == null)
		{
			ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
			readMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, imgs);
			readMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, imgs);
			imgs.addAll(Arrays.asList(ImageEncrypt.getImageList()));
			// with their stored tags, like and notes, which the writers of the extras write whole
			ExtraInfoDatabase.readExtras(imgs.toArray(new ImageInfo[imgs.size()]));
			Collections.sort(imgs, NEWEST_FIRST);
			sImages = imgs;
		}
		// Callers may sort or remove from the list without touching the cache, but a change to an
		// ImageInfo shows everywhere.
		return new ArrayList<ImageInfo>(sImages);
	}

	/**
	 * lastModified is the time taken where the index knows it, else the file's time.
	 */
	private static void readMedia(Context context, Uri uri, boolean video, ArrayList<ImageInfo> imgs)
	{
		String[] columns = video ? Arrays.copyOf(IMAGE_COLUMNS, IMAGE_COLUMNS.length - 1) : IMAGE_COLUMNS;
		Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				ImageInfo img = new ImageInfo();
				img.id = cursor.getInt(0);
				img.image = cursor.getString(1);
				img.folder = cursor.getString(2);
				long taken = cursor.getLong(3);
				// DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds: 1,500,000,000,000 ms
				// becomes 1,500,000,000 s.
				img.lastModified = taken > 0 ? taken / 1000 : cursor.getLong(4);
				img.fileSize = cursor.getLong(5);
				img.latitude = cursor.getDouble(6);
				img.longitude = cursor.getDouble(7);
				img.isVideo = video;
				if(!video)
				{
					img.rotation = cursor.getInt(8);
				}
				imgs.add(img);
			}
			cursor.close();
		}
	}

	public static ArrayList<ImageInfo> getImages(Context context, String folder, boolean encrypted)
	{
		// A minimum size of 0 keeps every file.
		return getImages(context, new String[]{folder}, encrypted, 0);
	}

	/**
	 * @param folders folder names, null for all
	 * @param minSize the least file size in bytes
	 */
	public static ArrayList<ImageInfo> getImages(Context context, String[] folders, boolean encrypted, int minSize)
	{
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		for(ImageInfo img : getImages(context))
		{
			// Folders are matched by name, so folders of the same name in different places count
			// as one.
			if(img.isEncrypted == encrypted && img.fileSize >= minSize && (folders == null || Arrays.asList(folders).contains(img.folder)))
			{
				imgs.add(img);
			}
		}
		return imgs;
	}

	public static ArrayList<ImageInfo> getFavoriteImages(Context context)
	{
		ArrayList<ImageInfo> all = getImages(context);
		// The extras are read again on every call.
		ExtraInfoDatabase.readExtras(all.toArray(new ImageInfo[all.size()]));
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		for(ImageInfo img : all)
		{
			if(img.extraInfo.favorite && !img.isEncrypted)
			{
				imgs.add(img);
			}
		}
		return imgs;
	}

	public static synchronized ImageInfo getImage(String path)
	{
		// Only the cache is searched; null when it is not read or the path is not there.
		if(sImages != null)
		{
			for(ImageInfo img : sImages)
			{
				if(path.equals(img.image))
				{
					return img;
				}
			}
		}
		return null;
	}

	/**
	 * One FolderInfo a folder name, in the order of each folder's newest image, then the albums
	 * made by addFolder that hold nothing yet.
	 */
	public static synchronized ArrayList<FolderInfo> getFolders(Context context)
	{
		ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
		HashMap<String, FolderInfo> names = new HashMap<String, FolderInfo>();
		// Cache order is newest first, so each folder is placed by its newest image.
		for(ImageInfo img : getImages(context))
		{
			FolderInfo folder = names.get(img.folder);
			if(folder == null)
			{
				folder = new FolderInfo();
				folder.folder = img.folder;
				names.put(img.folder, folder);
				folders.add(folder);
			}
			folder.imgs.add(img);
			// totalImg counts only plain images, while imgs holds the private ones too.
			if(!img.isEncrypted)
			{
				folder.totalImg++;
			}
		}
		for(String name : sAddedFolders)
		{
			// An added album that now holds images is already listed above.
			if(!names.containsKey(name))
			{
				FolderInfo folder = new FolderInfo();
				folder.folder = name;
				folders.add(folder);
			}
		}
		return folders;
	}

	public static synchronized boolean existFolder(String name)
	{
		// Before the cache is read, only the added albums are checked.
		if(sImages != null)
		{
			for(ImageInfo img : sImages)
			{
				if(name.equals(img.folder))
				{
					return true;
				}
			}
		}
		return sAddedFolders.contains(name);
	}

	public static synchronized void addFolder(String name)
	{
		sAddedFolders.add(name);
	}

	/**
	 * Runs on worker threads. Images are decoded sampled, turned upright and kept as a file of
	 * getThumbFile for the next time.
	 */
	public static Bitmap getThumbnail(Context context, ImageInfo img)
	{
		byte[] bytes = img.bytes;
		if(bytes == null && img.isEncrypted)
		{
			bytes = ImageEncrypt.decodeThumbAsBytes(img.image);
		}
		if(bytes != null)
		{
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		if(img.isVideo)
		{
			return ThumbnailUtils.createVideoThumbnail(img.image, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		File thumb = new File(getThumbFile(img));
		// A missing thumb file reads as time 0, so it is used only when it is not older than the
		// image.
		if(thumb.lastModified() >= new File(img.image).lastModified())
		{
			Bitmap bmp = BitmapFactory.decodeFile(thumb.getPath());
			if(bmp != null)
			{
				return bmp;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img.image, opts);
		opts.inSampleSize = 1;
		// 4000x3000 goes 1, 2, 4, 8 and stops at 16 (187 < 200), giving 500x375. Sizes that could
		// not be read are not positive, so the loop does not run.
		while(Math.min(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= THUMB_SIZE)
		{
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(img.image, opts);
		if(bmp != null)
		{
			// The index's turn is applied so the thumbnail stands upright.
			if(img.rotation != 0)
			{
				Matrix m = new Matrix();
				m.postRotate(img.rotation);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
			}
			// written beside it, then renamed into place: the other thread that loads thumbnails
			// never reads a half-written file
			File temp = new File(thumb.getPath() + "." + Thread.currentThread().getId());
			try
			{
				thumb.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(temp);
				bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
				temp.renameTo(thumb);
			}
			catch(IOException e)
			{
				// On failure the temp file goes, but the bitmap is still returned.
				temp.delete();
			}
		}
		return bmp;
	}

	public static void makeCacheBitmap(Context context, ImageInfo img)
	{
		Bitmap bmp = getThumbnail(context, img);
		if(bmp != null)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
			// Later calls of getThumbnail return this without touching the disk.
			img.bytes = bos.toByteArray();
		}
	}

	/**
	 * Where getThumbnail keeps the thumbnail of a plain image file (which may not be made yet);
	 * null for private images.
	 */
	public static String getThumbFile(ImageInfo img)
	{
		if(img.image == null || img.isEncrypted)
		{
			return null;
		}
		// Keyed by the path, so a moved file gets a new thumb; moveImage deletes the old one.
		return Utils.getSdcardPath() + "/DCIM/.thumbnails/" + Integer.toHexString(img.image.hashCode()) + ".jpg";
	}

	private static void deleteThumbFile(ImageInfo img)
	{
		String thumb = getThumbFile(img);
		if(thumb != null)
		{
			new File(thumb).delete();
		}
	}

	public static synchronized boolean isCached()
	{
		return sImages != null;
	}

	public static synchronized void clearCache()
	{
		sImages = null;
	}

	/**
	 * @param all false frees the thumbnails held in memory, true also drops the list
	 */
	public static synchronized void clear(boolean all)
	{
		if(sImages != null)
		{
			for(ImageInfo img : sImages)
			{
				img.bytes = null;
			}
		}
		if(all)
		{
			sImages = null;
		}
	}

	public static int getSelCount()
	{
		return getSelImgs().length;
	}

	public static synchronized ImageInfo[] getSelImgs()
	{
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		if(sImages != null)
		{
			for(ImageInfo img : sImages)
			{
				if(img.selected)
				{
					imgs.add(img);
				}
			}
		}
		return imgs.toArray(new ImageInfo[imgs.size()]);
	}

	public static synchronized void clearSel()
	{
		if(sImages != null)
		{
			for(ImageInfo img : sImages)
			{
				img.selected = false;
			}
		}
	}

	private static Uri mediaUri(ImageInfo img)
	{
		return img.isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	/**
	 * Adds the file to the media index and gives its new id.
	 */
	private static int index(Context context, ImageInfo img, File file)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		Uri row = context.getContentResolver().insert(mediaUri(img), values);
		// 0 when the insert fails.
		return row != null ? (int)ContentUris.parseId(row) : 0;
	}

	private static void unindex(Context context, ImageInfo img)
	{
		context.getContentResolver().delete(ContentUris.withAppendedId(mediaUri(img), img.id), null, null);
	}

	/**
	 * The file of that name in dir, or name(1), name(2)... when it is taken.
	 */
	private static File freeFile(String dir, String name)
	{
		new File(dir).mkdirs();
		File file = new File(dir, name);
		// "photo.jpg" taken gives "photo(1).jpg"; a name with no dot, "notes", gives "notes(1)".
		int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
		for(int i = 1; file.exists(); i++)
		{
			file = new File(dir, name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
		}
		return file;
	}

	/**
	 * Moves the file into destDir; the image keeps its extras and gets its new path, folder and id.
	 */
	public static boolean moveImage(Context context, ImageInfo img, String destDir)
	{
		File src = new File(img.image);
		if(src.getParentFile().equals(new File(destDir)))
		{
			// A move into the same folder does nothing and reports false.
			return false;
		}
		File dest = freeFile(destDir, src.getName());
		// renameTo can fail, for instance across file systems; then nothing has changed.
		if(!src.renameTo(dest))
		{
			return false;
		}
		unindex(context, img);
		deleteThumbFile(img);
		// Extras are kept by path: they are read into the object first, the old row is deleted
		// while the old path is still set, and they are stored again under the new path.
		ExtraInfoDatabase.getExtraInfo(img);
		boolean extras = ExtraInfoDatabase.exist(img.image);
		if(extras)
		{
			ExtraInfoDatabase.delete(img.image);
		}
		img.image = dest.getPath();
		img.folder = dest.getParentFile().getName();
		// The new index row's id, or 0 if the insert failed.
		img.id = index(context, img, dest);
		if(extras)
		{
			ExtraInfoDatabase.update(img);
		}
		return true;
	}

	/**
	 * The copy keeps the file's time, so it sits on the same day as the image.
	 */
	public static boolean copyImage(Context context, ImageInfo img, String destDir)
	{
		File src = new File(img.image);
		File dest = freeFile(destDir, src.getName());
		try
		{
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dest);
			byte[] buf = new byte[65536];
			int n;
			while((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		}
		catch(IOException e)
		{
			dest.delete();
			return false;
		}
		// Set after the stream is closed, since writing changes the time.
		dest.setLastModified(src.lastModified());
		ImageInfo copy = new ImageInfo();
		copy.image = dest.getPath();
		copy.folder = dest.getParentFile().getName();
		copy.lastModified = img.lastModified;
		copy.fileSize = img.fileSize;
		copy.rotation = img.rotation;
		copy.isVideo = img.isVideo;
		copy.latitude = img.latitude;
		copy.longitude = img.longitude;
		// The copy starts with empty extras and is never private.
		copy.id = index(context, copy, dest);
		synchronized(ImageStore.class)
		{
			if(sImages != null)
			{
				int i = 0;
				// Goes after every image of the same or a newer time: times 50, 40, 40, 30 with a
				// copy at 40 give index 3.
				while(i < sImages.size() && sImages.get(i).lastModified >= copy.lastModified)
				{
					i++;
				}
				sImages.add(i, copy);
			}
		}
		return true;
	}

	private static synchronized void remove(ImageInfo img)
	{
		if(sImages != null)
		{
			sImages.remove(img);
		}
	}

	/**
	 * Deletes the selected files (private ones from the private store) with their index rows and
	 * extras; they leave the cache marked deleted.
	 */
	public static void deleteSelImgs(Context context, ProgressListener listener)
	{
		// A snapshot of the selection; the listener gets (total, done), from (5, 1) to (5, 5).
		ImageInfo[] imgs = getSelImgs();
		boolean encrypted = false;
		for(int i = 0; i < imgs.length; i++)
		{
			ImageInfo img = imgs[i];
			if(img.isEncrypted)
			{
				ImageEncrypt.deleteImage(img.image);
				encrypted = true;
			}
			else
			{
				new File(img.image).delete();
				unindex(context, img);
				deleteThumbFile(img);
			}
			ExtraInfoDatabase.delete(img.image);
			img.deleted = true;
			img.selected = false;
			// It leaves the cache, but the object keeps deleted = true.
			remove(img);
			if(listener != null)
			{
				listener.onProgress(imgs.length, i + 1);
			}
		}
		if(encrypted)
		{
			// The private store is flushed once, and only if something was deleted from it.
			ImageEncrypt.flush();
		}
	}

	/**
	 * Moves the selected plain images into the private store, under their paths; the files and
	 * their index rows go.
	 */
	public static void encryptSelImgs(Context context, ProgressListener listener)
	{
		ImageInfo[] imgs = getSelImgs();
		for(int i = 0; i < imgs.length; i++)
		{
			ImageInfo img = imgs[i];
			File file = new File(img.image);
			// Only plain images that are not videos; the file goes only after the store took it.
			// The image stays in the cache, now private.
			if(!img.isEncrypted && !img.isVideo && ImageEncrypt.encodeImage(img.image, null, img.image, img.lastModified))
			{
				deleteThumbFile(img);
				file.delete();
				unindex(context, img);
				img.isEncrypted = true;
			}
			// The selection is cleared for every image, including the ones skipped.
			img.selected = false;
			if(listener != null)
			{
				listener.onProgress(imgs.length, i + 1);
			}
		}
		ImageEncrypt.flush();
	}

	/**
	 * Writes the selected private images back to their paths with their times, and indexes them.
	 */
	public static void decryptSelImgs(Context context, ProgressListener listener)
	{
		ImageInfo[] imgs = getSelImgs();
		for(int i = 0; i < imgs.length; i++)
		{
			ImageInfo img = imgs[i];
			File file = new File(img.image);
			if(img.isEncrypted)
			{
				// The folder may have been removed since the image went private.
				file.getParentFile().mkdirs();
				if(ImageEncrypt.decodeImageAsFile(img.image, img.image) != null)
				{
					// The store's copy goes only once the file is written.
					ImageEncrypt.deleteImage(img.image);
					// Seconds to milliseconds: 1,500,000,000 becomes 1,500,000,000,000.
					file.setLastModified(img.lastModified * 1000);
					img.fileSize = file.length();
					img.isEncrypted = false;
					img.id = index(context, img, file);
				}
			}
			img.selected = false;
			if(listener != null)
			{
				listener.onProgress(imgs.length, i + 1);
			}
		}
		ImageEncrypt.flush();
	}
}
