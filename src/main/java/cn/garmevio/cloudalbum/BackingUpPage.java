/*
 * Shows the images that are queued for cloud backup in a four-column list, with each thumbnail's
 * upload state and counters for backed-up and pending images. loadFiles reads the queue on a
 * worker thread and splits it into rows. It then hands the rows to the adapter through mHandler.
 * The upload listener updates the counters and the per-image status as uploads start and finish.
 * Thumbnails load lazily: binding a row queues CacheImage entries, which two loader threads decode
 * and post back, and an idle-time thread pre-builds cache bitmaps. onClose and clear set mExited,
 * which stops those threads and discards their pending view updates.
 */
package cn.garmevio.cloudalbum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.cloudalbum.service.UploadClient;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

public class BackingUpPage extends RelativeLayout implements IPage {
	private final static String TAG = "BackingUpPage";
	
	public static int SELECT_MODE   = 0x01;
	public static int BROWSER_MODE  = 0x02;

	private RelativeLayout mTopBar;
	private IconButton mBtnTitle;
	private RelativeLayout mCaptionBar;
	private ImageButton mCancelSelectedButton;
	private TextView mSelectedText;
	private RelativeLayout mBtnSwitch;
	private LinearLayout mSelectActionBar;
	private ImageView mCloudAlbumBtn;
	private TextView cloudBtnText;
	private ImageView mOtherUnSelBtn;
	private TextView mBackupText;
	private TextView waitBackupText;
	private ImageView uploadingIcon;
	private RelativeLayout popupCloudPageMenu;
	private RelativeLayout cloudPopupContainer;
	private ImageView mSwitchBtn;
	
	private RelativeLayout mSelectedBar;
	private RelativeLayout mGroupByPopupMenu;
	private RelativeLayout mOperatePopupMenu;
	private ListView  mListView;
	
	private IconButton mBtnSite;
	private IconButton mBtnFavorite;
	private IconButton mBtnTags;
	private IconButton mBtnSecurity;
	private IconButton mBtnAll;
	private IconButton mFolder;
	private IconButton mCloudBtn;
	
	private ImageAdapter mAdapter;
	private ProgressDialog mProgressDialog;

	private boolean mExited = false;
	
	/**
	 * Starting row height, used only until the first ListItem is built; ListItem.initialize then
	 * replaces it with the screen width divided by COLNUMBER, minus the spacing.
	 */
	private int ITEM_SIZE = 160 - 43;
	/**
	 * Most CacheImage entries held at once. onSizeChanged recomputes it from the view height so
	 * that about one screen of thumbnails, plus one row, stays cached.
	 */
	private int mCacheSize = 25;
	/**
	 * Number of images still waiting in the backup queue. loadFileListProc sets it from the queue
	 * size, and each finished upload lowers it by one without going below zero.
	 */
	private int mBackupSize;
	/**
	 * Number of images already in the cloud album. It is read from Configure at startup and saved
	 * back after each successful upload.
	 */
	private int mCloudSize;
	private int selectedCloud;  //选择的云相册  1：百度  2：金山
	
	private final int COLNUMBER = 4;
	
	private ArrayList<ListItemInfo> mListItemInfos = new ArrayList<ListItemInfo>();
	
	/**
	 * Set on any scroll state change and cleared when the list goes idle. idleProcess will not
	 * start background caching while it is set.
	 */
	private boolean mIsScrolling = false;
	/**
	 * Only true while nothing is loading and the list is still. The cache thread stops as soon as
	 * a loader or a scroll clears it.
	 */
	private boolean mIdle = false;
	
	/**
	 * Records whether setUploadingAnimation ran, so that stopUploadingAnimation only posts a stop
	 * when there is an animation to stop.
	 */
	private boolean mStartedUploadAnim = false;

	/**
	 * Receives upload events from Cloud (registered at the end of initialize, removed in onClose).
	 * Every view change is posted through mHandler, so the listener may be called from any thread.
	 */
	UploadClient.UploadListener uploadListener = new UploadClient.UploadListener() {
		@Override
		public void onUploadStart(final int id) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {					
					Log.i(TAG, "status iploading");
					// Changes only the model and the visible cell of this image. A cell that is
					// not on screen picks up the status the next time its row is bound.
					setThumbStatus(id, ThumbInfo.UPLOADING);
				}
			});
		}

		@Override
		public void onUploadEnd(final int id, boolean success) {	
			// The pending count is lowered for failed uploads too, because a finished attempt
			// leaves the queue whatever its result.
			if(mBackupSize > 0){
		       mBackupSize--;
			}			   
		    if(success){
		       mCloudSize++;
		       // The new total is saved straight away so that the next page that reads the count
		       // sees it. On failure, neither the total nor the saved value changes.
		       Configure.setCloudImgNum(mCloudSize+"");
		       Configure.saveConfig(getContext());
		    }
	        
			mHandler.post(new Runnable() {
				@Override
				public void run() {					
					Log.i(TAG, "status uploaded");
					setThumbStatus(id, success ? ThumbInfo.UPLOAD_DONE : ThumbInfo.FAIL);					
					mBackupText.setText("正在备份("+mBackupSize+")");
					// Only the values 1 and 2 get a label; any other selectedCloud leaves the
					// button text as it was.
					if(1 == selectedCloud){
					   cloudBtnText.setText("百度云相册("+mCloudSize+")");
					}else if(2 == selectedCloud){
				       cloudBtnText.setText("金山云相册("+mCloudSize+")");
					}	
				}
			});
		}

		@Override
		public void onUploadComplete() {
			Log.i(TAG, "status all end");
			// Called once the whole queue is done; the animation is stopped through a handler post
			// inside stopUploadingAnimation.
			stopUploadingAnimation();
		}
	};

	/**
	 * Builds the whole view tree by hand. The order matters because RelativeLayout rules refer to
	 * sibling ids: id 6 (top bar) anchors the popups and the action bar, and id 15 (action bar)
	 * anchors the list and the cloud popup. mOnClickListener, mHandler and mCacheImages are field
	 * initializers, so they already exist when the constructors call this method.
	 */
	private void initialize(Context context) {
		selectedCloud = Configure.getSelectedCloud();
		
		RelativeLayout.LayoutParams layout;

		// topBar
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, layout);

		// Id 6 is what the BELOW rules of the operate menu, the action bar and the group-by menu
		// point at; changing it breaks their placement.
		mTopBar.setId(6);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View bg=new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, lp);
		
		// captionBar
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, layout);

		// Center Button
		layout = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch, layout);
		mBtnSwitch.setOnClickListener(mOnClickListener);
		
		RelativeLayout.LayoutParams layout2;
		
		layout2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout2.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("云相册");
		mBtnTitle.setPadding(Utils.getRealPixel(18), 0, 0, 0);
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(0xffffffff);
		
		mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon,R.drawable.cloud_portal_icon );
		mBtnSwitch.addView(mBtnTitle, layout2);
		// Ids only need to be unique among siblings in the same RelativeLayout, so id 1 is reused
		// here and in other parents without conflict.
		mBtnTitle.setId(1);
		
		layout2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		layout2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.main_menu_arrow);
		mBtnSwitch.addView(iv, layout2);

		// mOperatePopupMenu
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, 6);
		mOperatePopupMenu = new RelativeLayout(context);
		addView(mOperatePopupMenu, layout);
		mOperatePopupMenu.setOnClickListener(mOnClickListener);
		mOperatePopupMenu.setVisibility(View.GONE);

		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		LinearLayout editButtonsLayout = new LinearLayout(context);
		editButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		mOperatePopupMenu.addView(editButtonsLayout, layout);

		editButtonsLayout.setId(1);

		// mSelectedBar
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mSelectedBar = new RelativeLayout(context);
		mTopBar.addView(mSelectedBar, layout);
		mSelectedBar.setVisibility(View.GONE);

		// mCancelSelectedButton
		layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		mCancelSelectedButton = new ImageButton(context);
		mCancelSelectedButton.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mSelectedBar.addView(mCancelSelectedButton, layout);
		mCancelSelectedButton.setOnClickListener(mOnClickListener);

		// mSelectedText
		layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSelectedText = new TextView(context);
		mSelectedText.setTextSize(17);
		mSelectedText.setTextColor(0xffffffff);
		mSelectedText.setText("已选择0张");
		mSelectedBar.addView(mSelectedText, layout);

		// Action按钮栏
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		layout.addRule(RelativeLayout.BELOW, 6);
		mSelectActionBar = new LinearLayout(context);
		mSelectActionBar.setOrientation(LinearLayout.HORIZONTAL);
		addView(mSelectActionBar, layout);

		// Id 15 is the anchor for the image list and the cloud popup container placed below the
		// action bar.
		mSelectActionBar.setId(15);

		LinearLayout.LayoutParams lp2;
		// The three action bar cells share the width by weight 5:4:1, so with 1000 px available
		// the cloud button gets 500, the backup cell 400 and the switch 100.
		lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		lp2.weight = 5;
	
		RelativeLayout cloudActionLayout = new RelativeLayout(context);
		mSelectActionBar.addView(cloudActionLayout, lp2);
				
		RelativeLayout.LayoutParams layout3;
		layout3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout3.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mCloudAlbumBtn = new ImageView(context);
		mCloudAlbumBtn.setBackgroundColor(0xff657a90);
		cloudActionLayout.addView(mCloudAlbumBtn,layout3);
		mCloudAlbumBtn.setOnClickListener(mOnClickListener);
		
		RelativeLayout.LayoutParams layout4;
		layout4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout4.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		cloudBtnText = new TextView(context);
		cloudBtnText.setTextColor(0xffffffff);
		cloudBtnText.setTextSize(16.0f);
		// Integer.valueOf throws NumberFormatException if the stored count is not a decimal
		// integer, which would abort construction of the page.
		mCloudSize = Integer.valueOf(Configure.getCloudImgNum());
		if(1 == selectedCloud){
		   cloudBtnText.setText("百度云相册("+mCloudSize+")");
		}else if(2 == selectedCloud){
		   cloudBtnText.setText("金山云相册("+mCloudSize+")");
		}	
		cloudActionLayout.addView(cloudBtnText, layout4);
		
		///////////////////////////////////////////////////
		LinearLayout.LayoutParams lp3;
		lp3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		lp3.weight = 4;
	
		RelativeLayout otherActionLayout = new RelativeLayout(context);
		mSelectActionBar.addView(otherActionLayout, lp3);
				
		RelativeLayout.LayoutParams layout5;
		layout5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout5.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mOtherUnSelBtn = new ImageView(context);
		mOtherUnSelBtn.setScaleType(ScaleType.CENTER_CROP);
		mOtherUnSelBtn.setImageResource(R.drawable.cloud_actionbar_selected);
		otherActionLayout.addView(mOtherUnSelBtn, layout5);
		
		RelativeLayout.LayoutParams layout6;
		layout6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout6.addRule(RelativeLayout.CENTER_IN_PARENT);		
		mBackupText = new TextView(context);
		mBackupText.setTextSize(16.0f);
		mBackupText.setTextColor(0xffffffff);
		// The first count comes straight from the upload queue; the listener keeps it up to date
		// afterwards using mBackupSize.
		mBackupText.setText("正在备份("+Cloud.getUploadingImgs().size()+")");	
		mBackupText.setId(1);
		otherActionLayout.addView(mBackupText, layout6);
		
		RelativeLayout.LayoutParams layout7;
		layout7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LEFT_OF 1 places the uploading icon just left of mBackupText, which has id 1 inside the
		// same otherActionLayout.
		layout7.addRule(RelativeLayout.LEFT_OF, 1);
		layout7.addRule(RelativeLayout.CENTER_VERTICAL);
		uploadingIcon = new ImageView(context);
		otherActionLayout.addView(uploadingIcon, layout7);
		
		//////////////////////////////////////////////////////
		LinearLayout.LayoutParams lp4;
		lp4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		lp4.weight = 1;
		mSwitchBtn = new ImageView(context);
		mSwitchBtn.setScaleType(ScaleType.CENTER_CROP);
		mSwitchBtn.setImageResource(R.drawable.cloud_switch);
		mSelectActionBar.addView(mSwitchBtn, lp4);
		mSwitchBtn.setId(5);
		mSwitchBtn.setOnClickListener(mOnClickListener);
		/////////////////////////////////////////////
		
		mAdapter = new ImageAdapter();

		// 图片展示区域
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, 15);
		layout.addRule(RelativeLayout.ABOVE, 7);

		RelativeLayout imageViews = new RelativeLayout(context);
		addView(imageViews, layout);

		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mListView = new ListView(context);

		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		ColorDrawable c = new ColorDrawable();
		c.setAlpha(0);
		mListView.setSelector(c);

		mListView.setCacheColorHint(0);
		imageViews.addView(mListView, layout);
		// Any scroll state change marks the list busy, and a return to SCROLL_STATE_IDLE triggers
		// idleProcess. Clearing mIdle here also makes a running cache thread stop at its next
		// check.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mIsScrolling = true;
				mIdle = false;

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mIsScrolling = false;
					idleProcess();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		//////////////////////////// 云相册悬浮按钮//////////////////////////////////////////////
		RelativeLayout.LayoutParams lp6;
		lp6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp6.addRule(RelativeLayout.BELOW, 15);
		cloudPopupContainer = new RelativeLayout(context);
		// A tap on the dimmed area outside the popup hides it. popupCloudPageMenu has its own
		// click listener, so taps on the menu itself are handled separately.
		cloudPopupContainer.setOnClickListener(mOnClickListener);
		cloudPopupContainer.setVisibility(View.GONE);
		addView(cloudPopupContainer, lp6);
		
		RelativeLayout.LayoutParams lp7;
		lp7 = new RelativeLayout.LayoutParams(Utils.getScreenW()/2, Utils.getRealPixel(80));
		lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		popupCloudPageMenu = new RelativeLayout(context);
		popupCloudPageMenu.setBackgroundColor(0xff657a90);
		cloudPopupContainer.addView(popupCloudPageMenu, lp7);
		cloudPopupContainer.setVisibility(View.GONE);
		
		popupCloudPageMenu.setOnClickListener(mOnClickListener);
		
		RelativeLayout.LayoutParams lp8;
		lp8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.CENTER_IN_PARENT);
		waitBackupText = new TextView(context);
		waitBackupText.setTextColor(0xffffffff);
		waitBackupText.setTextSize(16.0f);
		waitBackupText.setGravity(Gravity.CENTER_VERTICAL);
		popupCloudPageMenu.addView(waitBackupText,lp8);
		//////////////////////////////////////////////////////////////////////////////////////////
		
		// mGroupByPopupMenu
		layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(context);
		addView(mGroupByPopupMenu, layout);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(View.GONE);

		layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout popupMenu = new LinearLayout(context);
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		mGroupByPopupMenu.addView(popupMenu, layout);

		popupMenu.setId(1);

		RelativeLayout.LayoutParams bgLp;
		bgLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The background view is sized to popupMenu (id 1) by aligning to all four of its edges.
		// It is inserted at index 0 so that it draws behind the menu buttons.
		bgLp.addRule(RelativeLayout.ALIGN_LEFT, 1);
		bgLp.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		bgLp.addRule(RelativeLayout.ALIGN_TOP, 1);
		bgLp.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View bgView = new View(context);
		bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
		mGroupByPopupMenu.addView(bgView, 0, bgLp);

		LinearLayout.LayoutParams menuLp;
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnAll = new IconButton(context);
		mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnAll.setText("所有照片");
		mBtnAll.setTextSize(16);
		mBtnAll.setTextColor(0xffffffff);
		mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
		mBtnAll.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnAll, menuLp);
		mBtnAll.setVisibility(View.VISIBLE);

		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line= new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, menuLp);
		
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mFolder = new IconButton(context);
		mFolder.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mFolder.setText("文件夹");
		mFolder.setTextSize(16);
		mFolder.setTextColor(0xffffffff);
		mFolder.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
		mFolder.setOnClickListener(mOnClickListener);
		popupMenu.addView(mFolder, menuLp);
		
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line1= new ImageView(context);
		line1.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line1, menuLp);

		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSecurity = new IconButton(context);
		mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSecurity.setText("私密相册");
		mBtnSecurity.setTextSize(16);
		mBtnSecurity.setTextColor(0xffffffff);
		mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
		mBtnSecurity.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSecurity, menuLp);

		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line2= new ImageView(context);
		line2.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line2, menuLp);
		
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnFavorite = new IconButton(context);
		mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnFavorite.setText("喜欢");
		mBtnFavorite.setTextSize(16);
		mBtnFavorite.setTextColor(0xffffffff);
		mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
		mBtnFavorite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnFavorite, menuLp);

		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line3= new ImageView(context);
		line3.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line3, menuLp);
		
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSite = new IconButton(context);
		mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSite.setText("位置");
		mBtnSite.setTextSize(16);
		mBtnSite.setTextColor(0xffffffff);
		mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
		mBtnSite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSite, menuLp);

		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line4= new ImageView(context);
		line4.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line4, menuLp);
			
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnTags = new IconButton(context);
		mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnTags.setText("标签");
		mBtnTags.setTextSize(16);
		mBtnTags.setTextColor(0xffffffff);
		mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
		mBtnTags.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnTags, menuLp);
		
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line5= new ImageView(context);
		line5.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line5, menuLp);
		
		menuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mCloudBtn = new IconButton(context);
		mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mCloudBtn.setText("云相册");
		mCloudBtn.setTextSize(16);
		mCloudBtn.setTextColor(0xff808386);
		mCloudBtn.setButtonImage(R.drawable.cloud_ic_selected, R.drawable.cloud_ic_selected);
		mCloudBtn.setOnClickListener(mOnClickListener);
		popupMenu.addView(mCloudBtn, menuLp);
		
		// Registered last, after every view the listener touches has been created.
		Cloud.setUploadListener(uploadListener);
	}

	/**
	 * Besides toggling the menu, this switches the title to its highlight colour and icon while
	 * the menu is open, and restores them when it closes.
	 */
	private void popupGroupByMenu(boolean show) {
		if (show) {		
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.cloud_ic_hover, R.drawable.cloud_ic_hover);
			mGroupByPopupMenu.setVisibility(View.VISIBLE);
		} else {	
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
			mGroupByPopupMenu.setVisibility(View.GONE);
		}
	}

	private void popupOperateMenu(boolean show) {
		if (show) {
			mOperatePopupMenu.setVisibility(View.VISIBLE);
		} else {
			mOperatePopupMenu.setVisibility(View.GONE);
		}
	}
	
	private ViewParent getParentView(){
		ViewParent parent = this.getParent();
		return parent;
	}

	/**
	 * All three constructors run the same initialize so the page is built the same way whether it
	 * is created in code or inflated.
	 */
	public BackingUpPage(Context context) {
		super(context);

		initialize(context);
	}

	public BackingUpPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize(context);
	}

	public BackingUpPage(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context);
	}

	//////////////////////////////////////////////////////

	private void setUploadingAnimation(){
		uploadingIcon.setVisibility(View.VISIBLE);
		uploadingIcon.setBackgroundResource(R.drawable.upload_amin);
		AnimationDrawable animDrawable = (AnimationDrawable) uploadingIcon.getBackground();
		if (animDrawable != null) {
			animDrawable.start();
		}	
		mStartedUploadAnim = true;
	}
	
	/**
	 * The view work is posted through mHandler because this method is called from the upload
	 * listener, which may run on another thread. mStartedUploadAnim is cleared inside the posted
	 * task, after the animation has stopped.
	 */
	private void stopUploadingAnimation(){
		if(mStartedUploadAnim){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					uploadingIcon.setVisibility(View.GONE);
					AnimationDrawable animDrawable = (AnimationDrawable) uploadingIcon.getBackground();
					if (animDrawable != null && animDrawable.isRunning()) {
						animDrawable.stop();
					}
					mStartedUploadAnim = false;
				}
			});		
		}
	}
	
	////////////////////////////////////////////////////

	public void setVibrate() {
		Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(30);
		}
	}

	/**
	 * Checks whether any listed image has been flagged deleted; the first hit stops both loops. It
	 * also clears mExited so that loaders work again after a clear. When nothing was deleted, the
	 * rows are only re-bound.
	 */
	public void reload() {
		boolean changed = false;

		int size = mListItemInfos.size();
		for (int i = 0; i < size; i++) {
			ListItemInfo info = mListItemInfos.get(i);
			for (int j = 0; j < info.thumbs.size(); j++) {
				ThumbInfo thumbInfo = info.thumbs.get(j);
				if (thumbInfo.img.deleted) {
					changed = true;
					break;
				}
			}

			if (changed)
				break;
		}

		mExited = false;

		if (changed) {
			updateList();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Empties the thumbnail cache under its lock and sets mExited. Running loader threads then
	 * leave their loops and drop any bitmap updates they have already posted.
	 */
	public void clear() {
		ImageStore.clear(false);
		synchronized(mCacheImages) {
			mCacheImages.clear();
		}
		mExited = true;
	}

	/**
	 * Flattens the rows in display order, skipping images marked deleted; it returns an empty list
	 * when nothing is loaded.
	 */
	public ArrayList<ImageInfo> getImages() {
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();

		int size = mListItemInfos.size();
		for (int i = 0; i < size; i++) {
			ListItemInfo info = mListItemInfos.get(i);
			for (int j = 0; j < info.thumbs.size(); j++) {
				ThumbInfo thumbInfo = info.thumbs.get(j);
				if (!thumbInfo.img.deleted) {
					imgs.add(thumbInfo.img);
				}
			}
		}

		return imgs;
	}

	public void refresh() {
		loadFiles();
	}

	/**
	 * The queue is read on a new thread and the result is applied through mHandler, so
	 * mListItemInfos is only replaced on the handler's thread. If mExited is set by the time the
	 * result arrives, the new rows are thrown away.
	 */
	public void loadFiles() {
		new Thread(new Runnable() {
	
			@Override
			public void run() {
				final ArrayList<ListItemInfo> items = loadFileListProc();

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}

						if (mExited || items == null) {
							return;
						}

						// An empty queue shows no animation. Otherwise the animation runs until
						// onUploadComplete stops it.
						if(items.size() > 0){
						   setUploadingAnimation();
						}
						mListItemInfos = items;
		                // The rebuilt rows all start as waiting, so the image Cloud reports as the
		                // one in progress is marked uploading again here.
		                setCurrentUploadStatus();
	  
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private void updateList() {
	}

	/**
	 * Runs on the worker thread started by loadFiles. It packs the queue into rows of COLNUMBER:
	 * 10 images give rows of 4, 4 and 2, and an empty queue gives no rows.
	 */
	private ArrayList<ListItemInfo> loadFileListProc() {		
		Log.i(TAG, "loadFiles invoked");		  
		   ArrayList<ImageInfo> imgs = Cloud.getUploadingImgs();
	       int size  = imgs.size();
	       mBackupSize = size;
	       Log.i(TAG, "coludThumbs"+size);
	       ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
	       int i = 0;
	       while (i < size) {
		        ListItemInfo itemInfo = new ListItemInfo();
		        items.add(itemInfo);
		        for (int k = 0; k < COLNUMBER; k++) {
					// The inner check stops the last row short once the images run out, instead of
					// reading past the end of the list.
					if (i < size) {
						ThumbInfo thumbInfo = new ThumbInfo();
						thumbInfo.img = imgs.get(i);
						itemInfo.thumbs.add(thumbInfo);
						i++;
					}
				}
		   }
		   return items;	
	}

	private void setCurrentUploadStatus(){
		int id = Cloud.getCurUpImg();
		setThumbStatus(id, ThumbInfo.UPLOADING);		
	}
	
	/////////////////////////////// protected method  ////////////////////////
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (w > 0 && h > 0) {
			mCacheSize = (h / ITEM_SIZE + 1) * COLNUMBER;
		}
	}

	/**
	 * Updates the model first, so the status survives when the row is re-bound later. It then
	 * looks for the same ThumbInfo object among the rows on screen and changes only that cell's
	 * label. If the id is not found, nothing happens.
	 */
	private void setThumbStatus(int id, int status) {
		ThumbInfo info = findThumbInfoById(id);
		if (info != null) {
			info.status = status;

			int listItemCount = mListView.getChildCount();
			for (int i = 0; i < listItemCount; i++) {
				// Every child of mListView is created by ImageAdapter.getView as a ListItem, which
				// makes this cast hold.
				ListItem item = (ListItem)mListView.getChildAt(i);
				ListItemInfo itemInfo = item.getItemInfo();
				ArrayList<ThumbInfo> thumbInfos = itemInfo.thumbs;
				
				Log.i(TAG, thumbInfos.size()+"");
				
				for (ThumbInfo thumbInfo : thumbInfos) {
					if (thumbInfo == info) {
						
						int thumbInfoIndex = thumbInfos.indexOf(thumbInfo);
						ThumbItem thumb = item.getThumbItem(thumbInfoIndex);
						if (thumb != null) {
							thumb.setStatus(status);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Linear search through every row; it returns the first thumbnail whose image id matches, or
	 * null.
	 */
	private ThumbInfo findThumbInfoById(int id) {
		for (ListItemInfo listItemInfo : mListItemInfos) {
			for (ThumbInfo thumbInfo : listItemInfo.thumbs) {
				if (thumbInfo.img.id == id) {
					return thumbInfo;
				}
			}
		}
		return null;
	}
	/////////////////////////////////////////// private method  ///////////////////////////////////
	private Bitmap getItemBitmap(ThumbItem item, ThumbInfo info) {
		Bitmap bitmap = null;
		
		synchronized (mCacheImages) {
			int count = mCacheImages.size();

			for (int i = 0; i < count; i++) {
				CacheImage cache = mCacheImages.get(i);
				if (cache.thumbInfo == info && cache.loaded) {
					Log.i(TAG, "bitmap cache");
					return cache.bmp;
				}
			}

			// When the cache is full, the oldest entry (index 0) is dropped and its bitmap
			// reference cleared, so the cache works first-in, first-out.
			if (mCacheImages.size() >= mCacheSize) {
				int index = 0;
				mCacheImages.get(index).bmp = null;
				mCacheImages.remove(index);
			}

			// Sets where the loader's round-robin starts. With 25 entries and 20 visible cells,
			// mCounter becomes 5, and the loader's first step moves it to 6. Older entries near
			// the front are therefore reached last.
			mCounter = mCacheImages.size() - getItemCount();
			if (mCounter < 0) {
				mCounter = 0;
			}

			CacheImage cache = new CacheImage();
			cache.thumbInfo = info;
			mCacheImages.add(cache);
			startLoader();
			// The fast loader is started only for an image that already carries bytes, and only
			// when the main loader last handled an image without them. Images with bytes are then
			// not stuck behind slower decodes.
			if(info.img.bytes != null && mNeedFastLoad == true) startFastLoader();
		}
		
		return bitmap;
	}

	/**
	 * Counts the visible cells as visible rows times 4. Example: rows 2 through 6 visible gives 5
	 * rows, so 20 cells. When no rows are reported, it falls back to 15.
	 */
	private int getItemCount() {
		int count = 0;
		int s = mListView.getFirstVisiblePosition();
		int e = mListView.getLastVisiblePosition();
		int rowNumber = Math.abs(e - s + 1);
		if (rowNumber > 0) {
			count = rowNumber * 4;
		} else {
			count = 15;
		}
		return count;
	}

	/**
	 * One queued thumbnail decode. loaded is set as soon as a loader claims the entry, not when
	 * decoding ends, so the other loader skips it.
	 */
	private class CacheImage {
		public ThumbInfo thumbInfo;
		public Bitmap bmp = null;
		public boolean loaded = false;
	}

	/**
	 * Upload state of one queued image. New entries start as WAITTING_UPLOAD until the listener or
	 * setCurrentUploadStatus changes them.
	 */
	class ThumbInfo {
		static final int UPLOADING = 1;    //正在上传
		static final int WAITTING_UPLOAD = 2;//等待上传
		static final int UPLOAD_DONE = 3;//上传完成
		static final int FAIL = 4;  //上传失败
		
		ImageInfo img;
		int status = WAITTING_UPLOAD;
	}

	/**
	 * One list row, holding up to COLNUMBER thumbnails in column order.
	 */
	static class ListItemInfo {
		public ArrayList<ThumbInfo> thumbs = new ArrayList<ThumbInfo>();
	}

	ArrayList<CacheImage> mCacheImages = new ArrayList<BackingUpPage.CacheImage>();
	/**
	 * Created during field initialization, so it posts to the looper of the thread that
	 * constructed the page. Every view update from the worker threads goes through it.
	 */
	private Handler mHandler = new Handler();
	private boolean mStarted = false;
	private int mCounter = 0;

	private boolean mNeedFastLoad = false;

	/**
	 * Main loader thread body. It walks the cache round-robin from mCounter, checking under the
	 * lock that some entry is still unloaded. Decoding happens outside the lock so that
	 * getItemBitmap is not blocked. The loop ends when every entry is loaded or mExited is set.
	 */
	private Runnable mLoadThumbRunnable = new Runnable() {
		@Override
		public void run() {
			mIdle = false;

			while (true) {
				CacheImage img;

				synchronized (mCacheImages) {
					boolean finished = true;
					int count = mCacheImages.size();

					for (int i = 0; i < count; i++) {
						CacheImage img1 = mCacheImages.get(i);
						if (!img1.loaded) {
							finished = false;
							break;
						}
					}

					if (finished) {
						break;
					}

					mCounter++;
					// The modulo cannot divide by zero: an empty cache counts as finished and
					// exits the loop above.
					mCounter = mCounter % mCacheImages.size();

					img = mCacheImages.get(mCounter);
				}

				if (!img.loaded) {
					img.loaded = true;
					final ThumbInfo thumbInfo = img.thumbInfo;

					// Remembers whether this image had no bytes; getItemBitmap reads the flag to
					// decide whether to start the fast loader.
					if (thumbInfo.img.bytes == null) {
						mNeedFastLoad = true;
					}else {
						mNeedFastLoad = false;
					}
					img.bmp = ImageStore.getThumbnail(getContext(), thumbInfo.img);
					final Bitmap bmp = img.bmp;

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A posted update is dropped if the page was closed or cleared in the
							// meantime.
							if(mExited) return;
							updateItemBitmap(thumbInfo, bmp);
						}
					});

					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}

				if(mExited) break;
			}

			// The flag is cleared before idleProcess so that idleProcess, which requires no loader
			// to be running, can start the cache pass.
			mStarted = false;

			idleProcess();
		}
	};

	/**
	 * Finds the on-screen row that holds this ThumbInfo and sets the bitmap in that cell. If the
	 * row has scrolled away, nothing changes, and the entry's bitmap is reused when the row is
	 * bound again.
	 */
	private void updateItemBitmap(ThumbInfo thumbInfo, Bitmap bmp) {
		int count = mListView.getChildCount();
		for (int i = 0; i < count; i++) {
			ListItem listItem = (ListItem) mListView.getChildAt(i);
			ListItemInfo info = listItem.getItemInfo();
			if (info != null) {
				int find = -1;
				for (int j = 0; j < info.thumbs.size(); j++) {
					if (info.thumbs.get(j) == thumbInfo) {
						find = j;
						break;
					}
				}
				if (find != -1) {
					ThumbItem thumbItem = listItem.getThumbItem(find);
					if (thumbItem != null) {
						thumbItem.setImageBitmap(bmp);

					}
					return;
				}
			}
		}
	}

	/**
	 * mStarted makes sure only one main loader thread runs; getItemBitmap calls this for every
	 * newly queued entry.
	 */
	private void startLoader() {
		if (!mStarted) {
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}

	private boolean mFastLoadStarted = false;

	/**
	 * Scans for the first unloaded entry whose image already has bytes, claims it, decodes it and
	 * posts the bitmap. It stops when no such entry is left or mExited is set.
	 */
	private Runnable mFastLoadRunnable = new Runnable() {
		@Override
		public void run() {
			mIdle = false;

			CacheImage img = null;

			while (true) {

				synchronized (mCacheImages) {
					boolean finished = true;
					int count = mCacheImages.size();

					for (int i = 0; i < count; i++) {
						img = mCacheImages.get(i);
						if (!img.loaded && img.thumbInfo.img.bytes != null) {
							finished = false;
							break;
						}
					}

					if (finished) {
						break;
					}
				}

				if (img == null)
					break;

				if (!img.loaded) {
					img.loaded = true;
					final ThumbInfo thumbInfo = img.thumbInfo;

					img.bmp = ImageStore.getThumbnail(getContext(), thumbInfo.img);
					final Bitmap bmp = img.bmp;

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mExited) return;
							
							updateItemBitmap(thumbInfo, bmp);
						}
					});

					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}

				if(mExited) break;
			}

			mFastLoadStarted = false;

			idleProcess();
		}
	};

	private void startFastLoader() {
		if (!mFastLoadStarted) {
			mFastLoadStarted = true;
			new Thread(mFastLoadRunnable).start();
		}
	}

	private int mLastVisiblePosition = 0;
	private boolean mCachedAll = false;
	private boolean mCacheStarted = false;

	/**
	 * Background caching starts only when neither loader is running, the page is open and the list
	 * is still. The last visible row becomes the starting point of the cache pass.
	 */
	private void idleProcess() {
		if (!mStarted && !mFastLoadStarted && !mExited && !mIsScrolling) {
			mIdle = true;
			mLastVisiblePosition = mListView.getLastVisiblePosition();

			startCacheProc();
		}
	}

	/**
	 * Once a full pass has set mCachedAll, which this class only ever sets to true, the cache
	 * thread is not started again.
	 */
	private void startCacheProc() {
		if (!mCacheStarted && !mCachedAll) {
			mCacheStarted = true;
			new Thread(mLoadCacheRunnable).start();
		}
	}

	/**
	 * Walks the rows from the last visible one, wrapping with modulo. With 5 rows starting at 3,
	 * it visits 3, 4, 0, 1, 2 and then sets mCachedAll. Only images without bytes get a cache
	 * bitmap built. With no rows, the first pass already sets mCachedAll.
	 */
	private Runnable mLoadCacheRunnable = new Runnable() {
		@Override
		public void run() {
			int index = mLastVisiblePosition;
			int count = 0;

			while (true) {
				if (index >= 0 && index < mListItemInfos.size()) {
					ListItemInfo info = mListItemInfos.get(index);

					for (int j = 0; j < info.thumbs.size(); j++) {
						ThumbInfo thumb = info.thumbs.get(j);
						if (thumb.img.bytes == null) {
							ImageStore.makeCacheBitmap(getContext(), thumb.img);
						}

						// Checked after each image so that a scroll or a loader start halts the
						// pass quickly; the outer loop then breaks on the same condition.
						if (mExited || !mIdle) {
							break;
						}
					}
				}

				count++;
				if (count >= mListItemInfos.size()) {
					mCachedAll = true;
					break;
				}

				index = (index + 1) % mListItemInfos.size();

				if (mExited || !mIdle) {
					break;
				}

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}

			mCacheStarted = false;
		}
	};

	/**
	 * Each adapter position is a whole row of up to four thumbnails, not a single image.
	 */
	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListItemInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Only getView and getCount are used for display here; item lookups return
			// placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and re-bound by setItemInfo, which resets every cell for
			// the new row.
			if (convertView == null) {
				convertView = new ListItem(getContext());
			}

			ListItem item = (ListItem) convertView;
			item.setItemInfo(mListItemInfos.get(position));

			return convertView;
		}
	}

	/**
	 * The lifecycle and key hooks below return false without any work; onBack only logs.
	 */
	@Override
	public boolean onBack() {
		Log.i(TAG, "onBack invoked");		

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

	/**
	 * Dispatches on the identity of the clicked view. The navigation entries open a page through
	 * PocoAlbum.main and record a usage label with TongJi.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBtnSite) {
				PocoAlbum.main.openSitePage();
				TongJi.add_using_count("列表-位置");
			} else if (v == mBtnFavorite) {
				PocoAlbum.main.openFavoritePage();
				TongJi.add_using_count("列表-喜欢");
			} else if (v == mBtnAll) {
				PocoAlbum.main.openPhotosPage();
				TongJi.add_using_count("列表-所有照片");
			} else if (v == mBtnTags) {
				PocoAlbum.main.openTagsGroupPage();
				TongJi.add_using_count("列表-标签");
			} else if (v == mBtnSecurity) {
				PocoAlbum.main.openEncryptPage();
				TongJi.add_using_count("列表-私密相册");
			} else if (v == mFolder) {
				PocoAlbum.main.openAlbumsPage();
				TongJi.add_using_count("列表-文件夹");
			} else if (v == mBtnSwitch) {
				// Toggles the group-by menu from its current visibility and always closes the
				// operate menu.
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == View.GONE);
				popupOperateMenu(false);
			} else if(v == mSwitchBtn){
				// The waiting count is read fresh from Cloud each time the popup is toggled, not
				// kept in a field.
				waitBackupText.setText("待备份(" + Cloud.getWaitUpImgs(getContext()).size()+ ")");
				cloudPopupContainer.setVisibility(cloudPopupContainer.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
			} else if(v == mCloudAlbumBtn){
				// Casts the direct parent, so this page must sit directly inside a CloudPage; any
				// other parent throws ClassCastException here.
				CloudPage page = (CloudPage)getParentView();
				page.openCloudPage();
			} else if(v == popupCloudPageMenu){
				CloudPage page = (CloudPage)getParentView();
				page.openWaitingPage();
				cloudPopupContainer.setVisibility(View.GONE);
			} else if(v == cloudPopupContainer){
				cloudPopupContainer.setVisibility(View.GONE);
			}else if (v == mGroupByPopupMenu) {
				popupGroupByMenu(false);			
			}
		}
	};

	@Override
	public void onClose() {
		Cloud.setUploadListener(null);	
		mExited = true;
	}

	@Override
	public void onRestore() {
	}
	/*******  ListItem  *****/

	private class ListItem extends RelativeLayout {
		private ListItemInfo mItemInfo;
		private ThumbItem[] mThumbItems = new ThumbItem[COLNUMBER];
		private LinearLayout mIconGroup;

		public ListItem(Context context, AttributeSet attrs) {
			super(context, attrs);

			initialize(context);
		}

		public ListItem(Context context) {
			super(context);

			initialize(context);
		}

		public ListItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			initialize(context);
		}

		public void initialize(Context context) {
			int space = Utils.getRealPixel2(4);
			// Recomputes the shared ITEM_SIZE from the screen width each time a row is built, and
			// onSizeChanged then uses that value for the cache size.
			ITEM_SIZE = Utils.getScreenW()/COLNUMBER - space;		
			
			RelativeLayout.LayoutParams lp1;			
			lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp1.topMargin = Utils.getRealPixel(space);
			lp1.bottomMargin = Utils.getRealPixel(space);
			mIconGroup = new LinearLayout(context);
			addView(mIconGroup, lp1);
			
			RelativeLayout.LayoutParams lp2;
			lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.rightMargin = Utils.getRealPixel(5);
			lp2.bottomMargin = Utils.getRealPixel(10);
			
			for (int i = 0; i < mThumbItems.length; i++) {				
				LinearLayout.LayoutParams lp;

				lp = new LinearLayout.LayoutParams(ITEM_SIZE,ITEM_SIZE);
				
				lp.weight = 1;
				if (i != 0) {
					lp.leftMargin = Utils.getRealPixel(space);
				}else{
					// The first cell gets half the spacing on its left and the others get the full
					// scaled spacing, which centres the group within mIconGroup.
					lp.leftMargin = space/2;
				}
				ThumbItem item = new ThumbItem(context);
				mIconGroup.addView(item, lp);
				mThumbItems[i] = item;
			}
		}

		public ListItemInfo getItemInfo() {
			return mItemInfo;
		}

		/**
		 * Called for every bind, including recycled rows. The status label is hidden first, and
		 * setImageBitmap shows it again only once a bitmap exists. Cells beyond the row's
		 * thumbnail count are set INVISIBLE rather than GONE so the row keeps its width: a last
		 * row of 2 hides cells 2 and 3.
		 */
		public void setItemInfo(ListItemInfo info) {
			mItemInfo = info;
			
			mIconGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < mThumbItems.length; i++) {
				ThumbItem item = mThumbItems[i];
				if (i < info.thumbs.size()) {
					item.mStatusText.setVisibility(View.GONE);
					
					ThumbInfo thumbInfo = info.thumbs.get(i);
					item.setImageBitmap(getItemBitmap(item, thumbInfo));
					item.setVisibility(View.VISIBLE);
				
					item.setStatus(thumbInfo.status);
				} else {
					item.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Returns null for an index outside 0 to COLNUMBER - 1; callers check for null.
		 */
		public ThumbItem getThumbItem(int index) {
			if (index >= 0 && index < mThumbItems.length) {
				return mThumbItems[index];
			}

			return null;
		}
	}

	/*********************  ThumbItem  *********************/

	private class ThumbItem extends RelativeLayout {
		private ImageView mImage;
		private TextView mStatusText;

		public ThumbItem(Context context, AttributeSet attrs) {
			super(context, attrs);

			initialize(context);
		}

		public ThumbItem(Context context) {
			super(context);

			initialize(context);
		}

		public ThumbItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			initialize(context);
		}

		public void initialize(Context context) {
			setBackgroundColor(0xff2d343b);

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layout.addRule(RelativeLayout.CENTER_IN_PARENT);
			mImage = new ImageView(context);
			mImage.setScaleType(ScaleType.CENTER_CROP);
			addView(mImage, layout);
			mImage.setId(1);
			
			
			RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT); 
			mStatusText = new TextView(context);
			mStatusText.setTextSize(12);
			mStatusText.setGravity(Gravity.CENTER);

			mStatusText.setBackgroundColor(0x80000000);
			mStatusText.setVisibility(View.GONE);
			addView(mStatusText, layout2);
		}

		/**
		 * The status label is visible only when an image is shown, so an empty placeholder cell
		 * shows no status text.
		 */
		public void setImageBitmap(Bitmap bmp) {
			mImage.setImageBitmap(bmp);
			mStatusText.setVisibility(bmp == null ? View.GONE : View.VISIBLE);
		}

		/**
		 * An unknown status value leaves the current label text unchanged.
		 */
		public void setStatus(int status) {
			switch(status) {
			case ThumbInfo.UPLOADING:
				mStatusText.setText("正在上传");
				break;
			case ThumbInfo.UPLOAD_DONE:
				mStatusText.setText("上传完成");
				break;
			case ThumbInfo.WAITTING_UPLOAD:
				mStatusText.setText("等待上传");
				break;
			case ThumbInfo.FAIL:
				mStatusText.setText("上传失败");
				break;
			default:
				break;
			}
		}
	}
	
	//////////////////////////////////
	public interface OnPreChooseImageListener {
		boolean onPreChoose(ImageInfo[] imgs);
	}

	public interface OnImageSelectListener {
		void onSelected(ImageInfo[] imgs);
	}
	
	public interface OnItemLongClickListener {
		void onLongClick(View view);
	}
}
