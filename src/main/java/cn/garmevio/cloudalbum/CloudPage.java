/*
 * Hosts the cloud album screens as child pages keyed by integer ids. instantiatePage builds each
 * page on demand, and restorePage reopens it by id. onStart sends the user to the login page until
 * a cloud has been selected in Configure. A finished sign-in on that page opens the cloud image
 * page.
 */
package cn.garmevio.cloudalbum;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cn.garmevio.AlbumPages.CloudDiskPortalPage;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.PageLayout;

public class CloudPage extends PageLayout {
	
	/**
	 * Page ids shared by instantiatePage and restorePage; the values must stay distinct.
	 */
	public final static int CLOUD_PAGE = 0;
	public final static int BACKING_PAGE = 2;
	public final static int WAITING_BACKUP_PAGE=3;
	public final static int INOGRE_PAGE = 4;
	public final static int LOGIN_PAGE = 5;
	
	
	public CloudPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public CloudPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CloudPage(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize(){
		
	}
	
	public void openCloudPage() {
		setActivePage(CLOUD_PAGE, null);
		Log.i("cloud page", "open baidu cloud");

	}

	public void openBackingPage() {
		setActivePage(BACKING_PAGE, null,false);
	}
	
	public void openWaitingPage(){
		setActivePage(WAITING_BACKUP_PAGE, null);
	}
	
	public void openInogrePage(){
        setActivePage(INOGRE_PAGE, null);
	}

	@Override
	protected IPage instantiatePage(int id) {
		IPage page = null;
		switch (id) {
		case CLOUD_PAGE:
			Log.i("page", "open Baidupage");
			page = new CloudImagePage(getContext());
			
			break;
		case WAITING_BACKUP_PAGE:
			// The backup pages load their file lists as soon as they are built, before being
			// returned for display.
			WaitingBackupPage waitBackupPage = new WaitingBackupPage(getContext());
			waitBackupPage.loadFiles();
			page = waitBackupPage;
			break;
		case BACKING_PAGE:
			BackingUpPage backingPage = new BackingUpPage(getContext());
			backingPage.loadFiles();
			page = backingPage;
			break;
		case LOGIN_PAGE:
			CloudDiskPortalPage loginPage = new CloudDiskPortalPage(getContext());
			// 登录完成后打开云相册页面
			loginPage.setOauthFinishListener(new CloudDisk.OauthFinishListener(){

				@Override
				public void onOauthFinish() {
					openCloudPage();
				}
				
			});
			page = loginPage;
			break;
		
		}
		return page;
	}

	@Override
	public boolean onStart() {
		boolean is;
		// -1 means no cloud has been chosen yet; BaiduCloudDisk sets 1 after a successful sign-in,
		// after which the normal start path is taken.
		if (Configure.getSelectedCloud() == -1) {
			clearPageStack();
			setActivePage(LOGIN_PAGE, null, false);
			is = true;
		} else {
			is = super.onStart();
		}
		return is;
	}

	@Override
	protected IPage restorePage(int id, Object[] params) {
		IPage page = null;
		switch (id) {
		case CLOUD_PAGE:
			page = setActivePage(CLOUD_PAGE, null);
			break;
		case WAITING_BACKUP_PAGE:
			page = setActivePage(WAITING_BACKUP_PAGE, null);
			break;
		case BACKING_PAGE:
			page = setActivePage(BACKING_PAGE, null);
			break;
		case INOGRE_PAGE:
			page = setActivePage(INOGRE_PAGE, null);
			break;
		case LOGIN_PAGE:
			page = setActivePage(LOGIN_PAGE, null);
			break;
		}
		return page;
	}
}
