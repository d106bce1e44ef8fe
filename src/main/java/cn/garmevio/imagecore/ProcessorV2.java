package cn.garmevio.imagecore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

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

	/**
	 * Turns the pixels of the JPEG src by 90 times flag degrees and writes them to dst, which may be
	 * src itself (the EXIF orientation is not kept); 0 = OK.
	 */
	public static int ConvertImageSafe(String src, int flag, String dst)
	{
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
		m.postRotate(flag * 90);
		Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		bmp.recycle();
		int result = save(out, dst, 95);
		out.recycle();
		return result;
	}

	/** Starts a width x height canvas; the first image goes gap pixels from the top. */
	public static void Step1CreateImage(int width, int height, int gap)
	{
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
		for(int y = 0; y < sImage.getHeight(); y += bmp.getHeight())
		{
			sCanvas.drawBitmap(bmp, 0, y, null);
		}
	}

	/** Writes a temporary file beside path first, so a failed write leaves path as it was. */
	private static int save(Bitmap bmp, String path, int quality)
	{
		File file = new File(path);
		File temp = new File(path + ".tmp");
		try
		{
			FileOutputStream out = new FileOutputStream(temp);
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			if(ok && (!file.exists() || file.delete()) && temp.renameTo(file))
			{
				return 0;
			}
		}
		catch(Exception e)
		{
		}
		temp.delete();
		return -3;
	}
}
