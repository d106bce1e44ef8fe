package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.PhotosPage;
import cn.garmevio.Setting.AboutPage;
import cn.garmevio.Setting.SettingPage;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

/**
 * The launcher activity: shows one main page at a time and pops pages up over it.
 */
public class PocoAlbum extends BaseActivity
{
	public static PocoAlbum main;
	
	public static final int PAGE_INTRO = 0;
	public static final int PAGE_PHOTOS = 1;
	public static final int PAGE_PUZZLES = 11;
	
	private static final int MENU_SETTING = 1;
	private static final int MENU_ABOUT = 2;
	private static final int MENU_UPDATE = 3;
	private static final int MENU_PASSWORD = 4;
	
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
		Cloud.setAutoBackup("autoSync".equals(Configure.getStrwifiSync()));
		TongJi.init_TongJi(this);
		TongJi.iamlive();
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, MENU_SETTING, 0, "设置");
		menu.add(0, MENU_ABOUT, 0, "关于");
		if(ConfigIni.manualCheckUpdate)
		{
			menu.add(0, MENU_UPDATE, 0, "检查更新");
		}
		menu.add(0, MENU_PASSWORD, 0, "修改密码");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case MENU_SETTING:
				popupPage(new SettingPage(this));
				return true;
			case MENU_ABOUT:
				popupPage(new AboutPage(this));
				return true;
			case MENU_UPDATE:
				UpdateAPK.setActivtiyContext(this);
				UpdateAPK.start(true);
				return true;
			case MENU_PASSWORD:
				setPassword("请先输入原密码", "请绘制新的密码图案，至少4个连接点。", false);
				return true;
		}
		return super.onOptionsItemSelected(item);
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
	
	/**
	 * The home page: all photos by day.
	 */
	public void openPhotosPage()
	{
		mMainPage.setActivePage(PAGE_PHOTOS, null);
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
				case PAGE_PHOTOS:
					PhotosPage photos = new PhotosPage(getContext());
					photos.loadFiles();
					return photos;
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
