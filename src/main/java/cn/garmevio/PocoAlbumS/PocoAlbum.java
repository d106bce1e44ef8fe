package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

/**
 * The launcher activity: shows one main page at a time and pops pages up over it.
 */
public class PocoAlbum extends BaseActivity
{
	public static PocoAlbum main;
	
	public static final int PAGE_INTRO = 0;
	public static final int PAGE_PUZZLES = 11;
	
	private MainPage mMainPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		main = this;
		
		Utils.init(this);
		try
		{
			Configure.readConfig(this);
		}
		catch(Exception e)
		{
			PLog.out("readConfig " + e);
		}
		TongJi.init_TongJi(this);
		if(ConfigIni.autoCheckUpdate)
		{
			UpdateAPK.setActivtiyContext(this);
			UpdateAPK.onCreate(this);
		}
		
		mMainPage = new MainPage(this);
		setContentView(mMainPage);
		if(Configure.isFirstRun() || !Utils.getAppVersionNoSuffix(this).equals(Configure.lastAppVer))
		{
			mMainPage.setActivePage(PAGE_INTRO, null, false);
		}
		else
		{
			openPhotosPage();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		UpdateAPK.onDestroy();
		Configure.saveConfig(this);
		main = null;
	}
	
	public PageLayout getPageLayout()
	{
		return mMainPage;
	}
	
	// gap: puzzles
	public int getLastPage()
	{
		return -1;
	}
	
	// gap: photos
	public void openPhotosPage()
	{
	}
	
	// gap: pages
	public void openAlbumsPage()
	{
	}
	
	// gap: pages
	public void openFavoritePage()
	{
	}
	
	// gap: pages
	public void openTagsGroupPage()
	{
	}
	
	// gap: pages
	public void openAlbumPhotosPage(ArrayList<ImageStore.ImageInfo> imgs, String title, boolean removeThumbOnMove)
	{
	}
	
	// gap: places
	public void openSitePage()
	{
	}
	
	// gap: private
	public void openEncryptPage()
	{
	}
	
	// gap: cloud
	public void openCloudPage()
	{
	}
	
	// gap: cloud
	public void uploadImage(ImageStore.ImageInfo[] imgs)
	{
	}
	
	public void openImageBrowser(ImageStore.ImageInfo[] imgs, int sel)
	{
		openImageBrowser(imgs, sel, false);
	}
	
	public void openImageBrowser(ImageStore.ImageInfo[] imgs, int sel, boolean cloud)
	{
		ImageBrowserActivity.sImages = imgs;
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		intent.putExtra("sel", sel);
		intent.putExtra("cloud", cloud);
		startActivity(intent);
	}
	
	// gap: puzzles
	public void puzzles()
	{
	}
	
	/**
	 * The main page area, keyed by the PAGE_ modes.
	 */
	private class MainPage extends PageLayout
	{
		public MainPage(Context context)
		{
			super(context);
		}
		
		@Override
		protected IPage instantiatePage(int mode)
		{
			switch(mode)
			{
				case PAGE_INTRO:
					IntroPage intro = new IntroPage(getContext());
					intro.setImageResources(new int[]{R.drawable.main_intro1, R.drawable.main_intro2});
					intro.setCompleteListener(new Runnable()
					{
						@Override
						public void run()
						{
							openPhotosPage();
						}
					});
					return intro;
			}
			return null;
		}
		
		@Override
		protected IPage restorePage(int mode, Object[] params)
		{
			return setActivePage(mode, params);
		}
	}
}
