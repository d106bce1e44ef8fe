/*
 * Loads a native library when the class is first initialized and exposes native checks, readers
 * and writers for BMP, PNG and JPEG files. It also offers a helper that allocates an ARGB_8888
 * bitmap.
 */
package cn.garmevio.imagecore;

import android.graphics.Bitmap;

public class ImageUtils {
	
	/**
	 * Empty body: calling it only forces class initialization, which runs the static block that
	 * loads the native library.
	 */
	public static void Init(){
	}
	
	static {
		System.loadLibrary("PocoImageUtils");
	}
	
	//checkIfBmp
	public static native int CheckIfBmp(String path);
	
	//checkIfFastBmp
	public static native int CheckIfFastBmp(String path);
	
	//checkIfPng
	public static native int CheckIfPng(String path);
	
	//checkIfJpg
	public static native int CheckIfJpg(String path);
	
	//readBmp
	public static native Bitmap ReadBmp(String path, int is_limit);
	
	//readFastBmp
	public static native Bitmap ReadFastBmp(String path, int is_limit);
	
	//readPng
	public static native Bitmap ReadPng(String path, int has_alpha);
	
	//readJpg
	public static native Bitmap ReadJpg(String path, int is_limit);
	
	//writeBmp
	public static native int WriteBmp(Bitmap bmp, int is_encrypt, String file_path);
	
	//writeFastBmp
	public static native int WriteFastBmp(Bitmap bmp, int is_sign, String file_path);
	
	//writePng
	public static native int WritePng(Bitmap bmp, int has_alpha, String file_path);
	
	//writeJpg
	public static native int WriteJpg(Bitmap bmp, int quality, String file_path);
	
	/**
	 * Returns a new mutable bitmap with four bytes per pixel; 100 by 50 takes 20000 bytes.
	 */
	public static Bitmap CreateBmp(int w, int h)
	{
		Bitmap.Config cfg = Bitmap.Config.ARGB_8888;
		Bitmap bmp = Bitmap.createBitmap(w, h, cfg);
		return bmp;
	}
}
