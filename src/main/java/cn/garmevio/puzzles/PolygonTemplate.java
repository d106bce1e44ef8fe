package cn.garmevio.puzzles;

import android.graphics.PointF;

import cn.garmevio.PocoAlbumS.ResBase;

import java.util.ArrayList;

/**
 * One polygon collage layout for a fixed number of photos. Cell i is polygons.get(i); its points
 * are fractions 0..1 of the canvas width and height. With restype 0 the picture fields hold
 * R.drawable ids (Integer), otherwise file paths (String).
 */
public class PolygonTemplate extends ResBase
{
	/** Overlay drawn over the photos in the 3:4 layout. */
	public Object pic3_4;
	/**
	 * Overlay for the 4:3 layout; isAvailable looks only at pic3_4 and backgroud.
	 */
	public Object pic4_3;
	/** Picture drawn under the photos. */
	public Object backgroud;
	/** Canvas colour; shows in the margins and the gaps between cells. */
	public int clrBackground = 0xFFFFFFFF;
	public ArrayList<PointF[]> polygons = new ArrayList<PointF[]>();

	public PolygonTemplate()
	{
	}

	@Override
	public boolean isAvailable()
	{
		// Built-in templates are always usable; a downloaded one needs its overlay or background.
		if(restype != 1) return true;
		return isFilled(pic3_4) || isFilled(backgroud);
	}

	/**
	 * Only a non-empty String counts, so an Integer drawable id never does.
	 */
	private static boolean isFilled(Object pic)
	{
		return pic instanceof String && ((String)pic).length() != 0;
	}
}
