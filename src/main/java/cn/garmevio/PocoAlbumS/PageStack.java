/*
 * Static shortcuts to the PageLayout of PocoAlbum.main, usable only while that activity exists,
 * since main is null before onCreate and after onDestroy.
 */
package cn.garmevio.PocoAlbumS;

/**
 * The back stack of PocoAlbum's main page area.
 */
public class PageStack
{
	public static void clearPageStack()
	{
		PocoAlbum.main.getPageLayout().clearPageStack();
	}
	
	public static Object[] getStackInfo(int mode)
	{
		return PocoAlbum.main.getPageLayout().getStackInfo(mode);
	}
	
	public static void setStackInfo(int mode, Object[] params)
	{
		PocoAlbum.main.getPageLayout().setStackInfo(mode, params);
	}
}
