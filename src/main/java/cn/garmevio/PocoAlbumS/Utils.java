/*
 * Converts sizes laid out for a 720-pixel-wide design into pixels for this screen, and holds the
 * screen's short side, long side and status bar height in static fields that keep their 720×1280
 * and 0 defaults until init runs, so init must come before any size is converted. It also decodes,
 * crops, scales and turns bitmaps upright by their EXIF orientation, and wraps small system calls:
 * network state, a message dialog, the app version, MD5, photo file names, media scanning, the
 * heap limit and a reflective setLayerType.
 */
package cn.garmevio.PocoAlbumS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import cn.garmevio.Setting.AboutPage;
import cn.garmevio.statistics.NetState;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen sizes, bitmap helpers and small system queries shared by the pages.
 */
public class Utils
{
	//界面按720像素宽设计
	private static final float DESIGN_WIDTH = 720f;
	/**
	 * Always the short side, so sizes stay portrait-based even when init runs in landscape.
	 */
	private static int sScreenW = 720;
	private static int sScreenH = 1280;
	private static int sStatusBarH = 0;
	
	public static void init(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		sScreenW = Math.min(dm.widthPixels, dm.heightPixels);
		sScreenH = Math.max(dm.widthPixels, dm.heightPixels);
		// The status bar height is looked up by its platform resource name; a device without that
		// resource gives 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		sStatusBarH = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
	
	/**
	 * The product is taken before the float division and then truncated: on a 1080-wide screen, 10
	 * gives 15 and 7 gives 10.5, which becomes 10.
	 */
	public static int getRealPixel(int size)
	{
		return (int)(size * sScreenW / DESIGN_WIDTH);
	}
	
	/**
	 * Rounds instead of truncating, so 7 on a 1080-wide screen gives 11.
	 */
	public static int getRealPixel2(int size)
	{
		return Math.round(size * sScreenW / DESIGN_WIDTH);
	}
	
	public static int getScreenW()
	{
		return sScreenW;
	}
	
	public static int getScreenH()
	{
		return sScreenH;
	}
	
	public static int getStatusBarH()
	{
		return sStatusBarH;
	}
	
	public static String getSdcardPath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * @param rotate true turns the picture upright by its EXIF orientation
	 */
	public static Bitmap decodeFile(String path, BitmapFactory.Options opts, boolean rotate)
	{
		// Any Throwable, out-of-memory errors among them, comes back as null.
		try
		{
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			if(bmp != null && rotate)
			{
				// When a turn is needed, rotateBitmap recycles the decoded bitmap and returns a
				// new one.
				bmp = rotateBitmap(bmp, getJpgRotation(path));
			}
			return bmp;
		}
		catch(Throwable e)
		{
			return null;
		}
	}
	
	/**
	 * Decodes a picture no larger than maxSize, cut to the width/height ratio, then scaled by scale.
	 */
	public static Bitmap decodeFileWithRatio(String path, double ratio, int maxSize, float scale)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// The sample size doubles until the long side fits: 4000 px with maxSize 1000 tries 1,
		// then 2, and stops at 4 because 4000/4 is not above 1000.
		while(Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > maxSize)
		{
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		// The image is decoded upright, so the crop below uses the turned width and height.
		Bitmap bmp = decodeFile(path, opts, true);
		if(bmp == null)
		{
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// This cuts the wider side to fit the ratio: 1000×750 at ratio 1.0 becomes 750×750, with
		// left = (1000 - 750) / 2 = 125.
		if(w > h * ratio)
			w = (int)(h * ratio);
		else
			h = (int)(w / ratio);
		// Each side is at least 1 px, so createBitmap never gets a zero size.
		int dw = Math.max(1, (int)(w * scale));
		int dh = Math.max(1, (int)(h * scale));
		Bitmap out = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		int left = (bmp.getWidth() - w) / 2;
		int top = (bmp.getHeight() - h) / 2;
		new Canvas(out).drawBitmap(bmp, new Rect(left, top, left + w, top + h), new Rect(0, 0, dw, dh), new Paint(Paint.FILTER_BITMAP_FLAG));
		// The full decode is recycled, so only the returned bitmap lives on.
		bmp.recycle();
		return out;
	}
	
	/**
	 * A new bitmap whose long side is size.
	 */
	public static Bitmap scaleBitmap(Bitmap bmp, int size)
	{
		// The factor comes from the long side: 400×300 at size 200 gives s = 0.5 and 200×150.
		float s = (float)size / Math.max(bmp.getWidth(), bmp.getHeight());
		return scaleBitmap(bmp, Math.max(1, (int)(bmp.getWidth() * s)), Math.max(1, (int)(bmp.getHeight() * s)), Bitmap.Config.ARGB_8888);
	}
	
	public static Bitmap scaleBitmap(Bitmap bmp, int size, boolean recycle)
	{
		Bitmap out = scaleBitmap(bmp, size);
		if(recycle)
		{
			bmp.recycle();
		}
		return out;
	}
	
	public static Bitmap scaleBitmap(Bitmap bmp, int w, int h, Bitmap.Config config)
	{
		Bitmap out = Bitmap.createBitmap(w, h, config);
		// The whole source is stretched to w×h, so the aspect ratio is kept only if the caller
		// keeps it.
		new Canvas(out).drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
	
	private static Bitmap rotateBitmap(Bitmap bmp, int rotation)
	{
		if(rotation == 0)
		{
			return bmp;
		}
		Matrix m = new Matrix();
		m.postRotate(rotation);
		// The input is recycled once rotated, so callers must hold on to the returned bitmap only.
		Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		bmp.recycle();
		return out;
	}
	
	public static int getJpgRotation(String path)
	{
		try
		{
			// Flipped orientations, a missing tag and any read error all give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
				return 90;
			if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
				return 180;
			if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
				return 270;
		}
		catch(Exception e)
		{
		}
		return 0;
	}
	
	public static boolean isNetworkAvailable(Context context)
	{
		return NetState.IsConnectNet(context);
	}
	
	public static boolean isWifi(Context context)
	{
		return NetState.GetConnectNet(context) == ConnectivityManager.TYPE_WIFI;
	}
	
	public static void msgBox(Context context, String msg)
	{
		// The button has no listener of its own, so a press only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}
	
	public static String getAppVersion(Context context)
	{
		return AboutPage.getAppVersionName(context);
	}
	
	/**
	 * The version name without what follows its numbers, e.g. "1.2.0" of "1.2.0_beta".
	 */
	public static String getAppVersionNoSuffix(Context context)
	{
		// Keeps the leading run of digits and dots: "2.5" stays "2.5", and a name that starts with
		// a letter gives "".
		return getAppVersion(context).replaceFirst("^([0-9.]*).*$", "$1");
	}
	
	public static String md5sum(String str)
	{
		try
		{
			// Each byte is masked with 0xff so a negative one still prints as two hex digits,
			// which makes 32 lower-case characters. On any failure the input is returned
			// unchanged.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch(Exception e)
		{
			return str;
		}
	}
	
	public static String makePhotoName()
	{
		// The name is built from the local time down to milliseconds, so two names made in the
		// same millisecond are equal.
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
	}
	
	public static void fileScan(Context context, String path)
	{
		// Asks the media scanner to index the file so that galleries list it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
	
	/**
	 * The heap limit in MB.
	 */
	public static int getMaxMemory()
	{
		// Integer divisions, so 191.9 MB reads as 191.
		return (int)(Runtime.getRuntime().maxMemory() / 1024 / 1024);
	}
	
	/**
	 * Calls View.setLayerType with the View constant of that name, where the platform has it.
	 */
	public static void setLayerType(View view, String type)
	{
		try
		{
			// type is the name of a View constant; if the field or the method is absent on this
			// platform, the exception is swallowed and the view is left as it was.
			int value = View.class.getField(type).getInt(null);
			View.class.getMethod("setLayerType", int.class, Paint.class).invoke(view, value, null);
		}
		catch(Exception e)
		{
		}
	}
}
