package cn.garmevio.Album;

import android.app.Activity;

/**
 * Full-screen image browser; hosts the local viewer or the CloudImageBrowser page.
 */
public class ImageBrowserActivity extends Activity
{
	/** true: the status bar is hidden, so top bars take a top margin */
	public static boolean mHideStatusBar;

	// gap: viewer
	public void setNavigationStatus(boolean show)
	{
	}
}
