package cn.garmevio.puzzles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MakeBmp
{
	/**
	 * Returns a new w x h bitmap of the given config with src scaled over the whole of it; the
	 * caller keeps the aspect and recycles src. mode and p are not read.
	 */
	public static Bitmap CreateFixBitmap(Bitmap src, int w, int h, int mode, int p, Bitmap.Config config)
	{
		// A null source rectangle draws all of src; the filter flag smooths scaling both up and
		// down.
		Bitmap out = Bitmap.createBitmap(w, h, config);
		new Canvas(out).drawBitmap(src, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
