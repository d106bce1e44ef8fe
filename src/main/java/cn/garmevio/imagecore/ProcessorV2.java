package cn.garmevio.imagecore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image conversion and the vertical-join pipeline (Step1 .. Step8), in plain Java.
 */
public class ProcessorV2
{
	public static final int CONVERT_ROTATE_90 = 1;
	public static final int CONVERT_ROTATE_180 = 2;
	public static final int CONVERT_ROTATE_270 = 3;

	//长图拼接的画布，Step1 建立，Step8 释放
	private static Bitmap sImage;
	private static Canvas sCanvas;
	private static int sGap;
	private static int sTop;

	/** The EXIF tags that a turned file keeps from its source: date taken, place and camera. */
	private static final String[] KEPT_TAGS = {ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL,
		ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
		ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};

	/**
	 * Turns the pixels of the JPEG src by 90 times flag degrees and writes them to dst, which may be
	 * src itself, with src's date taken, GPS, make and model and orientation 1; 0 = OK.
	 */
	public static int ConvertImageSafe(String src, int flag, String dst)
	{
		// Only 1 to 3 are accepted, giving 90, 180 or 270 degrees. The codes are -1 for a bad
		// flag, -2 for an unreadable source, and -3 for a failed write or EXIF step.
		if(flag < CONVERT_ROTATE_90 || flag > CONVERT_ROTATE_270)
		{
			return -1;
		}
		Bitmap bmp = BitmapFactory.decodeFile(src);
		if(bmp == null)
		{
			return -2;
		}
		Matrix m = new Matrix();
		// Example: flag 3 turns 270 degrees, so a 4000x3000 photo comes out 3000x4000.
		m.postRotate(flag * 90);
		Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		bmp.recycle();
		try
		{
			// The source tags are read before saving because dst may be src, and the save would
			// overwrite them.
			ExifInterface from = new ExifInterface(src);
			int result = save(out, dst, 95);
			if(result == 0)
			{
				ExifInterface to = new ExifInterface(dst);
				for(String tag : KEPT_TAGS)
				{
					String value = from.getAttribute(tag);
					if(value != null)
					{
						to.setAttribute(tag, value);
					}
				}
				// The pixels are already turned, so orientation 1 keeps viewers from turning them
				// again.
				to.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
				to.saveAttributes();
			}
			return result;
		}
		catch(IOException e)
		{
			return -3;
		}
		finally
		{
			out.recycle();
		}
	}

	/** Starts a width x height canvas; the first image goes gap pixels from the top. */
	public static void Step1CreateImage(int width, int height, int gap)
	{
		// Any earlier canvas is freed first, so calling Step1 again never holds two.
		Step8DestroyImage();
		sImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sCanvas = new Canvas(sImage);
		sGap = gap;
		sTop = gap;
	}

	public static void Step2AddColorBk(int color)
	{
		sCanvas.drawColor(color);
	}

	/** Repeats bk down the whole canvas; the images cover it but for the gaps. */
	public static void Step2AddBmpBk(Bitmap bk)
	{
		tile(bk);
	}

	/** Puts img below the last one, gap pixels in from the left and below it. */
	public static void Step3AddResImg(Bitmap img)
	{
		sCanvas.drawBitmap(img, sGap, sTop, null);
		// Example: gap 10 and images 100 and 200 high are drawn at tops 10 and 120, leaving sTop
		// at 330.
		sTop += img.getHeight() + sGap;
	}

	/** Repeats the frame's middle part down the whole canvas, over the images. */
	public static void Step4AddMiddleFrame(Bitmap frame)
	{
		tile(frame);
	}

	public static void Step5AddTopFrame(Bitmap frame)
	{
		sCanvas.drawBitmap(frame, 0, 0, null);
	}

	public static void Step6AddBottomFrame(Bitmap frame)
	{
		// Aligned to the bottom edge. A frame taller than the canvas gets a negative y and is cut
		// at the top.
		sCanvas.drawBitmap(frame, 0, sImage.getHeight() - frame.getHeight(), null);
	}

	/** Writes the canvas as a JPEG of that quality; 0 = OK. */
	public static int Step7SaveImageSafe(String path, int quality)
	{
		return save(sImage, path, quality);
	}

	public static void Step8DestroyImage()
	{
		if(sImage != null)
		{
			sImage.recycle();
		}
		sImage = null;
		sCanvas = null;
	}

	private static void tile(Bitmap bmp)
	{
		// Copies are drawn at x 0 only. The last one may run past the bottom and be cut.
		for(int y = 0; y < sImage.getHeight(); y += bmp.getHeight())
		{
			sCanvas.drawBitmap(bmp, 0, y, null);
		}
	}

	private static int save(Bitmap bmp, String path, int quality)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(path);
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return ok ? 0 : -3;
		}
		catch(IOException e)
		{
			return -3;
		}
	}
}
