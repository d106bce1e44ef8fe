/*
 * Starts the app: loads configuration, starts cloud backup, statistics and the optional update
 * check, then shows either the intro or the photos page in a MainPage. MainPage is a PageLayout
 * keyed by the PAGE_ constants. instantiatePage builds a fresh page for a mode, and restorePage
 * gets a mode with its params back and rebuilds the page. That is why openAlbumPhotosPage and
 * puzzles pass their data as Object arrays. Settings, about, update and password come from the
 * options menu, and some pages open as popups over the main area, like the photo picker used for
 * puzzles.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.AlbumPages.AlbumPhotosPage;
import cn.garmevio.AlbumPages.AlbumsPage;
import cn.garmevio.AlbumPages.FavoritePhotosPage;
import cn.garmevio.AlbumPages.PhotoPickerPage;
import cn.garmevio.AlbumPages.PhotosPage;
import cn.garmevio.AlbumPages.SitePage;
import cn.garmevio.AlbumPages.TagsGroupPage;
import cn.garmevio.AlbumPages.EncryptPhotosPage;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PswSetting.PasswordPage;
import cn.garmevio.Setting.AboutPage;
import cn.garmevio.Setting.SettingPage;
import cn.garmevio.cloudalbum.CloudPage;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.puzzles.PuzzlesPage;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher activity: shows one main page at a time and pops pages up over it.
 */
public class PocoAlbum extends BaseActivity
{
	/**
	 * Set in onCreate and cleared in onDestroy; PageStack and other static callers need it
	 * non-null.
	 */
	public static PocoAlbum main;
	
	public static final int PAGE_INTRO = 0;
	public static final int PAGE_PHOTOS = 1;
	public static final int PAGE_ALBUMS = 2;
	public static final int PAGE_FAVORITE = 3;
	public static final int PAGE_TAGS = 4;
	public static final int PAGE_ALBUM_PHOTOS = 5;
	public static final int PAGE_SITE = 6;
	public static final int PAGE_ENCRYPT = 7;
	public static final int PAGE_CLOUD = 10;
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
		// A failed read is logged, and startup goes on with whatever Configure already holds.
		try
		{
			Configure.readConfig(this);
		}
		catch(Exception e)
		{
			PLog.out("readConfig " + e);
		}
		Cloud.init(this);
		// Backup runs automatically only when the stored sync setting equals autoSync; a null
		// setting counts as off.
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
		// The intro shows on first run and whenever the stored last version differs from the
		// running one; its complete listener then opens the photos page.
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
		// Configuration is saved on every destroy, after the update helper is shut down.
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
		// Ids without a case go to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	public PageLayout getPageLayout()
	{
		return mMainPage;
	}
	
	/**
	 * The mode on top of the main page stack, the page shown.
	 */
	public int getLastPage()
	{
		return mMainPage.getCurrentPage();
	}
	
	/**
	 * The home page: all photos by day.
	 */
	public void openPhotosPage()
	{
		mMainPage.setActivePage(PAGE_PHOTOS, null);
	}
	
	public void openAlbumsPage()
	{
		mMainPage.setActivePage(PAGE_ALBUMS, null);
	}
	
	public void openFavoritePage()
	{
		mMainPage.setActivePage(PAGE_FAVORITE, null);
	}
	
	public void openTagsGroupPage()
	{
		mMainPage.setActivePage(PAGE_TAGS, null);
	}
	
	public void openAlbumPhotosPage(ArrayList<ImageStore.ImageInfo> imgs, String title, boolean removeThumbOnMove)
	{
		// Packs the list form of params: three elements, in the order the Object[] overload and
		// restorePage read them.
		openAlbumPhotosPage(new Object[]{imgs, title, removeThumbOnMove});
	}
	
	/**
	 * The photos of one folder ({FolderInfo}) or of a list ({imgs, title, removeThumbOnMove}).
	 */
	@SuppressWarnings("unchecked")
	private IPage openAlbumPhotosPage(Object[] params)
	{
		AlbumPhotosPage page = (AlbumPhotosPage)mMainPage.setActivePage(PAGE_ALBUM_PHOTOS, params);
		// One element means a folder from the albums page; any other length is read as the
		// three-element list form.
		if(params.length == 1)
		{
			page.setFolders((ImageStore.FolderInfo)params[0]);
		}
		else
		{
			page.setTitle((String)params[1]);
			page.setImages((ArrayList<ImageStore.ImageInfo>)params[0]);
			page.setRemoveThumbModel((Boolean)params[2]);
		}
		return page;
	}
	
	/**
	 * Photos grouped by the city where they were taken; a place opens its photos.
	 */
	public void openSitePage()
	{
		mMainPage.setActivePage(PAGE_SITE, null);
	}
	
	/**
	 * The private album, behind the pattern password: a first password is set, or the password
	 * asked for once per run (cancel returns to all photos).
	 */
	public void openEncryptPage()
	{
		// Once a first password is set, the Runnable re-enters this method so the checks run
		// again; successful verification also re-enters, and the page opens once isVerified holds.
		if(ImageEncrypt.isPasswordEmpty())
		{
			setPassword(null, "请先设置私密相册的密码，设置完成后，只有输入密码才能看到私密相册的照片。", new Runnable()
			{
				@Override
				public void run()
				{
					openEncryptPage();
				}
			}, true);
		}
		else if(!ImageEncrypt.isVerified())
		{
			checkPassword(new CheckPasswordCallback()
			{
				@Override
				public void onVerifyOK(String password)
				{
					openEncryptPage();
				}
			}, new PasswordPage.OnCancelListener()
			{
				@Override
				public void onCancel()
				{
					openPhotosPage();
				}
			}, "请先输入密码，只有输入密码才能看到私密相册的照片", true);
		}
		else
		{
			mMainPage.setActivePage(PAGE_ENCRYPT, null);
		}
	}
	
	/**
	 * The cloud album, or its login portal while no cloud is chosen.
	 */
	public void openCloudPage()
	{
		mMainPage.setActivePage(PAGE_CLOUD, null);
	}
	
	/**
	 * Backs the images up and shows the progress, or the login portal while no cloud is chosen.
	 */
	public void uploadImage(ImageStore.ImageInfo[] imgs)
	{
		CloudPage cloud = (CloudPage)mMainPage.setActivePage(PAGE_CLOUD, null);
		// -1 means no cloud is chosen; then nothing is uploaded and only the cloud page is shown.
		if(Configure.getSelectedCloud() != -1)
		{
			// The fixed-size Arrays.asList view is copied into an ArrayList for Cloud.uploadImage.
			Cloud.uploadImage(new ArrayList<ImageStore.ImageInfo>(Arrays.asList(imgs)));
			cloud.openBackingPage();
		}
	}
	
	public void openImageBrowser(ImageStore.ImageInfo[] imgs, int sel)
	{
		openImageBrowser(imgs, sel, false);
	}
	
	public void openImageBrowser(ImageStore.ImageInfo[] imgs, int sel, boolean cloud)
	{
		// The array goes through a static field, and only the index and cloud flag travel in the
		// Intent; the field is set before startActivity so the browser finds it.
		ImageBrowserActivity.sImages = imgs;
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		intent.putExtra("sel", sel);
		intent.putExtra("cloud", cloud);
		startActivity(intent);
	}
	
	/**
	 * Lets the user pick 2 to 8 photos, then opens the puzzles page on them; the picked ImageInfos
	 * and their RotationImgs are its stored params.
	 */
	public void puzzles()
	{
		// Final so the choose callback can call getSelImgs on it.
		final PhotoPickerPage picker = new PhotoPickerPage(this);
		picker.setMode(2);
		picker.setChooseMaxNumber(8);
		picker.setChooseMinNumber(2);
		picker.setOnChooseListener(new PhotoPickerPage.OnChooseImageListener()
		{
			@Override
			public void onChoose(String[] paths)
			{
				RotationImg[] imgs = new RotationImg[paths.length];
				for(int i = 0; i < paths.length; i++)
				{
					imgs[i] = new RotationImg();
					imgs[i].pic = paths[i];
					// Each path's JPEG rotation is read once here and kept with it.
					imgs[i].rotation = Utils.getJpgRotation(paths[i]);
				}
				// The ImageInfos and RotationImgs are kept as params so restorePage can hand the
				// RotationImgs back to a rebuilt PuzzlesPage.
				Object[] params = new Object[]{picker.getSelImgs(), imgs};
				// The picker popup is closed before the puzzles page becomes active.
				closeAllPopupPage();
				((PuzzlesPage)mMainPage.setActivePage(PAGE_PUZZLES, params)).SetImgInfos(imgs);
			}
		});
		popupPage(picker);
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
			// Each call builds a fresh page; a mode with no case here, such as 8 or 9, gives null.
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
				case PAGE_PUZZLES:
					return new PuzzlesPage(getContext());
				case PAGE_PHOTOS:
					PhotosPage photos = new PhotosPage(getContext());
					// Photos, albums and sites start loading their data as soon as the page is
					// built.
					photos.loadFiles();
					return photos;
				case PAGE_ALBUMS:
					AlbumsPage albums = new AlbumsPage(getContext());
					albums.setOnItemClickListener(new AlbumsPage.OnItemClickListener()
					{
						@Override
						public void onItemClick(ImageStore.FolderInfo info)
						{
							openAlbumPhotosPage(new Object[]{info});
						}
					});
					albums.loadFolders();
					return albums;
				case PAGE_FAVORITE:
					return new FavoritePhotosPage(getContext());
				case PAGE_TAGS:
					return new TagsGroupPage(getContext());
				case PAGE_ALBUM_PHOTOS:
					return new AlbumPhotosPage(getContext());
				case PAGE_SITE:
					SitePage sites = new SitePage(getContext());
					sites.setOnItemClickListener(new SitePage.OnItemClickListener()
					{
						@Override
						public void onItemClick(ImageStore.SiteInfo site)
						{
							openAlbumPhotosPage(site.imgs, site.site, false);
						}
					});
					sites.loadSites();
					return sites;
				case PAGE_ENCRYPT:
					EncryptPhotosPage encrypt = new EncryptPhotosPage(getContext());
					// The store's own ImageInfos of the private images, so that selecting them works;
					// setImages takes a non-empty list, an empty album stays as it opens.
					ArrayList<ImageStore.ImageInfo> privates = ImageStore.getImages(getContext(), null, true, 0);
					if(privates.size() > 0)
					{
						encrypt.setImages(privates);
					}
					return encrypt;
				case PAGE_CLOUD:
					CloudPage cloud = new CloudPage(getContext());
					// onStart shows the login page when no cloud is chosen
					if(!cloud.onStart())
					{
						cloud.openCloudPage();
					}
					return cloud;
			}
			return null;
		}
		
		@Override
		protected IPage restorePage(int mode, Object[] params)
		{
			// PuzzlesPage needs its RotationImgs again from params[1], album photos re-run
			// openAlbumPhotosPage to reapply the folder or list, and other modes are simply
			// reactivated with their params.
			if(mode == PAGE_PUZZLES)
			{
				PuzzlesPage puzzles = (PuzzlesPage)setActivePage(mode, params);
				puzzles.SetImgInfos((RotationImg[])params[1]);
				return puzzles;
			}
			return mode == PAGE_ALBUM_PHOTOS ? openAlbumPhotosPage(params) : setActivePage(mode, params);
		}
	}
}
