package cn.garmevio.Album;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.garmevio.PocoAlbumS.BaseActivity;
import cn.garmevio.PocoAlbumS.IPage;

/**
 * Full-screen image browser; hosts the local viewer or the CloudImageBrowser page.
 */
public class ImageBrowserActivity extends BaseActivity
{
	/** true: the status bar is hidden, so top bars take a top margin */
	public static boolean mHideStatusBar;
	
	/** The images to show, handed over by PocoAlbum.openImageBrowser (ImageInfo is not Parcelable). */
	public static ImageStore.ImageInfo[] sImages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// the page lies under the status bar, which comes and goes with the page's bars
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// Set before the page is built, since the ImageBrowser constructor reads it for the top
		// bar's margin.
		mHideStatusBar = true;
		
		// With no images handed over the page gets an empty list.
		ImageStore.ImageInfo[] imgs = sImages != null ? sImages : new ImageStore.ImageInfo[0];
		int sel = getIntent().getIntExtra("sel", 0);
		IPage page;
		// The "cloud" extra picks the page; the default is the local viewer.
		if(getIntent().getBooleanExtra("cloud", false))
		{
			CloudImageBrowser cloudPage = new CloudImageBrowser(this);
			cloudPage.setImages(imgs, sel);
			page = cloudPage;
		}
		else
		{
			ImageBrowser localPage = new ImageBrowser(this);
			localPage.setImages(imgs, sel);
			page = localPage;
		}
		// Both pages are views.
		setContentView((View)page);
	}
	
	/**
	 * true hides the status bar (full screen), false shows it.
	 */
	public void setNavigationStatus(boolean hide)
	{
		if(hide)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Reset so other pages do not take the status bar margin.
		mHideStatusBar = false;
		super.onDestroy();
	}
}
