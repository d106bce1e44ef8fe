package cn.garmevio.puzzles;

import android.graphics.Bitmap;

public class MakeBmp
{
	public static Bitmap CreateFixBitmap(Bitmap src, int w, int h, int mode, int p, Bitmap.Config config)
	{
		// gap: puzzles
		return null;
	}
}
