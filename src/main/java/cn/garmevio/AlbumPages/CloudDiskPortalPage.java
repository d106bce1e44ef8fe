/*
 * Builds a full-screen black cloud-album portal: a top bar whose title switch opens a menu of
 * album sections, plus a centred column with two cloud-account login buttons. Every tappable view
 * shares mOnClickListener, which tells views apart by reference. Section entries ask
 * PocoAlbum.main to open another page and then close this popup page. A login tap creates a fresh
 * CloudOperater, shows a spinner and logs out first; only a successful logout saves the config and
 * starts oauth with the listener given to setOauthFinishListener. The IPage hooks do no work and
 * return false.
 */
package cn.garmevio.AlbumPages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TextButton;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.CloudDisk;
import cn.garmevio.cloudalbum.CloudDiskFactory;
import cn.garmevio.tjkt.R;

public class CloudDiskPortalPage extends RelativeLayout implements IPage
{
	/**
	 * Back button; it starts hidden and is shown only when setSwitchMenuVisible(false) swaps it in
	 * for the title switch.
	 */
	private ImageButton mCancelBtn;
	/**
	 * Tappable title area; each tap toggles mGroupByPopupMenu and also hides mOperatePopupMenu.
	 */
	private RelativeLayout mBtnSwitch;
	private IconButton mBtnTitle;
	/**
	 * Full-size overlay below the top bar that holds the section list; because it carries the
	 * shared click listener, a tap on it outside the list closes it.
	 */
	private RelativeLayout mGroupByPopupMenu;
	/**
	 * Second overlay below the top bar, created hidden; onClick has no branch for it, so while
	 * visible it takes taps without doing anything.
	 */
	private RelativeLayout mOperatePopupMenu;	
	private IconButton mBtnAll;
	private IconButton mFolder;
	private IconButton mBtnFavorite;
	private IconButton mBtnSecurity;
	private IconButton mBtnSite;
	private IconButton mBtnTags;
	private IconButton mCloudBtn;
	
	private TextButton mBaiduyunLogin;
	private TextButton mJinshanLogin;
	
	private RelativeLayout mTopBar;
	private RelativeLayout mCaptionBar;
	
	/**
	 * Login spinner. Each login tap dismisses any earlier spinner before making a new one, and the
	 * logout callback dismisses and clears it, so at most one is referenced.
	 */
	private ProgressDialog mProgressDialog = null;
	
	/**
	 * Operator for the latest login tap; logout callbacks compare against it to tell whether their
	 * own tap is still current.
	 */
	private CloudDisk.CloudOperater mOperater;
	
	/**
	 * Read inside the logout callback, not at tap time, so a listener set after the tap but before
	 * logout finishes is still the one passed to the operator.
	 */
	private CloudDisk.OauthFinishListener mOauthFinishListener;

	/**
	 * Every constructor builds the whole view tree through init. mOnClickListener is already
	 * assigned then, because field initializers run before a constructor's body.
	 */
	public CloudDiskPortalPage(Context context) {
		super(context);
		init(context);
	}
	
	public CloudDiskPortalPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	public CloudDiskPortalPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	/**
	 * Shows exactly one of the title switch and the back button. Until this is called the switch
	 * is visible and the back button is gone, as init leaves them.
	 */
	public void setSwitchMenuVisible(boolean visible){
		if (visible) {
			mBtnSwitch.setVisibility(View.VISIBLE);
			mCancelBtn.setVisibility(View.GONE);
		}else {
			mBtnSwitch.setVisibility(View.GONE);
			mCancelBtn.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Adds the top bar, the hidden section overlay, the hidden second overlay and the centred
	 * login column. The ids set here are what the RelativeLayout BELOW and ALIGN rules refer to,
	 * so changing an id means changing the matching rule.
	 */
	public void init(Context context) {
		this.setBackgroundColor(0xff000000);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		mTopBar = new RelativeLayout(context);
		// When the shared static flag is set, the top bar is pushed down by the status bar height.
		// If Utils reports 0 or less, a fixed getRealPixel(35) is used instead.
		if(ImageBrowserActivity.mHideStatusBar)
		{
			int statusBar = Utils.getStatusBarH();
			if(statusBar > 0)
			{
				lp1.topMargin = Utils.getStatusBarH();
			}
			else
			{
				lp1.topMargin = Utils.getRealPixel(35);
			}
		}
		this.addView(mTopBar,lp1);
		// Id 6 anchors the BELOW rules of both overlays and of the subtitle text, which keeps them
		// all under the bar.
		mTopBar.setId(6);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		// Background strip of fixed height getRealPixel(80); the caption bar below is centred
		// vertically within the top bar.
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg,lp2);
		
				

		mCaptionBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		mTopBar.addView(mCaptionBar, lp3);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mCancelBtn = new ImageButton(getContext());
		mCancelBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10), Utils.getRealPixel(30), Utils.getRealPixel(10));
		mCancelBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mCaptionBar.addView(mCancelBtn,lp);
		mCancelBtn.setId(2);
		mCancelBtn.setOnClickListener(mOnClickListener);
		mCancelBtn.setVisibility(View.GONE);
		
		lp = new RelativeLayout.LayoutParams(Utils.getRealPixel(210),Utils.getRealPixel(70));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch,lp);
		mBtnSwitch.setOnClickListener(mOnClickListener);
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = Utils.getRealPixel(18);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("云相册");
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(0xffffffff);
		mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
		mBtnSwitch.addView(mBtnTitle, lp);
		// Id 1 here is only matched among mBtnSwitch's children, because RelativeLayout rules
		// resolve against siblings. Other views with id 1 in other parents do not clash with it.
		mBtnTitle.setId(1);

		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Arrow pinned to the bottom-right corner of the switch area.
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.main_menu_arrow);
		mBtnSwitch.addView(iv,lp);
		
		
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp4.addRule(RelativeLayout.BELOW, 6);
		mOperatePopupMenu = new RelativeLayout(context);
		this.addView(mOperatePopupMenu,lp4);
		mOperatePopupMenu.setOnClickListener(mOnClickListener);
		mOperatePopupMenu.setVisibility(View.GONE);

		
		
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout popupMenu_operate = new LinearLayout(context);
		popupMenu_operate.setOrientation(LinearLayout.HORIZONTAL);
		mOperatePopupMenu.addView(popupMenu_operate,lp9);
		popupMenu_operate.setId(1);
		
		lp9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.BELOW, 6);
		lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Short screens get a smaller gap above the subtitle. For example, a Utils.getScreenH() of
		// 480 takes getRealPixel(50), while 800 takes getRealPixel(120).
		if(Utils.getScreenH() < 500)
		{
			lp9.topMargin = Utils.getRealPixel(50);
		}
		else
		{
			lp9.topMargin = Utils.getRealPixel(120);
		}
		
		TextView text = new TextView(context);
		text.setTextSize(16);
		text.setTextColor(0xffffffff);
		text.setText("安全备份，多设备查看");
		this.addView(text,lp9);
		text.setId(3);
		
		// The login column is a chain: the text (3), then the icon (12), then the first login
		// button (14), then the second login button. Each BELOW rule points at the id of the view
		// above it.
		lp9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.BELOW, 3);
		lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp9.topMargin = Utils.getRealPixel(68);
		ImageView icon = new ImageView(context);
		icon.setImageResource(R.drawable.cloud_account_bg_up);
		icon.setId(12);
		this.addView(icon,lp9);
		
		
		
		lp9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp9.addRule(RelativeLayout.BELOW, 12);
		lp9.topMargin = Utils.getRealPixel(70);
		mBaiduyunLogin = new TextButton(context);
		mBaiduyunLogin.setButtonImage(R.drawable.cloud_account_button, R.drawable.cloud_account_button_hover);
		mBaiduyunLogin.setTextSize(16);
		mBaiduyunLogin.setTextColor(0xffffffff);
		mBaiduyunLogin.setText("百度账号登录");
		mBaiduyunLogin.setId(14);
		this.addView(mBaiduyunLogin,lp9);
		mBaiduyunLogin.setOnClickListener(mOnClickListener);
		
		// The second login button gets no id because no rule anchors to it.
		lp9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp9.addRule(RelativeLayout.BELOW, 14);
		lp9.topMargin = Utils.getRealPixel(20);
		mJinshanLogin = new TextButton(context);
		mJinshanLogin.setButtonImage(R.drawable.cloud_account_button, R.drawable.cloud_account_button_hover);
		mJinshanLogin.setTextSize(16);
		mJinshanLogin.setTextColor(0xffffffff);
		mJinshanLogin.setText("金山账号登录");
		this.addView(mJinshanLogin,lp9);
		mJinshanLogin.setOnClickListener(mOnClickListener);
		
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp5.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(context);
		this.addView(mGroupByPopupMenu,lp5);
		// The overlay takes the shared listener so that taps on empty space reach onClick and
		// close the menu.
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout popupMenu = new LinearLayout(context);
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		mGroupByPopupMenu.addView(popupMenu,lp6);
		// Id 1 is the target of the background view's four ALIGN rules just below.
		popupMenu.setId(1);
		
		lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp6.addRule(RelativeLayout.ALIGN_LEFT, 1);
		lp6.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		lp6.addRule(RelativeLayout.ALIGN_TOP, 1);
		lp6.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View lid = new View(context);
		lid.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
		// Inserted at index 0 so it is drawn beneath the list. The four ALIGN rules stretch it to
		// the list's exact bounds.
		mGroupByPopupMenu.addView(lid,0,lp6);
		
		
		// Each section row is getRealPixel(80) high and is followed by a separator line. All rows
		// share mOnClickListener and are told apart by reference in onClick.
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mBtnAll = new IconButton(context);
		mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnAll.setText("所有照片");
		mBtnAll.setTextSize(16);
		mBtnAll.setTextColor(0xffffffff);
		mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder_sel);
		mBtnAll.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnAll, lp7);
		mBtnAll.setVisibility(View.VISIBLE);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line,lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mFolder = new IconButton(context);
		mFolder.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mFolder.setText("文件夹");
		mFolder.setTextSize(16);
		mFolder.setTextColor(0xffffffff);
		mFolder.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
		mFolder.setOnClickListener(mOnClickListener);
		popupMenu.addView(mFolder, lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line,lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mBtnSecurity = new IconButton(context);
		mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSecurity.setText("私密相册");
		mBtnSecurity.setTextSize(16);
		mBtnSecurity.setTextColor(0xffffffff);
		mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
		mBtnSecurity.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSecurity, lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line,lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mBtnFavorite = new IconButton(context);
		mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnFavorite.setText("喜欢");
		mBtnFavorite.setTextSize(16);
		mBtnFavorite.setTextColor(0xffffffff);
		mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
		mBtnFavorite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnFavorite, lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line,lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mBtnSite = new IconButton(context);
		mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSite.setText("位置");
		mBtnSite.setTextSize(16);
		mBtnSite.setTextColor(0xffffffff);
		mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
		mBtnSite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSite, lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line,lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mBtnTags = new IconButton(context);
		mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnTags.setText("标记");
		mBtnTags.setTextSize(16);
		mBtnTags.setTextColor(0xffffffff);
		mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
		mBtnTags.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnTags, lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line,lp7);
		
		lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.getRealPixel(80));
		mCloudBtn = new IconButton(context);
		mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mCloudBtn.setText("云相册");
		mCloudBtn.setTextSize(16);
		// Grey text and the selected icon mark the current entry. onClick has no branch for it, so
		// a tap leaves the menu open.
		mCloudBtn.setTextColor(0xff808386);
		mCloudBtn.setButtonImage(R.drawable.cloud_ic_selected, R.drawable.cloud_ic_selected);
		mCloudBtn.setOnClickListener(mOnClickListener);
		popupMenu.addView(mCloudBtn, lp7);
	}
	
	
	public void setOauthFinishListener(CloudDisk.OauthFinishListener l) {
		mOauthFinishListener = l;
	}
	
	
	/**
	 * Opening switches the title to the accent colour and hover icon; closing restores white text
	 * and the portal icon. The colour and icon swaps must stay in step with the visibility change.
	 */
	private void popupGroupByMenu(boolean popup)
	{
		if(popup)
		{
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.cloud_ic_hover, R.drawable.cloud_ic_hover);
			mGroupByPopupMenu.setVisibility(View.VISIBLE);
		}
		else
		{	
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
			mGroupByPopupMenu.setVisibility(View.GONE);
		}
	}
	
	
	private void popupOperateMenu(boolean popup) {
		if (popup) {
			mOperatePopupMenu.setVisibility(View.VISIBLE);
		} else {
			mOperatePopupMenu.setVisibility(View.GONE);
		}
	}
	
	
	
	
	/**
	 * Menu entries call PocoAlbum.main to open their page first, then close this page.
	 */
	private OnClickListener mOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v == mBtnSite)
			{
				PocoAlbum.main.openSitePage();
				closeCurrentPage();
			}
			else if(v == mBtnFavorite)
			{
				PocoAlbum.main.openFavoritePage();
				closeCurrentPage();
			}
			else if(v == mBtnAll)
			{
				PocoAlbum.main.openPhotosPage();
				closeCurrentPage();
			}
			else if(v == mBtnTags)
			{
				PocoAlbum.main.openTagsGroupPage();
				closeCurrentPage();
			}
			else if(v == mBtnSecurity)
			{
				// Clears the static flag that init reads for the top bar margin, then opens the
				// private page.
				ImageBrowserActivity.mHideStatusBar = false;
				PocoAlbum.main.openEncryptPage();
				closeCurrentPage();
			}
			else if(v == mFolder)
			{
				PocoAlbum.main.openAlbumsPage();
				closeCurrentPage();
			}
			else if(v == mBtnSwitch)
			{
				// Toggles on the current visibility, so two taps return the menu to hidden.
				if(mGroupByPopupMenu.getVisibility() == View.GONE)
				{
					popupGroupByMenu(true);
				}
				else
				{
					popupGroupByMenu(false);
				}
				// Every switch tap also hides the second overlay, whether the menu opened or
				// closed.
				popupOperateMenu(false);
			}
			else if(v == mBaiduyunLogin)
			{
				TongJi.add_using_count("云相册/绑定百度账号");
				CloudDiskFactory factory = CloudDiskFactory.newIntance(CloudDiskFactory.Disk.baiduyun);
				// Selection 1 is the same disk that clearCloudAccoutInfo treats as the first type.
				// It is reset to -1 before rebinding that disk.
				int cloudType = Configure.getSelectedCloud();
				if (cloudType == 1) {
					Configure.setSelectedCloud(-1);
				}
				// mOperater is replaced on every login tap. Each logout callback compares the field
				// with the operator of its own tap, so a callback from an earlier tap does nothing
				// once a newer tap has replaced the operator.
				mOperater = new CloudDisk.CloudOperater(factory, getContext());
				final CloudDisk.CloudOperater operater = mOperater;
				// This flow clears its token before the logout starts; the second login flow
				// clears its tokens only after a successful logout.
				Configure.setBaiduyunToken("");
				
				// Dismiss any spinner left by an earlier tap before replacing the reference, so no
				// dialog is left showing without a field pointing at it.
				if (mProgressDialog != null)
				{
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				// Indeterminate and cancelable with the back key. Cancelling hides the dialog but
				// leaves the field set until the callback or the next tap dismisses it.
				mProgressDialog = ProgressDialog.show(getContext(), "", "正在登录账号...", true, true, null);
				mProgressDialog.setCanceledOnTouchOutside(false);//触摸不消失
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.show();
				
				// Oauth is never started directly on the tap; it begins only from this callback
				// once logout reports back.
				mOperater.logout(new CloudDisk.LogoutListener() {
					@Override
					public void onFinish(boolean success) {
						if (operater != mOperater) return;
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						
						// Order on success: save the config, attach the oauth listener, then start
						// oauth, so the listener is in place before oauth can finish.
						if (success) {
							Configure.saveConfig(getContext());
							mOperater.setOauthFinishListener(mOauthFinishListener);
							mOperater.oauth(getContext());
						} else {
							// On failure only a toast is shown and oauth is not started.
							Toast.makeText(getContext(), "登录失败！", Toast.LENGTH_SHORT).show();
						}				
					}
				});
			}
			else if(v == mJinshanLogin)
			{
				TongJi.add_using_count("云相册/绑定金山账号");
				CloudDiskFactory factory = CloudDiskFactory.newIntance(CloudDiskFactory.Disk.jinshanyun);
				int cloudType = Configure.getSelectedCloud();
				// Selection 2 is the disk that clearCloudAccoutInfo treats as the second type;
				// reset it before rebinding.
				if (cloudType == 2) {
					Configure.setSelectedCloud(-1);
				}
				mOperater = new CloudDisk.CloudOperater(factory, getContext());
				final CloudDisk.CloudOperater operater = mOperater;
				
				if (mProgressDialog != null)
				{
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				mProgressDialog = ProgressDialog.show(getContext(), "", "正在登录账号...", true, true, null);
				mProgressDialog.setCanceledOnTouchOutside(false);//触摸不消失
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.show();
				
				mOperater.logout(new CloudDisk.LogoutListener() {
					@Override
					public void onFinish(boolean success) {
						if (operater != mOperater) return;
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						if (success) {
							// Both tokens are blanked only after logout succeeded, and are then
							// written out by the saveConfig call that follows.
							Configure.setJinshanAccessToken("");
							Configure.setJinshanTokenSecrect("");
							Configure.saveConfig(getContext());
							mOperater.setOauthFinishListener(mOauthFinishListener);
							mOperater.oauth(getContext());
						} else {
							Toast.makeText(getContext(), "登录失败！", Toast.LENGTH_SHORT).show();
						}
	
					}
				});
			}
			else if (v == mGroupByPopupMenu)
			{
				// A tap that lands on the overlay itself, outside the list, closes the menu.
				popupGroupByMenu(false);
			}
			else if (v == mCancelBtn) {
				// Needs the page to have been built with an Activity context; any other context
				// type makes this cast throw ClassCastException.
				Activity act =(Activity)getContext();
				act.onBackPressed();
			}
		}
	};
	
	
	
	
	
	/**
	 * Logs out whichever disk is selected (1 or 2) with no listener and blanks its tokens straight
	 * away, without waiting for the logout result. Any other value skips both, and the selection
	 * is then reset to -1 and saved in every case.
	 */
	protected void clearCloudAccoutInfo(Context context) {
		int selectedCloud = Configure.getSelectedCloud();
		
		if (1 == selectedCloud) {
			Log.i("seting", "baidu exit");
			CloudDiskFactory factory = CloudDiskFactory.newIntance(CloudDiskFactory.Disk.baiduyun);
			CloudDisk.CloudOperater operater = new CloudDisk.CloudOperater(factory, context);
			operater.logout(null);
			Configure.setBaiduyunToken("");
		}
		
		else if (2 == selectedCloud) {
			CloudDiskFactory factory = CloudDiskFactory.newIntance(CloudDiskFactory.Disk.jinshanyun);
			CloudDisk.CloudOperater operater = new CloudDisk.CloudOperater(factory, context);
			operater.logout(null);
			Configure.setJinshanAccessToken("");
			Configure.setJinshanTokenSecrect("");
		}
		Configure.setSelectedCloud(-1);
		Configure.saveConfig(context);
	}
	
	

	//关闭页面
	private void closeCurrentPage()
	{
		// Hands this page to PocoAlbum.main to close; the section branches in onClick call it
		// after opening their target page.
		PocoAlbum.main.closePopupPage(this);
	}	
	
	/**
	 * Nothing to release on close; the views and any spinner are left as they are.
	 */
	@Override
	public void onClose() {
	}

	@Override
	public void onRestore() {
	}

	/**
	 * This and every other IPage hook below do no work and return false.
	 */
	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	@Override
	public boolean onStart() {
		return false;
	}

	@Override
	public boolean onStop() {
		return false;
	}

	@Override
	public boolean onPause() {
		return false;
	}

	@Override
	public boolean onResume() {
		return false;
	}

	@Override
	public boolean onDestroy() {
		return false;
	}

	public interface OnCloudDiskChoose {
		public void onChoose(int selectdembl);
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
