/*
 * Shows the images uploaded to the selected cloud server as a grid grouped by upload day. After
 * the cloud operator finishes authorization, loadFiles builds rows on a worker thread and swaps
 * them into mListItemInfos on the UI thread; each day gets a title row followed by rows of up to
 * four thumbnails. ImageAdapter draws those rows through ListItem and ThumbItem views. Thumbnails
 * come from a bounded request list, mCacheImages, which two loader threads and an idle prefetch
 * thread work through. mExited tells those threads, and every posted UI callback, to stop. A long
 * press switches to select mode, where the chosen images can be downloaded or deleted through
 * Cloud.
 */
package cn.garmevio.cloudalbum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.GeneralAlertDialog;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TextButton;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.cloudalbum.service.DownloadClient;
import cn.garmevio.tjkt.R;
import cn.garmevio.utils.JniUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The page is hosted inside a CloudPage, because getCloudPage casts the parent, and is driven
 * through the IPage lifecycle calls. It also acts as the cancel listener for both of its progress
 * dialogs.
 */
public class CloudImagePage extends RelativeLayout implements IPage ,DialogInterface.OnCancelListener{
	private static final String TAG = "BAIDUCloudPage";
	//模式
	public static int SELECT_MODE = 1;//选择图片模式
	/**
	 * Modes are compared with ==. setMode treats every value other than BROWSER_MODE as selecting,
	 * so both constants must keep distinct values. They are non-final statics shared by every
	 * instance.
	 */
	public static int BROWSER_MODE = 2;//浏览模式
	/**
	 * Holds the server whose list was last fetched from the network and is shared by all instances
	 * in the process. The starting value of -1 matches no server, so the first load in a process
	 * that finds a cached local list still starts a background refresh.
	 */
	private static int sLastServer = -1;
	private TextView cloudBtnText;
	// 图片下载按钮
	private IconButton downloadBtn;
	// 底部下载提示框
	private RelativeLayout mBottomBar;
	private LinearLayout mSelectActionBar;
	private RelativeLayout mCaptionBar;
	// 图片添加按钮
	private TextButton mAddImage;
	//正在下载图标
	private ImageView mDownloadingIcon;
	// 云相册缓存加载请提示
	private View mBackloadTips;
	// 刷新按钮
	private ImageButton mRefreshImage;
	private TextView mRefreshTips;
	// 添加图片按钮
	private TextButton mAddImageButton;
	
	private IconButton mBtnSite; //定位
    private IconButton mBtnAll;  //所有照片
    private IconButton mBtnFavorite;
    private IconButton mBtnSecurity;
    private IconButton mBtnTags;
    private IconButton mFolder; //文件夹
    private IconButton mCloudBtn; //云相册界面
    
    private RelativeLayout mTopBar;  
    private IconButton mBtnTitle;    //标题按钮
    private RelativeLayout mBtnSwitch; //切换分组按钮
    private RelativeLayout mGroupByPopupMenu; //弹出快捷按钮
    private RelativeLayout mOperatePopupMenu; //操作Panel
    private ImageButton mCancelSelectedButton;  //取消按钮
    private TextView mSelectedText;
    private RelativeLayout mSelectedBar;
    private ImageButton mDeleteBtn;
    /**
     * Read by setMode, the adapter and the thumbnail click handlers. BROWSER_MODE opens an image
     * on tap; SELECT_MODE toggles its selection.
     */
    private int mMode = BROWSER_MODE;
    /**
     * Set by clear, onCancel and onClose, and reset by loadFiles and reload. Worker loops poll it
     * to stop, and every Runnable posted back to the UI thread checks it before touching views.
     */
    private boolean mExited = false;
    private ImageAdapter mAdapter;
    private ListView mListView;
    /**
     * Starts at 117, and every ListItem construction overwrites it with the screen width divided
     * by COLNUMBER minus a spacing. onSizeChanged uses it to size the thumbnail request list.
     */
    private int ITEM_SIZE = 117;
    private OnImageSelectListener mOnImageSelectListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Thumbnails per grid row. The row builders, ListItem's fixed ThumbItem array and the cache
     * size arithmetic all depend on this one value.
     */
    private final int COLNUMBER = 4;
    private ImageView mCloudAlbumBtn;
    private ImageView mOtherUnSelBtn;
    private TextView waitBackText;
    private CloudDisk.CloudOperater operater;
	private ProgressDialog mProgressDialog;
	/**
	 * The number of uploaded images shown in the cloud label. It is written by imgsToListItems on
	 * worker threads and by updateList on the UI thread.
	 */
	private int mUpldNumber;
	private Bitmap mBmpVIcon;
	/**
	 * Read once from Configure at construction; 1 and 2 pick the two cloud back ends. onStart
	 * compares it with the current setting and asks CloudPage to rebuild the page when they
	 * differ.
	 */
	private int mCloudServer;
	/**
	 * Token captured when authorization finishes. onStart compares it with the stored token to
	 * detect a new sign-in and rebuild the page.
	 */
	private String mAccessToken;
    public CloudImagePage(Context context) {
        super(context);
        initialize(context);
    }

    public CloudImagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    
    public CloudImagePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }
    
    /**
     * Builds the whole view tree in code, then starts authorization. Children are laid out
     * relative to the ids given to the containers: 6 for the top bar, 15 for the action bar and 7
     * for the bottom bar. The list is placed between 15 and 7.
     */
    private void initialize(Context context){
    	// The server is read first because the label text and the choice of CloudDiskFactory below
    	// both depend on it.
    	mCloudServer = Configure.getSelectedCloud();
    	mBmpVIcon = BitmapFactory.decodeResource(getResources(), R.drawable.album_videoicon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTopBar = new RelativeLayout(context);
        addView(mTopBar, params);
        // Id 6 is what the action bar, the popup menus and mOperatePopupMenu use with BELOW, so it
        // must be set before layout.
        mTopBar.setId(6);
        
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        View bg = new View(context);
        bg.setBackgroundResource(R.drawable.framework_topbar_bg);
        mTopBar.addView(bg, params1);
        
        // 图片浏览模式下的topbar
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        mCaptionBar = new RelativeLayout(context);
        mTopBar.addView(mCaptionBar, params2);
        
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        mBtnSwitch = new RelativeLayout(context);
        mCaptionBar.addView(mBtnSwitch, params3);
        mBtnSwitch.setOnClickListener(mOnClickListener);
        
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        mBtnTitle = new IconButton(context);
        mBtnTitle.setText("云相册");
        mBtnTitle.setPadding(Utils.getRealPixel(18), 0, 0, 0);
        mBtnTitle.setTextSize(17);
        mBtnTitle.setTextColor(0xFFFFFFFF);
        mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon,R.drawable.cloud_portal_icon);
        mBtnSwitch.addView(mBtnTitle, params4);
        // RelativeLayout rules resolve ids only among siblings, so the id 1 reused here and in
        // other containers refers to a different view in each parent.
        mBtnTitle.setId(1);
        
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.main_menu_arrow);
        mBtnSwitch.addView(iv, params5);
        
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This overlay fills everything below the top bar and is clickable, so while visible it
        // takes touches meant for the views beneath it.
        params6.addRule(RelativeLayout.BELOW, 6);
        mOperatePopupMenu = new RelativeLayout(context);
        addView(mOperatePopupMenu, params6);
        mOperatePopupMenu.setOnClickListener(mOnClickListener);
        mOperatePopupMenu.setVisibility(GONE);
        
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params7.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LinearLayout operatePopupMenu = new LinearLayout(context);
        operatePopupMenu.setOrientation(LinearLayout.HORIZONTAL);
        mOperatePopupMenu.addView(operatePopupMenu, params7);
        operatePopupMenu.setId(1);
        
        
        mAdapter = new ImageAdapter();
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list sits below the action bar (15) and above the bottom bar (7). When the bottom
        // bar is GONE, the ABOVE rule falls back to the parent edge.
        params8.addRule(RelativeLayout.BELOW, 15);
        params8.addRule(RelativeLayout.ABOVE, 7);
        mListView = new ListView(context);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        ColorDrawable c = new ColorDrawable();
        c.setAlpha(0);
        mListView.setSelector(c);
        mListView.setCacheColorHint(0);
        addView(mListView, params8);
        
        // Scroll state drives the idle prefetch: any scroll activity stops the cache thread
        // through mIdle, and returning to idle restarts it through idleProcess.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both flags are set before the idle check, so every non-idle state, touch or
				// fling, marks the list as scrolling and interrupts prefetch.
				mIsScrolling = true;
				mIdle = false;
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					mIsScrolling = false;
					idleProcess();
				}
			}
        	
        });
        
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
        params9.addRule(RelativeLayout.BELOW, 15);
        params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A translucent strip under the action bar. startBgUpdate shows it while the background
        // sync runs and hides it when the sync's final post lands.
        mBackloadTips = new FrameLayout(context);
        ((FrameLayout)mBackloadTips).setBackgroundColor(0x99000000);
        addView(mBackloadTips, params9);
        mBackloadTips.setVisibility(GONE);
        
        
        
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        fparams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout infoBar = new LinearLayout(context);
        infoBar.setOrientation(LinearLayout.HORIZONTAL);
        infoBar.setPadding(0, Utils.getRealPixel(5), 0, Utils.getRealPixel(5));
        ((FrameLayout)mBackloadTips).addView(infoBar, fparams);
        
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Utils.getRealPixel(30), Utils.getRealPixel(30));
        ProgressBar progressBar = new ProgressBar(context);
        infoBar.addView(progressBar, lparams);
        
        LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams1.leftMargin = Utils.getRealPixel(5);
        TextView info = new TextView(context);
        info.setTextColor(0XFFFFFFFF);
        info.setGravity(Gravity.CENTER);
        info.setTextSize(15);
        info.setText("后台数据同步中...");
        infoBar.addView(info, lparams1);
       
        
        LinearLayout tipsGroup = new LinearLayout(context);
        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params10.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipsGroup.setOrientation(LinearLayout.VERTICAL);
        addView(tipsGroup, params10);
        
        
        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams2.gravity = Gravity.CENTER_HORIZONTAL;
        mRefreshImage = new ImageButton(context);
        mRefreshImage.setButtonImage(R.drawable.cloud_refresh, R.drawable.cloud_refresh_hover);
        mRefreshImage.setOnClickListener(mOnClickListener);
        mRefreshImage.setVisibility(GONE);
        tipsGroup.addView(mRefreshImage,lparams2);
        
        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams3.gravity = Gravity.CENTER_HORIZONTAL;
        lparams3.topMargin = Utils.getRealPixel(10);
        mRefreshTips = new TextView(context);
        mRefreshTips.setTextColor(0XFFFFFFFF);
        mRefreshTips.setTextSize(16);
        mRefreshTips.setVisibility(GONE);
        tipsGroup.addView(mRefreshTips, lparams3);
        LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams4.topMargin = Utils.getRealPixel(10);
        mAddImageButton = new TextButton(context);
        mAddImageButton.setButtonImage(R.drawable.add_encrypt_btn_normal, R.drawable.add_encrypt_btn_hover);
        mAddImageButton.setVisibility(GONE);
        mAddImageButton.setOnClickListener(mOnClickListener);
        tipsGroup.addView(mAddImageButton,lparams4);
        

        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        params11.addRule(RelativeLayout.BELOW, 6);
        mSelectActionBar = new LinearLayout(context);
        mSelectActionBar.setOrientation(LinearLayout.HORIZONTAL);
        addView(mSelectActionBar, params11);
        // Id 15 anchors the list and the background-sync strip below the action bar.
        mSelectActionBar.setId(15);
        
        LinearLayout.LayoutParams lparams5 = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
        lparams5.weight = 4;
        RelativeLayout cloudActionLayout = new RelativeLayout(context);
        mSelectActionBar.addView(cloudActionLayout, lparams5);
        cloudActionLayout.setOnClickListener(mOnClickListener);
       
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params12.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCloudAlbumBtn = new ImageView(context);
        mCloudAlbumBtn.setImageResource(R.drawable.cloud_actionbar_selected);
        mCloudAlbumBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cloudActionLayout.addView(mCloudAlbumBtn, params12);
        
        RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params13.addRule(RelativeLayout.CENTER_IN_PARENT);
        cloudBtnText = new TextView(context);
        cloudBtnText.setTextColor(0xFFFFFFFF);
        cloudBtnText.setTextSize(16);
        // Server 1 and every other value get different label text. Each label is followed by the
        // upload count in parentheses, which starts at 0 and is rewritten whenever a list is
        // loaded or rebuilt.
        if (mCloudServer == 1) {
			cloudBtnText.setText("百度云相册(0)");
		}else {
			cloudBtnText.setText("金山云相册(0)");
		}
        cloudBtnText.setId(1);
        cloudActionLayout.addView(cloudBtnText, params13);
        
        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The downloading animation sits left of the label, which has id 1 within
        // cloudActionLayout. The view stays GONE until setDownloadingAnimation runs.
        params14.addRule(RelativeLayout.LEFT_OF, 1);
        params14.addRule(RelativeLayout.CENTER_VERTICAL);
        mDownloadingIcon = new ImageView(context);
        mDownloadingIcon.setVisibility(GONE);
        cloudActionLayout.addView(mDownloadingIcon, params14);
        
        
        
        LinearLayout.LayoutParams lparams6 = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
        lparams6.weight = 4;
        RelativeLayout otherActionLayout = new RelativeLayout(context);
        mSelectActionBar.addView(otherActionLayout, lparams6);
        
        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params15.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOtherUnSelBtn = new ImageView(context);
        mOtherUnSelBtn.setBackgroundColor(0xFF657A90);
        otherActionLayout.addView(mOtherUnSelBtn, params15);
        mOtherUnSelBtn.setOnClickListener(mOnClickListener);
        
        RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params16.addRule(RelativeLayout.CENTER_IN_PARENT);
        waitBackText = new TextView(context);
        waitBackText.setTextSize(16);
        waitBackText.setTextColor(0xFFFFFFFF);
        waitBackText.setText("待备份(0)");
        otherActionLayout.addView(waitBackText, params16);
        
        RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params17.addRule(RelativeLayout.BELOW, 6);
        mGroupByPopupMenu = new RelativeLayout(context);
        addView(mGroupByPopupMenu, params17);
        mGroupByPopupMenu.setOnClickListener(mOnClickListener);
        mGroupByPopupMenu.setVisibility(GONE);
        
        RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout popupMenu = new LinearLayout(context);
        popupMenu.setOrientation(LinearLayout.VERTICAL);
        mGroupByPopupMenu.addView(popupMenu, params18);
        popupMenu.setId(1);
        
        RelativeLayout.LayoutParams params19 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params19.addRule(RelativeLayout.ALIGN_LEFT,1);
        params19.addRule(RelativeLayout.ALIGN_RIGHT,1);
        params19.addRule(RelativeLayout.ALIGN_TOP,1);
        params19.addRule(RelativeLayout.ALIGN_BOTTOM,1);
        View bgView = new View(context);
        bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
        // Inserted at index 0 so it draws behind the menu, and sized to it through the ALIGN rules
        // that target the menu's id 1.
        mGroupByPopupMenu.addView(bgView, 0, params19);
        
        LinearLayout.LayoutParams lparams7 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mBtnAll = new IconButton(context);
        mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mBtnAll.setText("所有照片");
        mBtnAll.setTextSize(16);
        mBtnAll.setTextColor(0xFFFFFFFF);
        mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder,R.drawable.main_menu_icon_all_folder);
        mBtnAll.setOnClickListener(mOnClickListener);
        popupMenu.addView(mBtnAll, lparams7);
        mBtnAll.setVisibility(View.VISIBLE);
        
        LinearLayout.LayoutParams lparams8 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView line = new ImageView(context);
        line.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line,lparams8);
        
        LinearLayout.LayoutParams lparams9 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mFolder = new IconButton(context);
        mFolder.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mFolder.setText("文件夹");
        mFolder.setTextSize(16);
        mFolder.setTextColor(0xFFFFFFFF);
        mFolder.setButtonImage(R.drawable.main_menu_icon_folder,R.drawable.main_menu_icon_folder);
        mFolder.setOnClickListener(mOnClickListener);
        popupMenu.addView(mFolder, lparams9);
        
        LinearLayout.LayoutParams lparams10 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView line1 = new ImageView(context);
        line1.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line1,lparams10);
        
        LinearLayout.LayoutParams lparams11 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mBtnSecurity = new IconButton(context);
        mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mBtnSecurity.setText("私密相册");
        mBtnSecurity.setTextSize(16);
        mBtnSecurity.setTextColor(0xFFFFFFFF);
        mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock,R.drawable.main_menu_icon_lock);
        mBtnSecurity.setOnClickListener(mOnClickListener);
        popupMenu.addView(mBtnSecurity, lparams11);
        
        LinearLayout.LayoutParams lparams12 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView line2 = new ImageView(context);
        line2.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line2,lparams12);
        
        LinearLayout.LayoutParams lparams13 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mBtnFavorite = new IconButton(context);
        mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mBtnFavorite.setText("喜欢");
        mBtnFavorite.setTextSize(16);
        mBtnFavorite.setTextColor(0xFFFFFFFF);
        mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite,R.drawable.main_menu_icon_favorite);
        mBtnFavorite.setOnClickListener(mOnClickListener);
        popupMenu.addView(mBtnFavorite, lparams13);
        
        LinearLayout.LayoutParams lparams14 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView line3 = new ImageView(context);
        line3.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line3,lparams14);
        
        LinearLayout.LayoutParams lparams15 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mBtnSite = new IconButton(context);
        mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mBtnSite.setText("位置");
        mBtnSite.setTextSize(16);
        mBtnSite.setTextColor(0xFFFFFFFF);
        mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps,R.drawable.main_menu_icon_gps);
        mBtnSite.setOnClickListener(mOnClickListener);
        popupMenu.addView(mBtnSite, lparams15);
        
        LinearLayout.LayoutParams lparams16 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView line4 = new ImageView(context);
        line4.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line4,lparams16);
        
        LinearLayout.LayoutParams lparams17 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mBtnTags = new IconButton(context);
        mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mBtnTags.setText("标签");
        mBtnTags.setTextSize(16);
        mBtnTags.setTextColor(0xFFFFFFFF);
        mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags,R.drawable.main_menu_icon_tags);
        mBtnTags.setOnClickListener(mOnClickListener);
        popupMenu.addView(mBtnTags, lparams17);
        
        LinearLayout.LayoutParams lparams18 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView line5 = new ImageView(context);
        line5.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line5,lparams18);
        
        LinearLayout.LayoutParams lparams19 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mCloudBtn = new IconButton(context);
        mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mCloudBtn.setText("云相册");
        mCloudBtn.setTextSize(16);
        mCloudBtn.setTextColor(0xFF808386);
        mCloudBtn.setButtonImage(R.drawable.cloud_ic_selected,R.drawable.cloud_ic_selected);
        mCloudBtn.setOnClickListener(mOnClickListener);
        popupMenu.addView(mCloudBtn, lparams19);
        
        RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mSelectedBar = new RelativeLayout(context);
        mTopBar.addView(mSelectedBar, params20);
        mSelectedBar.setVisibility(GONE);
        
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params21.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params21.addRule(RelativeLayout.CENTER_VERTICAL);
        mCancelSelectedButton = new ImageButton(context);
        mCancelSelectedButton.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
        mSelectedBar.addView(mCancelSelectedButton, params21);
        mCancelSelectedButton.setOnClickListener(mOnClickListener);
        
        RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params22.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSelectedText = new TextView(context);
        mSelectedText.setTextSize(17);
        mSelectedText.setTextColor(0xFFFFFFFF);
        mSelectedText.setText("已选择0张");
        mSelectedBar.addView(mSelectedText, params22);
        
        RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params23.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params23.addRule(RelativeLayout.CENTER_VERTICAL);
        params23.rightMargin = Utils.getRealPixel(10);
        mDeleteBtn = new ImageButton(getContext());
        mDeleteBtn.setButtonImage(R.drawable.framework_deletebtn_normal, R.drawable.framework_deletebtn_press);
        mSelectedBar.addView(mDeleteBtn, params23);
        mDeleteBtn.setOnClickListener(mOnClickListener);
        
       
        RelativeLayout.LayoutParams params24 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        params24.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomBar = new RelativeLayout(context);
        mBottomBar.setBackgroundColor(0xFF2D343B);
        addView(mBottomBar, params24);
        mBottomBar.setVisibility(GONE);
        // Id 7 is what the list's ABOVE rule targets. setMode shows this bar only outside
        // BROWSER_MODE.
        mBottomBar.setId(7);
        
       
        RelativeLayout.LayoutParams params25 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params25.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout downloadLayout = new RelativeLayout(context);
        mBottomBar.addView(downloadLayout, params25);
        
        RelativeLayout.LayoutParams params26 = new RelativeLayout.LayoutParams(Utils.getRealPixel(150), Utils.getRealPixel(60));
        params26.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadBtn = new IconButton(context);
        downloadBtn.setButtonImage(R.drawable.cloud_stop_backup_btn, R.drawable.cloud_stop_backup_hover);
        downloadBtn.setOnClickListener(mOnClickListener);
        downloadBtn.setId(1);
        downloadLayout.addView(downloadBtn,params26);
        RelativeLayout.LayoutParams params27 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params27.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView downloadText = new TextView(context);
        downloadText.setTextColor(0XFFFFFFFF);
        downloadText.setTextSize(16);
        downloadText.setText("下载到手机");
        downloadLayout.addView(downloadText,params27);
        
        RelativeLayout.LayoutParams params28 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params28.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params28.addRule(RelativeLayout.CENTER_VERTICAL);
        mAddImage = new TextButton(context);
        mAddImage.setTextColor(0XFFFFFFFF);
        mAddImage.setTextSize(16);
        mAddImage.setOnClickListener(mOnClickListener);
        downloadLayout.addView(mAddImage,params28);
        
        // Only servers 1 and 2 map to a factory. For any other value the operater stays null and
        // no authorization starts, so loadFiles is never triggered by mOauthFinishListener.
        CloudDiskFactory.Disk disk = null;
        if (mCloudServer == 1) {
        	disk = CloudDiskFactory.Disk.baiduyun;
		}else if (mCloudServer == 2) {
			disk = CloudDiskFactory.Disk.jinshanyun;
		}
        if (disk != null) {
        CloudDiskFactory factory = CloudDiskFactory.newIntance(disk);
		operater = new CloudDisk.CloudOperater(factory,context);
		operater.setOauthFinishListener(mOauthFinishListener);
		// Authorization completes asynchronously into mOauthFinishListener, which records the
		// token and calls loadFiles. That callback is the only path from construction to the first
		// list load.
		operater.oauth(context);
        }

        // The download listener is registered once here and removed in onClose.
        Cloud.setDownloadListener(downloadListener);
    }
    
    /**
     * Counts the images waiting to be backed up on a fresh thread, so the lookup stays off the UI
     * thread. The label is updated through a main-looper Handler. If the lookup returns null, the
     * label keeps its previous number.
     */
    private void updateWaitUpNumber(){
    	Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ImageStore.ImageInfo> imgs = Cloud.getWaitUpImgs(getContext());
				final int count ;
				if (imgs != null) {
					count = imgs.size();
					// A Handler built on the main looper, rather than mHandler, makes the post
					// target the UI thread explicitly from this worker.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							waitBackText.setText("待备份(" + count + ")");
						}
					});
				}
			}
		});
    	thread.start();
    }
    
    /**
     * The order matters here. The selection is gathered first. setDownloadStatus then clears each
     * image's selected flag and marks its tile as waiting. setMode returns the page to browsing.
     * Clearing the local list does not affect the images already handed to Cloud.downloadImage.
     */
    private void downloadImages(){
    	ArrayList<ImageStore.ImageInfo> selectedImgs = getSelectedThumb();
		setDownloadingAnimation();
		Cloud.downloadImage(selectedImgs);
		setDownloadStatus(selectedImgs);
		setMode(BROWSER_MODE);
		selectedImgs.clear();
    }
    /**
     * Any earlier progress dialog is dismissed before a new one is shown, because mProgressDialog
     * holds only one reference. The delete listener is installed before the deletion starts so
     * that progress callbacks find it.
     */
    private void deleteImages(){
    	ArrayList<ImageStore.ImageInfo> selectedImgs = getSelectedThumb();
    	if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
    	mProgressDialog = ProgressDialog.show(getContext(), "", "正在删除图片...", true, true, this);
    	mProgressDialog.setCanceledOnTouchOutside(false);
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
		// mDeleteImageListener updates the dialog's message per image and dismisses the dialog on
		// completion. Results are applied through reload.
		Cloud.setDeleteListener(mDeleteImageListener);
		Cloud.deleteImages(getContext(), selectedImgs.toArray(new ImageStore.ImageInfo[selectedImgs.size()]));
		setMode(BROWSER_MODE);
    }
    
    public void setOnImageSelectListener(OnImageSelectListener l){
    	mOnImageSelectListener = l;
    }
    
    public void setOnItemLongClickListener(OnItemLongClickListener l){
    	mOnItemLongClickListener = l;
    }
    
    /**
     * Toggles the caption and selection bars and the bottom action bar. Only rows currently
     * attached to the ListView are updated in the loop; rows created later get the same state in
     * ImageAdapter.getView, which reads mMode.
     */
    public void setMode(int mode){
    	mMode = mode;
    	mBottomBar.setVisibility(mode == BROWSER_MODE ? GONE : VISIBLE);
    	mCaptionBar.setVisibility(mode == BROWSER_MODE ? VISIBLE : GONE);
    	mSelectedBar.setVisibility(mode != BROWSER_MODE ? VISIBLE : GONE);
    	boolean show = mode != BROWSER_MODE;
        // getChildCount covers only the visible rows, which is why getView must also apply
        // showSelAllBtn.
        int count = mListView.getChildCount();
        for(int i = 0; i < count; i++){
        	ListItem item = (ListItem)mListView.getChildAt(i);
        	item.showSelAllBtn(show);
        }
    }
    
    /**
     * Throws ClassCastException unless the page's direct parent is a CloudPage.
     */
    private CloudPage getCloudPage(){
    	return (CloudPage)getParent();
    }
    
    /**
     * When shown, the title is highlighted with a hover color and icon; hiding restores the normal
     * look.
     */
    private void popupGroupByMenu(boolean show){
    	if(show){
    		mBtnTitle.setTextColor(0xFF21CBA5);
    		mBtnTitle.setButtonImage(R.drawable.cloud_ic_hover, R.drawable.cloud_ic_hover);
    		mGroupByPopupMenu.setVisibility(VISIBLE);
    	}else{
    		mBtnTitle.setTextColor(0xFFFFFFFF);
    		mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
    		mGroupByPopupMenu.setVisibility(GONE);
    	}
    }
    
    private void popupOperateMenu(boolean show){
    	if(show){
    		mOperatePopupMenu.setVisibility(VISIBLE);
    	}else{
    		mOperatePopupMenu.setVisibility(GONE);
    	}
    }
    
    /**
     * One listener serves every button on the page and decides what to do by comparing view
     * identity. The navigation buttons delegate to PocoAlbum.main and record a usage count with
     * TongJi.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			ArrayList<ImageStore.ImageInfo> list = getSelectedThumb();
			ImageStore.ImageInfo[] thumbsInfo = new ImageStore.ImageInfo[list.size()];
			list.toArray(thumbsInfo);
			if(v == mBtnSite){
				PocoAlbum.main.openSitePage();
				TongJi.add_using_count("列表-位置");
			}else if(v == mBtnFavorite){
				PocoAlbum.main.openFavoritePage();
				TongJi.add_using_count("列表-喜欢");
			}else if(v == mBtnAll){
				PocoAlbum.main.openPhotosPage();
				TongJi.add_using_count("列表-所有照片");
			}else if(v == mBtnTags){
				PocoAlbum.main.openTagsGroupPage();
				TongJi.add_using_count("列表-标签");
			}else if(v == mBtnSecurity){
				PocoAlbum.main.openEncryptPage();
				TongJi.add_using_count("列表-私密相册");
			}else if(v == mFolder){
				PocoAlbum.main.openAlbumsPage();
				TongJi.add_using_count("列表-文件夹");
			}else if(v == mBtnSwitch){
				// The group menu toggles against its current visibility, and the operate menu is
				// always closed so that the two popups never overlap.
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == View.GONE);
				popupOperateMenu(false);
			}else if (v == mCancelSelectedButton) {
				onBack();
			}else if (v == mOtherUnSelBtn) {
				Log.i(TAG, "other invoked");
				CloudPage page = getCloudPage();
				page.openWaitingPage();
			}else if (v == mAddImage) {
				CloudPage page = getCloudPage();
				page.openWaitingPage();
			}else if (v == mAddImageButton) {
				CloudPage page = getCloudPage();
				page.openWaitingPage();
			}else if (v == downloadBtn) {
				// Downloading needs at least one selected image and an available network. On a
				// non-WiFi connection the user must confirm through a dialog first; cancelling it
				// does nothing.
				if (getSelectedCount() > 0) {
					if (Utils.isNetworkAvailable(getContext())) {
						if (!Utils.isWifi(getContext())) {
							AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
							dlg.setTitle("提示");
							dlg.setMessage("您当前处于非WIFI网络，是否使用2G/3G流量继续下载？");
							dlg.setButton(AlertDialog.BUTTON1,"继续", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									downloadImages();
								}
							});
							dlg.setButton(AlertDialog.BUTTON2,"取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							dlg.show();
						} else {
							downloadImages();
						}
					}else{
						Toast.makeText(getContext(), "网络连接不可用，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), "请选择要下载的图片", Toast.LENGTH_LONG).show();
				}
			}else if (v == mDeleteBtn) {
				// The count is captured before the dialog opens so that the confirmation message
				// matches the selection at the moment of the tap.
				final int count = getSelectedCount();
				if (getSelectedCount() > 0) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Utils.getRealPixel(250));
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					final Dialog mDeleteImageDialog = new Dialog(getContext(),R.style.dialog);
					GeneralAlertDialog deleteImageDialogLayout = new GeneralAlertDialog(getContext());
					deleteImageDialogLayout.setMessage("已选中" + count + "张图片，确定要删除吗？");
			        mDeleteImageDialog.setContentView(deleteImageDialogLayout, params);
			        mDeleteImageDialog.show();
			        deleteImageDialogLayout.setOnDialogListener(new GeneralAlertDialog.OnDialogListener() {
				            @Override
							public void onClickOk() {
				            	deleteImages();
				            	mDeleteImageDialog.dismiss();
				            }

				            @Override
							public void onClickCancle() {
				            	mDeleteImageDialog.dismiss();
				            }
			        });
				} else {
					Toast.makeText(getContext(), "请选择要删除的图片", Toast.LENGTH_LONG).show();
				}
			}else if (v == mRefreshImage) {
				// Refresh re-runs authorization instead of loading directly; on success the
				// listener calls loadFiles.
				operater.oauth(getContext()); 
			}else if (v == mGroupByPopupMenu) {
				popupGroupByMenu(false);
			}
		}
	};
	
	private Cloud.DeleteImageListener mDeleteImageListener = new Cloud.DeleteImageListener(){

		@Override
		public void onDeleting(int maxCount,int currentCount) {
			if (mProgressDialog != null) {
				// currentCount is shown one-based. For example, with currentCount 0 and maxCount
				// 5, the message reads 1/5.
				mProgressDialog.setMessage("正在删除图片..." + (currentCount+1) + "/" + maxCount);
			}
		}


		@Override
		public void onDeleteComplete(int count,int errorCount) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Three outcomes are possible. No errors gives a toast. When every image fails
			// (errorCount == count), a network hint is shown. Otherwise the number left undeleted
			// is reported; for example, count 5 with errorCount 2 reports two failures.
			if (errorCount == 0) {
				Toast.makeText(getContext(), "图片删除完毕！", 1).show();
			} else {
				if (errorCount == count) {
					Utils.msgBox(getContext(), "图片删除失败，请检查网络设置");
				} else {
					Utils.msgBox(getContext(), "图片删除完毕，有" + errorCount +"张图片未删除成功,请检查并再次尝试删除");
				}
			}
			// The list is rebuilt only when at least one deletion succeeded. reload detects the
			// deleted flags and regroups the rows through updateList.
			if (errorCount != count) {
				reload();
			}
		}
	
	};
	
	/**
	 * After authorization the token for the current server is stored so that onStart can detect a
	 * later change, then the list is loaded.
	 */
	CloudDisk.OauthFinishListener mOauthFinishListener = new CloudDisk.OauthFinishListener() {
		
		@Override
		public void onOauthFinish() {
			if (mCloudServer == 1) {
				mAccessToken = Configure.getBaiduyunToken();
			}else if (mCloudServer == 2) {
				mAccessToken = Configure.getJinshanAccessToken();
			}
			loadFiles();
		}
	};
    /**
     * onSelected receives the single toggled image from a tile click, and null from a select-all
     * tap.
     */
    public interface OnImageSelectListener{
    	void onSelected(ImageStore.ImageInfo[] imgs);
    }
    
    public interface OnItemLongClickListener {
		void onLongClick(View listItem);
	}
    
    public interface OnPreChooseImageListener{
    	boolean onPreChoose(ImageStore.ImageInfo[] imgs);
    }
    
    /**
     * Gives a 30 ms vibration when a long press enters select mode. Nothing happens if the service
     * is unavailable.
     */
    public void setVibrate(){
    	Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    	if(vibrator != null){
    		vibrator.vibrate(30);
    	}
    }
    
    /**
     * Maps each download event onto the tile for that image path through
     * setSpecifiedThumbDownloadStatus. A successful end shows DOWNLOADED, a failed end shows FAIL,
     * and completion stops the animation.
     */
    DownloadClient.DownloadListener downloadListener = new DownloadClient.DownloadListener() {
		
		@Override
		public void onDownloadStart(String image) {
			setSpecifiedThumbDownloadStatus(image,ThumbInfo.DOWNLOADING);			
		}
		
		@Override
		public void onDownloadEnd(String image, boolean succes) {
			Log.i(TAG, "succes:" + succes);
			setSpecifiedThumbDownloadStatus(image, succes ? ThumbInfo.DOWNLOADED : ThumbInfo.FAIL);
		}
		@Override
		public void onDownloadComplete() {
			stopDownloadAnim();
		}
    };
    
    /**
     * The drawable is set as the background and then read back as an AnimationDrawable to start
     * it; stopDownloadAnim reads the same background to stop it.
     */
    private void setDownloadingAnimation(){
    	mDownloadingIcon.setVisibility(View.VISIBLE);
    	mDownloadingIcon.setBackgroundResource(R.drawable.download_anim);
		AnimationDrawable animDrawable = (AnimationDrawable)mDownloadingIcon.getBackground();
		if (animDrawable != null) {
			animDrawable.start();
		}
    }
    
    /**
     * Posts to the main looper so that it can be called from any thread.
     */
    private void stopDownloadAnim(){
    	Handler handler = new Handler(getContext().getMainLooper());
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				AnimationDrawable animDrawable = (AnimationDrawable)mDownloadingIcon.getBackground();
				if (animDrawable != null && animDrawable.isRunning()) {
					animDrawable.stop();
				}
				mDownloadingIcon.setVisibility(View.GONE);
			}
		});
    }
    
    /**
     * Walks every row in mListItemInfos, not just the visible ones, and collects each ImageInfo
     * whose selected flag is set. It returns an empty list when nothing is selected.
     */
    public ArrayList<ImageStore.ImageInfo> getSelectedThumb(){
    	ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
		if (mListItemInfos != null) {
			final int count = mListItemInfos.size();
			for (int i = 0; i < count; ++i) {
				final ListItemInfo itemInfo = mListItemInfos.get(i);
				for(ThumbInfo thumbInfo : itemInfo.thumbs){
					if(thumbInfo.img.selected){
						imgs.add(thumbInfo.img);
					}
				}
			}
		}
		return imgs;
    }
    
    /**
     * Clears the selected flag before marking the tile, so the images being downloaded drop out of
     * the selection count.
     */
    private void setDownloadStatus(ArrayList<ImageStore.ImageInfo> downloadImgs){
    	for(ImageStore.ImageInfo imgInfo : downloadImgs){
    		imgInfo.selected = false;
    		setSpecifiedThumbDownloadStatus(imgInfo.image, ThumbInfo.WAITING_DOWNLOAD);
    	}
    }
    
    /**
     * The selection mark is hidden because the download overlay replaces it on that tile. If the
     * path's row is not on screen, nothing is changed.
     */
    private void setSpecifiedThumbDownloadStatus(String imgPath,int status){
    	ThumbItem thumbItem = setThumbInfoStatusAndgetThumbByPath(imgPath, status);
		if (thumbItem != null) {
			thumbItem.setDownloadStatus(status);
			thumbItem.mIvSelected.setVisibility(View.GONE);
		}
    }
    
	/**
	 * Searches only the rows currently attached to the ListView. If the path's row is off screen,
	 * the method returns null and that ThumbInfo keeps its old status. The first thumbnail with an
	 * equal image path wins.
	 */
	private ThumbItem setThumbInfoStatusAndgetThumbByPath(String imgPath,int status){
		final int listItemCount = mListView.getChildCount();
		for (int i = 0; i < listItemCount; ++i) {
			final ListItem item = (ListItem)mListView.getChildAt(i);
			final ListItemInfo itemInfo = item.getItemInfo();
			final ArrayList<ThumbInfo> thumbInfos = itemInfo.thumbs;
			for(ThumbInfo thumbInfo : thumbInfos){
				if (thumbInfo.img.image.equals(imgPath)) {
					thumbInfo.downloadStatus = status;
					int thumbInfoIndex = thumbInfos.indexOf(thumbInfo);
					ThumbItem thumbItem = item.getThumbItem(thumbInfoIndex);
					return thumbItem;
				}
			}
		}
		return null;
	}
    
    /**
     * Rebuilds the grid only if some image has been flagged as deleted; otherwise it just redraws
     * the existing rows. It resets mExited so that loaders and posted updates resume after clear.
     */
    public void reload(){
    	int size = mListItemInfos.size();
    	boolean changed = false;
		for (int i = 0; i < size; ++i) {
			ListItemInfo info = mListItemInfos.get(i);
			for (int j = 0; j < info.thumbs.size(); ++j) {
				ThumbInfo thumbInfo = info.thumbs.get(j);
				if(thumbInfo.img.deleted){
					changed = true;
					break;
				}
			}
			if (changed) {
				break;
			}
		}
    	mExited = false;
    	if(changed){
    		updateList();
    	}else {
    		mAdapter.notifyDataSetChanged();
		}
    }
    
    /**
     * Drops every pending and loaded thumbnail request under the same lock the loaders use.
     * Setting mExited makes running loader threads stop at their next check.
     */
    public void clear(){
    	synchronized (mCacheImages) {
    		mCacheImages.clear();
		}
    	mExited = true;
    }
    
    /**
     * Clears the selected flags on the data first, then unchecks the visible tiles. setChecked
     * rereads the count, so the title shows 0 once all flags are cleared.
     */
    public void clearSelected(){
    	if (mListItemInfos != null) {
			final int count = mListItemInfos.size();
			for (int i = 0; i < count; ++i) {
				final ListItemInfo itemInfo = mListItemInfos.get(i);
				for(ThumbInfo thumbInfo : itemInfo.thumbs){
					thumbInfo.img.selected = false;
				}
			}
		}
    	// Only visible rows are touched here; rows scrolled back into view pick up the cleared
    	// flags from the data in setItemInfo.
    	int count = mListView.getChildCount();
    	for(int i = 0; i < count; i++){
    		ListItem listItem = (ListItem)mListView.getChildAt(i);
    		int size = listItem.mThumbItems.length;
    		for(int j = 0; j < size; j++){
    			Log.i(TAG, "clear select");
    			ThumbItem thumbItem = listItem.getThumbItem(j);
    			if(thumbItem != null){
    				thumbItem.setChecked(false);
    			}
    		}
    	}
    }
    
    /**
     * Counts across all rows, so the number includes selected images that are off screen.
     */
    private int getSelectedCount(){
    	int selCount = 0;
		if (mListItemInfos != null) {
			final int count = mListItemInfos.size();
			for (int i = 0; i < count; ++i) {
				final ListItemInfo itemInfo = mListItemInfos.get(i);
				for(ThumbInfo thumbInfo : itemInfo.thumbs){
					if(thumbInfo.img.selected){
						selCount++;
					}
				}
			}
		}
		return selCount;
    }
    
    /**
     * Returns the images still present, skipping those flagged as deleted, in row order, which is
     * newest first.
     */
    public ArrayList<ImageStore.ImageInfo> getImages(){
    	ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
    	int size = mListItemInfos.size();
		for (int i = 0; i < size; ++i) {
			ListItemInfo info = mListItemInfos.get(i);
			for (int j = 0; j < info.thumbs.size(); ++j) {
				ThumbInfo thumbInfo = info.thumbs.get(j);
				if(!thumbInfo.img.deleted){
					imgs.add(thumbInfo.img);
				}
			}
		}
    	return imgs;
    }
    
    public void refresh(){
		loadFiles();
    }
    
    /**
     * Shows a cancelable spinner, then builds the rows on a worker thread. The result is applied
     * on the UI thread unless the dialog was cancelled, because cancelling runs onCancel and sets
     * mExited.
     */
    public void loadFiles(){
    	if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ProgressDialog.show(getContext(), "", "正在加载图片列表...", true, true, this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
		// Reset here so that a result from this load is not discarded because of an earlier cancel
		// or clear.
		mExited = false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
		    	final ArrayList<ListItemInfo> items = loadFileListProc();
		    	mHandler.post(new Runnable(){
					@Override
					public void run() {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						// A cancelled or closed page ignores the finished load, but the dialog is
						// still dismissed above.
						if(!mExited){
							if (items != null && items.size() > 0) {
				        		mListItemInfos = items;
				        		setImageUI();
				        		if (mCloudServer == 1) {
				        			cloudBtnText.setText("百度云相册("+ mUpldNumber + ")");
								}else {
									cloudBtnText.setText("金山云相册("+ mUpldNumber + ")");
								}
				        		mAdapter.notifyDataSetChanged();
				        		updateWaitUpNumber();
					        } else if(items == null){
					        	mListView.setVisibility(GONE);
								mRefreshImage.setVisibility(VISIBLE);
								mRefreshTips.setVisibility(VISIBLE);
								mRefreshTips.setText("无法读取数据，请检查网络设置后刷新界面");
					        }else{
					        	mListView.setVisibility(GONE);
					        	mRefreshTips.setVisibility(VISIBLE);
								mRefreshTips.setText("您还没有上传图片");
								mAddImageButton.setVisibility(VISIBLE);
					        }
							// Runs after every non-exited load, whichever of the three outcomes
							// occurred.
							Cloud.clearUselessLocalThumbs();	
						}  	
					}
		    	});
				
			}
		}).start();
    }
    
	/**
	 * Both progress dialogs register this page as their cancel listener, so cancelling either one
	 * hides the list, marks the page exited and shows the refresh prompt.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		mExited = true;
		mListView.setVisibility(GONE);
		mRefreshImage.setVisibility(VISIBLE);
		mRefreshTips.setVisibility(VISIBLE);
		mRefreshTips.setText("读取云数据失败，点击界面刷新");
	}
	
    /**
     * Regroups the existing images after deletions without re-sorting them. It relies on the
     * remaining images already being in descending upload order, and starts a new title row each
     * time the day changes while walking that order.
     */
    private void updateList(){
		ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
		int size = mListItemInfos.size();
		for (int i = 0; i < size; ++i) {
			ListItemInfo info = mListItemInfos.get(i);
			for (int j = 0; j < info.thumbs.size(); ++j) {
				ThumbInfo thumbInfo = info.thumbs.get(j);
				if(!thumbInfo.img.deleted){
					imgs.add(thumbInfo.img);
				}
			}
		}
		size = imgs.size();
		ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
		Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		ListItemInfo titleItemInfo = null;
		int count = 0;
		long lastModified = 0;
		int yearNow, monthNow, dayNow;
		yearNow = calendar.get(Calendar.YEAR);
	    monthNow = calendar.get(Calendar.MONTH);
	    dayNow = calendar.get(Calendar.DATE);
	    Date d = new Date();
    	// The labelled loop lets the inner row-filling code jump back here when the day changes
    	// mid-row, so that a new title is emitted before the next image is placed.
    	nextImage: for(int i = 0; i < size;){
    		final ImageStore.ImageInfo img = imgs.get(i);
    		calendar.setTimeInMillis(img.cloudInfo.uptime * 1000L);
    		int year,month, date, dayOfWeek;
    		year = calendar.get(Calendar.YEAR);
    	    month = calendar.get(Calendar.MONTH);
    	    date = calendar.get(Calendar.DATE);
    	    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    	   
    	    calendar.set(Calendar.HOUR_OF_DAY, 0);
    	    calendar.set(Calendar.MINUTE, 0);
    	    calendar.set(Calendar.SECOND, 0);
    	    
    		// Compares midnight of the image's upload day, in seconds, with the current section's
    		// day. A difference closes the previous section by writing its count and opens a new
    		// title.
    		if(calendar.getTimeInMillis() / 1000 != lastModified){
    			lastModified = calendar.getTimeInMillis() / 1000;
    			if(titleItemInfo != null){
    				titleItemInfo.number = "" + count;
    			}
    			titleItemInfo = new ListItemInfo();
    			// dayOffset counts whole days back within the current month. For example, if today
    			// is the 15th and the image is from the 14th, the offset is 1 and the title uses
    			// DAYS[1] with the date and weekday below it. Any other month or year falls back
    			// to the date.
    			final int dayOffset = dayNow - date;
    			d.setTime(img.cloudInfo.uptime * 1000L);
  			    if(year == yearNow && month == monthNow && dayOffset < DAYS.length && dayOffset >= 0){
  			    	titleItemInfo.title = DAYS[dayOffset];
  			    	titleItemInfo.title2 = df.format(d);
  			    	titleItemInfo.title2 += ("(" + WEEKS[dayOfWeek] + ")");
  			    }else{
  			    	titleItemInfo.title = df.format(d);
  			    	titleItemInfo.title2 = "(" + WEEKS[dayOfWeek] + ")";

  			    }
    			titleItemInfo.type = ListItemInfo.TYPE_TITLE;
    			items.add(titleItemInfo);
    			count = 0;
    		}
    		// Fills rows of COLNUMBER images. A row is added only if it received at least one
    		// image, which iPre tracks.
    		while(i < size){
    			ListItemInfo itemInfo = new ListItemInfo();
    			itemInfo.type = ListItemInfo.TYPE_ICON;
    			int iPre = i;
    			for(int k = 0; k < COLNUMBER; k++){
    				if(i < size){
    		    		final ImageStore.ImageInfo img1 = imgs.get(i);
    		    		calendar.setTimeInMillis(img1.cloudInfo.uptime * 1000L);
    		    		calendar.set(Calendar.HOUR_OF_DAY, 0);
    		    		calendar.set(Calendar.MINUTE, 0);
    		    		calendar.set(Calendar.SECOND, 0);
    		    		// On a day change the partial row is kept and control returns to the outer
    		    		// loop without advancing i, so the same image becomes the first entry of
    		    		// the next section.
    		    		if(calendar.getTimeInMillis() / 1000 != lastModified){
    		    			if(i > iPre){
    		    				items.add(itemInfo);
    		    			}
    		    			// 日期变化，回到外层生成新的标题
    		    			continue nextImage;
    		    		}
    		    		ThumbInfo thumbInfo = new ThumbInfo();
    		    		thumbInfo.img = img1;
    		    		itemInfo.thumbs.add(thumbInfo);
    		    		i++;
    		    		count++;
    				}
    			}
    			if(i > iPre){
    				items.add(itemInfo);
    			}
    		}
    	}

    	// The last section never meets a day change, so its count is written after the loop.
    	if(titleItemInfo != null){
    		titleItemInfo.number = "" + count;
    	}
		
		mListItemInfos = items;
		mAdapter.notifyDataSetChanged();
		// The label counts only the images that were not deleted.
		mUpldNumber = imgs.size();
		if (mCloudServer == 1) {
			cloudBtnText.setText("百度云相册("+ mUpldNumber + ")");
		}else {
			cloudBtnText.setText("金山云相册("+ mUpldNumber + ")");
		}
    }
    
    /**
     * Runs on a worker thread. It prefers the locally stored list. Only when that list is empty
     * does it require a network and fetch from the server, returning null when offline so that
     * loadFiles shows the refresh prompt.
     */
    private ArrayList<ListItemInfo> loadFileListProc(){
    	ArrayList<ImageStore.ImageInfo> imgs = Cloud.getUpImgsFromLocal();
		if(imgs == null || imgs.size() == 0){
			boolean isNetWorkAvailable =  Utils.isNetworkAvailable(getContext());
			if (!isNetWorkAvailable) {
				return null;
			}
			imgs = Cloud.getUpImgsFromServer(getContext());
			if (imgs != null) {
				// A successful fetch records the server, which suppresses the background refresh
				// for later loads of the same server in this process.
				sLastServer = mCloudServer;
			}
		}else if (sLastServer != mCloudServer){
			// The estimate is 500 bytes per image. The mobile-data prompt appears only above
			// 500*1024 bytes: 1024 images give exactly 512000 with no prompt, and 1025 give
			// 512500, which prompts on a non-WiFi connection.
			int probableSize = imgs.size() * 500;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (probableSize > 500 * 1024 && Utils
							.isNetworkAvailable(getContext()) && !Utils.isWifi(getContext())) {
						AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
						dlg.setTitle("当前在2G/3G网络");
						dlg.setMessage("同步加载云相册列表需要消耗流量，是否继续？");
						dlg.setButton(AlertDialog.BUTTON1, "继续", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								startBgUpdate();
							}
						});
						dlg.setButton(AlertDialog.BUTTON2, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						dlg.show();
					} else {
						startBgUpdate();
					}
				}
			});
		}
    	if (imgs != null) {
    		return imgsToListItems(imgs);
		}
    	return null;
    	
    }
    
	/**
	 * Runs on worker threads. It sorts by upload time, newest first, buckets the images by local
	 * calendar day, orders the buckets newest first, and emits one title row per day followed by
	 * rows of up to COLNUMBER thumbnails. It also stores the total in Configure.
	 */
	private ArrayList<ListItemInfo> imgsToListItems(ArrayList<ImageStore.ImageInfo> imgs){
		Log.i(TAG, "loadFile");
		if(imgs == null){
    		return null;
    	}
		// The total is recorded before any grouping, so the label and the stored count include
		// every image passed in.
		mUpldNumber = imgs.size();
		Configure.setCloudImgNum(String.valueOf(mUpldNumber));
		ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
		ImageStore.ImageInfo[] aimgs = imgs.toArray(new ImageStore.ImageInfo[imgs.size()]);
		int size = aimgs.length;
		
		//排序
		Arrays.sort(aimgs, new Comparator<ImageStore.ImageInfo>() {
			@Override
			public int compare(ImageStore.ImageInfo object1, ImageStore.ImageInfo object2) {
				// The comparator returns 1 when the first image is older, which puts newer uptime
				// values first.
				if (object1.cloudInfo.uptime == object2.cloudInfo.uptime) {
					return 0;
				}
				return object1.cloudInfo.uptime < object2.cloudInfo.uptime ? 1 : -1;
			}
		});
		
		ArrayList<ArrayList<ImageStore.ImageInfo>> groups = new ArrayList<ArrayList<ImageStore.ImageInfo>>();
		ArrayList<ImageStore.ImageInfo> group = null;
		// The map finds a day's bucket in constant time, while the list keeps every bucket so the
		// buckets can be sorted afterwards.
		HashMap<Long, ArrayList<ImageStore.ImageInfo>> maps = new HashMap<Long, ArrayList<ImageStore.ImageInfo>>();
		
		Date d = new Date();
		for(int i = 0; i < size; i++){
			ImageStore.ImageInfo imgInfo = aimgs[i];
			// uptime is in seconds and is scaled to milliseconds. Zeroing hours, minutes and
			// seconds on the Date gives the local midnight used as the day key. Milliseconds are
			// not cleared, which matches the values uptime*1000 can hold.
			d.setTime(imgInfo.cloudInfo.uptime * 1000L);
			d.setHours(0);
			d.setMinutes(0);
			d.setSeconds(0);
			long date = d.getTime();
			group = maps.get(date);
			if(group == null){
				group = new ArrayList<ImageStore.ImageInfo>();
				maps.put(date, group);
				groups.add(group);
			}
			group.add(imgInfo);
		}
		//排序
		Collections.sort(groups, new Comparator<ArrayList<ImageStore.ImageInfo>>() {
			@Override
			public int compare(ArrayList<ImageStore.ImageInfo> object1, ArrayList<ImageStore.ImageInfo> object2) {
				if(object1.size() > 0 && object2.size() > 0){
					return object1.get(0).cloudInfo.uptime < object2.get(0).cloudInfo.uptime ? 1 : -1;
				}
				
				return 0;
			}
		});
		
		Calendar calendar = Calendar.getInstance();
		long date;
		int year, month, date1, dayOfWeek, yearNow, monthNow, dayNow;
		yearNow = calendar.get(Calendar.YEAR);
	       monthNow = calendar.get(Calendar.MONTH);
	       dayNow = calendar.get(Calendar.DATE);
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		for(ArrayList<ImageStore.ImageInfo> g : groups){
			if(g != null){
				size = g.size();
				if(size > 0){
					date = g.get(0).cloudInfo.uptime * 1000L;
					calendar.setTimeInMillis(date);
					year = calendar.get(Calendar.YEAR);
				    month = calendar.get(Calendar.MONTH);
				    date1 = calendar.get(Calendar.DATE);
				    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
					ListItemInfo itemInfo = new ListItemInfo();
					// Same labelling rule as updateList: within the current month and year, an
					// offset of 0 or 1 picks a word from DAYS, and anything else shows the date.
					final int dayOffset = dayNow - date1;
					d.setTime(date);
  			    if(year == yearNow && month == monthNow && dayOffset < DAYS.length && dayOffset >= 0){
  			    	itemInfo.title = DAYS[dayOffset];
  			    	itemInfo.title2 = df.format(d);
  			    	itemInfo.title2 += ("(" + WEEKS[dayOfWeek] + ")");
  			    }else{
  			    	itemInfo.title = df.format(d);
  			    	itemInfo.title2 = "(" + WEEKS[dayOfWeek] + ")";
  			    }
					// The title shows the bucket size. For example, six images from one day give a
					// title reading 6, followed by one row of four and one row of two.
					itemInfo.number = "" + size;
					itemInfo.type = ListItemInfo.TYPE_TITLE;
					items.add(itemInfo);
					int i = 0;
					// Each row is added to items before it is filled, which is safe here because a
					// row is only started while i < size and always receives at least one image.
					while(i < size){
			    		ListItemInfo itemInfo3 = new ListItemInfo();
			    		itemInfo3.type = ListItemInfo.TYPE_ICON;
			    		items.add(itemInfo3);
		    			for(int j = 0; j < COLNUMBER; j++){
		    				if(i < size){
		    					ThumbInfo info = new ThumbInfo();
		    					info.img = g.get(i);
		    					itemInfo3.thumbs.add(info);
		    					i++;
		    				}
		    			}
		    		}
				}
			}
		}
		return items;
    }
    
    /**
     * Set when a background sync starts, so that repeated calls to startBgUpdate do not run
     * overlapping syncs.
     */
    private boolean mBgUpdating = false;
    /**
     * Fetches the server list on a worker thread and compares it row by row with what is shown.
     * The rows are replaced only if something differs. A second post then reports the outcome and
     * hides the sync strip.
     */
    private void startBgUpdate(){
    	if(!Utils.isNetworkAvailable(getContext())){
    		Toast.makeText(getContext(), "未连接网络,请检查网络设置!", Toast.LENGTH_SHORT).show();
    	}else if(!mBgUpdating){
	    	mBgUpdating = true;
	    	mBackloadTips.setVisibility(VISIBLE);
	    	new Thread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<ImageStore.ImageInfo> imgs = null;
					// The network is checked again inside the thread, because it may have dropped
					// since the check above. In that case imgs stays null and the sync is reported
					// as failed.
					if(Utils.isNetworkAvailable(getContext())){
						imgs = Cloud.getUpImgsFromServer(getContext());
					}
					boolean changed = false;
					if (imgs != null){
						sLastServer = mCloudServer;
						mUpldNumber = imgs.size();
						Configure.setCloudImgNum(String.valueOf(mUpldNumber));
						ArrayList<ListItemInfo> items = imgsToListItems(imgs);
						// A change is any difference in the number of rows, in the number of
						// thumbnails in a row, or in an image path at the same position. Titles
						// are not compared.
						if(items != null){
							if(mListItemInfos == null){
								changed = true;
							}
							if(!changed && items.size() != mListItemInfos.size()){
								changed = true;
							}
							if(!changed){
								int count = items.size();
								for(int i = 0; i < count; i++){
									ListItemInfo itemInfo1 = mListItemInfos.get(i);
									ListItemInfo itemInfo2 = items.get(i);
									
									if(itemInfo1.thumbs.size() != itemInfo2.thumbs.size()){
										changed = true;
										break;
									}
									int size = itemInfo1.thumbs.size();
									for(int j = 0; j < size; j++){
										ImageStore.ImageInfo img1 = itemInfo1.thumbs.get(j).img;
										ImageStore.ImageInfo img2 = itemInfo2.thumbs.get(j).img;
										// Positions where either path is null are not counted as
										// changes.
										if(img1.image != null && img2.image != null){
											if(!img1.image.equals(img2.image)){
												changed = true;
												break;
											}
										}
									}
									if(changed){
										break;
									}
								}
							}
							// The new rows are swapped in on the UI thread, since the adapter
							// reads mListItemInfos from there.
							if(changed){
								final ArrayList<ListItemInfo> newItems = items;
								mHandler.post(new Runnable(){
									@Override
									public void run() {
										mListItemInfos = newItems;
										mAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					}
					final boolean dataChanged = changed;
					final boolean success = imgs != null;
	    	    	// This post is queued after the swap above, so the label and toast reflect the
	    	    	// replaced list. It does nothing if the page has exited.
	    	    	mHandler.post(new Runnable(){
						@Override
						public void run() {
							if(!mExited){
								if(!success){
									Toast.makeText(getContext(), "后台数据同步失败！", 1).show();
								}else if(dataChanged){
									if (mCloudServer == 1) {
										cloudBtnText.setText("百度云相册("+ mUpldNumber + ")");
									}else {
										cloudBtnText.setText("金山云相册("+ mUpldNumber + ")");
									}
									mAdapter.notifyDataSetChanged();
						        	Toast toast = Toast.makeText(getContext(), "数据同步完毕！", 1);
						        	toast.setGravity(Gravity.CENTER, 0, 0);
						        	toast.show();
								}
					        	mBackloadTips.setVisibility(View.GONE);
							}  	
						}
			    	});
				}
			}).start();
    	}
    }
    
    /**
     * Resizes the thumbnail request list to hold about one screen of tiles plus a row. For
     * example, with h = 1000 and ITEM_SIZE = 176, the capacity is (5 + 1) * 4 = 24.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	if(w > 0 && h > 0){
    		// Uses whatever value ITEM_SIZE holds at this moment; ListItem construction overwrites
    		// it with a width-based size.
    		mCacheSize = (h / ITEM_SIZE + 1) * COLNUMBER;
    	}
    }
    
    /**
     * Reverses the empty and error states set in loadFiles and onCancel.
     */
    private void setImageUI(){
    	mListView.setVisibility(View.VISIBLE);
    	mRefreshImage.setVisibility(View.GONE);
    	mRefreshTips.setVisibility(View.GONE);
    }
    
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so index 0
     * is never read by these lookups.
     */
    private final static String[] WEEKS = new String[]{"周一","周日","周一","周二","周三","周四","周五","周六"};
    /**
     * Indexed by dayOffset, so only offsets 0 (today) and 1 (yesterday) get a word; larger offsets
     * show the date.
     */
    private final static String[] DAYS = new String[]{"今天","昨天",};
    /**
     * Every row type uses the same ListItem view, which switches its layout in setItemInfo.
     * Recycled views therefore need no type checks.
     */
    class ImageAdapter extends BaseAdapter{
    	
		@Override
		public int getCount() {
			return mListItemInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// Views are reused as given. The mode and the row data are applied again on every
			// call, so a recycled row cannot keep another row's state.
			if(convertView == null){
				convertView = new ListItem(getContext());
			}
			ListItem item = (ListItem)convertView;
			item.showSelAllBtn(mMode != BROWSER_MODE);
			ListItemInfo itemInfo = mListItemInfos.get(position);
			item.setItemInfo(itemInfo);
			return convertView;
		}
    	
    }
    
    /**
     * Starts empty, so getCount returns 0 before the first load. It is replaced wholesale, never
     * edited in place, by loadFiles, updateList and the background sync.
     */
    private ArrayList<ListItemInfo> mListItemInfos = new ArrayList<CloudImagePage.ListItemInfo>();
    private boolean mIsScrolling = false;
    /**
     * One square tile. From bottom to top its layers are the image, a centred video icon, a
     * bottom-right selection mark and a full-size translucent download-status overlay.
     */
    private class ThumbItem extends RelativeLayout{
    	private ImageView mImage;
    	private ImageView mVideoIcon;
    	private ImageView mIvSelected;
    	private TextView mDownloadTipsText;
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
		
		public void initialize(Context context){
			setBackgroundColor(0xFF2D343B);
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mImage = new ImageView(context);
			mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mImage,params);
			mImage.setId(1);
			
			//视频图标添加
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
	        mVideoIcon = new ImageView(context);
			mVideoIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mVideoIcon,params1);
			// The ids matter only among this tile's own children; the overlay added below has
			// none.
			mVideoIcon.setId(3);
			
			android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mIvSelected = new ImageView(context);
			addView(mIvSelected,params2);
			mIvSelected.setImageResource(R.drawable.main_selected_icon);
			mIvSelected.setClickable(false);
			mIvSelected.setVisibility(GONE);
			mIvSelected.setId(2);
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mDownloadTipsText = new TextView(context);
			mDownloadTipsText.setTextSize(12);
			mDownloadTipsText.setVisibility(GONE);
			mDownloadTipsText.setGravity(Gravity.CENTER);
			mDownloadTipsText.setBackgroundColor(0X80000000);
			// Added last so that it draws above the image and the selection mark while a download
			// status is shown.
			addView(mDownloadTipsText,params3);
		}
		
		public void setImageBitmap(Bitmap bmp){
			mImage.setImageBitmap(bmp);
		}
		
		/**
		 * Reuses the single video icon bitmap decoded once in the page's initialize.
		 */
		public void showVideoIcon(boolean show){
			if(show){
				mVideoIcon.setImageBitmap(mBmpVIcon);
			}else{
				mVideoIcon.setImageBitmap(null);
			}
		}
		
		/**
		 * Also refreshes the page's selection title by recounting every row, so each call costs
		 * one full pass over mListItemInfos.
		 */
		public void setChecked(boolean checked){
			mIvSelected.setVisibility(checked ? VISIBLE : GONE);
			mSelectedText.setText("已选择" + getSelectedCount()+"张");
		}
		

		/**
		 * Maps the ThumbInfo status constants to overlay text. NO_DOWNLOAD hides the overlay, and
		 * unknown values leave it unchanged.
		 */
		public void setDownloadStatus(int status){
			switch (status) {
			case ThumbInfo.NO_DOWNLOAD:
				mDownloadTipsText.setVisibility(View.GONE);
				break;
			case ThumbInfo.DOWNLOADING:
				mDownloadTipsText.setVisibility(View.VISIBLE);
				mDownloadTipsText.setText("正在下载");
				break;
			case ThumbInfo.WAITING_DOWNLOAD:
				mDownloadTipsText.setVisibility(View.VISIBLE);
				mDownloadTipsText.setText("等待下载");
				break;
			case ThumbInfo.DOWNLOADED:
				mDownloadTipsText.setVisibility(View.VISIBLE);
				mDownloadTipsText.setText("下载完成");
				break;
			case ThumbInfo.FAIL:
				mDownloadTipsText.setVisibility(View.VISIBLE);
				mDownloadTipsText.setText("下载失败");
				break;
			default:
				break;
			}
		}
		
    }
    
    /**
     * A row in the list. Title rows use title, title2 and number; icon rows use thumbs. type
     * defaults to TYPE_ICON.
     */
    static class ListItemInfo{
    	public ArrayList<ThumbInfo> thumbs = new ArrayList<ThumbInfo>();
    	public String title;
    	public String title2;
    	public String number = "";
    	public int type = 1;
    	public static final int TYPE_TITLE = 2;
    	public static final int TYPE_ICON = 1;
    }
    
    /**
     * Wraps an image with its download state. Identity matters: the loaders and updateItemBitmap
     * match a ThumbInfo by reference, not by path.
     */
    static class ThumbInfo{
    	ImageStore.ImageInfo img;
    	int downloadStatus;
    	static final int NO_DOWNLOAD = 0;
    	static final int DOWNLOADING = NO_DOWNLOAD+1;
    	static final int WAITING_DOWNLOAD = DOWNLOADING+1;
    	static final int DOWNLOADED = WAITING_DOWNLOAD+1;
    	static final int FAIL = DOWNLOADED+1;
    	ThumbInfo(){
    		downloadStatus = NO_DOWNLOAD;
    	}
    }
    
    /**
     * A reusable row view that shows either a day title with a select-all button or up to
     * COLNUMBER tiles. The click handlers act on the ListItemInfo it was last bound to.
     */
    private class ListItem extends RelativeLayout{
    	private ListItemInfo mItemInfo;
    	/**
    	 * Always exactly COLNUMBER tiles. Rows with fewer images hide the extras instead of
    	 * removing them.
    	 */
    	private ThumbItem[] mThumbItems = new ThumbItem[COLNUMBER];
    	private LinearLayout mIconGroup;
    	private IconButton mSelAllBtn;
    	private TextView mTxTitle; 
    	private TextView mTxTitle1;
    	private TextView mTxNumber;
    	private RelativeLayout mTitleBar;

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
        
        /**
         * Each construction also writes the shared ITEM_SIZE, which onSizeChanged reads for cache
         * sizing.
         */
        public void initialize(Context context){
        	int space = Utils.getRealPixel2(4);
        	// For example, a width of 720 divided by 4, minus a spacing of 4, gives tiles of 176.
        	ITEM_SIZE = Utils.getScreenW() / COLNUMBER - space;
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	params.topMargin = Utils.getRealPixel(space);
        	params.bottomMargin = Utils.getRealPixel(space);
        	mIconGroup = new LinearLayout(context);
        	addView(mIconGroup,params);
        	RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	params1.topMargin = Utils.getRealPixel(20);
        	params1.bottomMargin = Utils.getRealPixel(10);
        	mTitleBar = new RelativeLayout(context);
        	addView(mTitleBar,params1);
        	mTitleBar.setVisibility(GONE);
        	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	params2.bottomMargin = Utils.getRealPixel(10);
        	mTxTitle = new TextView(context);
        	mTitleBar.addView(mTxTitle,params2);
        	mTxTitle.setTextSize(20);
        	mTxTitle.setTextColor(0xFFFFFFFF);
        	mTxTitle.setId(1);
        	
        	RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	params6.addRule(RelativeLayout.RIGHT_OF,1);
        	params6.leftMargin = Utils.getRealPixel(5);
        	params6.bottomMargin = Utils.getRealPixel(10);
        	mTxTitle1 = new TextView(context);
        	mTitleBar.addView(mTxTitle1,params6);
        	mTxTitle1.setTextSize(14);
        	mTxTitle1.setTextColor(0xFF797980);
        	
        	RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	params3.rightMargin = Utils.getRealPixel(5);
        	params3.bottomMargin = Utils.getRealPixel(10);
        	mTxNumber = new TextView(context);
        	mTitleBar.addView(mTxNumber,params3);
        	mTxNumber.setTextSize(14);
        	mTxNumber.setTextColor(0xFF797980);
        	
        	RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(50));
        	params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	params4.rightMargin = Utils.getRealPixel(5);
        	params4.bottomMargin = Utils.getRealPixel(10);
        	mSelAllBtn = new IconButton(context);
        	mSelAllBtn.setButtonImage(R.drawable.main_sel_all_normal, R.drawable.main_sel_all_hover);
        	mTitleBar.addView(mSelAllBtn,params4);
        	mSelAllBtn.setOnClickListener(mOnClickListener);
        	mSelAllBtn.setVisibility(GONE);
        	for(int i = 0; i < mThumbItems.length; i++){
        		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
        		lparams.weight = 1;
        		// The first tile gets half the spacing on its left and the others get the full
        		// spacing, so the gaps between tiles are wider than the outer edge.
        		if(i != 0){
        			lparams.leftMargin = Utils.getRealPixel(space);
        		}else{
        			lparams.leftMargin = space / 2;
        		}
        		ThumbItem item = new ThumbItem(context);
        		mIconGroup.addView(item, lparams);
        		item.setOnClickListener(mOnItemClickListener);
        		item.setLongClickable(true);
        		item.setOnLongClickListener(mOnLongClickListener);
        		mThumbItems[i] = item;
        	}
        }
        
        public ListItemInfo getItemInfo(){
        	return mItemInfo;
        }
        
        public void showSelAllBtn(boolean bShow){
        	mSelAllBtn.setVisibility(bShow ? VISIBLE : GONE);
        	mTxNumber.setVisibility(!bShow ? VISIBLE : GONE);
        }

        /**
         * getItemBitmap returns null until a loader finishes, so tiles may first appear empty and
         * then be filled through updateItemBitmap.
         */
        public void setItemInfo(ListItemInfo info){
        	mItemInfo = info;
        	if(info.type == ListItemInfo.TYPE_ICON){
        		mTitleBar.setVisibility(View.GONE);
        		mIconGroup.setVisibility(View.VISIBLE);
        		for(int i = 0; i < mThumbItems.length; i++){
        			ThumbItem item = mThumbItems[i];
        			if(i < info.thumbs.size()){
        				ThumbInfo thumbInfo = info.thumbs.get(i);
        				item.setImageBitmap(getItemBitmap(item, thumbInfo));
        				item.setChecked(thumbInfo.img.selected);
        				item.setDownloadStatus(thumbInfo.downloadStatus);
        				item.showVideoIcon(thumbInfo.img.isVideo);
        				item.setVisibility(View.VISIBLE);
        			}else{
        				// INVISIBLE keeps the empty slot's space, so the remaining tiles stay
        				// aligned with the full rows above.
        				item.setVisibility(View.INVISIBLE);
        			}
        		}
        	}else if(info.type == ListItemInfo.TYPE_TITLE){
        		mTitleBar.setVisibility(View.VISIBLE);
        		mIconGroup.setVisibility(View.GONE);
	        	mTxTitle.setText(info.title);
	        	mTxNumber.setText(info.number + "张");
	        	if(info.title2 != null){
	        		mTxTitle1.setText(info.title2);
	        	}
        	}
        }
        
        /**
         * Returns null for an index outside the fixed tile array.
         */
        public ThumbItem getThumbItem(int index){
        	return index >= 0 && index < mThumbItems.length ? mThumbItems[index] : null;
        }
        
        /**
         * A select-all toggle for the day under this title. Row identity locates the title in
         * mListItemInfos, and the rows after it up to the next title form the day.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				boolean selected = false;
	        	int size = mListItemInfos.size();
	        	// The first pass sets selected to true if any image in the day is unselected. For
	        	// example, a day with one unselected image becomes fully selected, while a fully
	        	// selected day is cleared.
	        	for(int i = 0; i < size; i++){
	        		ListItemInfo info = mListItemInfos.get(i);
	        		if(info == ListItem.this.mItemInfo){
	        			for(int j = i + 1; j < size; j++){
	                		ListItemInfo info1 = mListItemInfos.get(j);
	                		if(info1.type == ListItemInfo.TYPE_TITLE){
	                			break;
	                		}
	                		if(selected){
	                			break;
	                		}
	                		int size2 = info1.thumbs.size();
	                		for(int k = 0; k < size2; k++){
	                			if(!info1.thumbs.get(k).img.selected){
	                				selected = true;
	                				break;
	                			}
	                		}
	                	}
	        			break;
	        		}
	        	}
	        	// The second pass writes the chosen value to every image in the day.
	        	// notifyDataSetChanged then redraws the visible tiles from those flags.
	        	for(int i = 0; i < size; i++){
	        		ListItemInfo info = mListItemInfos.get(i);
	        		if(info == ListItem.this.mItemInfo){
	        			for(int j = i + 1; j < size; j++){
	                		ListItemInfo info1 = mListItemInfos.get(j);
	                		if(info1.type == ListItemInfo.TYPE_TITLE){
	                			break;
	                		}
	                		int size2 = info1.thumbs.size();
	                		for(int k = 0; k < size2; k++){
	                			info1.thumbs.get(k).img.selected = selected;
	                		}
	                	}
	        			break;
	        		}
	        	}
	        	if(mOnImageSelectListener != null){
	        		mOnImageSelectListener.onSelected(null);
	        	}
	        	mAdapter.notifyDataSetChanged();
	        	mSelectedText.setText("已选择" + getSelectedCount()+"张");
			}
        	
        };
        
        /**
         * In browser mode a long press enters select mode with a short vibration and selects the
         * pressed tile.
         */
        private View.OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning false in select mode leaves the press unhandled, so the view's normal
				// click follows on release and toggles the tile like a tap.
				if (mMode == SELECT_MODE) {
					return false;
				}
				if(mMode == BROWSER_MODE){
					Log.i(TAG, "mode:"+SELECT_MODE);
					setVibrate();
					setMode(SELECT_MODE);
				}
				if (mOnItemLongClickListener != null) {
					mOnItemLongClickListener.onLongClick(v);
				}
				// The pressed tile is found by identity in the fixed array, and its position is
				// the index into mItemInfo.thumbs.
				for(int i = 0; i < mThumbItems.length; i++){
					if (mThumbItems[i] == v) {
						ThumbInfo item = mItemInfo.thumbs.get(i);
						item.img.selected = true;
						mThumbItems[i].setChecked(true);
						return true;
					}
				}
				return true;
			}
		};
        
        /**
         * In browser mode a tap opens the image, asking first when the original must come over
         * mobile data. In select mode it toggles the selection and notifies the listener.
         */
        private View.OnClickListener mOnItemClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mItemInfo == null) {
					return ;
				}
				for(int i = 0; i < mThumbItems.length; i++){
					if(mThumbItems[i] == v){
						ThumbInfo item = mItemInfo.thumbs.get(i);
						if(mMode == BROWSER_MODE){
							ImageStore.ImageInfo thumbInfo = item.img;
							ImageStore.ImageInfo[] imgs = new ImageStore.ImageInfo[]{thumbInfo};
							// When the original file is already on disk, the image opens without
							// any prompt.
							if(!new File(thumbInfo.image).exists()){
								// The size is rounded up to whole kilobytes. For example, a
								// fileSize of 3145728 bytes gives 3072 KB, which is shown as
								// 3.00MB.
								int size = (int) Math.ceil(thumbInfo.fileSize / 1024f);
								// The prompt appears only on a connected non-WiFi network for
								// files over 50 KB; smaller files open directly.
								if (Utils.isNetworkAvailable(getContext()) && !Utils.isWifi(getContext()) && size > 50) {
									String strSize = size + "KB";
									if (size > 1024) {
										strSize = String.format("%.2fMB",size / 1024f);
									}
									AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
									dlg.setTitle("当前在2G/3G网络");
									if(size == 0){
										dlg.setMessage("从云端下载原图需要消耗流量,是否继续下载？");
									}else{
										dlg.setMessage("从云端下载原图需要消耗流量("+strSize+")");
									}
									dlg.setButton(AlertDialog.BUTTON1,"继续下载", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											PocoAlbum.main.openImageBrowser(imgs, 0, true);
										}
									});
									dlg.setButton(AlertDialog.BUTTON2,"取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									dlg.show();
								}else{
									PocoAlbum.main.openImageBrowser(imgs, 0, true);
								}
							}else{
								PocoAlbum.main.openImageBrowser(imgs, 0, true);
							}
						}else if(mMode == SELECT_MODE){
							item.img.selected = !item.img.selected;
							mThumbItems[i].setChecked(item.img.selected);
							if(mOnImageSelectListener != null){
								mOnImageSelectListener.onSelected(new ImageStore.ImageInfo[]{item.img});
							}
						}
						break;
					}
				}
			}
	    };
    }
    
    /**
     * One entry in the thumbnail request list. loaded is set before decoding starts, so the other
     * loader skips the entry.
     */
    private class CacheImage{
    	public ThumbInfo thumbInfo;
    	public Bitmap bmp = null;
    	public boolean loaded = false;
    }
    /**
     * Guarded by its own monitor in getItemBitmap, clear and both loader threads. Entries are kept
     * in request order, oldest first.
     */
    ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
    /**
     * The starting capacity until onSizeChanged computes one from the view height.
     */
    private int mCacheSize = 25;
    /**
     * Bound to the looper of the thread that constructs the page. Worker threads post UI updates
     * here.
     */
    private Handler mHandler = new Handler();
    /**
     * Returns a bitmap already loaded for this exact ThumbInfo. Otherwise it queues a request,
     * evicting the oldest entry when the list is full, starts the loader thread, and returns null
     * so that the tile stays empty until updateItemBitmap fills it.
     */
    private Bitmap getItemBitmap(ThumbItem item, final ThumbInfo info){
    	synchronized (mCacheImages) {
    		final int count = mCacheImages.size();
			for(int i = 0; i < count; i++){
    			CacheImage cache = mCacheImages.get(i);
    			if(cache.thumbInfo == info && cache.loaded){
    				Log.i(TAG, "bitmap cache");
    				return cache.bmp;
    			}
    		}
    		int index = 0;
    		// For example, with a capacity of 24 and 24 entries, the entry at index 0 loses its
    		// bitmap reference and is removed, so the list stays at 24 after the append.
    		if (mCacheImages.size() >= mCacheSize) {
    			mCacheImages.get(index).bmp = null;
				mCacheImages.remove(index);
			}
    		// Points the loader's round-robin at the newest requests. With 20 entries and 16
    		// visible tiles, mCounter becomes 4; after the append the loader picks index 5 first,
    		// the start of the last 16 entries.
    		mCounter = mCacheImages.size() - getItemCount();
    		if (mCounter < 0) {
				mCounter = 0;
			}
    		CacheImage cache = new CacheImage();
    		cache.thumbInfo = info;
    		mCacheImages.add(cache);
    		startLoader();
    		// The fast loader starts only when the thumbnail is stored locally and the main loader
    		// last needed the network, so local tiles are not held behind a slow download.
    		if (hasThumbInLocal(info.img) && mNeedFastLoad) {
				startFastLoader();
			}
		}

    	return null;
    }
    
    private int getItemCount(){
    	final int s = mListView.getFirstVisiblePosition();
    	final int e = mListView.getLastVisiblePosition();
    	final int rowNumber = Math.abs(e - s + 1);
    	final int count = rowNumber > 0 ? rowNumber * COLNUMBER : 15;
    	return count;
    }
    
    /**
     * Main loader thread. Under the lock it checks whether any entry is unloaded, then advances
     * mCounter round-robin and takes that entry. If the entry is already loaded, the loop simply
     * tries again. It stops when everything is loaded or the page has exited.
     */
    private Runnable mLoadThumbRunnable = new Runnable(){
		@Override
		public void run() {
			mIdle = false;
			while(true){
				final ThumbInfo thumbInfo;
				final Bitmap bmp;
				CacheImage img = null;
				synchronized (mCacheImages) {
					boolean finished = true;
					int count = mCacheImages.size();
					for(int i = 0; i < count; i++){
						img = mCacheImages.get(i);
						if(!img.loaded){
							finished = false;
							break;
						}
					}
					if(finished){
						break;
					}
					// The modulo wraps the cursor within the current size, which cannot be zero
					// here because an unloaded entry was just found.
					mCounter = (mCounter + 1) % mCacheImages.size();
					img = mCacheImages.get(mCounter);
				}
				// Marked loaded before the slow decode or download, so the fast loader and a later
				// scan skip the entry.
				if(!img.loaded){
					img.loaded = true;
			    	thumbInfo = img.thumbInfo;
			    	// Records whether this load needs the network, which getItemBitmap uses to
			    	// decide whether to start the fast loader.
			    	if (!hasThumbInLocal(img.thumbInfo.img)) {
						mNeedFastLoad = true;
					}else{
						mNeedFastLoad = false;
					}
			    	img.bmp = getThumbBitmap(img.thumbInfo.img);
			    	bmp = (Bitmap) img.bmp;
			    	mHandler.post(new Runnable(){
						@Override
						public void run() {
							if(!mExited){
								updateItemBitmap(thumbInfo, bmp);
							}
						}
			    	});
			    	try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
				// Checked after each step so that clear or onClose ends the thread promptly.
				if(mExited){
					break;
				}
		    }
			// Cleared before idleProcess, which only prefetches when neither loader is running.
			mStarted = false;
			idleProcess();
		}
	};
	private boolean mStarted = false;
	private int mCounter = 0;
	private boolean mNeedFastLoad = false;
	/**
	 * At most one main loader runs at a time; a new request is picked up by the running thread's
	 * scan.
	 */
	private void startLoader(){
		if(!mStarted){
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}
	
	/**
	 * Pushes a finished bitmap into whichever visible tile shows this ThumbInfo, matched by
	 * reference. If the row has scrolled away, nothing happens; the bitmap is found in the cache
	 * next time the row is bound.
	 */
	private void updateItemBitmap(ThumbInfo thumbInfo, Bitmap bmp){
		final int count = mListView.getChildCount();
		for(int i = 0; i < count; i++){
			ListItem listItem = (ListItem)mListView.getChildAt(i);
			ListItemInfo info = listItem.getItemInfo();
			if(info != null){
				int find = -1;
				for(int j = 0; j < info.thumbs.size(); j++){
					if(info.thumbs.get(j) == thumbInfo){
						find = j;
						break;
					}
				}
				if(find != -1){
					ThumbItem thumbItem = listItem.getThumbItem(find);
					if(thumbItem != null){
						thumbItem.setImageBitmap(bmp);
					}
					break;
				}
			}
		}
	}
    /**
     * Marks a running fast loader, so startFastLoader never starts a second one.
     */
    private boolean mFastLoadStarted = false;
    private Runnable mFastLoadRunnable = new Runnable(){
		@Override
		public void run() {
			mIdle = false;
			CacheImage img = null;
			while(true){
				// Considers only unloaded entries whose thumbnails exist locally. Entries that
				// need the network are left to the main loader, and the thread ends once no local
				// work remains.
				synchronized (mCacheImages) {
					boolean finished = true;
					int count = mCacheImages.size();
					for(int i = 0; i < count; i++){
						img = mCacheImages.get(i);
						if(!img.loaded){
							 if (hasThumbInLocal(img.thumbInfo.img)) {
								finished = false;
								break;
							 }
						}
					}
					if(finished){
						break;
					}
				}	
				if (img == null) {
					break;
				}	
				if(!img.loaded){
					img.loaded = true;
			    	final ThumbInfo thumbInfo = img.thumbInfo;
			    	img.bmp = getLocalThumbBitmap(thumbInfo.img);
			    	final Bitmap bmp = (Bitmap) img.bmp;
			    	mHandler.post(new Runnable(){
						@Override
						public void run() {
							if(!mExited){
								updateItemBitmap(thumbInfo, bmp);
							}
						}
			    	});
			    	try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
				if(mExited){
					break;
				}
		    }
			mFastLoadStarted = false;
			idleProcess();
		}
	};
	
	/**
	 * Like startLoader, this starts a thread only if none is running.
	 */
	private void startFastLoader(){
		if(!mFastLoadStarted){
			mFastLoadStarted = true;
			new Thread(mFastLoadRunnable).start();
		}
	}
    
    /**
     * True while no loader is running and the list is at rest. The prefetch thread polls it to
     * stop as soon as scrolling or loading resumes.
     */
    private boolean mIdle = false;
    
    /**
     * The row where the prefetch pass starts, captured when the list goes idle.
     */
    private int mLastVisiblePosition = 0;
    /**
     * Set after the prefetch has visited every row once; after that, startCacheProc does not start
     * it again.
     */
    private boolean mCachedAll = false;
    /**
     * Starts prefetching only when both loaders are finished, the page is live and the list is not
     * scrolling. Each loader calls this as it ends, and so does the scroll listener on reaching
     * idle.
     */
    private void idleProcess(){
    	if(!mStarted && !mFastLoadStarted && !mExited){
    		if (mIsScrolling) {
				return ;
			}
    		mIdle = true;
    		mLastVisiblePosition = mListView.getLastVisiblePosition();
			startCacheProc();
    	}
    }
    
    private boolean mCacheStarted = false;
    /**
     * At most one prefetch thread runs at a time, and none runs after a full pass.
     */
    private void startCacheProc(){
    	if(!mCacheStarted && !mCachedAll){
    		mCacheStarted = true;
    		new Thread(mLoadCacheRunnable).start();
    	}
    }
    
    /**
     * Walks the rows once, starting from the last visible row and wrapping around. It calls
     * getThumbBitmap for images without cached bytes so that their compressed thumbnails are in
     * memory before they are scrolled into view.
     */
    private Runnable mLoadCacheRunnable = new Runnable(){
		@Override
		public void run() {
			int index = mLastVisiblePosition;
			int count = 0;
			while(true){
				// The bounds check lets an empty or shrunk list through safely. With no rows,
				// count reaches 1, which is at least 0, and the pass is marked complete.
				if(index >= 0 && index < mListItemInfos.size()){
					ListItemInfo info = mListItemInfos.get(index);
					for(int i = 0; i < info.thumbs.size(); i++){
						ThumbInfo thumb = info.thumbs.get(i);
						if(thumb.img.bytes == null){
							getThumbBitmap(thumb.img);
						}
						if(mExited || !mIdle){
							break;
						}
					}
				}
				count++;
				// count tracks rows visited, so the pass ends after exactly one visit per row,
				// even if some rows were cut short by the stop check.
				if(count >= mListItemInfos.size()){
					mCachedAll = true;
					break;
				}
				index = (index + 1) % mListItemInfos.size();
				if(mExited || !mIdle){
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
	 * Cached thumbnail bytes are limited to a quarter of the maximum heap. For example, a 256 MB
	 * heap allows 64 MB.
	 */
	private long mMemoryLimit = Runtime.getRuntime().maxMemory() / 4;
    private long mCacheUsedMemory = 0;
    private ArrayList<ImageStore.ImageInfo> mCachedImgs = new ArrayList<ImageStore.ImageInfo>();
    /**
     * Tries each source in turn. First it decodes the cached bytes on the ImageInfo. Next it uses
     * the thumbnail file from ImageStore if that file exists, then Cloud's local copy. Only as a
     * last step does it download through the operater. Anything not already cached is compressed
     * into memory, and a downloaded thumbnail is also saved locally.
     */
    private Bitmap getThumbBitmap(ImageStore.ImageInfo img){
    	Bitmap bmp = null;
    	byte[] bytes = img.bytes;
    	if(bytes != null){
    		bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    	}else{
    		String imagePath = ImageStore.getThumbFile(img);
    		// A path that does not exist on disk is treated as absent, so the next source is
    		// tried.
    		if(imagePath != null && !JniUtils.isFileExist(imagePath)){
    			imagePath = null;
    		}
    		if(imagePath == null){
    			String thumb = Cloud.getLocalThumb(img);
    			if(thumb != null){
    				imagePath = thumb;
    			}
    		}
    		if(imagePath != null){
    			bmp = BitmapFactory.decodeFile(imagePath);
    		}else{
    			// This is the only network step and blocks the calling worker thread.
    			bmp = operater.getThumbnail(img);
    		}
    		cacheBitmap(bmp, img);
    		// A null imagePath means the bitmap came from the network, so Cloud keeps a local copy
    		// for later loads.
    		if(imagePath == null){
    			Cloud.saveLocalThumb(img);
    		}
    	}
    	return bmp;
    }
    
    /**
     * Mirrors the first three sources of getThumbBitmap, without decoding. Cached bytes count as
     * local.
     */
    private boolean hasThumbInLocal(ImageStore.ImageInfo img){
    	boolean bmp = true;
    	byte[] bytes = img.bytes;
    	if(bytes == null){
    		String imagePath = ImageStore.getThumbFile(img);
    		if(imagePath != null && !JniUtils.isFileExist(imagePath)){
    			imagePath = null;
    		}
    		if(imagePath == null){
    			String thumb = Cloud.getLocalThumb(img);
    			if(thumb != null){
    				imagePath = thumb;
    			}
    		}
    		bmp = imagePath != null;
    	}
    	return bmp;
    }
    
    /**
     * The same lookup as getThumbBitmap but with no network fallback. It returns null when no
     * local source exists.
     */
    private Bitmap getLocalThumbBitmap(ImageStore.ImageInfo img){
    	Bitmap bmp = null;
    	byte[] bytes = img.bytes;
    	if(bytes != null){
    		bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    	}else{
    		String imagePath = ImageStore.getThumbFile(img);
    		if(imagePath != null && !JniUtils.isFileExist(imagePath)){
    			imagePath = null;
    		}
    		if(imagePath == null){
    			String thumb = Cloud.getLocalThumb(img);
    			if(thumb != null){
    				imagePath = thumb;
    			}
    		}
    		if(imagePath != null){
    			bmp = BitmapFactory.decodeFile(imagePath);
    		}
    		cacheBitmap(bmp, img);
    	}
    	return bmp;
    }
    
    /**
     * Stores a JPEG copy of the bitmap on the ImageInfo so that later loads skip disk and network.
     * When the total passes the limit, the oldest copies are released first, in insertion order.
     */
    private void cacheBitmap(Bitmap bmp, ImageStore.ImageInfo info){
    	if(bmp != null && info.bytes == null){
    		try{
    			if(mMemoryLimit > 0){
    				// Eviction runs before the new copy is added, so usage can exceed the limit by
    				// at most one thumbnail. Entries whose bytes were already cleared are simply
    				// removed.
    				while(mCacheUsedMemory > mMemoryLimit){
	    				synchronized (mCachedImgs) {
	    					ImageStore.ImageInfo cacheInfo = mCachedImgs.get(0);
	    					if(cacheInfo != null && cacheInfo.bytes != null){
		    					mCacheUsedMemory -= cacheInfo.bytes.length;
		    					cacheInfo.bytes = null;
	    					}
							mCachedImgs.remove(0);
						}
    				}
    			}
    			ByteArrayOutputStream os = new ByteArrayOutputStream();
    			// Quality 100 keeps the image as close to the decoded bitmap as JPEG allows. Its
    			// byte length is what counts against the memory limit.
    			bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
    			info.bytes = os.toByteArray();
    			mCacheUsedMemory += info.bytes.length;
    			os.close();
    			synchronized (mCachedImgs) {
    				mCachedImgs.add(info);
				}
    		}catch(Exception e){
    		}
    	}
    }
    
    /**
     * Releases every cached byte array but keeps the list, and does not reset mCacheUsedMemory.
     */
    private void clearCache(){
    	synchronized (mCachedImgs) {
    		int size = mCachedImgs.size();
			for(int i = 0; i < size;i++){
				ImageStore.ImageInfo img = mCachedImgs.get(i);
				img.bytes = null;
			}
		}
    }
    
	/**
	 * Returns true to consume back while selecting, clearing the selection and returning to
	 * browsing. In browser mode it returns false and lets the host handle back.
	 */
	@Override
	public boolean onBack() {
		boolean ret;
		if(mMode == BROWSER_MODE){
			ret = false;
		}else{
			clearSelected();
			setMode(BROWSER_MODE);
			ret = true;
		}

		return ret;
	}

	@Override
	public boolean onStop() {
		return false;
	}

	@Override
	public boolean onPause() {
		return false;
	}

	/**
	 * Destruction runs the same teardown as onClose.
	 */
	@Override
	public boolean onDestroy() {
		onClose();
		return false;
	}

	/**
	 * Rebuilds the whole page through CloudPage if the selected server or its stored token has
	 * changed since authorization. Otherwise it just reloads the current rows.
	 */
	@Override
	public boolean onStart() {
		int server = Configure.getSelectedCloud();
		if(mCloudServer != server){
			CloudPage page = getCloudPage();
			page.refreshPage();
		}else{
			String accessToken = null;
			if(server == 1){
				accessToken = Configure.getBaiduyunToken();
			}else if(server == 2){
				accessToken = Configure.getJinshanAccessToken();
			}
			// A token change is detected only when both tokens are non-null; a missing token on
			// either side falls through to reload.
			if(accessToken != null && mAccessToken != null && !accessToken.equals(mAccessToken)){
				CloudPage page = getCloudPage();
				page.refreshPage();
			}else{
				reload();
			}
		}
		return false;
	}

	@Override
	public boolean onResume() {
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,Intent data) {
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
	 * Detaches the Cloud listeners so that pending callbacks no longer reach this page, then drops
	 * cached thumbnail bytes and the selection. Setting mExited stops the worker threads and
	 * suppresses posted updates.
	 */
	@Override
	public void onClose() {
		Cloud.setDownloadListener(null);
		Cloud.setDeleteListener(null);
		clearCache();
		clearSelected();
		mExited = true;
	}

	@Override
	public void onRestore() {
	}
}
