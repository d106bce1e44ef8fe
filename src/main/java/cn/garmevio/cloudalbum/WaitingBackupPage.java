/*
 * Shows the images still waiting for cloud backup, grouped under day headings with four thumbnails
 * per row, and lets the user select some and start an upload. loadFiles runs loadFileListProc on a
 * worker thread, which asks Cloud for the waiting images, groups them by local midnight, sorts the
 * groups newest first and flattens them into title rows and icon rows; the main-thread handler
 * then swaps that list into mListItemInfos and ImageAdapter binds each entry to a recycled
 * ListItem. Thumbnails come from getItemBitmap, which queues CacheImage entries that up to two
 * loader threads decode and post back through mHandler to updateItemBitmap; when loading and
 * scrolling both stop, idleProcess starts a third thread that pre-builds cache bitmaps. Selection
 * lives on each ImageInfo.selected flag and is shared by the rows, the count label and the upload
 * path. mExited, set by clear and onClose and reset by reload, ends the worker loops and makes
 * posted UI updates skip.
 */
package cn.garmevio.cloudalbum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.Album.ImageStore.ProgressListener;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.cloudalbum.service.UploadClient.UploadListener;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements IPage so the hosting screen can drive its lifecycle; of the hooks, only onStart and
 * onClose do any work and all of the boolean hooks return false.
 */
public class WaitingBackupPage extends RelativeLayout implements IPage {
	
	public static final String NO_WIFI_AUTO_SYNC = "noAutoSync";
	public static final String WIFI_AUTO_SYNC = "autoSync";
	private static final String TAG="WaittingPage";
	
	/**
	 * True after clear or onClose and false again after reload; each loader loop tests it to end,
	 * and every posted bitmap or list update checks it before touching views.
	 */
	private boolean mExited = false;
	private RelativeLayout mBottomBar;
	/**
	 * Overwritten by every ListItem.initialize with the computed cell width; onSizeChanged divides
	 * by it, so the 117 here only matters if the size changes before any row has been built.
	 */
	private int ITEM_SIZE = 117;
	/**
	 * Upper bound on queued CacheImage entries; getItemBitmap evicts the oldest entry once the
	 * queue reaches it, and onSizeChanged recomputes it from the view height.
	 */
	private int mCacheSize = 25;
	/**
	 * Flat row model: each TYPE_TITLE entry is followed by the TYPE_ICON rows of that day, each
	 * holding up to COLNUMBER thumbs. loadFiles and updateList replace the list object instead of
	 * editing it, and ImageAdapter reads positions straight from it.
	 */
	private ArrayList<ListItemInfo> mListItemInfos = new ArrayList<ListItemInfo>();
	
	private HandlerThread mUpdateSqlThread;
	/**
	 * Cloud chosen when the page was built; onStart compares it with the current Configure setting
	 * to notice a switch of cloud.
	 */
	private int selectedCloud;
	/**
	 * Token for the cloud chosen at construction; onStart refreshes the page when the currently
	 * stored token no longer equals it.
	 */
	private String mAccessToken;
	/**
	 * 视频缩略图
	 */
	private Bitmap	mBmpVIcon;
	
	public interface OnPreChooseImageListener {
		boolean onPreChoose(ImageInfo[] images);
	}
	
	public interface OnImageSelectListener {
		void onSelected(ImageInfo[] images);
	}
	
	public interface OnItemLongClickListener {
		void onLongClick(View view);
	}
	/**
	 * mIsScrolling is true while the list moves; mIdle is true only between idleProcess and the
	 * next scroll or loader start, and the cache thread stops as soon as it turns false.
	 */
	private boolean mIsScrolling = false;
	private boolean mIdle = false;
		
	/**
	 * Thumbnails per icon row; the cell layout, both row builders and getItemCount all depend on
	 * it.
	 */
	private final int COLNUMBER = 4;
	
	/**
	 * One list row. Title rows use title, title2 and number; icon rows use only thumbs, filled
	 * with at most COLNUMBER entries by the builders.
	 */
	static class ListItemInfo {
		public static final int TYPE_ICON = 1;
		public static final int TYPE_TITLE = 2;
		public String title;
		public String title2;
		public ArrayList<ThumbInfo> thumbs = new ArrayList<ThumbInfo>();
		/**
		 * The day's image count as text; loadFileListProc sets it at once, while updateList sets
		 * it only when the next day starts or the loop ends.
		 */
		public String number = "";
		public int type = TYPE_ICON;
	}
	
	/**
	 * Recyclable row that carries both a title bar and a thumbnail strip and shows one of them
	 * according to the bound row type, so any convertView can be rebound to any position.
	 */
	private class ListItem extends RelativeLayout {
		
		private LinearLayout mIconGroup;
		private RelativeLayout mTitleBar;
		private TextView mTxTitle;
		private TextView mTxTitle1;
		private TextView mTxNumber;
		private IconButton mSelAllBtn;
		private ListItemInfo mItemInfo;
		/**
		 * Fixed COLNUMBER cells; cell i always shows mItemInfo.thumbs.get(i), and the cell click
		 * handler relies on that index match.
		 */
		private ThumbItem[] mThumbItems = new ThumbItem[COLNUMBER];
		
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
		 * Builds the cell strip and the title bar once per row view. ITEM_SIZE is recomputed as
		 * screen width divided by COLNUMBER minus the spacing; for example a 720-pixel-wide screen
		 * with a spacing of 4 gives 720 / 4 - 4 = 176 pixels per cell.
		 */
		public void initialize(Context context) {
			int space = Utils.getRealPixel2(4);
			// Writes the page-level field, so every new row resets the size that onSizeChanged
			// later uses for the cache bound.
			ITEM_SIZE = (Utils.getScreenW()) / COLNUMBER - space;
			
			//Icons
			{
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(CENTER_HORIZONTAL);
				params.topMargin = Utils.getRealPixel(space); 
				params.bottomMargin = Utils.getRealPixel(space);
				mIconGroup = new LinearLayout(context);
				addView(mIconGroup, params);
				
				
			}
			
			//Title 
			{
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.topMargin = Utils.getRealPixel(20);
				params.bottomMargin = Utils.getRealPixel(10);
				mTitleBar = new RelativeLayout(context);
				addView(mTitleBar, params);
				// Hidden until setItemInfo binds a title row.
				mTitleBar.setVisibility(View.GONE);
			
				LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params1.addRule(ALIGN_PARENT_BOTTOM);
				params1.bottomMargin = Utils.getRealPixel(10);;
				mTxTitle = new TextView(context);
				mTitleBar.addView(mTxTitle, params1);
				mTxTitle.setTextSize(20);
				mTxTitle.setTextColor(0xffffffff);
				// The id lets mTxTitle1 be placed RIGHT_OF this view inside mTitleBar.
				mTxTitle.setId(1);
				
				LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.addRule(ALIGN_PARENT_BOTTOM);
				params2.addRule(RIGHT_OF, 1);
				params2.leftMargin = Utils.getRealPixel(5);
				params2.bottomMargin = Utils.getRealPixel(10);;
				mTxTitle1 = new TextView(context);
				mTitleBar.addView(mTxTitle1, params2);
				mTxTitle1.setTextSize(14);
				mTxTitle1.setTextColor(0xff797980);
				
				LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params3.addRule(ALIGN_PARENT_BOTTOM);
				params3.addRule(ALIGN_PARENT_RIGHT);
				params3.rightMargin = Utils.getRealPixel(5);
				params3.bottomMargin = Utils.getRealPixel(10);;
				mTxNumber = new TextView(context);
				mTitleBar.addView(mTxNumber, params3);
				mTxNumber.setTextSize(14);
				mTxNumber.setTextColor(0xff797980);
				
				// Shares the bottom-right spot with mTxNumber; showSelAllBtn makes exactly one of
				// the two visible.
				LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(50));
				params4.addRule(ALIGN_PARENT_BOTTOM);
				params4.addRule(ALIGN_PARENT_RIGHT);
				params4.rightMargin = Utils.getRealPixel(5);
				params4.bottomMargin = Utils.getRealPixel(10);;
				mSelAllBtn = new IconButton(context);
				mSelAllBtn.setButtonImage(R.drawable.main_sel_all_normal, R.drawable.main_sel_all_hover);
				mTitleBar.addView(mSelAllBtn, params4);
				mSelAllBtn.setOnClickListener(mOnClickListener);
				
			}
			
			// The first cell gets half the spacing on its left and the rest the full scaled
			// spacing; weight 1 lets the cells split any leftover width evenly.
			for (int i = 0; i < mThumbItems.length; i++) {
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
				lparams.weight = 1;
				if (i != 0) {
					lparams.leftMargin = Utils.getRealPixel(space);
				} else {
					lparams.leftMargin = space / 2;
				}
				ThumbItem item = new ThumbItem(context);
				mIconGroup.addView(item, lparams);
				item.setOnClickListener(mOnItemClickListener);
				item.setLongClickable(true);
				mThumbItems[i] = item;
			}
		}
		
		/**
		 * Select-all for one day. The first pass scans the icon rows after this title up to the
		 * next title and sets checked to true if any thumb is unselected; the second pass writes
		 * checked to every thumb of those rows. So a partly selected day becomes fully selected,
		 * and a fully selected day is cleared.
		 */
		private OnClickListener mOnClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int len = mListItemInfos.size();
				boolean checked = false;
				for (int index = 0; index < len; index++) {
					ListItemInfo info = mListItemInfos.get(index);
					// Rows are matched by identity, so the title object bound to this view must be
					// the one stored in mListItemInfos.
					if (info == mItemInfo) {
						for (int i = index + 1; i < len; i++) {
							ListItemInfo item1 = mListItemInfos.get(i);
							// 2 is ListItemInfo.TYPE_TITLE, the next day's heading, which ends
							// this day's rows.
							if (item1.type == 2) {
								break;
							}
							// Once one unselected thumb is found the answer is settled, so later
							// rows are walked but not examined.
							if (!checked) {
								int len2 = item1.thumbs.size();
								for (int j = 0; j < len2; j++) {
									if (!item1.thumbs.get(j).img.selected) {
										checked = true;
										break;
									}
								}
							}
						}
						break;
					}
				}
				
				for (int index = 0; index < len; index++) {
					ListItemInfo info = mListItemInfos.get(index);
					if (info == mItemInfo) {
						for (int i = index + 1; i < len; i++) {
							ListItemInfo item1 = mListItemInfos.get(i);
							if (item1.type == 2) {
								break;
							}
							
							int len2 = item1.thumbs.size();
							for (int j = 0; j < len2; j++) {
								item1.thumbs.get(j).img.selected = checked;
							}
						}
						break;
					}
				}
				
				// Checkmarks are redrawn from the flags when the adapter rebinds visible rows.
				mAdapter.notifyDataSetChanged();
				mBottomBar.setVisibility(View.VISIBLE);
				
				
			}
		};
		
		/**
		 * Toggles the tapped cell's image. The cell's position in mThumbItems is the index into
		 * mItemInfo.thumbs because setItemInfo binds them in the same order; cells beyond
		 * thumbs.size() are INVISIBLE and so never receive the tap.
		 */
		private OnClickListener mOnItemClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "click invoked");
				if (mItemInfo != null) {
					// The first selection reveals the bottom bar with the backup button.
					if (mBottomBar.getVisibility() == View.GONE) {
						mBottomBar.setVisibility(View.VISIBLE);
						
					}
					for (int i = 0; i < mThumbItems.length; i++) {
						if (mThumbItems[i] == v) {
							ThumbInfo item = mItemInfo.thumbs.get(i);
							Log.i(TAG, "before select:" + item.img.selected);
							item.img.selected = !item.img.selected;
							Log.i(TAG, "selected:" + item.img.selected);
							// setChecked also rewrites the selected-count label.
							mThumbItems[i].setChecked(item.img.selected);
							break;
						}
					}
				}
			}
		};
			
		public ListItemInfo getItemInfo() {
			return mItemInfo;
		}
		
		/**
		 * Binds the row to its model. For icon rows, cells past thumbs.size() are hidden but keep
		 * their space, so a short last row stays left-aligned: a day of 6 images gives one row of
		 * 4 and one showing 2 cells. getItemBitmap may return null while a loader works, in which
		 * case updateItemBitmap sets the picture later.
		 */
		public void setItemInfo(ListItemInfo info) {
			mItemInfo = info;
			if (info.type == ListItemInfo.TYPE_ICON) {
				mTitleBar.setVisibility(View.GONE);
				mIconGroup.setVisibility(View.VISIBLE);
				
				for (int i = 0; i < mThumbItems.length; i++) {
					ThumbItem item = mThumbItems[i];
					if (i < info.thumbs.size()) {
						ThumbInfo thumbInfo = info.thumbs.get(i);
						item.setImageBitmap(getItemBitmap(item, thumbInfo));
						item.setChecked(thumbInfo.img.selected);
						item.setVisibility(View.VISIBLE);
					} else {
						item.setVisibility(View.INVISIBLE);
					}
				}
				
			} else if (info.type == ListItemInfo.TYPE_TITLE) {
				mTitleBar.setVisibility(View.VISIBLE);
				mIconGroup.setVisibility(View.GONE);
				
				mTxTitle.setText(info.title);
				// Only overwritten when present; both row builders set title2 on every title row
				// they create.
				if (info.title2 != null) {
					mTxTitle1.setText(info.title2);
				}
			}
		}
		
		/**
		 * Returns null instead of throwing for an index outside 0 to COLNUMBER - 1; callers check
		 * for null.
		 */
		public ThumbItem getThumbItem(int index) {
			if (index >= 0 && index < mThumbItems.length) {
				return mThumbItems[index];
			}
			
			return null;
		}
		
		public void showSelAllBtn(boolean bShow) {
			mSelAllBtn.setVisibility(bShow ? View.VISIBLE : View.GONE);
			mTxNumber.setVisibility(bShow ? View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * Wrapper around one ImageInfo; the cache and updateItemBitmap match on this wrapper's
	 * identity, so rebuilding the list creates new wrappers whose thumbnails are looked up afresh.
	 */
	class ThumbInfo {
		ImageInfo img;
	}
	
	/**
	 * One grid cell: the cropped image, a centred video badge and a bottom-right checkmark,
	 * layered in that order.
	 */
	private class ThumbItem extends RelativeLayout {
		private ImageView mImage;
		private ImageView mIvSelected;
		/**
		 * show video icon
		 */
		private ImageView mVideoIcon;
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
			// This background shows while the image is still null.
			setBackgroundColor(0xff2d343b);
			
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(CENTER_IN_PARENT);
			mImage = new ImageView(context);
			mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mImage, params);
			mImage.setId(1);
			
			LayoutParams paramsVi = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsVi.addRule(CENTER_IN_PARENT);
			mVideoIcon = new ImageView(context);
			mVideoIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mVideoIcon, paramsVi);
			mVideoIcon.setId(3);
			
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(ALIGN_PARENT_BOTTOM);
			params2.addRule(ALIGN_PARENT_RIGHT);
			mIvSelected = new ImageView(context);
			addView(mIvSelected, params2);
			mIvSelected.setImageResource(R.drawable.main_selected_icon);
			mIvSelected.setClickable(false);
			mIvSelected.setVisibility(View.GONE);
			mIvSelected.setId(2);
		}
		
		public void showVideoIcon(boolean show) {
			if (show) {
				mVideoIcon.setImageBitmap(mBmpVIcon);
			} else {
				mVideoIcon.setImageBitmap(null);
			}
		}
		
		public void setImageBitmap(Bitmap bmp) {
			mImage.setImageBitmap(bmp);
		}
		
		/**
		 * Each call recounts the whole model through getSelectedCount, so the label reflects
		 * selections across all days, not just this row.
		 */
		public void setChecked(boolean checked) {
			mIvSelected.setVisibility(checked ? View.VISIBLE : View.GONE);
			mSelectedText.setText("已选择" + getSelectedCount() + "张");
		}
	}
	
	/**
	 * One queued thumbnail request. loaded is set true when a loader claims the entry, before
	 * decoding, so the other loader skips it; bmp is filled once decoding returns.
	 */
	private class CacheImage {
		public ThumbInfo thumbInfo;
		public Bitmap bmp = null;
		public boolean loaded = false;
	}
	
    /**
     * One adapter position per mListItemInfos entry; getItem returns null and getItemId returns 0,
     * and rows act only through their own click listeners.
     */
    class ImageAdapter extends BaseAdapter {
    	public int getCount() {
    		return mListItemInfos.size();
        }
    	public Object getItem(int position) {
    		return null;
    	}
    
    	public long getItemId(int position) {
    		return 0;
    	}
    
    	public View getView(int position, View convertView, ViewGroup parent) {
    		
    		// A single view class serves both row types, so any recycled view can be rebound
    		// without a type check.
    		if (convertView == null) {
    			convertView = new ListItem(getContext());
    		}
    		
    		ListItem item = (ListItem)convertView;
    		item.setItemInfo(mListItemInfos.get(position));
    		
    		return convertView;
    	}
	    
    }
	
	/**
	 * Every constructor funnels into initialize, which builds the whole view tree in code.
	 */
	public WaitingBackupPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public WaitingBackupPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public WaitingBackupPage(Context context) {
		super(context);
		initialize(context);
	}
	 
	private IconButton mBtnSite;
	private IconButton mBtnFavorite;
	private IconButton mBtnAll;
	private IconButton mBtnTags;
	private IconButton mBtnSecurity;
	private IconButton mFolder;
	private IconButton mCloudBtn;
	private RelativeLayout mBtnSwitch;
	private RelativeLayout mGroupByPopupMenu;
	private RelativeLayout mOperatePopupMenu;
	private LinearLayout mSelectActionBar;
	private RelativeLayout mOtherActionLayout;
	private RelativeLayout mCloudActionLayout;
	private RelativeLayout mCaptionBar;
	private TextView mRefreshTips;
	private TextView waitBackText;
	private TextView mSelectedText;
	private IconButton mBtnTitle;
	private TextView mNumberBuble;
	
	private ListView mListView;
	private ImageAdapter mAdapter;
	
	private ImageButton mRefreshImage;
	private ImageButton mSwitchBtn;
	private RelativeLayout popupCloudPageMenu;
	private ImageView mCloudAlbumBtn;
	private IconButton beginSync;
	private TextView beginSyncText;
	private TextView cloudBtnText;
	private RelativeLayout mSelectedBar;
	private ImageButton mCancelSelectedButton;
	private RelativeLayout mTopBar;
	private RelativeLayout cloudPopupContainer;
	private ProgressDialog mProgressDialog;
	private TextView backupingText;
	private ImageView mOtherUnSelBtn;
	/**
	 * Later children of a RelativeLayout draw above earlier ones, so the popup overlays and the
	 * bottom bar added after the list cover it. Ids 6 (top bar), 15 (action bar) and 7 (bottom
	 * bar) are what the BELOW and ABOVE rules refer to.
	 */
	private void initialize(Context context) {
		
		mBmpVIcon = BitmapFactory.decodeResource(getResources(), R.drawable.album_videoicon);
		//当前是那个云（1：百度，2：金山）
		selectedCloud = Configure.getSelectedCloud();
		// Only clouds 1 and 2 load a token; any other value leaves mAccessToken null, which makes
		// onStart skip the token comparison.
		if(selectedCloud == 1){
			mAccessToken = Configure.getBaiduyunToken();
		}
		else if(selectedCloud == 2){
			mAccessToken = Configure.getJinshanAccessToken();
		}
		mUpdateSqlThread = new HandlerThread("modifySql");
		mUpdateSqlThread.start();
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// Referenced by the BELOW 6 rules of the operate popup, the action bar and the group-by
		// popup.
		mTopBar.setId(6);
		{
			LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));

				View bg = new View(context);
				bg.setBackgroundResource(R.drawable.framework_topbar_bg);
				mTopBar.addView(bg, params1);
			}
			
		{
			LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			mCaptionBar = new RelativeLayout(context);
			mTopBar.addView(mCaptionBar, params2);
			
			LayoutParams params3 = new LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			mBtnSwitch = new RelativeLayout(context);
			mCaptionBar.addView(mBtnSwitch, params3);
			// Tapping the title area toggles the group-by menu through mOnClickListener.
			mBtnSwitch.setOnClickListener(mOnClickListener);
			
			LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.CENTER_VERTICAL);
			mBtnTitle = new IconButton(context);
			mBtnTitle.setText("云相册");
			mBtnTitle.setPadding(Utils.getRealPixel(18), 0, 0, 0);
			mBtnTitle.setTextSize(17);
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
			mBtnSwitch.addView(mBtnTitle, params4);
			mBtnTitle.setId(1);
			
			LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.main_menu_arrow);
			mBtnSwitch.addView(iv, params5);
		}
		
		{
			LayoutParams params6 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params6.addRule(RelativeLayout.BELOW, 6);
			mOperatePopupMenu = new RelativeLayout(context);
			addView(mOperatePopupMenu, params6);
			mOperatePopupMenu.setOnClickListener(mOnClickListener);
			mOperatePopupMenu.setVisibility(View.GONE);
			
			LayoutParams params7 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params7.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			LinearLayout operatePopupMenu = new LinearLayout(context);
			operatePopupMenu.setOrientation(LinearLayout.HORIZONTAL);
			mOperatePopupMenu.addView(operatePopupMenu, params7);
			operatePopupMenu.setId(1);
		}
			
		{
			LayoutParams paramsBar = new LayoutParams(LayoutParams.MATCH_PARENT , Utils.getRealPixel(80));
			paramsBar.addRule(RelativeLayout.BELOW , 6);	//作用为在top bar栏下
			mSelectActionBar = new LinearLayout(context);
			mSelectActionBar.setOrientation(LinearLayout.HORIZONTAL);
			addView(mSelectActionBar , paramsBar);
			mSelectActionBar.setId(15);
			
			
			{
				// The two halves of the action bar both weigh 5, so each takes half the width; the
				// right half splits again 8 to 2 between the pending label and mSwitchBtn.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params2.weight = 5.0f;	
				
				mCloudActionLayout = new RelativeLayout(context);
				mSelectActionBar.addView(mCloudActionLayout , params2);
				mCloudActionLayout.setOnClickListener(mOnClickListener);
				
				{
					//btn image
					LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					params1.addRule(RelativeLayout.CENTER_IN_PARENT);
					mCloudAlbumBtn = new ImageView(context);
					mCloudAlbumBtn.setBackgroundColor(0xff657a90);
					mCloudActionLayout.addView(mCloudAlbumBtn , params1);
					mCloudAlbumBtn.setOnClickListener(mOnClickListener);
					
					//btn text
					LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params3.addRule(RelativeLayout.CENTER_IN_PARENT);
					cloudBtnText = new TextView(context);
					cloudBtnText.setTextColor(0xffffffff);
					cloudBtnText.setTextSize(16);

					// For a selectedCloud other than 1 or 2 no text is set and the label stays
					// empty.
					if(1 == selectedCloud){
						cloudBtnText.setText("百度云相册(" +Configure.getCloudImgNum()+ ")");
					}
					else if(2 == selectedCloud){
						cloudBtnText.setText("金山云相册(" +Configure.getCloudImgNum()+ ")");
					}
					
					mCloudActionLayout.addView(cloudBtnText , params3);
					
				}					
			}
			
			
			
			{
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params2.weight = 5.0f;	
				LinearLayout rightActionLayout = new LinearLayout(context);
				mSelectActionBar.addView(rightActionLayout, params2);
				
				LinearLayout.LayoutParams params_other = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params_other.weight = 8.0f;
				
				mOtherActionLayout = new RelativeLayout(context);
				rightActionLayout.addView(mOtherActionLayout , params_other);
				{
					//btn image
					LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					params1.addRule(RelativeLayout.CENTER_IN_PARENT);
					mOtherUnSelBtn = new ImageView(context);
					mOtherUnSelBtn.setImageResource(R.drawable.cloud_actionbar_selected);
					mOtherUnSelBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mOtherActionLayout.addView(mOtherUnSelBtn , params1);
					
					//btn text
					LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params3.addRule(RelativeLayout.CENTER_IN_PARENT);
					waitBackText = new TextView(context);
					waitBackText.setTextSize(16);
					waitBackText.setTextColor(0xffffffff);
					// Starts at zero; loadFiles rewrites it with allImgsSize once the list
					// arrives.
					waitBackText.setText("待备份(0)");
					mOtherActionLayout.addView(waitBackText , params3);
					
				}
				
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				params3.weight = 2.0f;	
				mSwitchBtn = new ImageButton(context);
				mSwitchBtn.setButtonImage(R.drawable.cloud_switch, R.drawable.cloud_switch_hover);
				mSwitchBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
				rightActionLayout.addView(mSwitchBtn , params3);
				mSwitchBtn.setId(5);
				mSwitchBtn.setOnClickListener(mOnClickListener);
				
				// Shown only while Cloud reports uploads in progress; mUploadListener hides it
				// again when uploading completes.
				if(0 == Cloud.getUploadingImgs().size()){
					mSwitchBtn.setVisibility(View.GONE);
				}
				
			}
		}
		
		
		
		mAdapter = new ImageAdapter();		
		{
			LayoutParams params6 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// The list sits between the action bar (15) and the bottom bar (7).
			params6.addRule(RelativeLayout.BELOW, 15);
			params6.addRule(RelativeLayout.ABOVE, 7);
			mListView = new ListView(context);
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setAdapter(mAdapter);
			mListView.setDividerHeight(0);
			// A fully transparent selector removes the row highlight on touch.
			ColorDrawable c = new ColorDrawable();
			c.setAlpha(0);
			mListView.setSelector(c);
			mListView.setCacheColorHint(0);
			addView(mListView, params6);
			
			// Any scroll state change marks the list busy and not idle, which makes the cache
			// thread stop at its next check; returning to SCROLL_STATE_IDLE clears the flag and
			// lets idleProcess restart background caching.
			mListView.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					mIsScrolling = true;
					mIdle = false;
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						mIsScrolling = false;
						idleProcess();
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
				}
			});
			
			{
				// Centred tip area used by loadFiles for the failure and nothing-to-back-up
				// states.
				LayoutParams params7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params7.addRule(RelativeLayout.CENTER_IN_PARENT);
				LinearLayout tipsGroup = new LinearLayout(context);
				tipsGroup.setOrientation(LinearLayout.VERTICAL);
				addView(tipsGroup, params7);
				
				LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params8.gravity = Gravity.CENTER_HORIZONTAL;
				mRefreshImage = new ImageButton(context);
				mRefreshImage.setButtonImage(R.drawable.cloud_refresh, R.drawable.cloud_refresh_hover);
				mRefreshImage.setOnClickListener(mOnClickListener);
				mRefreshImage.setVisibility(View.GONE);
				tipsGroup.addView(mRefreshImage, params8);
				
				LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params9.topMargin = Utils.getRealPixel(10);
				mRefreshTips = new TextView(context);
				mRefreshTips.setTextColor(0xffffffff);
				mRefreshTips.setTextSize(16);
				mRefreshTips.setVisibility(View.GONE);
				tipsGroup.addView(mRefreshTips, params9);
			}
			
			{
				// Full-area overlay below the action bar: tapping outside the menu hides it, while
				// tapping popupCloudPageMenu opens the backing page.
				LayoutParams params10 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				params10.addRule(RelativeLayout.BELOW, 15);
				cloudPopupContainer = new RelativeLayout(context);
				cloudPopupContainer.setOnClickListener(mOnClickListener);
				cloudPopupContainer.setVisibility(View.GONE);
				addView(cloudPopupContainer, params10);
				{
					// Half the screen wide and aligned right, so the menu opens under the right
					// half of the action bar where mSwitchBtn sits.
					LayoutParams params11 = new LayoutParams(Utils.getScreenW()/2, Utils.getRealPixel(80));
					params11.addRule(ALIGN_PARENT_RIGHT);
					popupCloudPageMenu = new RelativeLayout(context);
					popupCloudPageMenu.setBackgroundColor(0xff657a90);
					cloudPopupContainer.addView(popupCloudPageMenu , params11);
					
					popupCloudPageMenu.setOnClickListener(mOnClickListener);
					
					LayoutParams params12 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params12.addRule(CENTER_IN_PARENT);
					backupingText = new TextView(context);
					backupingText.setTextColor(0xffffffff);
					backupingText.setTextSize(16);
					backupingText.setGravity(Gravity.CENTER_VERTICAL);
					
					popupCloudPageMenu.addView(backupingText, params12);
					
				}				
			}
			
			
			{
				// Drop-down menu of album views below the top bar; tapping its empty area closes
				// it through mOnClickListener.
				LayoutParams paramsMenu = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				paramsMenu.addRule(RelativeLayout.BELOW, 6);
				mGroupByPopupMenu = new RelativeLayout(context);
				addView(mGroupByPopupMenu, paramsMenu);
				mGroupByPopupMenu.setOnClickListener(mOnClickListener);
				mGroupByPopupMenu.setVisibility(View.GONE);
				
				LayoutParams params7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout popupMenu = new LinearLayout(context);
				popupMenu.setOrientation(LinearLayout.VERTICAL);
				mGroupByPopupMenu.addView(popupMenu, params7);
				popupMenu.setId(1);
				
				LayoutParams params9 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The background view is stretched to the menu's four edges (id 1) and inserted at
				// index 0, so it draws behind the buttons and always matches their size.
				params9.addRule(ALIGN_LEFT, 1);
				params9.addRule(ALIGN_RIGHT, 1);
				params9.addRule(ALIGN_TOP, 1);
				params9.addRule(ALIGN_BOTTOM, 1);
				View bgView = new View(context);
				bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
				mGroupByPopupMenu.addView(bgView, 0, params9);
				
				LinearLayout.LayoutParams lparams5 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mBtnAll = new IconButton(context);
				mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnAll.setText("所有照片");
				mBtnAll.setTextSize(16);
				mBtnAll.setTextColor(0xffffffff);
				mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
				mBtnAll.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnAll, lparams5);
				mBtnAll.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ImageView line = new ImageView(context);
				line.setBackgroundResource(R.drawable.framework_line3);
				popupMenu.addView(line, lparams4);
				
				LinearLayout.LayoutParams lparams6 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mFolder = new IconButton(context);
				mFolder.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mFolder.setText("文件夹");
				mFolder.setTextSize(16);
				mFolder.setTextColor(0xffffffff);
				mFolder.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
				mFolder.setOnClickListener(mOnClickListener);
				popupMenu.addView(mFolder, lparams6);
				
				LinearLayout.LayoutParams lparams4_ = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ImageView line1 = new ImageView(context);
				line1.setBackgroundResource(R.drawable.framework_line3);
				popupMenu.addView(line1, lparams4_);
				
				LinearLayout.LayoutParams lparams5_ = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mBtnSecurity = new IconButton(context);
				mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnSecurity.setText("私密相册");
				mBtnSecurity.setTextSize(16);
				mBtnSecurity.setTextColor(0xffffffff);
				mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
				mBtnSecurity.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnSecurity, lparams5_);
				
				LinearLayout.LayoutParams lparams4_1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ImageView line2 = new ImageView(context);
				line2.setBackgroundResource(R.drawable.framework_line3);
				popupMenu.addView(line2, lparams4_1);
				
				LinearLayout.LayoutParams lparams5_1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mBtnFavorite = new IconButton(context);
				mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnFavorite.setText("喜欢");
				mBtnFavorite.setTextSize(16);
				mBtnFavorite.setTextColor(0xffffffff);
				mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
				mBtnFavorite.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnFavorite, lparams5_1);
				
				LinearLayout.LayoutParams lparams4_2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ImageView line3 = new ImageView(context);
				line3.setBackgroundResource(R.drawable.framework_line3);
				popupMenu.addView(line3, lparams4_2);
				
				LinearLayout.LayoutParams lparams5_2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mBtnSite = new IconButton(context);
				mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnSite.setText("位置");
				mBtnSite.setTextSize(16);
				mBtnSite.setTextColor(0xffffffff);
				mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
				mBtnSite.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnSite, lparams5_2);
				
				LinearLayout.LayoutParams lparams4_3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ImageView line4 = new ImageView(context);
				line4.setBackgroundResource(R.drawable.framework_line3);
				popupMenu.addView(line4, lparams4_3);
				
				LinearLayout.LayoutParams lparams5_3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mBtnTags = new IconButton(context);
				mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mBtnTags.setText("标签");
				mBtnTags.setTextSize(16);
				mBtnTags.setTextColor(0xffffffff);
				mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
				mBtnTags.setOnClickListener(mOnClickListener);
				popupMenu.addView(mBtnTags, lparams5_3);

				LinearLayout.LayoutParams lparams4_4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ImageView line5 = new ImageView(context);
				line5.setBackgroundResource(R.drawable.framework_line3);
				popupMenu.addView(line5, lparams4_4);
				
				LinearLayout.LayoutParams lparams5_4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
				mCloudBtn = new IconButton(context);
				mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
				mCloudBtn.setText("云相册");
				mCloudBtn.setTextSize(16);
				mCloudBtn.setTextColor(0xff808386);
				mCloudBtn.setButtonImage(R.drawable.cloud_ic_selected, R.drawable.cloud_ic_selected);
				mCloudBtn.setOnClickListener(mOnClickListener);
				popupMenu.addView(mCloudBtn, lparams5_4);
				
			}
			
		}
		
		{
			// Added into mTopBar on top of the title bar and left hidden.
			LayoutParams paramsSel = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
			mSelectedBar = new RelativeLayout(context);
			mTopBar.addView(mSelectedBar, paramsSel);
			mSelectedBar.setVisibility(View.GONE);
			
			LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lparams.addRule(ALIGN_PARENT_LEFT);
			lparams.addRule(CENTER_VERTICAL);
			mCancelSelectedButton = new ImageButton(context);
			mCancelSelectedButton.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
			mSelectedBar.addView(mCancelSelectedButton, lparams);
			
			mCancelSelectedButton.setOnClickListener(mOnClickListener);
			
			LayoutParams lparams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lparams2.addRule(CENTER_IN_PARENT);
			// ThumbItem.setChecked writes to this label, which exists before any row binds because
			// rows are created by the adapter only after initialize finishes.
			mSelectedText = new TextView(context);
			mSelectedText.setTextSize(17);
			mSelectedText.setTextColor(0xffffffff);
			mSelectedText.setText("已选择0张");
			mSelectedBar.addView(mSelectedText, lparams2);
		}
		
		{
			// Bottom bar with the backup button, id 7 for the list's ABOVE rule, hidden until the
			// first selection or select-all.
			LayoutParams params8 = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
			params8.addRule(ALIGN_PARENT_BOTTOM);
			mBottomBar = new RelativeLayout(context);
			mBottomBar.setBackgroundColor(0xff2d343b);
			addView(mBottomBar, params8);
			mBottomBar.setVisibility(View.GONE);
			mBottomBar.setId(7);
			{
				LayoutParams params9 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params9.addRule(CENTER_IN_PARENT);
				RelativeLayout buttomLayout = new RelativeLayout(context);
				mBottomBar.addView(buttomLayout, params9);
				
				{
					LayoutParams params10 = new LayoutParams(Utils.getRealPixel(150), Utils.getRealPixel(60));
					params10.addRule(CENTER_IN_PARENT);
					beginSync = new IconButton(context);
					beginSync.setButtonImage(R.drawable.cloud_stop_backup_btn, R.drawable.cloud_stop_backup_hover);
					beginSync.setOnClickListener(mOnClickListener);
					beginSync.setId(1);
					buttomLayout.addView(beginSync, params10);
					
					LayoutParams params14 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params14.addRule(CENTER_IN_PARENT);
					beginSyncText = new TextView(context);
					beginSyncText.setTextColor(Color.WHITE);
					beginSyncText.setTextSize(16);
					beginSyncText.setText("开始备份");
					beginSyncText.setId(2);
					buttomLayout.addView(beginSyncText, params14);
					
				}
			
				LayoutParams params11 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Aligns the count bubble with the top-right corner of beginSync (id 1) within the
				// same layout.
				params11.addRule(ALIGN_TOP,1);
				params11.addRule(ALIGN_RIGHT, 1);
				mNumberBuble = new TextView(context);
				mNumberBuble.setBackgroundResource(R.drawable.cloud_num_buble);
				mNumberBuble.setTextColor(Color.WHITE);
				mNumberBuble.setTextSize(11);
				mNumberBuble.setVisibility(View.GONE);
				buttomLayout.addView(mNumberBuble ,params11);
			}
		}
		
		// Registers this page for upload events; onClose unregisters by passing null.
		Cloud.setUploadListener(mUploadListener);

	}
	
	/**
	 * Callers cast the result to CloudPage, so the page must be a direct child of a CloudPage.
	 */
	private ViewParent getParentView() {
		return getParent();
	}
	
	/**
	 * Writes the selected paths to disk first, then hands the same selection to Cloud, then
	 * switches the parent to the backing page. getSelectedImage builds a fresh list on each call,
	 * so both calls see the same flags as long as nothing changes them in between.
	 */
	private void uploadImage() {

		saveSelectedImg();
		final CloudPage main = (CloudPage) getParentView();

		Log.i(TAG,"size:"+getSelectedImage().size());
		Cloud.uploadImage(getSelectedImage());
		main.openBackingPage();
	}
	
	/**
	 * Appends the selected paths, each followed by a comma, to upload.dat under the appdata
	 * folder; for paths a and b it appends "a,b,". The stream opens in append mode so earlier runs
	 * are kept. getBytes uses the platform default charset, and any exception is only logged, so
	 * the upload still proceeds.
	 */
	private void saveSelectedImg() {
		
		ArrayList<ImageInfo> imgs =  getSelectedImage();
		StringBuffer buff = new StringBuffer();
		for (ImageInfo img:imgs) {
			Log.i(TAG,"path:"+img.image);
			buff.append(img.image + ",");
		}
		
		try {
			String rootPath = Utils.getSdcardPath();
			File fileTemp = new File(rootPath + "/PocoAlbum/appdata");
			fileTemp.mkdirs();
			File file = new File(rootPath + "/PocoAlbum/appdata/upload.dat");
			FileOutputStream out = new FileOutputStream(file, true);
			byte[] bytes = buff.toString().getBytes();
			out.write(bytes);
			out.close();
			
		} catch (Exception ex) {
			Log.e(TAG, "IOEX", ex);
		}
	}
	
	/**
	 * Returns true as soon as any network reported by the ConnectivityManager is connected, and
	 * false when none is.
	 */
	private boolean isNetworkAvailable() {
		boolean ret = false;
		
		ConnectivityManager connManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();//获取所有网络连接信息     

        for (NetworkInfo info : networkInfos) {         //判断是否已经连接
            if (info != null && info.isConnected()) { 
                ret = true;
            	break;
            }
        }
		
		return ret;
	}
	
	//弹出分组菜单
	private void popupGroupByMenu(boolean bPopup) {
		if (bPopup) {
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.cloud_ic_hover, R.drawable.cloud_ic_hover);
			mGroupByPopupMenu.setVisibility(View.VISIBLE);
		} else {
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
			mGroupByPopupMenu.setVisibility(View.GONE);
		}
	}
	
	//弹出操作菜单
	private void popupOperateMenu(boolean bPopup) {
		if (bPopup) {
			mOperatePopupMenu.setVisibility(View.VISIBLE);
		} else {
			mOperatePopupMenu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Single dispatcher for every button on the page, matched by identity. Navigation entries open
	 * another page through PocoAlbum.main and record a usage count with TongJi; the others toggle
	 * overlays, switch CloudPage views or start the backup flow.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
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
				// Opens the group-by menu when it is hidden and closes it otherwise, always
				// closing the operate menu.
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == View.GONE);
				popupOperateMenu(false);
			} else if (v == mSwitchBtn) {
				// The in-progress popup only toggles while Cloud has uploads running, and its
				// label is refreshed with the current count each time.
				int uploadingNum = Cloud.getUploadingImgs().size();
				if(uploadingNum > 0){
					backupingText.setText("正在备份(" + uploadingNum + ")");
					cloudPopupContainer.setVisibility((cloudPopupContainer.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
				}
			} else if (v == beginSync) {

				// Backup checks run in order: at least one selection, then any connected network,
				// then a confirmation dialog when the connection is not WiFi; only after these
				// does uploadImage run.
				if (getSelectedCount() > 0) {
					
					if (isNetworkAvailable()) {

						if (!Utils.isWifi(getContext())) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());  
					        builder.setTitle("您当前处于非WIFI网络，是否使用2G/3G流量继续操作？");					 
					        builder.setPositiveButton("继续",  
					                new DialogInterface.OnClickListener() {  
					                    public void onClick(DialogInterface dialog, int which) {	
					                    		uploadImage();
					                    }  
					                });  
					 
					        // A null listener makes cancel simply dismiss the dialog.
					        builder.setNegativeButton("取消", null);  
					        
					        builder.show();  
					        
						} else {
							uploadImage();
						}	
						
					} else {
						Toast.makeText(getContext(), "网络连接不可用，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), "请选择要上传的图片", Toast.LENGTH_SHORT).show();
				}
				
				
			} else if (v == mCloudAlbumBtn) {
				CloudPage main = (CloudPage) getParentView();
				main.openCloudPage();
			} else if (v == mGroupByPopupMenu) {
				popupGroupByMenu(false);
			} else if (v == popupCloudPageMenu) {
				CloudPage main = (CloudPage) getParentView();
				main.openBackingPage();
				
			} else if (v == cloudPopupContainer) {
				cloudPopupContainer.setVisibility(View.GONE);

			} else if (v == mRefreshImage) {
				refresh();
			}
			// Every click is logged, including those that match no branch.
			Log.i(TAG,"view:"+v);
		}
	};
	
	/**
	 * Only completion matters here; start and per-item end events are ignored.
	 */
	private UploadListener mUploadListener = new UploadListener() {
		
		@Override
		public void onUploadStart(int uploadId) {
		}
		
		@Override
		public void onUploadEnd(int i, boolean success) {
		}
		
		@Override
		public void onUploadComplete() {
			mSwitchBtn.setVisibility(View.GONE);
			
		}
	};
	
    /**
     * Sizes the thumbnail queue to the rows that fit plus one: with h = 1000 and ITEM_SIZE = 176,
     * 1000 / 176 = 5, so (5 + 1) * 4 = 24 entries. The positive-size check skips the zero sizes
     * reported while the view is detached or collapsed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	if (w > 0 && h > 0) {
    		
    		mCacheSize = (h / ITEM_SIZE + 1) * 4;
    	}
    }
    
    /**
     * A 30 ms vibration; nothing happens when the service is unavailable.
     */
    public void setVibrate() {
		Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(30);
		}
    }
    
    /**
     * Collects selected images in row order, so days come newest first as built by the list
     * builders. The result is a new list each call and is empty when nothing is selected.
     */
    public ArrayList<ImageInfo> getSelectedImage() {  
    	
    	ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
    	if (mListItemInfos != null) {
    		int len = mListItemInfos.size();
    		for (int i = 0; i < len; i++) {
    			ListItemInfo itemInfo = mListItemInfos.get(i);
    			for (ThumbInfo thumbInfo:itemInfo.thumbs) {
    				if (thumbInfo.img.selected) {
    					imgs.add(thumbInfo.img);
    				}
    			}
    		}
    		
    		return imgs;
    	}
    	
    	return imgs;

    }
    
	//重载
	public void reload() {
		
		boolean update = false;
		int len = mListItemInfos.size();
		for (int i = 0; i < len; i++) {
			ListItemInfo itemInfo = mListItemInfos.get(i);
			for (int j = 0; j < itemInfo.thumbs.size(); j++) {
				ThumbInfo thumbInfo = itemInfo.thumbs.get(j);
				if (thumbInfo.img.deleted) {
					update = true;
					break;
				}
			}
			
			if (update) {
				break;
			}
		}
			
		mExited = false;
		if (update) {
			updateList();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	//清除
	public void clear() {
		
		ImageStore.clear(false);
		
		// Loader threads read and update mCacheImages under the same monitor.
		synchronized(mCacheImages) {
			mCacheImages.clear();
		}
		
		mExited = true;
	}
	
    /**
     * Clears every selection flag, then unchecks the visible cells directly; off-screen rows pick
     * up the cleared flags when the adapter rebinds them.
     */
    public void clearSelected() {
		if (mListItemInfos != null) {
    		int len = mListItemInfos.size();
    		for (int i = 0; i < len; i++) {
    			ListItemInfo itemInfo = mListItemInfos.get(i);
    			for (ThumbInfo thumbInfo:itemInfo.thumbs) {
    				thumbInfo.img.selected = false;
    			}
    		}
		}
		
		//刷新
		int childCount = mListView.getChildCount();
		for (int j = 0; j < childCount; j++) {
			// The adapter only ever creates ListItem views, so each child of the list can be cast.
			ListItem listItem = (ListItem)mListView.getChildAt(j);
			int len = listItem.mThumbItems.length;
			for (int i = 0; i < len; i++) {
    			Log.i(TAG,"clear select");
				ThumbItem thumbItem = listItem.getThumbItem(i);
				if (thumbItem != null) {
					thumbItem.setChecked(false);
				}
			}
		}
    }
    
    /**
     * Counts selected flags across every row; returns 0 for an empty list.
     */
    private int getSelectedCount() {
		int count = 0;
		if (mListItemInfos != null) {
    		int len = mListItemInfos.size();
    		for (int i = 0; i < len; i++) {
    			ListItemInfo itemInfo = mListItemInfos.get(i);
    			for (ThumbInfo thumbInfo:itemInfo.thumbs) {
    				if (thumbInfo.img.selected) {
    					count++;
    				}
    			}
    		}
		}
		return count;
    }
	
    /**
     * All images not marked deleted, in row order.
     */
    public ArrayList<ImageInfo> getImages()
    {
    	ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
    	int len = mListItemInfos.size();
    	for (int i = 0; i < len; i++) {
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

	//刷新
    public void refresh() {
    	loadFiles();
    }
    
	//加载文件列表
	public void loadFiles() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ProgressDialog.show(getContext(), "",
				"正在加载图片列表..."
				);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
		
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
						
						// If the page closed while the worker ran, the result is dropped so no
						// views are touched.
						if (!mExited)
						{							
							if (items != null && items.size() > 0) {
								// The list view is made visible and the tips hidden before the new
								// rows are installed and redrawn.
								setImageUI();
								mListItemInfos = items;
								
								// allImgsSize was written by the worker before this runnable was
								// posted, so the count matches the list just installed.
								waitBackText.setText("待备份(" + allImgsSize + ")");
								//对未上传图片加提示
								mNumberBuble.setText(""+allImgsSize);
								
								Log.i(TAG,"back text update");
								mAdapter.notifyDataSetChanged();
								
							} else if (items == null) {
								mListView.setVisibility(View.GONE);
								mRefreshImage.setVisibility(View.VISIBLE);
								mRefreshTips.setVisibility(View.VISIBLE);
								mRefreshTips.setText("读取云数据失败，点击界面刷新");
							} else {
								mListView.setVisibility(View.GONE);
								mRefreshTips.setVisibility(View.VISIBLE);
								mRefreshImage.setVisibility(View.GONE);
								mRefreshTips.setText("已没有需要备份照片存在");
							}
							
						}
					}
				});
				
			}
		}).start();
	}

	public boolean onStop() {
		return false;
	}

	//设置界面
	private void setImageUI() {
		
		mListView.setVisibility(View.VISIBLE);
		mRefreshImage.setVisibility(View.GONE);
		mRefreshTips.setVisibility(View.GONE);
	
	}
	
	//删除选择的图片
	public void delSelImgs(Runnable cb)
	{
		mDeleteCb = cb;
		final int count = ImageStore.getSelCount();
		
		if (count > 0) {
			AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
			dlg.setTitle("提示");
			dlg.setMessage("已选中" + count + "张图片，确定要删除吗？");
			dlg.setButton(AlertDialog.BUTTON_POSITIVE , "确定" , new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog , int which) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = ProgressDialog.show(getContext(), "",
							"正在删除图片..." + "0/" + count);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.show();
					
					deleteSelImgs();
				}
			});
			dlg.setButton(AlertDialog.BUTTON_NEGATIVE , "取消" , (DialogInterface.OnClickListener)null);
			dlg.show();
		}
	}
	
	private Runnable mDeleteCb = null;
	/**
	 * Called from the deleting thread; it posts the text update so the dialog changes only on the
	 * main thread, showing progress as index/count.
	 */
	private ProgressListener mDeleteProgressCb = new ProgressListener() {
		
		@Override
		public void onProgress(final int count, final int index) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (mProgressDialog != null) {
						mProgressDialog.setMessage("正在删除图片..." + index + "/" + count);
					}
				}
			});
		}
	};
		
	/**
	 * Deletes on a new thread, then on the main looper dismisses the dialog, runs the caller's
	 * callback once and clears it, and rebuilds the rows through updateList so deleted images
	 * disappear.
	 */
	private void deleteSelImgs() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ImageStore.deleteSelImgs(getContext(), mDeleteProgressCb);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						
						if (mDeleteCb != null) {
							mDeleteCb.run();
							mDeleteCb = null;
						}
						
						updateList();
					}
				});
			}
		}).start();
		

	}
	
	/**
	 * Rebuilds the rows from the images not marked deleted, keeping their current order and
	 * starting a new title whenever the local day changes. For 5 images from day A then 2 from day
	 * B the result is: title A, a row of 4, a row of 1, title B, a row of 2; A's number becomes
	 * "5" when B's title starts and B's "2" after the loop.
	 */
	private void updateList() {
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		int len = mListItemInfos.size();
		for (int i = 0; i < len; i++) {
			ListItemInfo info = mListItemInfos.get(i);
			for (int j = 0; j < info.thumbs.size(); j++) {
				ThumbInfo thumbInfo = info.thumbs.get(j);
				if (!thumbInfo.img.deleted) {
					imgs.add(thumbInfo.img);
				}
			}
		}
		
		ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
		
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		ListItemInfo itemInfo = null;
		Date d = new Date();
		int yearNow = calendar.get(Calendar.YEAR);
		int monthNow = calendar.get(Calendar.MONTH);
		int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
		long lastDay = 0;
		int count = 0;
		len = imgs.size();
		
		int i = 0;
		nextDay:
		while (i < len) {
			
			ImageInfo img = imgs.get(i);
			// lastModified is in seconds; casting to long before multiplying by 1000 keeps large
			// timestamps from overflowing int.
			calendar.setTimeInMillis(((long)img.lastModified) * 1000);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			// Milliseconds are already zero because the time came from whole seconds, so clearing
			// hour, minute and second yields local midnight, the day key.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// Day keys are compared in seconds; lastDay starts at 0, so the first image always
			// opens a title row.
			if ((calendar.getTimeInMillis() / 1000) != lastDay) {
				lastDay = calendar.getTimeInMillis() / 1000;
				if (itemInfo != null) {
					itemInfo.number = count + "";
				}
				itemInfo = new ListItemInfo();
				
				// Within the current month, tmp 0 labels the day with DAYS[0] and tmp 1 with
				// DAYS[1]; on the 15th an image from the 14th gives tmp 1. Negative or larger gaps
				// fall back to the plain date.
				int tmp = dayNow - day;
				d.setTime(((long)img.lastModified) * 1000);
				if (year == yearNow && month == monthNow && tmp < 2 && tmp >= 0) {
					itemInfo.title = DAYS[tmp];
					itemInfo.title2 = df.format(d);
					// WEEKS is indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7
					// (Saturday), so index 0 is never read.
					itemInfo.title2 += "(" + WEEKS[week] + ")";
				} else {
					itemInfo.title = df.format(d);
					itemInfo.title2 = "(" + WEEKS[week] + ")";
				}
				
				itemInfo.type = ListItemInfo.TYPE_TITLE;
				items.add(itemInfo);
				count = 0;
			}
			
			while (i < len) {
				itemInfo = new ListItemInfo();
				itemInfo.type = ListItemInfo.TYPE_ICON;
				
				// tmp marks where this row started, so a row that received no images is never
				// added.
				int tmp = i;
				for (int j = 0; j < COLNUMBER; j++) {
					if (i < len) {
						img = imgs.get(i);
						calendar.setTimeInMillis(((long)img.lastModified) * 1000);
						calendar.set(Calendar.HOUR_OF_DAY, 0);
						calendar.set(Calendar.MINUTE, 0);
						calendar.set(Calendar.SECOND, 0);
						if ((calendar.getTimeInMillis() / 1000) == lastDay) {
							ThumbInfo thumbInfo = new ThumbInfo();
							thumbInfo.img = img;
							itemInfo.thumbs.add(thumbInfo);
							count++;
							i++;
						} else {
							// A day change in mid-row stores the partly filled row, if any, and
							// jumps back to open the next day's title.
							if (i > tmp) {
								items.add(itemInfo);
							}
							// next image belongs to another day: start a new title row
							continue nextDay;
						}
					}
				}
				// Reached when the row is full or the images ran out; the loop then starts another
				// row or ends.
				if (i > tmp) {
					items.add(itemInfo);
				}
				
			}

		}
		
		// Closes the count of the last day, which no following title did.
		if (itemInfo != null) {
			itemInfo.number = count + "";
		}

		// New ThumbInfo wrappers replace the old ones, so queued cache entries no longer match the
		// rebuilt rows.
		mListItemInfos = items;
		
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Count of waiting images, written by loadFileListProc on the worker thread and shown on the
	 * pending label and bubble.
	 */
	private int allImgsSize;
	private String[] WEEKS = {"周一","周日","周一","周二","周三","周四","周五","周六"};
	private String[] DAYS = {"今天","昨天"};

	/**
	 * Runs on the loader thread. Images are bucketed by local midnight through a HashMap, while
	 * groups keeps the buckets in first-seen order; the buckets are then sorted so the group whose
	 * first image is newest comes first. Within a group images keep Cloud's order. Returns null
	 * when Cloud returns null.
	 */
	private ArrayList<ListItemInfo> loadFileListProc() {
		ArrayList<ImageInfo> imgs = Cloud.getWaitUpImgs(getContext());
		if (imgs != null){
			/**
			 * 待加载图片数量
			 */
			allImgsSize = imgs.size();
			
			ArrayList<ListItemInfo> items = new ArrayList<ListItemInfo>();
			
			
			ImageInfo[] aimgs = imgs.toArray(new ImageInfo[imgs.size()]);
			final ArrayList<ArrayList<ImageInfo>> groups = new ArrayList<ArrayList<ImageInfo>>();

			HashMap<Long, ArrayList<ImageInfo>> maps = new HashMap<Long, ArrayList<ImageInfo>>();
			Date d = new Date();
			for (ImageInfo imgInfo:aimgs) {
				d.setTime(((long)imgInfo.lastModified) * 1000);
				d.setHours(0);
				d.setMinutes(0);
				d.setSeconds(0);
				long date = (long)d.getTime();
				// Keys are midnight times in milliseconds, so all images from one local day share
				// a bucket.
				ArrayList<ImageInfo> group = maps.get((Long)date);
				if (group == null) {
					group = new ArrayList<ImageInfo>();
					maps.put(date, group);
					groups.add(group);
				}
				group.add(imgInfo);
			}
			
			// Groups are never empty because each is created together with its first image; the
			// comparison uses only that first image's time, later first.
			Collections.sort(groups, new Comparator<ArrayList<ImageInfo>>() {

				@Override
				public int compare(ArrayList<ImageInfo> object1, ArrayList<ImageInfo> object2) {
					if (object1.size() > 0 && object2.size() > 0) {
						if (object1.get(0).lastModified < object2.get(0).lastModified) {
							return 1;
						}
						return -1;
					}
					return 0;
				}
			});
			
			Calendar calendar = Calendar.getInstance();
			int yearNow = calendar.get(Calendar.YEAR);
			int monthNow = calendar.get(Calendar.MONTH);
			int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			
			for (ArrayList<ImageInfo> g:groups) {
				if (g != null) {
					int len = g.size();
					if (len > 0) {
						// The group's heading is derived from its first image.
						long date = (long)g.get(0).lastModified * 1000;
						calendar.setTimeInMillis(date);
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						int week = calendar.get(Calendar.DAY_OF_WEEK);
						ListItemInfo itemInfo = new ListItemInfo();
						int tmp = dayNow - day;
						d.setTime(date);
						if (year == yearNow && month == monthNow && tmp < 2 && tmp >= 0) {
							itemInfo.title = DAYS[tmp];
							itemInfo.title2 = df.format(d);
							itemInfo.title2 += "(" + WEEKS[week] + ")";
						} else {
							itemInfo.title = df.format(d);
							itemInfo.title2 = "(" + WEEKS[week] + ")";
						}

						// The group size is known here, so the count is set at once.
						itemInfo.number = len + "";
						itemInfo.type = ListItemInfo.TYPE_TITLE;
						items.add(itemInfo);
						
						// Splits the group into rows of COLNUMBER; a group of 6 gives rows of 4
						// and 2. Each row is added to items before it is filled.
						for (int i = 0; i < len; ) {
							itemInfo = new ListItemInfo();
							itemInfo.type = ListItemInfo.TYPE_ICON;
							items.add(itemInfo);
							for (int j = 0; j < COLNUMBER; j++) {
								if (i < len) {
									ThumbInfo info = new ThumbInfo();
									info.img = g.get(i);
									itemInfo.thumbs.add(info);
									i++;
								} else {
									break;
								}
							}
						}
						
					}
					
				}
				
			}
			
			Log.i(TAG,"items"+items.size());
			return items;
		}
		return null;
	}
	
    /**
     * Queue of thumbnail requests shared by the UI thread and the loader threads; every access to
     * the list itself is made while holding its monitor.
     */
    private ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
    /**
     * Bound to the looper of the thread that constructs the page, so posted runnables run on that
     * thread.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Returns a decoded bitmap only for an entry with the same ThumbInfo that a loader has
     * claimed; a claimed entry still decoding yields null. On a miss it evicts the oldest entry
     * when full, queues a new one, starts the main loader and, if the previous load lacked bytes
     * and this image has them, the fast loader. A miss always returns null; the picture arrives
     * through updateItemBitmap.
     */
    private Bitmap getItemBitmap(ThumbItem item, ThumbInfo info) {
		Bitmap bmp = null;

		synchronized (mCacheImages) {
			int len = mCacheImages.size();
			for (int i = 0; i < len; i++) {
				CacheImage cache =  mCacheImages.get(i);
				if (cache.thumbInfo == info && cache.loaded) {
					return cache.bmp;
				}
			}
			
			// Eviction removes index 0, the oldest request, whether or not it was ever loaded.
			if (mCacheImages.size() >= mCacheSize) {
				int index = 0;
				mCacheImages.get(index).bmp = null;
				mCacheImages.remove(index);
			}
			
			// Points the round-robin loader near the newest entries: with 20 queued and 16
			// visible, mCounter becomes 4 and the loader next reads index 5.
			mCounter = mCacheImages.size() - getItemCount();
			if (mCounter < 0) {
				mCounter = 0;
			}
			
			CacheImage cache = new CacheImage();
			cache.thumbInfo = info;
			
			mCacheImages.add(cache);
			startLoader();
			if (info.img.bytes != null && mNeedFastLoad)
			{
				startFastLoader();
			}
		}
	
		return bmp;
    }
    
	/**
	 * Estimates visible thumbnails as visible rows times COLNUMBER: positions 3 to 8 give 6 * 4 =
	 * 24. When that is not positive it falls back to COLNUMBER * 3 + 3 = 15.
	 */
	private int getItemCount() {
		int start,end,count;
		start = mListView.getFirstVisiblePosition();
    	end = mListView.getLastVisiblePosition();
    	count =  Math.abs(end-start + 1)*COLNUMBER;
    	if (count<=0)
    		count = COLNUMBER*3+3;
    	return count;
	}
    
    private boolean mStarted = false;
    private int mCounter = 0;
    /**
     * Set by the main loader after each claim: true when the claimed image had no bytes.
     * getItemBitmap starts the fast loader only while it is true.
     */
    private boolean mNeedFastLoad = false;
    /**
     * Main loader loop. Under the lock it stops when no entry is unloaded; otherwise it advances
     * mCounter round-robin and takes that entry, which may already be loaded, in which case it
     * just loops again. Decoding happens outside the lock so the UI thread can keep queuing
     * requests. The 1 ms sleep yields between decodes.
     */
    private Runnable mLoadThumbRunnable = new Runnable() {
		
		@Override
		public void run() {
			mIdle = false;
			do {
				CacheImage img = null;
				synchronized (mCacheImages) {
					boolean ok = true;
					int len = mCacheImages.size();
					for (int j = 0; j < len; j++) {
						img = mCacheImages.get(j);
						if (!img.loaded) {
							ok = false;
							break;
						}
					}
					if (ok)  {
						break;
					}
					
					// The queue is non-empty here because an unloaded entry was just found, so the
					// modulo is safe.
					mCounter = (mCounter + 1) % mCacheImages.size();
					img = mCacheImages.get(mCounter);
				}
				
				if (!img.loaded) {
					img.loaded = true;
					final ThumbInfo thumbInfo = img.thumbInfo;
					if (thumbInfo.img.bytes == null) {
						mNeedFastLoad = true;
					} else {
						mNeedFastLoad = false;
					}
					img.bmp = ImageStore.getThumbnail(WaitingBackupPage.this.getContext(), thumbInfo.img);
					final Bitmap bmp = img.bmp;
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if (!mExited)
							{
								updateItemBitmap(thumbInfo, bmp);
							}
						}
					});
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			} while (!mExited);
			// Clearing the flag before idleProcess lets background caching start once both loaders
			// are done; this runs on the loader thread.
			mStarted = false;
			idleProcess();
		}
	};
	
	/**
	 * The flag keeps at most one main loader running; getItemBitmap calls this with the queue lock
	 * held.
	 */
	private void startLoader() {
		if (!mStarted) {
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}
	
	/**
	 * Runs on the handler's thread. Finds the visible row holding this exact ThumbInfo and sets
	 * the matching cell; each ThumbInfo belongs to one row, so the search returns after the first
	 * match. If the row has scrolled away nothing changes, and the queued bitmap is used on the
	 * next bind.
	 */
	private void updateItemBitmap(ThumbInfo thumbInfo, Bitmap bmp) {
		int len = mListView.getChildCount();
		for (int j = 0; j < len; j++) {
			ListItem listItem = (ListItem)mListView.getChildAt(j);
			ListItemInfo info = listItem.getItemInfo();
			if (info != null) {
				int index = -1;
				
				for (int i = 0; i < info.thumbs.size(); i++) {
					if (info.thumbs.get(i) == thumbInfo) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					ThumbItem thumbItem = listItem.getThumbItem(index);
					if (thumbItem != null) {
						thumbItem.setImageBitmap(bmp);
					}
					return;
				}
					

			}
		}
	}
	
	private boolean mFastLoadStarted = false;
    /**
     * Loads only queued images that already carry bytes, always taking the first unloaded one in
     * queue order, and stops when none remain or the page exits.
     */
    private Runnable mFastLoadRunnable = new Runnable() {
		
		@Override
		public void run() {
			mIdle = false;
			CacheImage img = null;
			do {
				
				synchronized (mCacheImages) {
					boolean ok = true;
					int len = mCacheImages.size();
					for (int j = 0; j < len; j++) {
						img = mCacheImages.get(j);
						if (!img.loaded) {
							if (img.thumbInfo.img.bytes != null) {
								ok = false;
								break;
							}
						}
					}
					if (ok)  {
						// Clearing img ends the loop below when nothing is left for this loader.
						img = null;
						break;
					}
				}
				
				if (img == null) {
					break;
				}
				if (!img.loaded) {
					img.loaded = true;
					final ThumbInfo thumbInfo = img.thumbInfo;
					img.bmp = ImageStore.getThumbnail(WaitingBackupPage.this.getContext(), thumbInfo.img);
					final Bitmap bmp = img.bmp;
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if (!mExited)
							{
								updateItemBitmap(thumbInfo, bmp);
							}
						}
					});
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			} while (!mExited);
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

    /**
     * Starts background caching only when both loaders have stopped, the page is open and the list
     * is not scrolling; it records the last visible row as the starting point. It is called both
     * from the scroll listener and from the ends of the loader threads.
     */
    private void idleProcess() {
		if (!mStarted 
				&& !mFastLoadStarted 
				&& !mExited
				&& !mIsScrolling
				) {
			mIdle = true;
			mLastVisiblePosition = mListView.getLastVisiblePosition();
			startCacheProc();
		}
    }

	private int mLastVisiblePosition = 0;
	/**
	 * Set once a full pass over all rows finishes; after that startCacheProc never starts the
	 * cache thread again for this page.
	 */
	private boolean mCachedAll = false;
	private boolean mCacheStarted = false;
	
	public boolean onBack() {
		return false;
	}
	
    /**
     * Walks the rows starting at mLastVisiblePosition and wrapping around, asking ImageStore to
     * build cache bitmaps for thumbs whose image has no bytes. With 10 rows starting at 7 it
     * visits 7, 8, 9, 0 to 6. A scroll or exit stops it early without setting mCachedAll, so a
     * later idle period starts again from the new position.
     */
    private Runnable mLoadCacheRunnable = new Runnable() {
		
		@Override
		public void run() {
			int index = mLastVisiblePosition;
			int count = 0;
			
			while (true) {
				// The index check covers a last visible position of -1 and a list replaced with
				// fewer rows while this thread runs.
				if (index >= 0 && index < mListItemInfos.size()) {
					ListItemInfo info =  mListItemInfos.get(index);
					for (int i = 0; i < info.thumbs.size(); i++) {
						ThumbInfo thumb = info.thumbs.get(i);
						if (thumb.img.bytes == null) {
							ImageInfo img = thumb.img;
							ImageStore.makeCacheBitmap(WaitingBackupPage.this.getContext(), img);
						}
						if (mExited || !mIdle) {
							break;
						}
					}
				}

				count++;
				// With an empty list the first count already reaches the size, so the pass ends as
				// complete before the modulo could divide by zero.
				if (count >= mListItemInfos.size()) {
					mCachedAll = true;
					break;
				} else {
					index = (index + 1) % mListItemInfos.size();
				}
				if (mExited || !mIdle) {
					break;
				} else {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			}
			mCacheStarted = false;
		}
	};
	
	/**
	 * The flag keeps at most one cache thread running; once a full pass is done nothing starts.
	 */
	private void startCacheProc() {
		if (!mCacheStarted && !mCachedAll) {
			mCacheStarted = true;
			new Thread(mLoadCacheRunnable).start();
		}
	}

	@Override
	public boolean onPause() {
		return false;
	}

	@Override
	public boolean onDestroy() {
		return false;
	}

	/**
	 * Compares the current cloud and its token with those captured at construction; a different
	 * cloud or a different token asks the parent CloudPage to refresh the page. When either token
	 * is null the comparison is skipped. Every path returns false.
	 */
	@Override
	public boolean onStart() {
		int server = Configure.getSelectedCloud();
		
		if(server != selectedCloud){//当切换云之后，重新刷新信息
				CloudPage main = (CloudPage) getParentView();
				main.refreshPage();
				return false;
		}
		String token = null;
		if(server == 1){
			token =Configure.getBaiduyunToken();
		}else if(server == 2){
			token = Configure.getJinshanAccessToken();
		}
		//判断是否与原来的token相同
		if(token == null || mAccessToken == null){
			return false;
		}
		if(!token.equals(mAccessToken)){
			CloudPage main = (CloudPage) getParentView();
			main.refreshPage();
			return false;
		}
		return false;
	}

	@Override
	public boolean onResume() {
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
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
	 * Clears every selection flag, unregisters the upload listener and marks the page exited, so
	 * the worker loops end and posted updates do nothing.
	 */
	@Override
	public void onClose() {
		
		//去除选择内容
		if (mListItemInfos != null) {
    		int len = mListItemInfos.size();
    		for (int i = 0; i < len; i++) {
    			ListItemInfo itemInfo = mListItemInfos.get(i);
    			for (ThumbInfo thumbInfo:itemInfo.thumbs) {
    				thumbInfo.img.selected = false;
    			}
    		}
		}
		
		Cloud.setUploadListener(null);
		mExited = true;
	}

	@Override
	public void onRestore() {
		
	}

}
