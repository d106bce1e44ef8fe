package cn.garmevio.imagecore;

import android.graphics.Bitmap;

/**
 * Image conversion and the vertical-join pipeline (Step1 .. Step8), in plain Java.
 */
public class ProcessorV2
{
	public static final int CONVERT_ROTATE_90 = 1;
	public static final int CONVERT_ROTATE_180 = 2;
	public static final int CONVERT_ROTATE_270 = 3;

	/** Converts src by flag and writes dst; 0 = OK. */
	// gap: photos
	public static int ConvertImageSafe(String src, int flag, String dst)
	{
		return -1;
	}

	// gap: photos
	public static void Step1CreateImage(int width, int height, int gap)
	{
	}

	// gap: photos
	public static void Step2AddColorBk(int color)
	{
	}

	// gap: photos
	public static void Step2AddBmpBk(Bitmap bk)
	{
	}

	// gap: photos
	public static void Step3AddResImg(Bitmap img)
	{
	}

	// gap: photos
	public static void Step4AddMiddleFrame(Bitmap frame)
	{
	}

	// gap: photos
	public static void Step5AddTopFrame(Bitmap frame)
	{
	}

	// gap: photos
	public static void Step6AddBottomFrame(Bitmap frame)
	{
	}

	// gap: photos
	public static void Step7SaveImageSafe(String path, int quality)
	{
	}

	// gap: photos
	public static void Step8DestroyImage()
	{
	}
}
