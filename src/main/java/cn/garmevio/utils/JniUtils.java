package cn.garmevio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;

/**
 * Small image and file helpers (plain Java; no native library).
 */
public class JniUtils
{
	/**
	 * true: leave this image out of "all photos" and the place grouping. Those are files in hidden
	 * folders, other apps' data and this app's own data.
	 */
	public static boolean imgFilter(String path)
	{
		// null counts as excluded; "/." matches any dot-named folder or file, e.g.
		// /sdcard/.thumbs/a.jpg.
		return path == null || path.contains("/.") || path.contains("/Android/data/") || path.contains("/PocoAlbum/appdata/");
	}

	public static boolean isFileExist(String path)
	{
		return path != null && new File(path).exists();
	}

	/** Masks dst with the alpha of mask, a bitmap of the same size. */
	public static void getMaskedBitmap(Bitmap dst, Bitmap mask)
	{
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// DST_IN keeps dst only where mask is opaque; outside mask's bounds dst is unchanged,
		// hence the same size.
		new Canvas(dst).drawBitmap(mask, 0, 0, paint);
	}
}
