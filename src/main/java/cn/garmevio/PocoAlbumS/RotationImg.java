/*
 * Pairs a picture string with a rotation, defaulting to 0.
 */
package cn.garmevio.PocoAlbumS;

public class RotationImg
{
	public String pic = null;
	public int rotation = 0;
	
	public RotationImg()
	{
		
	}
}
