/*
 * Shows photo folders as a two-column grid, each cell holding a mosaic of up to four thumbnails
 * above the folder name and image count. loadFolders reads the folder list on a worker thread and
 * swaps it into the static sListItemInfos on the main thread, and the adapter reads that list
 * directly. Thumbnails come through getItemBitmap, which returns cached bitmaps or queues a
 * CacheImage for two loader threads that decode thumbnails and post each one back to the visible
 * cell through mHandler. When neither loader runs and the grid is not scrolling, idleProcess
 * starts a third thread that prepares cache data for folders beyond the visible range. The top bar
 * toggles a lazily built menu that opens other pages, and mExited, set by onDestroy or onClose,
 * ends the thread loops and drops pending cell updates.
 */
package cn.garmevio.AlbumPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.FolderInfo;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.Album.ShareOperationListDialog;
import cn.garmevio.Album.ShareOperationListDialog.OnDialogChooseListener;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.CloudDisk;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

/**
 * Page view that owns the folder grid, the top bar with its menu and camera button, and the
 * thumbnail cache with the threads that fill it.
 */
public class AlbumsPage extends RelativeLayout implements IPage {
	/**
	 * Set by onDestroy and onClose; the loader threads and every runnable posted back to the main
	 * thread check it so they stop touching views once the page is gone.
	 */
	private boolean mExited = false;
	
	private RelativeLayout mTopBar;
	private RelativeLayout mCaptionBar;
	private RelativeLayout mBtnSwitch;
	private IconButton mBtnTitle;
	private ImageView mMenuArrow;
	private ImageButton mCameraBtn;
	
	private IconButton mCloudBtn;
	private GridView mListView;
	/**
	 * Static, so the folder list outlives any one page instance; loadFolders replaces the
	 * reference with a complete new list instead of editing it in place, and clearGlobalCache
	 * empties it.
	 */
	private static ArrayList<ListItemInfo> sListItemInfos = new ArrayList<ListItemInfo>();
	/**
	 * First visible position saved when scrolling stops; onRestore scrolls back to it, and a fresh
	 * folder load resets it to 0.
	 */
	private static int sLastFirstSelection = 0;
	
	private RelativeLayout mGroupByPopupMenu;
	private IconButton mBtnMore;
	private IconButton mBtnSite;
	private IconButton mBtnFavorite;
	private IconButton mBtnAll;
	private IconButton mBtnTags;
	private IconButton mBtnSecurity;
	private ProgressDialog mProgressDialog;
	
	private PhotosPage.AlbumEventListener mAlbumEventListener;
	
	public static interface OnItemClickListener {
		public void onItemClick(FolderInfo info);
	}
	
	private OnItemClickListener mItemClickListener;
	
	private ImageAdapter mAdapter;
	/**
	 * Upper bound on mCacheImages entries; when it is reached, getItemBitmap evicts the oldest
	 * entry, at index 0.
	 */
	private int mCacheSize = 16;
	/**
	 * True from any scroll state change until the grid reports idle; while it is true idleProcess
	 * refuses to start the prefetch thread.
	 */
	private boolean mIsScrolling = false;
	/**
	 * Lets the prefetch thread keep running; cleared by scrolling and by either loader starting,
	 * which makes the prefetch loop stop after its current folder.
	 */
	private boolean mIdle = false;

	/**
	 * Replaced in initialize by half the screen width minus spacing; it is the side of each cell's
	 * square thumbnail area and also the row height used by getItemCount.
	 */
	private int mItemSize = 200;
	
	//选择拍照工具的对话框及其布局
	private Dialog CallCamerarDialog;
	private ShareOperationListDialog shareOperationListDialog;
	
	
	public AlbumsPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public AlbumsPage(Context context, AttributeSet attrs) { 
		super(context, attrs);
		initialize(context);
	}
	
	public AlbumsPage(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Builds the top bar first and gives it id 6, then adds the grid below it; the popup menu and
	 * camera dialog are built later, on first use.
	 */
	private void initialize(Context context) {
		{
			LayoutParams 
			lparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mTopBar = new RelativeLayout(context);
			addView(mTopBar, lparams);
			// Id 6 is the anchor that the grid and the popup menu use in their BELOW rules.
			mTopBar.setId(6);
			{
				lparams = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				View bg = new View(context);
				bg.setBackgroundResource(R.drawable.framework_topbar_bg);
				mTopBar.addView(bg, lparams);
			}
			//caption bar area
			lparams = new LayoutParams(LayoutParams.FILL_PARENT,  Utils.getRealPixel(80));
			mCaptionBar = new RelativeLayout(context);
			mTopBar.addView(mCaptionBar, lparams);
			{
				//file folder
				lparams = new LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
				lparams.addRule(CENTER_VERTICAL);
				mBtnSwitch = new RelativeLayout(context);
				mCaptionBar.addView(mBtnSwitch, lparams);
				mBtnSwitch.setOnClickListener(mOnClickListener);
				{
					lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lparams.addRule(CENTER_VERTICAL);
					lparams.leftMargin = Utils.getRealPixel(18);
					lparams.addRule(ALIGN_PARENT_LEFT);
					mBtnTitle = new IconButton(context);
					mBtnTitle.setText("文件夹");
					mBtnTitle.setTextSize(17);
					mBtnTitle.setTextColor(0xffffffff);
					mBtnTitle.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
					mBtnSwitch.addView(mBtnTitle, lparams);
					mBtnTitle.setId(1);
					
					lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lparams.addRule(ALIGN_PARENT_BOTTOM);
					lparams.addRule(ALIGN_PARENT_RIGHT);
					mMenuArrow = new ImageView(context);
					mMenuArrow.setImageResource(R.drawable.main_menu_arrow);
					mMenuArrow.setOnClickListener(mOnClickListener);
					mBtnSwitch.addView(mMenuArrow, lparams);
				}
				//camera button
				lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lparams.addRule(ALIGN_PARENT_RIGHT);
				lparams.addRule(CENTER_VERTICAL);
				mCameraBtn = new ImageButton(context);
				mCameraBtn.setPadding(Utils.getRealPixel(8), Utils.getRealPixel(4), Utils.getRealPixel(16), Utils.getRealPixel(4));
				mCameraBtn.setButtonImage(R.drawable.main_camerabtn_normal, R.drawable.main_camerabtn_press);
				mCaptionBar.addView(mCameraBtn, lparams);
				mCameraBtn.setOnClickListener(mOnClickListener);
			}
		}
		
		{
			mAdapter = new ImageAdapter();//创建图片列表适配器
			// Two columns with spacing removed; for example, a 720 px wide screen where
			// getRealPixel(30) gives 30 makes each cell (720 - 30) / 2 = 345 px square.
			mItemSize = (Utils.getScreenW() - Utils.getRealPixel(30)) / 2;
			RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			lparams.addRule(RelativeLayout.BELOW, 6);//创建图片显示布局参数
			mListView = new GridView(context);       //创建图片显示布局
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setAdapter(mAdapter);         //将适配器添加到布局中
			mListView.setNumColumns(2);
			mListView.setVerticalSpacing(Utils.getRealPixel(30));
			mListView.setCacheColorHint(0);
			// Added at index 0 so the grid sits under the top bar and the popup menu in drawing
			// order.
			addView(mListView, 0, lparams);
			mListView.setOnScrollListener(new OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
					// Any state change counts as scrolling; only the idle state below clears the
					// flag again.
					mIsScrolling = true;
					mIdle = false;
					// State 0 is AbsListView.SCROLL_STATE_IDLE, the only point where the position
					// is saved and background work may resume.
					if(scrollState == 0) {
						sLastFirstSelection = mListView.getFirstVisiblePosition();
						if(sLastFirstSelection >= 0 && sLastFirstSelection < sListItemInfos.size()) {
							ListItemInfo itemInfo = sListItemInfos.get(sLastFirstSelection);
							int count = mListView.getChildCount();
							for(int i=0; i<count; ++i) {
								ListItem listItem = (ListItem)mListView.getChildAt(i);
								if(listItem.getItemInfo() == itemInfo) {
									// If more than 40% of the first visible cell is scrolled off
									// the top, the saved position moves one item forward, but
									// never past the last item; for a 400 px cell with top at
									// -170, 170 > 160, so it advances.
									if(-listItem.getTop() > listItem.getHeight() * 0.4 && sLastFirstSelection < sListItemInfos.size() - 1) {
										sLastFirstSelection++;
									}
									break;
								}
							}
						}
					
						mIsScrolling = false;
						// Scrolling has stopped, so prefetching may start again if no loader
						// thread is busy.
						idleProcess();
					}
				}
				
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {   
					
				}
			});
		}
	}
	
	/**
	 * Built on the first click of the folder button; a full-size layer below the top bar holds the
	 * menu, and clicks on the layer outside the menu close it through mOnClickListener.
	 */
	private void addGroupByPopupMenu(Context context) {
		LayoutParams lparams;

		lparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lparams.addRule(BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(context);
		addView(mGroupByPopupMenu, lparams);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(View.GONE);
		{
			lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout popupMenu = new LinearLayout(context);
			popupMenu.setOrientation(LinearLayout.VERTICAL);
			mGroupByPopupMenu.addView(popupMenu, lparams);
			// Id 1 lets the background view added at index 0 align to all four edges of this list,
			// so the background is exactly the size of the menu.
			popupMenu.setId(1);
			{
				lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lparams.addRule(ALIGN_LEFT, 1);
				lparams.addRule(ALIGN_RIGHT, 1);
				lparams.addRule(ALIGN_TOP, 1);
				lparams.addRule(ALIGN_BOTTOM, 1);
				
				View bgView = new View(context);
				bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
				mGroupByPopupMenu.addView(bgView, 0, lparams);
			}
			{
				LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				
				mBtnAll = new IconButton(context);
				mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnAll.setText("所有照片");
				mBtnAll.setTextSize(16);
				mBtnAll.setTextColor(0xffffffff);
				mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
				mBtnAll.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnAll, lparams1);
				{
					LinearLayout.LayoutParams lparamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView line = new ImageView(context);
					line.setBackgroundResource(R.drawable.framework_line3);
					popupMenu.addView(line, lparamsLine);
				}
				
				lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				
				// This entry stands for the current page, so it is drawn grey and clicking it only
				// closes the menu.
				mBtnMore = new IconButton(context);
				mBtnMore.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnMore.setText("文件夹");
				mBtnMore.setTextSize(16);
				mBtnMore.setTextColor(0xff808386);
				mBtnMore.setButtonImage(R.drawable.main_menu_icon_folder_sel, R.drawable.main_menu_icon_folder_sel);
				mBtnMore.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnMore, lparams1);
				{
					LinearLayout.LayoutParams lparamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView line = new ImageView(context);
					line.setBackgroundResource(R.drawable.framework_line3);
					popupMenu.addView(line, lparamsLine);
				}
				
				lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				
				mBtnSecurity = new IconButton(context);
				mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnSecurity.setText("私密相册");
				mBtnSecurity.setTextSize(16);
				mBtnSecurity.setTextColor(0xffffffff);
				mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
				mBtnSecurity.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnSecurity, lparams1);
				{
					LinearLayout.LayoutParams lparamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView line = new ImageView(context);
					line.setBackgroundResource(R.drawable.framework_line3);
					popupMenu.addView(line, lparamsLine);
				}
				
				lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				
				mBtnFavorite = new IconButton(context);
				mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnFavorite.setText("喜欢");
				mBtnFavorite.setTextSize(16);
				mBtnFavorite.setTextColor(0xffffffff);
				mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
				mBtnFavorite.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnFavorite, lparams1);
				{
					LinearLayout.LayoutParams lparamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView line = new ImageView(context);
					line.setBackgroundResource(R.drawable.framework_line3);
					popupMenu.addView(line, lparamsLine);
				}
				
				lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				
				mBtnSite = new IconButton(context);
				mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnSite.setText("位置");
				mBtnSite.setTextSize(16);
				mBtnSite.setTextColor(0xffffffff);
				mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
				mBtnSite.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnSite, lparams1);
				mBtnSite.setVisibility(View.VISIBLE);
				{
					LinearLayout.LayoutParams lparamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView line = new ImageView(context);
					line.setBackgroundResource(R.drawable.framework_line3);
					popupMenu.addView(line, lparamsLine);
				}
				
				lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				
				mBtnTags = new IconButton(context);
				mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnTags.setText("标签");
				mBtnTags.setTextSize(16);
				mBtnTags.setTextColor(0xffffffff);
				mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
				mBtnTags.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnTags, lparams1);
				{
					LinearLayout.LayoutParams lparamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView line = new ImageView(context);
					line.setBackgroundResource(R.drawable.framework_line3);
					popupMenu.addView(line, lparamsLine);
				}
				lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mCloudBtn = new IconButton(context);
				mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mCloudBtn.setText("云相册");
				mCloudBtn.setTextSize(16);
				mCloudBtn.setTextColor(0xffffffff);
				mCloudBtn.setButtonImage(R.drawable.cloud_portal_icon,R.drawable.cloud_portal_icon);
				mCloudBtn.setOnClickListener(mOnClickListener);
				popupMenu.addView(mCloudBtn, lparams1);
			}
		}
	}
	
	/*
	 * 添加选择调用相机的对话框
	 */
	private void addCameraDialog(){
		// Built on the first camera click; the dialog wraps a ShareOperationListDialog at nine
		// tenths of the screen width and closes when touched outside.
		String title = "选择拍照工具";
		 shareOperationListDialog = new
				ShareOperationListDialog(getContext());
		 shareOperationListDialog.setTitle(title);
		
			LayoutParams lparams = new LayoutParams(
					Utils.getScreenW() * 9 / 10,
					LayoutParams.WRAP_CONTENT);
			lparams.addRule(CENTER_HORIZONTAL);
			CallCamerarDialog = new Dialog(getContext(),
					R.style.dialog);
			CallCamerarDialog.setCanceledOnTouchOutside(true);
			CallCamerarDialog.setContentView(
					shareOperationListDialog, lparams);
			// After any choice the ImageStore cache is cleared and the dialog closed.
			shareOperationListDialog.setOnDialogChooseListener(new OnDialogChooseListener() {
				@Override
				public void OnDialogChoose() {
					ImageStore.clearCache();//清除缓存
					if (CallCamerarDialog != null) //关闭调用相机的对话框
						CallCamerarDialog.dismiss();
				}
			});
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}
	
	/**
	 * Empties the shared folder list, so the grid shows nothing after its next refresh until
	 * loadFolders runs again.
	 */
	public static void clearGlobalCache() {
		if(sListItemInfos != null) {
			sListItemInfos.clear();
		}
	}
	
	/**
	 * Replaces any progress dialog still open, loads the folder list on a new thread, then applies
	 * it on the main thread; the result is dropped if the page has exited or the store returned
	 * null.
	 */
	public void loadFolders() {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ProgressDialog.show(getContext(), "", "正在加载图片列表...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				final ArrayList<ListItemInfo> items = loadFolderListProc();//图片文件夹分类信息
				// The worker thread must not touch views, so the result is handed to a handler on
				// the main looper.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						if(mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						
						if(!mExited && items != null) {
							// Swapping the whole list means the adapter never sees a half-built
							// list while the worker is still running.
							sListItemInfos = items;
							sLastFirstSelection = 0;
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
		thread.start();
	}
	
	/**
	 * Shows or hides the menu and switches the title's color and icon to match; mGroupByPopupMenu
	 * must already exist.
	 */
	private void popupGroupByMenu(boolean visible) {
		if(visible) {
			mGroupByPopupMenu.setVisibility(View.VISIBLE);
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_folder_title, R.drawable.main_menu_icon_folder_title);
		}
		else {
			mGroupByPopupMenu.setVisibility(View.GONE);
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
		}
	}

	/**
	 * Runs on the worker thread; returns null when the store gives no list, otherwise a possibly
	 * empty list that keeps only folders with at least one entry in imgs and a positive totalImg.
	 */
	private ArrayList<ListItemInfo> loadFolderListProc() {
		ArrayList<FolderInfo> folders = ImageStore.getFolders(getContext());
		if(folders == null) {
			return null;
		}
		
		ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
		
		int size = folders.size();
		for(int i=0; i<size; ++i) {
				FolderInfo folderInfo = folders.get(i);
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.folderInfo = folderInfo;
				if(itemInfo.folderInfo.imgs.size() > 0 && itemInfo.folderInfo.totalImg > 0)
					items.add(itemInfo);
		}
		
		return items;
	}
	
	/**
	 * Dispatches on which view was clicked; each menu entry records a usage count and then opens
	 * its page through PocoAlbum.main.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			if(v == mBtnMore) 
			{
				TongJi.add_using_count("列表-文件夹");
				popupGroupByMenu(false);
			} 
			else if(v == mBtnSite)
			{
				TongJi.add_using_count("列表-位置");
				PocoAlbum.main.openSitePage();
			} 
			else if(v == mBtnFavorite) 
			{
				TongJi.add_using_count("列表-喜欢");
				PocoAlbum.main.openFavoritePage();
			} 
			else if(v == mBtnAll)
			{
				TongJi.add_using_count("列表-所有照片");
				PocoAlbum.main.openPhotosPage();
			}
			else if(v == mBtnTags) 
			{
				TongJi.add_using_count("列表-标签");
				PocoAlbum.main.openTagsGroupPage();
			}
			else if(v == mCloudBtn){
				TongJi.add_using_count("列表-云相册");
				PocoAlbum.main.openCloudPage();
			}
			else if(v == mBtnSecurity){
				TongJi.add_using_count("列表-私密相册");
				PocoAlbum.main.openEncryptPage();
			}
			else if(v == mBtnSwitch || v == mMenuArrow) {
				// The menu is built on the first toggle, so the visibility check below always has
				// a view to read.
				if(mGroupByPopupMenu == null)
				{
					addGroupByPopupMenu(getContext());
				}
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == View.GONE);
			}
			else if(v == mGroupByPopupMenu) {
				popupGroupByMenu(false);
			}
			else if(v == mCameraBtn) {
				// The menu may never have been built, so it is only closed if it exists.
				if(mGroupByPopupMenu != null)
				{
					popupGroupByMenu(false);
				}
				if(CallCamerarDialog == null){
					addCameraDialog();//添加使用摄像头对话框，当对话框需要才会去添加
				}
				TongJi.add_using_count("“拍照”按钮");
				
				// The dialog is always built first, but a registered AlbumEventListener takes over
				// the camera action and the dialog is shown only when none is set.
				if(mAlbumEventListener != null) {
					mAlbumEventListener.onCamera();
				} else {
					shareOperationListDialog.showCallCamera();
					CallCamerarDialog.show();
				}
			}
		}
	};
	
	public void setAlbumEventListener(PhotosPage.AlbumEventListener listener) {
		mAlbumEventListener = listener;
	}
	
	/**
	 * Opens the cloud album page once CloudDisk reports that authorization has finished.
	 */
	CloudDisk.OauthFinishListener oauthFinishListener = new CloudDisk.OauthFinishListener() {
		
		@Override
		public void onOauthFinish() {
			PocoAlbum.main.openCloudPage();
		}
	};
	
	/**
	 * Shared by every ListItem; forwards the folder of the clicked cell, and does nothing when no
	 * listener is set or the cell has not been bound yet.
	 */
	private OnClickListener mOnItemClickListener = new OnClickListener() {
		public void onClick(View v) {
			if(mItemClickListener != null) {
				ListItem item = (ListItem)v;
				ListItemInfo itemInfo = item.getItemInfo();
				if(itemInfo != null) {
					mItemClickListener.onItemClick(itemInfo.folderInfo);
				}
			}
		}
	};
	
	/**
	 * Reads the static list on each call; getItem and getItemId return null and 0 for every
	 * position, so cells carry their data through ListItem.setItemInfo instead.
	 */
	class ImageAdapter extends BaseAdapter {
		
		public int getCount() {
			return sListItemInfos.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ListItem builds its whole view tree, so recycled views are reused and only
			// rebound.
			if (convertView == null) {  
				convertView = new ListItem(getContext());
			}
			
			ListItem item = (ListItem)convertView;
			// Outside the list range the recycled cell keeps whatever folder it showed before.
			if(position < sListItemInfos.size()) {
				item.setItemInfo(sListItemInfos.get(position));
			}
			return convertView;  
		}  
	}
	
	//====================================================
	//图片缓存部分
	static class ListItemInfo {
		/**
		 * Instances are compared by identity, not content, both in the thumbnail cache and when
		 * matching visible cells in updateItemBitmap.
		 */
		public FolderInfo folderInfo;
	}

	/**
	 * One grid cell: a square 2x2 mosaic of mItemSize pixels, with the folder name and count below
	 * it.
	 */
	private class ListItem extends RelativeLayout {
		private RelativeLayout mTitleBar;
		private TextView mTxTitle;
		private TextView mTxNumber;
		/**
		 * Filled as i * 2 + j, so 0 and 1 are the top row and 2 and 3 the bottom row.
		 */
		private ImageView mIcons[] = new ImageView[4];
		private LinearLayout mLines[] = new LinearLayout[2];
		private LinearLayout mIconHolder;
		private ListItemInfo mItemInfo;
		
		public ListItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initialize(context);
		}
		
		public ListItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initialize(context);
		}
		
		public ListItem(Context context) {
			super(context);
			initialize(context);
		}
		
		public void initialize(Context context) {
			setOnClickListener(mOnItemClickListener);
			{
				LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lparams.topMargin = Utils.getRealPixel(5);
				lparams.addRule(CENTER_HORIZONTAL);
				RelativeLayout container = new RelativeLayout(context);
				addView(container, lparams);
				{
					lparams = new LayoutParams(mItemSize, mItemSize);
					mIconHolder = new LinearLayout(context);
					mIconHolder.setOrientation(LinearLayout.VERTICAL);
					mIconHolder.setBackgroundResource(R.drawable.album_foldericon_bg);
					mIconHolder.setPadding(Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5));
					container.addView(mIconHolder, lparams);
					// Id 1 here only has to be unique among this container's children; mTxTitle
					// reuses 1 inside mTitleBar, which is a different parent.
					mIconHolder.setId(1);
					{
						// Weight 1 on both rows and both columns splits the holder into four equal
						// tiles with 5 px gaps between them.
						for(int i=0; i<2; ++i) {
							LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							lparams1.weight = 1.0f;
							if(i > 0) lparams1.topMargin = Utils.getRealPixel(5);
							mLines[i] = new LinearLayout(context);
							mLines[i].setOrientation(LinearLayout.HORIZONTAL);
							mIconHolder.addView(mLines[i], lparams1);
							{
								for(int j=0; j<2; ++j) {
									LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
									lparams2.weight = 1.0f;
									if(j > 0) lparams2.leftMargin = Utils.getRealPixel(5);
									
									ImageView imgv = new ImageView(context);
									imgv.setScaleType(ScaleType.CENTER_CROP);
									mLines[i].addView(imgv, lparams2);
									mIcons[i*2+j] = imgv;
								}
							}
						}
					}
					
					lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lparams.addRule(BELOW, 1);
					mTitleBar = new RelativeLayout(context);
					container.addView(mTitleBar, lparams);
					{
						lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						mTxTitle = new TextView(context);
						mTitleBar.addView(mTxTitle, lparams);
						mTxTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
						mTxTitle.setTextColor(0xffffffff);
						mTxTitle.setId(1);
						
						lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lparams.addRule(CENTER_VERTICAL);
						lparams.addRule(RIGHT_OF, 1);
						mTxNumber = new TextView(context);
						mTitleBar.addView(mTxNumber, lparams);
						mTxNumber.setTextColor(0xff808080);
						mTxNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
						mTxNumber.setText("(0)");
						mTxNumber.setId(2);
					}
				}
			}
		}
		
		public ListItemInfo getItemInfo() {
			return mItemInfo;
		}
		
		/**
		 * An index outside 0 to 3 is ignored; either branch puts the bitmap, possibly null, into
		 * the tile.
		 */
		public void setImageBitmap(Bitmap bmp, int idx) {
			if(idx >= 0 && idx < mIcons.length) {
				if(mItemInfo != null && mItemInfo.folderInfo.imgs.size() == 2)
					mIcons[idx].setImageBitmap(bmp);
				else
					mIcons[idx].setImageBitmap(bmp);
			}
		}
		
		/**
		 * A null argument leaves the cell unchanged; otherwise every visual property is reset,
		 * because the view may be a recycled cell that showed another folder.
		 */
		public void setItemInfo(ListItemInfo itemInfo) {
			if(itemInfo == null) return;
			mItemInfo = itemInfo;

			// Long names are cut by both byte and character length in the platform default
			// charset; a ten-character Chinese name, 30 bytes in UTF-8, shows its first 8
			// characters plus "...", while "DCIM" at 4 bytes is shown whole.
			if(itemInfo.folderInfo.folder.getBytes().length > 16 && itemInfo.folderInfo.folder.length() > 8)
				mTxTitle.setText(itemInfo.folderInfo.folder.substring(0, 8) + "...");
			else
				mTxTitle.setText(itemInfo.folderInfo.folder);
			mTxNumber.setText("(" + itemInfo.folderInfo.totalImg + ")");
			
			// The EZShare folder gets red and gold text and an imported-count label; all other
			// folders get the default colors back.
			if(itemInfo.folderInfo.folder != null && itemInfo.folderInfo.folder.equalsIgnoreCase("EZShare")) {
				mTxTitle.setTextColor(0xffc90000);
				mTxNumber.setTextColor(0xffd3b172);
				mTxNumber.setText("(已导入" + itemInfo.folderInfo.totalImg + ")");
			}
			else {
				mTxTitle.setTextColor(0xffffffff);
				mTxNumber.setTextColor(0xff808080);
			}

			// Everything is made visible first so a recycled cell does not keep tiles hidden for
			// an earlier, smaller folder.
			mLines[0].setVisibility(View.VISIBLE);
			mLines[1].setVisibility(View.VISIBLE);
			mIcons[0].setVisibility(View.VISIBLE);
			mIcons[1].setVisibility(View.VISIBLE);
			mIcons[2].setVisibility(View.VISIBLE);
			mIcons[3].setVisibility(View.VISIBLE);
			int count = itemInfo.folderInfo.totalImg;
			// With 1 image only the top-left tile shows, with 2 the top row, with 3 the
			// bottom-right tile is hidden; 4 or more shows all four.
			if(count < 4) {
				switch(count) {
				case 1:
					mLines[1].setVisibility(View.GONE);
					mIcons[1].setVisibility(View.GONE);
					break;
				case 2:
					mLines[1].setVisibility(View.GONE);
					break;

				case 3:
					mIcons[3].setVisibility(View.GONE);
					break;
				}
			}
			
			// On a first request getItemBitmap returns null, so tiles start empty and are filled
			// later by updateItemBitmap as thumbnails arrive.
			for(int i=0; i<mIcons.length; ++i) {
				Bitmap bmp = getItemBitmap(itemInfo, i);
				setImageBitmap(bmp, i);
			}
		}
	}
	
	/**
	 * Thumbnails for one folder; loaded means a loader thread has claimed the entry, and it is set
	 * before decoding starts, not after.
	 */
	private class CacheImage {
		public ListItemInfo info;
		public Bitmap bmps[] = new Bitmap[4];
		public boolean loaded = false;
	}
	/**
	 * Shared with the loader threads; every list access is done while holding this list's monitor.
	 */
	ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
	
	/**
	 * A hit, found by identity, returns the slot even when it is still null because loading is
	 * under way. A miss queues a new entry, evicting the oldest at capacity, starts the main
	 * loader, and may start the fast loader; either way the caller gets null and waits for an
	 * update.
	 */
	private Bitmap getItemBitmap(ListItemInfo itemInfo, int idx) {
		synchronized(mCacheImages) {
			int count = mCacheImages.size();
			for(int i=0; i<count; ++i) {
				CacheImage cacheImage = mCacheImages.get(i);
				if(cacheImage.info == itemInfo) {
					if(idx >= 0 && idx < cacheImage.bmps.length && cacheImage.bmps[idx] != null) {
						return cacheImage.bmps[idx];
					}
					return null;
				}
			}
			PLog.out("getItemBitmap");
			
			// The evicted entry's bitmaps are released; if its folder is requested again it is
			// queued afresh.
			if(mCacheImages.size() >= mCacheSize) {
				CacheImage ci = mCacheImages.get(0);
				for(int i=0; i<ci.bmps.length; ++i) {
					ci.bmps[i] = null;
				}
				mCacheImages.remove(0);
			}
			
			// Sets where the main loader's round-robin resumes, near the newest entries; with 10
			// entries and getItemCount of 3, mCounter becomes 7, so the loader next takes index 8.
			mCounter = mCacheImages.size() - getItemCount();
			if(mCounter < 0) mCounter = 0;
			
			CacheImage ci = new CacheImage();
			ci.info = itemInfo;
			
			mCacheImages.add(ci);
			
			startLoader();
			
			// The fast loader starts only if the main loader's last pick had no bytes and this
			// folder's first image already has bytes.
			if(mNeedFastLoad) {
				if(itemInfo.folderInfo != null && itemInfo.folderInfo.imgs.size() > 0 && itemInfo.folderInfo.imgs.get(0).bytes != null) {
					startFastLoader();
				}
			}
		}
		
		return null;
	}

	/**
	 * Number of cell rows that fit on the screen; a 1280 px screen with 345 px cells gives 3.
	 */
	private int getItemCount() {
		int rowNumber = Utils.getScreenH() / mItemSize;
		return rowNumber;
	}
	
	/**
	 * True while the main loader thread runs; cleared when it exits so the next cache miss starts
	 * a new one.
	 */
	private boolean mStarted = false;
	private int mCounter = 0;
	/**
	 * Created on the thread that builds the page, so runnables posted from the loader threads run
	 * there.
	 */
	private Handler mHandler = new Handler();
	
	private void startLoader() {
		if(!mStarted) {
			Thread thread = new Thread(mLoadThumbRunnable);
			thread.start();
			
			mStarted = true;
		}
	}
	
	/**
	 * Written by the main loader for each thumbnail it picks: true when that image had no bytes.
	 */
	private boolean mNeedFastLoad = false;
	
	/**
	 * Takes entries round-robin from mCounter and claims each unclaimed one under the lock. It
	 * exits when every entry is claimed or the page exits; an empty list counts as all claimed, so
	 * the modulo below never divides by zero.
	 */
	private Runnable mLoadThumbRunnable = new Runnable() {
		public void run() {
			mIdle = false;
			do {
				CacheImage ci = null;
				synchronized(mCacheImages) {
					boolean allLoaded = true;
					int count = mCacheImages.size();
					for(int i=0; i<count; ++i) {
						CacheImage cache = mCacheImages.get(i);
						if(!cache.loaded) {
							allLoaded = false;
							break;
						}
					}
					if(allLoaded) break;
					
					mCounter = (mCounter + 1) % mCacheImages.size();
					ci = mCacheImages.get(mCounter);
				}
				
				if(!ci.loaded) {
					ci.loaded = true;
					
					ListItemInfo info = ci.info;
					if(info.folderInfo != null && info.folderInfo.imgs.size() > 0) {
						int imgCount = info.folderInfo.imgs.size();
						int cursor = 0;
						for(int i=0; i<ci.bmps.length; ++i) {
							ImageInfo imgInfo = null;
							// Skips encrypted images until the cursor reaches the image count,
							// then takes images in order regardless; for [A encrypted, B, C] the
							// slots get B, C, A, B, and for [A, B] they get A, B, A, B.
							do {
								imgInfo = info.folderInfo.imgs.get(cursor % imgCount);
								cursor++;
							} while(imgInfo.isEncrypted && cursor < imgCount);
							
							if(imgInfo.bytes == null) {
								mNeedFastLoad = true;
							} else {
								mNeedFastLoad = false;
							}
							
							ci.bmps[i] = ImageStore.getThumbnail(getContext(), imgInfo);
							
							final int index = i;
							final Bitmap bmp = ci.bmps[i];
	
							// The bitmap goes to whichever visible cell shows this folder now; if
							// none does, it simply stays in the cache for the next getView.
							mHandler.post(new Runnable() {
								public void run() {
									if(!mExited) {
										updateItemBitmap(info, bmp, index);
									}
								}
							});
							
							// A 10 ms pause between thumbnails.
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
							}
						}
					}
				}
			} while(!mExited);
			
			// Clearing the flag before idleProcess lets prefetching start once the fast loader is
			// idle too.
			mStarted = false;
			idleProcess();
		}
	};
	
	/**
	 * Searches only the visible children and updates the first cell bound to this folder.
	 */
	private void updateItemBitmap(ListItemInfo info, Bitmap bmp, int idx) {
		int count = mListView.getChildCount();
		for(int i=0; i<count; ++i) {
			ListItem listItem = (ListItem)mListView.getChildAt(i);
			if(listItem.getItemInfo() == info) {
				listItem.setImageBitmap(bmp, idx);
				break;
			}
		}
	}
	
	/**
	 * True while the fast loader thread runs; startFastLoader starts at most one at a time.
	 */
	private boolean mFastLoadStarted = false;
	private void startFastLoader() {
		if(mFastLoadStarted == false) {
			mFastLoadStarted = true;
			new Thread(mFastLoadRunnable).start();
		}
	}
	
	/**
	 * Serves only unclaimed entries whose first image already has bytes, and loads the folder's
	 * first four images in order without skipping encrypted ones. It stops when no such entry
	 * remains or the page exits.
	 */
	private Runnable mFastLoadRunnable = new Runnable() {
		public void run() {
			mIdle = false;
			CacheImage ci = null;
			do {
				synchronized(mCacheImages) {
					boolean allLoaded = true;
					int count = mCacheImages.size();
					for(int i=0; i<count; ++i) {
						ci = mCacheImages.get(i);
						ImageInfo info = null;
						if(ci.info.folderInfo != null && ci.info.folderInfo.imgs.size() > 0) {
							info = ci.info.folderInfo.imgs.get(0);
						}
						if(!ci.loaded && info != null && info.bytes != null) {
							allLoaded = false;
							break;
						}
					}
					if(allLoaded) break;
				}
				
				if(ci == null) break;
				
				if(!ci.loaded) {
					ci.loaded = true;
					
					ListItemInfo info = ci.info;
					for(int i=0; i<ci.bmps.length; ++i) {
						// Folders with fewer than four images leave the remaining slots null.
						if(i >= info.folderInfo.imgs.size()) break;
						
						ci.bmps[i] = ImageStore.getThumbnail(getContext(), info.folderInfo.imgs.get(i));
						
						final int index = i;
						final Bitmap bmp = ci.bmps[i];

						mHandler.post(new Runnable() {
							public void run() {
								if(!mExited) {
									updateItemBitmap(info, bmp, index);
								}
							}
						});
						
						try {
							// 这里快速加载，时间为10毫秒
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
			} while(!mExited);

			mFastLoadStarted = false;
			idleProcess();
		}
	};

	//==========================================
	//idle load cache
	private int mLastVisiblePosition = 0;
	/**
	 * Once every folder has been visited this stays true, and startCacheProc never starts the
	 * prefetch thread again for this page instance.
	 */
	private boolean mCachedAll = false;
	/**
	 * Starts at the last visible position and walks the folders cyclically, calling
	 * makeCacheBitmap for any of the first four images without bytes; with 10 folders starting at
	 * 7 it visits 7, 8, 9, 0 through 6.
	 */
	private Runnable mLoadCacheRunnable = new Runnable() {
		public void run() {
			int cursor = mLastVisiblePosition;
			int count = 0;
			do {
				if(cursor >= 0 && cursor < sListItemInfos.size()) {
					ListItemInfo itemInfo = sListItemInfos.get(cursor);
					if(itemInfo.folderInfo != null && itemInfo.folderInfo.imgs.size() > 0) {
						for(int i=0; i<4; ++i) {
							if(i >= itemInfo.folderInfo.imgs.size()) break;
							ImageInfo imgInfo = itemInfo.folderInfo.imgs.get(i);
							if(imgInfo.bytes == null) {
								ImageStore.makeCacheBitmap(getContext(), imgInfo);
							}
						}
					}
				}
				
				count++;
				// Ends after each folder has been visited once; an empty list ends on the first
				// pass, before the modulo below could divide by zero.
				if(count >= sListItemInfos.size()) {
					mCachedAll = true;
					break;
				}
				cursor++;
				cursor %= sListItemInfos.size();
				
				// Scrolling, a loader starting, or the page exiting stops the walk; the next idle
				// period restarts the count from the new last visible position.
				if(mExited || !mIdle) {
					break;
				}

				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			} while(true);
			
			// Cleared so a later idle period can start the prefetch again.
			mCacheStarted = false;
		}
	};
	private boolean mCacheStarted = false;
	
	/**
	 * Starts prefetching only when neither loader thread runs, the grid is not scrolling, and the
	 * page is still open; it records where the visible range ends so the walk begins there.
	 */
	private void idleProcess() {
		if(mStarted || mFastLoadStarted || mExited || mIsScrolling) return;

		mIdle = true;
		
		mLastVisiblePosition = mListView.getLastVisiblePosition();
		startCacheProc();
	}
	
	/**
	 * Runs at most one prefetch thread, and none after every folder has been visited.
	 */
	private void startCacheProc() {
		if(mCacheStarted || mCachedAll) return;
		
		Thread thread = new Thread(mLoadCacheRunnable);
		mCacheStarted = true;
		thread.start();
	}
	
	/**
	 * This hook and the other lifecycle and key hooks below do nothing and return false, except
	 * onDestroy, onClose and onRestore.
	 */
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
		// Ends the loader and prefetch loops and stops pending cell updates.
		mExited = true;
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
	public void onClose() {
		// Same exit flag as onDestroy.
		mExited = true;
	}

	@Override
	public void onRestore() {
		// Rebinds the grid to the static list and scrolls back to the position saved when
		// scrolling last stopped.
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(sLastFirstSelection);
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
