package cn.garmevio.puzzles;

import android.graphics.Bitmap;

/**
 * One photo of the vertical join: the preview bitmap and its size in pixels.
 */
class SpliceBmp
{
	/**
	 * picW and picH are not taken from bmp; whoever fills this sets them.
	 */
	public Bitmap bmp;
	public int picW;
	public int picH;

	public SpliceBmp()
	{
	}
}
