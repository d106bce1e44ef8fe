/*
 * Builds a cloud-account settings screen in code and keeps it in step with the stored
 * configuration in Configure. initialize lays out a top bar, a scroll view of setting groups and
 * an exit button, then calls updateCloudStatus. That method rebuilds the cloud rows and shows or
 * hides the account-only views according to the selected cloud type. Clicks on the account rows
 * open a CloudDiskPortalPage as a popup, and both its OAuth callback and each regain of window
 * focus run updateCloudStatus again. Logout and the Wi-Fi backup switch write back to Configure
 * and save it, and the listeners cast the context to Activity, so the page must be created with an
 * Activity context.
 */
package cn.garmevio.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.AlbumPages.CloudDiskPortalPage;
import cn.garmevio.PocoAlbumS.ConfigInfo;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TextButton;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.CloudDisk;
import cn.garmevio.cloudalbum.CloudDiskFactory;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.tjkt.R;

/**
 * Of the IPage hooks, only onDestroy and onClose do any work, and both lead to saving the
 * configuration; every boolean hook returns false.
 */
public class SettingPage extends RelativeLayout implements IPage{
	private RelativeLayout mCaptionBar;
	private RelativeLayout mTopBar;

	private ImageButton mBackBtn;
	/**
	 * Recreated on every updateCloudStatus call, and only while an account is shown, so it refers
	 * to the switch row from the latest refresh.
	 */
	private RelativeLayout mBtnSwitchAccount;
	private ScrollView mScrollView;
	private TextView mTxBackup;
	
	
	/**
	 * Keeps the most recently opened portal so that the OAuth callback can close that same popup.
	 */
	private CloudDiskPortalPage portalPage;
	/**
	 * Both arrow rows are rebuilt on each refresh; the click listener compares by identity, so
	 * only the instances from the latest refresh match.
	 */
	private SettingArrowBtn mABtnAccount;
	private SettingArrowBtn mABtnCloud;

	private SettingGroup mSettingBackup;
	private SettingGroup mSettingCloud;
	private SettingSliderBtn mSBtnAutoBackupOnWifi;

	private TextButton mBtnExitAccount;

	private RelativeLayout mContainer;
	/**
	 * Dispatch is by view identity; the Activity cast throws ClassCastException if the page was
	 * built with a non-Activity context.
	 */
	protected OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Context context = getContext();
			Activity act = (Activity)context;
			if(v == mBackBtn) {
				act.onBackPressed();
			}
			else if(v == mABtnCloud) { //未登录
				initCloudPortalPage();
			}
			else if(v == mBtnExitAccount) { //退出账号
				clearCloudAccoutInfo();
			}
			else if((v == mBtnSwitchAccount) || (v == mABtnAccount)) {
				initCloudPortalPage();
			}
		}
	};
	
	private CloudDisk.OauthFinishListener mOauthFinishListener = new CloudDisk.OauthFinishListener() {
		
		@Override
		public void onOauthFinish() {
			// Refreshes the rows before closing the popup, so the page is already current when it
			// shows again.
			SettingPage.this.updateCloudStatus(Configure.getSelectedCloud());
			PocoAlbum.main.closePopupPage(portalPage);
		}
	};
	
	
	protected SettingSliderBtn.OnSwitchListener mSwitchListener = new SettingSliderBtn.OnSwitchListener() {

		@Override
		public void onSwitch(View view, boolean on) {
			if(view == mSBtnAutoBackupOnWifi) {
				// These strings must match the "autoSync" test in initialize, or a saved "on"
				// would not restore as on.
				Configure.setStrWifiSync(on?"autoSync" : "noAutoSync");
				Configure.saveConfig(getContext());
				// Runs after the value is saved, so the stored value and the running backup
				// setting agree.
				Cloud.setAutoBackup(on);
			}
		}
	};

	public SettingPage(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		initialize(context);
	}

	public SettingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public SettingPage(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		// Used as the container's top padding: the scroll view and the top bar both align to the
		// parent top, so without it the first heading would lie under the bar.
		final int PADDING_TOP = Utils.getRealPixel(72);
		// self
		setBackgroundColor(0xFF000000);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// top bar
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		mTopBar.setId(6);
		{
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
			View bg = new View(context);
			bg.setBackgroundResource(R.drawable.framework_topbar_bg);
			mTopBar.addView(bg, params1);
		}
		// caption bar
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, params2);
		{
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			mBackBtn = new ImageButton(context);
			mBackBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10), Utils.getRealPixel(30), Utils.getRealPixel(10));
			mBackBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
			mCaptionBar.addView(mBackBtn, params3);
			mBackBtn.setOnClickListener(mClickListener);
			mBackBtn.setId(3);
        	
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.CENTER_IN_PARENT);
			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(0xFFFFFFFF);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			title.setSingleLine();
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setText("云相册账号设置");
			mCaptionBar.addView(title, params4);

		}
		
		// scroll view page
		{
			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params5.leftMargin = Utils.getRealPixel(20);
			params5.rightMargin = Utils.getRealPixel(20);
			mScrollView = new ScrollView(context);
			mScrollView.setBackgroundColor(0xff000000);
			// Index 0 puts the scroll view first in child order, so the top bar added earlier is
			// drawn over it.
			addView(mScrollView,0, params5);
			// Id 1 is the anchor for the exit button's BELOW rule.
			mScrollView.setId(1);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params6.addRule(RelativeLayout.BELOW,1);
            params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params6.topMargin = Utils.getRealPixel2(150);
            mBtnExitAccount= new TextButton(context);
            // The exit button is a child of the page, not of the scrolling content, so it stays
            // below the scroll view; updateCloudStatus toggles its visibility.
            addView(mBtnExitAccount,params6);
            mBtnExitAccount.setText("退出云账号");
            mBtnExitAccount.setTextColor(0xffffffff);
            mBtnExitAccount.setTextSize(15);
            mBtnExitAccount.setButtonImage(R.drawable.setting_exitaccountbtn, R.drawable.setting_exitaccountbtn_hover);
            mBtnExitAccount.setOnClickListener(mClickListener);
            mBtnExitAccount.setSize(Utils.getRealPixel2(492), Utils.getRealPixel2(76));

            RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mContainer = new RelativeLayout(context);
            mScrollView.addView(mContainer, params7);
            mContainer.setPadding(0, PADDING_TOP, 0, 0);
            
			RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params8.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params8.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params8.rightMargin = Utils.getRealPixel(20);
			TextView tx = new TextView(context);
			tx.setPadding(0, Utils.getRealPixel(30), 0, Utils.getRealPixel(10));
			tx.setText("云账号设置");
			tx.setTextColor(0xFFFFFFFF);
			tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// Id 8 anchors the cloud group below this heading.
			tx.setId(8);
			mContainer.addView(tx, params8);
		}

		// setting cloud
		{
			RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params9.addRule(RelativeLayout.BELOW, 8);
			params9.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			mSettingCloud = new SettingGroup(context);
			// Id 9 anchors the backup heading below the cloud group.
			mSettingCloud.setId(9);
			mContainer.addView(mSettingCloud, params9);
		}

		// 备份
		{
			RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params10.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params10.addRule(RelativeLayout.BELOW, 9);
			mTxBackup = new TextView(context);
			mTxBackup.setPadding(0, Utils.getRealPixel(30), 0, Utils.getRealPixel(10));
			mTxBackup.setText("备份设置");
			mTxBackup.setTextColor(0xFFFFFFFF);
			mTxBackup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// Id 12 anchors the backup group below this heading.
			mTxBackup.setId(12);
			mContainer.addView(mTxBackup, params10);
		}
		// Wifi自动备份
		{
			mSBtnAutoBackupOnWifi = new SettingSliderBtn(context);
			mSBtnAutoBackupOnWifi.setOnSwitchListener(mSwitchListener);

			RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params11.addRule(RelativeLayout.BELOW, 12);
			params11.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			mSettingBackup = new SettingGroup(context);
			mSettingBackup.addItem("WIFI下自动传输", mSBtnAutoBackupOnWifi);
			mSettingBackup.setId(11);
			mContainer.addView(mSettingBackup, params11);
		}
		
		// Must run after mSettingCloud, mSettingBackup, mTxBackup and mBtnExitAccount exist,
		// because it sets their items and visibility; calling it earlier would dereference null
		// fields.
		updateCloudStatus(Configure.getSelectedCloud());

		ConfigInfo info = Configure.getConfigInfo();
		// A null info or a null strWifiSync leaves the switch as constructed; any stored value
		// other than "autoSync" sets it off.
		if(info!=null) {
			if(info.strWifiSync!=null) {
				mSBtnAutoBackupOnWifi.setSwitchStatus(info.strWifiSync.equals("autoSync"));
			}
		}
	}
	
	/**
	 * 初始化云端状态信息
	 */
	private void updateCloudStatus(int cloudType) {
		
		// The flag is true unless a known cloud type fills cloudServer. Example: type 1 or 2 sets
		// a server label, the flag becomes false, and the account branch runs; type -1, which
		// logout stores, leaves the label empty and the not-logged-in branch runs.
		boolean isLogined = true;
		
		String cloudServer = "";
		String cloudAccount = "";
		if(cloudType == 1) {
			cloudServer = "百度云";
			cloudAccount = Configure.getCloudAccountName();
		} else if (cloudType == 2) {
			cloudServer = "金山云";
			cloudAccount = Configure.getCloudAccountName();
		}
		
		//如果云服务名为空，isLogined为true
		if(cloudServer.length() != 0){	
			isLogined = false;
		}
		
		final Context context = getContext();
		
		//cloud status
		mSettingCloud.removeAllItems();
		
		//如果已登陆，展示已登陆页面
		if(!isLogined)
		{
		
			//显示选择云栏目
			mABtnAccount = new SettingArrowBtn(context);
			// Each call makes new row instances and stores them in the fields, so the click
			// listener recognises the rows from the latest call.
			mABtnAccount.setOnClickListener(mClickListener);
			// Shows the account name stored in Configure for the selected cloud.
			mABtnAccount.setText(cloudAccount);
			mSettingCloud.addItem(cloudServer, mABtnAccount);
			
			//切换当前云帐号按钮
			mBtnSwitchAccount= new RelativeLayout(context);
			IconButton switchAccount = new IconButton(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
																	Utils.getRealPixel(66));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mBtnSwitchAccount.addView(switchAccount,params);
			switchAccount.setText("切换当前账号");
			switchAccount.setTextColor(0xff353a3b);
			switchAccount.setTextSize(13);
			switchAccount.setSpace(Utils.getRealPixel(4));
			switchAccount.setGravity(Gravity.CENTER_VERTICAL);
			switchAccount.setButtonImage(R.drawable.setting_switchaccountbtn, R.drawable.setting_switchaccountbtn);
			// The listener is set on the wrapping layout, not the inner IconButton, and the click
			// handler matches on that wrapper.
			mBtnSwitchAccount.setOnClickListener(mClickListener);
			mSettingCloud.addItem(mBtnSwitchAccount,RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// Account-only views appear only in this branch; the other branch sets them to GONE so
			// they take no layout space.
			mBtnExitAccount.setVisibility(VISIBLE);
			mSettingBackup.setVisibility(VISIBLE);
			mTxBackup.setVisibility(VISIBLE);
		}else {
			//显示未登陆页面
			mABtnCloud = new SettingArrowBtn(context);
			mABtnCloud.setOnClickListener(mClickListener);
			mABtnCloud.setText("未登入");
			mSettingCloud.addItem("云备份", mABtnCloud);
			
			mBtnExitAccount.setVisibility(GONE);
			mSettingBackup.setVisibility(GONE);
			mTxBackup.setVisibility(GONE);
		}
	}
	
	/**
	 * 清除登陆账号信息，退出账号
	 */
	private void clearCloudAccoutInfo()
	{		
		// Only types 1 and 2 start a logout; any other value, including -1, does nothing and shows
		// no toast.
		int mCloudType = Configure.getSelectedCloud();
		if(1 == mCloudType){
			Log.i("seting", "baidu exit");
			CloudDiskFactory factory = CloudDiskFactory.newIntance(CloudDiskFactory.Disk.baiduyun);
			CloudDisk.CloudOperater operater = new CloudDisk.CloudOperater(factory, getContext());
			// Stored credentials are cleared only when the callback reports success.
			operater.logout(new CloudDisk.LogoutListener() {
				
				@Override
				public void onFinish(boolean success) {
					if(success){
						Configure.setBaiduyunToken("");
						// Setting -1 makes the next updateCloudStatus take the not-logged-in
						// branch.
						Configure.setSelectedCloud(-1);
						Configure.saveConfig(getContext());
						Toast.makeText(getContext(), "你已退出当前账号", Toast.LENGTH_LONG).show();
						
						Activity act = (Activity)getContext();
						// Leaves the settings page through the Activity's back handling once
						// logout succeeds.
						act.onBackPressed();
					}else {
						// On failure the tokens and the selected cloud are left unchanged, so the
						// account stays shown.
						Toast.makeText(getContext(), "退出账号失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		
		}else if (2 == mCloudType){
				CloudDiskFactory factory = CloudDiskFactory.newIntance(CloudDiskFactory.Disk.jinshanyun);
				CloudDisk.CloudOperater operater = new CloudDisk.CloudOperater(factory, getContext());
				operater.logout(new CloudDisk.LogoutListener() {
					
					@Override
					public void onFinish(boolean success) {
						if(success){
							// This cloud keeps two credentials, an access token and a token
							// secret, and both are blanked before the selection is reset.
							Configure.setJinshanAccessToken("");
							Configure.setJinshanTokenSecrect("");
							Configure.setSelectedCloud(-1);
							Configure.saveConfig(getContext());
							Toast.makeText(getContext(), "你已退出当前账号", Toast.LENGTH_LONG).show();
							
							Activity act = (Activity)getContext();
							act.onBackPressed();
						}else {
							Toast.makeText(getContext(), "退出账号失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
		}
	}

	private void initCloudPortalPage() {
		// A new portal is created on each open, replacing the previous reference used by the OAuth
		// callback.
		portalPage = new CloudDiskPortalPage(getContext());
		// Hides the portal's switch menu when it is opened from settings.
		portalPage.setSwitchMenuVisible(false);
		portalPage.setOauthFinishListener(mOauthFinishListener);
		PocoAlbum.main.popupPage(portalPage);
		Log.i("setting page", "open login page");
	}

	/**
	 * Joins the bundle as key=value pairs separated by "&" with no escaping. Example: keys a→"1"
	 * and b→"2" give "a=1&b=2", in the order keySet returns them. A null bundle or an empty one
	 * gives "".
	 */
	public String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			// The first flag keeps a separator off the front, so one pair gives "a=1" rather than
			// "&a=1".
			if (first)
				first = false;
			else
				sb.append("&");
			// String concatenation writes a null value as the text "null".
			sb.append(key + "=" + parameters.getString(key));
		}

		return sb.toString();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			// Regaining focus, for example after a popup or another activity, reloads the cloud
			// rows so a login or logout made elsewhere shows up.
			updateCloudStatus(Configure.getSelectedCloud());
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public boolean onBack() {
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
	public boolean onDestroy() {
		// Routes through onClose, so destroying the page saves the configuration just as closing
		// it does.
		onClose();
		return false;
	}

	@Override
	public boolean onStart() {
		return false;
	}

	@Override
	public boolean onResume() {
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClose() {
		// Saves the current configuration, including the Wi-Fi sync value, when the page closes.
		Configure.saveConfig(getContext());
	}

	@Override
	public void onRestore() {
		
	}	
	
}
