package cn.garmevio.Album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.garmevio.PocoAlbumS.IPage;

/**
 * Full-screen image browser; hosts the local viewer or the CloudImageBrowser page.
 */
public class ImageBrowserActivity extends Activity
{
	/** true: the status bar is hidden, so top bars take a top margin */
	public static boolean mHideStatusBar;
	
	/** The images to show, handed over by PocoAlbum.openImageBrowser (ImageInfo is not Parcelable). */
	public static ImageStore.ImageInfo[] sImages;
	
	private IPage mPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// the page lies under the status bar, which comes and goes with the page's bars
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		mHideStatusBar = true;
		
		ImageStore.ImageInfo[] imgs = sImages != null ? sImages : new ImageStore.ImageInfo[0];
		int sel = getIntent().getIntExtra("sel", 0);
		if(getIntent().getBooleanExtra("cloud", false))
		{
			CloudImageBrowser page = new CloudImageBrowser(this);
			page.setImages(imgs, sel);
			mPage = page;
		}
		else
		{
			ImageBrowser page = new ImageBrowser(this);
			page.setImages(imgs, sel);
			mPage = page;
		}
		setContentView((View)mPage);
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
	protected void onStart()
	{
		super.onStart();
		mPage.onStart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mPage.onResume();
	}
	
	@Override
	protected void onPause()
	{
		mPage.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		mPage.onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		mPage.onDestroy();
		mHideStatusBar = false;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		if(!mPage.onBack())
		{
			super.onBackPressed();
		}
	}
}
