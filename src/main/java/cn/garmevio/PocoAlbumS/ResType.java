/*
 * Integer constants for resource kinds; ResBase.restype defaults to STATIC.
 */
package cn.garmevio.PocoAlbumS;

public class ResType
{
	public static final int STATIC = 0;
	public static final int DYNAMIC = 1;
	
	public static final int COLOR = 2;
}
