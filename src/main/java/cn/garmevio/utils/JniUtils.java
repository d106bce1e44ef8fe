package cn.garmevio.utils;

import android.graphics.Bitmap;

/**
 * Small image and file helpers (plain Java; no native library).
 */
public class JniUtils
{
	/** true: leave this image out of "all photos" and the place grouping */
	// gap: photos
	public static boolean imgFilter(String path)
	{
		return false;
	}

	// gap: photos
	public static boolean isFileExist(String path)
	{
		return false;
	}

	/** Masks dst with the alpha of mask. */
	// gap: photos
	public static void getMaskedBitmap(Bitmap dst, Bitmap mask)
	{
	}
}
