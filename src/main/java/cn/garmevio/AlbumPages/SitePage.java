/*
 * Shows photo locations as a two-column grid, each cell a 2x2 mosaic of up to four thumbnails with
 * the location name and image count, plus a top bar with a camera button and a drop-down menu that
 * opens the other album pages. loadSites fills a static list of entries on a worker thread, and
 * the adapter binds each entry to a recycled ListItem. Thumbnails come from a bounded list of
 * CacheImage entries: a miss in getItemBitmap adds an entry and starts loader threads, which post
 * each finished bitmap back to the main thread to patch the matching visible cell. Once the
 * loaders stop and scrolling rests, idleProcess starts one more thread that builds cache bitmaps
 * for the remaining sites. mExited, set on close or destroy, ends every loop.
 */
package cn.garmevio.AlbumPages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.Album.ImageStore.SiteInfo;
import cn.garmevio.Album.ShareOperationListDialog;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

public class SitePage extends RelativeLayout implements IPage{
    /**
     * Set by onDestroy and onClose; every loader loop checks it to stop, and posted bitmap updates
     * are dropped once it is true.
     */
    private boolean mExited = false;
	/**
	 * Static, so the site entries outlive this view: a new SitePage shows them again, and
	 * onRestore can return to the saved position. loadSites appends to it; onClose and
	 * clearGlobalCache empty it.
	 */
	private static ArrayList<ListItemInfo> sListItemInfos = new ArrayList<ListItemInfo>();
	private ImageAdapter mAdapter;
	private GridView mListView;
	/**
	 * Upper bound on CacheImage entries; getItemBitmap evicts the oldest entry when the list
	 * reaches this size.
	 */
	private int mCacheSize = 16;
	/**
	 * True from any scroll state change until the grid settles; idleProcess does nothing while it
	 * is set.
	 */
	private boolean mIsScrolling = false;
	/**
	 * Permission for the cache warm-up thread to keep running; cleared whenever a loader starts or
	 * the user scrolls, which makes that thread stop after its current site.
	 */
	private boolean mIdle = false;
	/**
	 * Side length of a square thumbnail cell; the initial value is replaced in initialize before
	 * any ListItem is built.
	 */
	private int mItemSize = 200;
	private RelativeLayout SortRelative;
	/**
	 * Result of SiteLoader.loadSites; once non-null, later loadSites calls only refresh the grid
	 * instead of scanning again.
	 */
	private ArrayList<SiteInfo> sites;

	/**
	 * Becomes true when the loader reports its end; onClose clears the shared site list only then.
	 */
	private boolean clearState = false;
	public interface OnItemClickListener {
		void onItemClick(SiteInfo siteInfo);
	}
	
	/**
	 * One grid entry; the same instance is compared by identity to find both its cache entry and
	 * the visible cell showing it.
	 */
	static class ListItemInfo {
		public SiteInfo siteInfo;
	}
	
	public SitePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public SitePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public SitePage(Context context) {
		super(context);
		initialize(context);
	}
	
	private OnItemClickListener mItemClickListener;
	
	/**
	 * Dispatches the top bar and drop-down menu buttons; each navigation choice is first counted
	 * through TongJi.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBtnMore) {
            	TongJi.add_using_count("列表-文件夹");
                PocoAlbum.main.openAlbumsPage();
            } else if (v == mBtnSite) {
            	TongJi.add_using_count("列表-位置");
            	// Location is this page, so choosing it only closes the menu.
            	popupGroupByMenu(false);
            } else if (v == mBtnFavorite) {
            	TongJi.add_using_count("列表-喜欢");
                PocoAlbum.main.openFavoritePage();
            } else if (v == mBtnAll) {
            	TongJi.add_using_count("列表-所有照片");
                PocoAlbum.main.openPhotosPage();
            } else if (v == mBtnTags) {
            	TongJi.add_using_count("列表-标签");
                PocoAlbum.main.openTagsGroupPage();
            } else if (v == mBtnSecurity) {
            	TongJi.add_using_count("列表-私密相册");
                PocoAlbum.main.openEncryptPage();
            }  else if (v == mCloudBtn) {
            	TongJi.add_using_count("列表-云相册");
                PocoAlbum.main.openCloudPage();
            } else if (v == mBtnSwitch || v == mMenuArrow) {
            	// The menu is built lazily, so it must exist before its visibility can be read.
            	if (mGroupByPopupMenu == null) addGroupByPopupMenu(getContext());
                popupGroupByMenu(mGroupByPopupMenu.getVisibility() == View.GONE);
            } else if (v == mGroupByPopupMenu) {
                popupGroupByMenu(false);
            } else if (v == mCameraBtn) {
            	TongJi.add_using_count("“拍照”按钮");
            	// A registered event listener takes the camera action; otherwise the page shows
            	// its own chooser dialog.
            	if (mAlbumEventListener != null) {
            		mAlbumEventListener.onCamera();
            	} else {
					shareOperationListDialog.showCallCamera();
					CallCamerarDialog.show();
            	}
            }
        }
    };

    /**
     * Shared by every ListItem, which registers it on itself, so the clicked view can be cast back
     * to ListItem. With no item listener, taps do nothing.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mItemClickListener != null) {
				ListItem ci = (ListItem)v;
				ListItemInfo itemInfo = ci.getItemInfo();
				if (itemInfo != null) {
					mItemClickListener.onItemClick(itemInfo.siteInfo);
				}
			}
		}
	};
    
    /**
     * Thumbnail cache in request order, oldest first; the main thread and loader threads lock on
     * this list to read or change it.
     */
    ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
    
	/**
	 * Created on the thread that builds the view, so runnables posted from loader threads run
	 * there.
	 */
	private Handler mHandler = new Handler();
	
	private boolean mStarted = false;
	/**
	 * Round-robin cursor into mCacheImages for the thumbnail loader; getItemBitmap moves it back
	 * near the newest entries.
	 */
	private int mCounter = 0;
	/**
	 * Updated by the thumbnail loader from whether the image it last handled had bytes;
	 * getItemBitmap starts the fast loader only while this is true.
	 */
	private boolean mNeedFastLoad = false;
	
	/**
	 * Thumbnail loader thread: under the lock it stops when every entry is loaded, otherwise
	 * advances mCounter and takes that entry; outside the lock it loads up to four thumbnails for
	 * it, posting each to the main thread and sleeping 10 ms between them. With an empty cache the
	 * all-loaded check passes at once, so the modulo below never divides by zero.
	 */
	private Runnable mLoadThumbRunnable = new Runnable() {
		
		@Override
		public void run() {
			mIdle = false;
			do {
				CacheImage img = null;
				synchronized (mCacheImages) {
					boolean loaded = true;
					int n = mCacheImages.size();
					for (int i = 0; i < n; i++) {
						CacheImage ci = mCacheImages.get(i);
						if (ci.loaded == false) {
							loaded = false;
							break;
						}
					}
					if (loaded) break;

					// Advance before reading: with mCounter 12 and 16 entries, the entry at 13 is
					// taken next, wrapping to 0 after 15.
					mCounter = (mCounter + 1) % mCacheImages.size();
					img = mCacheImages.get(mCounter);
				}
				
				if (img.loaded == false) {
					// Marked before loading so the fast loader, running at the same time, skips
					// this entry.
					img.loaded = true;
					final ListItemInfo info = img.info;
					for (int i = 0; i < img.bmps.length; i++) {
						if(i >= info.siteInfo.imgs.size())break;
						ImageInfo imgInfo = null;
						if (info.siteInfo != null && info.siteInfo.imgs.size() > 0) {
							imgInfo = imageAt(info.siteInfo.imgs, i);
							if (imgInfo == null) break;

							if (imgInfo.bytes == null) {
								mNeedFastLoad = true;
							}
							else {
								mNeedFastLoad = false;
							}
							img.bmps[i] = ImageStore.getThumbnail(getContext(), imgInfo);
						}
						// Copied into finals so the posted runnable sees this slot's index and
						// bitmap, not later loop values.
						final int index = i;
						final Bitmap bmp = img.bmps[i];
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (!mExited) {
									updateItemBitmap(info, bmp, index);
								}
							}
						});
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {}
					}
				}
			} while(!mExited);
			// Cleared before idleProcess so that check can see the loader has stopped and start
			// the warm-up pass.
			mStarted = false;
			idleProcess();
		}
	};
	
	private boolean mFastLoadStarted = false;
	
	/**
	 * Fast loader thread: each round picks the first unloaded entry whose first image already has
	 * bytes and loads its thumbnails the same way as the main loader. It ends when no such entry
	 * remains or the page exits.
	 */
	private Runnable mFastLoadRunnable = new Runnable() {
		
		@Override
		public void run() {
			mIdle = false;
			CacheImage img = null;
			do {
				synchronized (mCacheImages) {
					boolean loaded = true;
					int n = mCacheImages.size();
					for (int i = 0; i < n; i++) {
						img = mCacheImages.get(i);
						ImageInfo imgInfo = null;
						if (img.info.siteInfo != null && img.info.siteInfo.imgs.size() > 0) {
							imgInfo = imageAt(img.info.siteInfo.imgs, 0);
						}
						if (img.loaded == false && imgInfo != null && imgInfo.bytes != null) {
							loaded = false;
							break;
						}
					}
					if (loaded) break;
				}
				if (img == null) break;
				if (img.loaded == false) {
					img.loaded = true;
					final ListItemInfo info = img.info;
					for (int i = 0; i < img.bmps.length; i++) {
						if(i >= info.siteInfo.imgs.size())break;
						ImageInfo imgInfo = imageAt(info.siteInfo.imgs, i);
						if (imgInfo == null) break;
						img.bmps[i] = ImageStore.getThumbnail(getContext(), imgInfo);
						final int index = i;
						final Bitmap bmp = img.bmps[i];
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (!mExited) {
									updateItemBitmap(info, bmp, index);
								}
							}
						});
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {}
					}
				}
			} while(!mExited);
			mFastLoadStarted = false;
			idleProcess();
		}
	};
	
	/**
	 * Grid position where the warm-up pass starts; taken in idleProcess.
	 */
	private int mLastVisiblePosition = 0;
	/**
	 * Set after the warm-up pass has visited every site once; nothing in this class resets it, so
	 * startCacheProc then does nothing.
	 */
	private boolean mCachedAll = false;
	private boolean mCacheStarted = false;
	
	/**
	 * Warm-up thread: visits sites round-robin from the last visible position. For the first four
	 * images of each site that have no bytes, it asks ImageStore to build a cache bitmap. It stops
	 * after one full round, on exit, or as soon as mIdle is cleared. With 5 sites and start 3 it
	 * visits 3, 4, 0, 1, 2, then marks all cached.
	 */
	private Runnable mLoadCacheRunnable = new Runnable() {
		
		@Override
		public void run() {
			int position = mLastVisiblePosition;
			int times = 0;
			while (true) {
				if (position >= 0 && position < sListItemInfos.size()) {
					ListItemInfo info = sListItemInfos.get(position);
					ImageInfo imgInfo = null;
					if (info.siteInfo != null && info.siteInfo.imgs.size() > 0) {
						for (int i = 0; i < 4; i++) {
							if(i >= info.siteInfo.imgs.size())break;
							imgInfo = imageAt(info.siteInfo.imgs, i);
							if (imgInfo == null) break;
							if (imgInfo.bytes == null) {
								ImageStore.makeCacheBitmap(getContext(), imgInfo);
							}
						}
					}
				}
				times++;
				// Checked before the modulo, so an empty list ends here after one pass instead of
				// dividing by zero.
				if (times >= sListItemInfos.size()) {
					mCachedAll = true;
					break;
				}
				position = (position + 1) % sListItemInfos.size();
				
				if (mExited) break;
				if (mIdle == false) break;
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {}
			}
			mCacheStarted = false;
		}
	};
	
	
	/**
	 * Builds the whole view tree once per instance. The numeric ids tie the RelativeLayout rules
	 * together; 6 is the top bar that the grid, overlay and drop-down sit below.
	 */
	private void initialize(Context context) {
		RelativeLayout.LayoutParams params;
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		mTopBar.setId(6);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, params);
		
		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch, params);
		mBtnSwitch.setOnClickListener(mOnClickListener);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = Utils.getRealPixel(18);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("位置");
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(0xffffffff);
		mBtnTitle.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
		mBtnSwitch.addView(mBtnTitle, params);
		mBtnTitle.setId(1);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mMenuArrow = new ImageView(context);
		mMenuArrow.setImageResource(R.drawable.main_menu_arrow);
		mMenuArrow.setOnClickListener(mOnClickListener);
		mBtnSwitch.addView(mMenuArrow, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mCameraBtn = new ImageButton(context);
		mCameraBtn.setPadding(Utils.getRealPixel(8), Utils.getRealPixel(4), Utils.getRealPixel(16), Utils.getRealPixel(4));
		mCameraBtn.setButtonImage(R.drawable.main_camerabtn_normal, R.drawable.main_camerabtn_press);
		mCaptionBar.addView(mCameraBtn, params);
		mCameraBtn.setOnClickListener(mOnClickListener);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBottomContainer = new RelativeLayout(context);
		addView(mBottomContainer, params);
		mBottomContainer.setId(7);
		
		mAdapter = new ImageAdapter();
		// Two columns share the screen width minus a margin: with 720 px of width and a 30 px
		// margin, each cell is 345 px.
		mItemSize = (Utils.getScreenW() - Utils.getRealPixel(30))/2;	
	
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mListView = new GridView(context);
		mListView.setVerticalFadingEdgeEnabled(false); 
		mListView.setAdapter(mAdapter);
		mListView.setNumColumns(2);
		mListView.setVerticalSpacing(Utils.getRealPixel(30));
		mListView.setCacheColorHint(0x00000000);
		// Inserted at index 0 so the top bar, loading overlay and drop-down menu draw above the
		// grid.
		addView(mListView, 0, params);
		params =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 6);
		SortRelative = new RelativeLayout(context);
		// Translucent loading overlay with a spinner and label, shown while loadSites runs and
		// hidden when loading ends.
		SortRelative.setBackgroundColor(Color.argb(100, 0, 0, 0));
		addView(SortRelative, params);
		RelativeLayout.LayoutParams params3 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout relativeitem=new RelativeLayout(context);
		SortRelative.addView(relativeitem,params3);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(50, 50);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setId(2);
		relativeitem.addView(mProgressBar, params1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		// The label sits right of the spinner, which has id 2 inside the same container.
		params2.addRule(RelativeLayout.RIGHT_OF,2);
		text = new TextView(context);
		text.setTextSize(12);
		text.setText("正在进行分类...");
		relativeitem.addView(text, params2);
		SortRelative.setVisibility(GONE);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state change, including the start of a fling, marks scrolling and stops the
				// warm-up thread; only the idle state clears the flag again.
				mIsScrolling = true;
				mIdle = false;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					sLastFirstSelection = mListView.getFirstVisiblePosition();
					
					// 第一个可见项被卷出超过 40% 时，恢复位置取下一项
					if (sLastFirstSelection >= 0 && sLastFirstSelection < sListItemInfos.size()) {
						ListItemInfo itemInfo = sListItemInfos.get(sLastFirstSelection);
						int count = mListView.getChildCount();
						for (int i = 0; i < count; i++) {
							ListItem li = (ListItem)mListView.getChildAt(i);
							if (li.getItemInfo() == itemInfo) {
								// Example: a 200 px cell whose top is at -90 px is more than 40%
								// hidden, since -90 < -80, so the next position is saved.
								if (li.getTop() < -(li.getHeight() * 0.4)) {
									if (sLastFirstSelection < sListItemInfos.size() - 1) {
										sLastFirstSelection++;
									}
								}
								break;
							}
						}
					}					
					mIsScrolling = false;
					// Scrolling has stopped, so warm-up caching may resume if no loader is
					// running.
					idleProcess();
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		shareOperationListDialog = new ShareOperationListDialog(getContext());
		shareOperationListDialog.setTitle("选择拍照工具");
		// The camera chooser is 90% of the screen wide, centred horizontally.
		RelativeLayout.LayoutParams Params = new LayoutParams(Utils.getScreenW() * 9 / 10,
				LayoutParams.WRAP_CONTENT);
		Params.addRule(CENTER_HORIZONTAL);
		CallCamerarDialog = new Dialog(getContext(), R.style.dialog);
		CallCamerarDialog.setCanceledOnTouchOutside(true);
		CallCamerarDialog.setContentView(shareOperationListDialog, Params);
		
		shareOperationListDialog.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
			@Override
			public void OnDialogChoose() {
				// Once a camera tool is chosen, the ImageStore cache is cleared and the chooser
				// closed.
				ImageStore.clearCache();
				if (CallCamerarDialog != null)
					CallCamerarDialog.dismiss();
			}
		});
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}
	
	/**
	 * Empties the shared site list so the next loadSites builds it anew; callable without any
	 * instance.
	 */
	public static void clearGlobalCache() {
		if (sListItemInfos != null) {
			sListItemInfos.clear();
		}
	}
	/**
	 * Shows the overlay and loads on a background thread. If sites are already present it only
	 * refreshes on the main thread. Listeners are registered first, before the scan starts, so
	 * no site and not the end of loading are missed; each site is appended to the shared list
	 * and the adapter refresh is posted.
	 */
	public void loadSites(){
		SortRelative.setVisibility(VISIBLE);
		new Thread(new Runnable() {
		
		@Override
		public void run() {
			// Bound to the main looper, so every adapter and visibility change below runs on the
			// UI thread, although this code runs on a worker.
			final Handler handler = new Handler(Looper.getMainLooper());
			SiteLoader.setOnLoadSiteListener(new SiteLoader.OnLoadSiteListener() {
				
				@Override
				public void onLoadSite(final SiteInfo site) {
					ListItemInfo info = new ListItemInfo();
					info.siteInfo = site;
					// The entry joins the shared list at once, while the adapter learns of it only
					// when the posted refresh runs.
					sListItemInfos.add(info);
					
					handler.post(new Runnable() {
						@Override
						public void run() {
						    mListView.requestLayout();
						    mAdapter.notifyDataSetChanged();
						}
					});
				}
			});
			SiteLoader.setOnLoadSiteStateListener(new SiteLoader.OnLoadSiteStateListener() {
				@Override
				public void onLoadSiteState(boolean isEnd) {
					if (isEnd) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Marks the list complete so onClose may clear it.
								clearState = true;
								SortRelative.setVisibility(GONE);
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			});
			// Sites were loaded by an earlier call, so the shared list is only redrawn and the
			// overlay hidden; no new scan runs.
			if(sites!=null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						mListView.requestLayout();
				        mAdapter.notifyDataSetChanged();
				        SortRelative.setVisibility(GONE);;
					}
				});
			}else{
				// Only this path scans. Entries reach the grid through the listeners registered
				// above, and the returned list marks later calls as already loaded.
				sites = SiteLoader.loadSites();
			}
		}
	}).start();}
	private Dialog CallCamerarDialog; // 拍照Dialog的选择框
	private ShareOperationListDialog shareOperationListDialog;
	private ProgressBar mProgressBar;
	private TextView text;
	/**
	 * Static first visible position, saved when scrolling stops; onRestore scrolls back to it.
	 */
	private static int sLastFirstSelection;

	/**
	 * Adapter over the shared static list; getItem and getItemId carry no data, since cells read
	 * their entry directly from the list.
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

		/**
		 * Recycles a ListItem when the grid offers one; setItemInfo then resets every part of it
		 * for the new position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ListItem(getContext());
			}
			ListItem dv = (ListItem)convertView;
			dv.setItemInfo(sListItemInfos.get(position));
			return convertView;
		}
		
	}
	
	/**
	 * Builds the drop-down on first use: a full-area layer below the top bar whose taps close it,
	 * holding a vertical list of page buttons separated by lines.
	 */
	private void addGroupByPopupMenu(Context context) {
		RelativeLayout.LayoutParams params;

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(context);
		addView(mGroupByPopupMenu, params);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(GONE);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout popupMenu = new LinearLayout(context);
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		mGroupByPopupMenu.addView(popupMenu, params);
		// Id 1 lets the background view below stretch to exactly this list's bounds.
		popupMenu.setId(1);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params.addRule(RelativeLayout.ALIGN_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View bgView = new View(context);
		bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
		// Added at index 0 so it draws behind the buttons.
		mGroupByPopupMenu.addView(bgView, 0, params);
		
		LinearLayout.LayoutParams lparams;
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnAll = new IconButton(context);
		mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnAll.setText("所有照片");
		mBtnAll.setTextSize(16);
		mBtnAll.setTextColor(0xffffffff);
		mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
		mBtnAll.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnAll, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);
		
        lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mBtnMore = new IconButton(context);
        mBtnMore.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mBtnMore.setText("文件夹");
        mBtnMore.setTextSize(16);
        mBtnMore.setTextColor(0xffffffff);
        mBtnMore.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
        mBtnMore.setOnClickListener(mOnClickListener);
        popupMenu.addView(mBtnMore, lparams);

        lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ImageView line1 = new ImageView(context);
        line1.setBackgroundResource(R.drawable.framework_line3);
        popupMenu.addView(line1, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSecurity = new IconButton(context);
		mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSecurity.setText("私密相册");
		mBtnSecurity.setTextSize(16);
		mBtnSecurity.setTextColor(0xffffffff);
		mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
		mBtnSecurity.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSecurity, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line2 = new ImageView(context);
		line2.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line2, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnFavorite = new IconButton(context);
		mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnFavorite.setText("喜欢");
		mBtnFavorite.setTextSize(16);
		mBtnFavorite.setTextColor(0xffffffff);
		mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
		mBtnFavorite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnFavorite, lparams);
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line3 = new ImageView(context);
		line3.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line3, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSite = new IconButton(context);
		mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSite.setText("位置");
		mBtnSite.setTextSize(16);
		// Grey text and a selected icon mark location as the current page.
		mBtnSite.setTextColor(0xff808386);
		mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps_sel, R.drawable.main_menu_icon_gps_sel);
		mBtnSite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSite, lparams);
		mBtnSite.setVisibility(View.VISIBLE);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line4 = new ImageView(context);
		line4.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line4, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnTags = new IconButton(context);
		mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnTags.setText("标签");
		mBtnTags.setTextSize(16);
		mBtnTags.setTextColor(0xffffffff);
		mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
		mBtnTags.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnTags, lparams);
		
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line5 = new ImageView(context);
		line5.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line5, lparams);
		
        lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
        mCloudBtn = new IconButton(context);
        mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
        mCloudBtn.setText("云相册");
        mCloudBtn.setTextSize(16);
        mCloudBtn.setTextColor(0xffffffff);
        mCloudBtn.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
        mCloudBtn.setOnClickListener(mOnClickListener);
        popupMenu.addView(mCloudBtn, lparams);
	}

	/**
	 * Shows or hides the drop-down, creating it if needed, and tints the title button to match:
	 * highlighted colour and icon while open, white while closed.
	 */
	private void popupGroupByMenu(boolean show) {
		if (mGroupByPopupMenu == null) {
			addGroupByPopupMenu(getContext());
		}
		
		if (show) {
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_gps_title, R.drawable.main_menu_icon_gps_title);
			mGroupByPopupMenu.setVisibility(VISIBLE);
		} else {
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
			mGroupByPopupMenu.setVisibility(GONE);
		}
	}

	private PhotosPage.AlbumEventListener mAlbumEventListener;
	public void setAlbumEventListener(PhotosPage.AlbumEventListener l) {
		mAlbumEventListener = l;
	}
	
	/**
	 * One cache slot per site: up to four thumbnails and a flag that a loader has claimed it.
	 */
	private class CacheImage {
		public ListItemInfo info;
		public Bitmap[] bmps = new Bitmap[4];
		public boolean loaded = false;
	}
	
	/**
	 * Returns a cached thumbnail for one slot of a site, or null. A hit returns at once. A miss
	 * evicts the oldest entry when 16 are held, adds an empty entry, points the loader near it and
	 * starts loading, so the bitmap arrives later through updateItemBitmap.
	 */
	private Bitmap getItemBitmap(ListItemInfo info, int index) {
		synchronized(mCacheImages) {
			int n = mCacheImages.size();
			for (int i = 0; i < n; i++) {
				CacheImage ci = mCacheImages.get(i);
				if (ci.info == info) {
					return (index >= 0 && index < ci.bmps.length && ci.bmps[index] != null) ? ci.bmps[index] : null;
				}
			}
			PLog.out("getItemBitmap");
			// Eviction drops the bitmap references of index 0, the oldest request.
			if (mCacheImages.size() >= mCacheSize) {
				int position = 0;
				CacheImage ci = mCacheImages.get(position);
				for (int i = 0; i < ci.bmps.length; i++) {
					ci.bmps[i] = null;
				}
				mCacheImages.remove(position);
			}
			// Example: 15 entries after eviction and 3 rows on screen give 12, so the loader's
			// next step reads entry 13, among the newest requests. The value is clamped at 0 when
			// fewer entries exist.
			mCounter = mCacheImages.size() - getItemCount();
			if (mCounter < 0) {
				mCounter = 0;
			}
			CacheImage ci = new CacheImage();
			ci.info = info;
			mCacheImages.add(ci);
			startLoader();
			// The fast loader starts only for sites whose first image has bytes, and only while
			// the loader last reported an image without them.
			if (mNeedFastLoad) {
				if (info.siteInfo != null && info.siteInfo.imgs.size() > 0) {
					if (info.siteInfo.imgs.get(0).bytes != null) startFastLoader();
				}
			}
			return null;
		}
	}
	
	/**
	 * Number of cell rows that fit on screen, for example 1280 / 345 = 3 by integer division.
	 */
	private int getItemCount() {
		int rowNumber = Utils.getScreenH() / mItemSize;
		return rowNumber;
	}

	/**
	 * Locks the image list so reads do not overlap removals in setItemInfo; returns null when i is
	 * past the end.
	 */
	private static ImageInfo imageAt(ArrayList<ImageInfo> imgs, int i) {
		synchronized (imgs) {
			return i < imgs.size() ? imgs.get(i) : null;
		}
	}

	/**
	 * Starts at most one thumbnail loader; the runnable clears mStarted when it ends.
	 */
	private void startLoader() {
		if (mStarted == false) {
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}
	
	/**
	 * Patches only a visible cell. If the site has scrolled off, the bitmap stays in its cache
	 * entry and is picked up the next time a cell shows it.
	 */
	private void updateItemBitmap(ListItemInfo itemInfo, Bitmap bmp, int index) {
		int n = mListView.getChildCount();
		for (int i = 0; i < n; i++) {
			ListItem li = (ListItem)mListView.getChildAt(i);
			if (li.getItemInfo() == itemInfo) {
				li.setImageBitmap(bmp, index);
				break;
			}
		}
	}
	
	private void startFastLoader() {
		if (mFastLoadStarted == false) {
			mFastLoadStarted = true;
			new Thread(mFastLoadRunnable).start();
		}
	}
	
	/**
	 * Entry to the warm-up pass, reached when a loader ends or scrolling stops; all four
	 * conditions must hold.
	 */
	private void idleProcess() {
		if (mStarted == false && mFastLoadStarted == false && mExited == false && mIsScrolling == false) {
			mIdle = true;
			mLastVisiblePosition = mListView.getLastVisiblePosition();
			startCacheProc();
		}
	}
	
	/**
	 * Starts the warm-up thread unless it is already running or has finished a full round.
	 */
	private void startCacheProc() {
		if (mCacheStarted == false && mCachedAll == false) {
			mCacheStarted = true;
			new Thread(mLoadCacheRunnable).start();
		}
	}
	
	/**
	 * A grid cell: a square 2x2 thumbnail mosaic with the site name and image count below.
	 */
	private class ListItem extends RelativeLayout {

		private ImageView [] mIcons = new ImageView[4];
		private TextView mTxTitle;
		private TextView mTxNumber;
		private ListItemInfo mItemInfo;
		private LinearLayout [] mLines = new LinearLayout[2];
		private LinearLayout mIconHolder;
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
		 * Slots are filled row by row, so mIcons 0 and 1 are the top row and 2 and 3 the bottom
		 * row; equal weights split the square evenly.
		 */
		public void initialize(Context context) {
			this.setOnClickListener(mOnItemClickListener);
			
			RelativeLayout.LayoutParams params;
			LinearLayout.LayoutParams lparams;
			
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = Utils.getRealPixel(5);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout container = new RelativeLayout(context);
			addView(container, params);
			
			params = new RelativeLayout.LayoutParams(mItemSize, mItemSize);
			mIconHolder = new LinearLayout(context);
			mIconHolder.setOrientation(LinearLayout.VERTICAL);
			mIconHolder.setBackgroundResource(R.drawable.album_foldericon_bg);
			mIconHolder.setPadding(Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5));
			container.addView(mIconHolder, params);
			mIconHolder.setId(1);
			
			for (int i=0;i<2;i++) {
				lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lparams.weight = 1.0f;
				if (i > 0) lparams.topMargin = Utils.getRealPixel(5);
				mLines[i] = new LinearLayout(context);
				mLines[i].setOrientation(LinearLayout.HORIZONTAL);
				mIconHolder.addView(mLines[i], lparams);
				
				for (int j=0;j<2;j++) {
					lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					lparams.weight = 1.0f;
					if (j > 0) lparams.leftMargin = Utils.getRealPixel(5);
					ImageView imgv = new ImageView(context);
					imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mLines[i].addView(imgv, lparams);
					mIcons[i*2+j] = imgv;
				}
			}
			
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, 1);
			mTitleBar = new RelativeLayout(context);
			container.addView(mTitleBar, params);
			
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTxTitle = new TextView(context);
			mTitleBar.addView(mTxTitle, params);
			mTxTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mTxTitle.setTextColor(0xffffffff);
			// Ids here are local to the title bar, so reusing 1 does not clash with the icon
			// holder's id in the outer container.
			mTxTitle.setId(1);

			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.RIGHT_OF, 1);
			mTxNumber = new TextView(context);
			mTitleBar.addView(mTxNumber, params);
			mTxNumber.setTextColor(0xff808080);
			mTxNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mTxNumber.setText("(0)");
			mTxNumber.setId(2);
		}
		
		public  ListItemInfo getItemInfo() {
			return mItemInfo;
		}
		
		/**
		 * Places a bitmap in a slot, ignoring indices outside 0 to 3.
		 */
		public void setImageBitmap(Bitmap bmp, int index) {
			if (index >= 0 && index < mIcons.length) {
				// 只有两张图时按对角线放置
				if (mItemInfo != null && mItemInfo.siteInfo.imgs.size() == 2) {
					// Index 1 goes to slot 2 and index 0 to slot 0; other indices are ignored.
					if (index > 1) return;
					int dstindex = index == 1 ? 2 : 0;

					// Slot 2 is the bottom-left cell, which setItemInfo leaves visible for two
					// images along with slot 0.
					mIcons[dstindex].setImageBitmap(bmp);
				}
				else {
					mIcons[index].setImageBitmap(bmp);
				}
			}
		}
		
		/**
		 * Binds the cell to an entry. It first removes deleted images from the site's list under
		 * its lock. It then sets the texts, picks which slots are visible from the image count,
		 * and asks the cache for each of the four thumbnails.
		 */
		public void setItemInfo(ListItemInfo info) {
			ArrayList<ImageInfo> s = info.siteInfo.imgs;
			synchronized (s) {
				for(int k = 0;k<s.size();k++){
					if(s.get(k).deleted){
						s.remove(k);
						// Stepping back rechecks the element that shifted into k; with [a,
						// deleted, deleted, b], both deleted items are removed.
						k--;
					}
				}
			}
			if (info != null) {
				mItemInfo = info;
				mTxTitle.setText(info.siteInfo.site);
				mTxNumber.setText("(" + info.siteInfo.imgs.size() + ")");
				// Sites named EZShare get red and gold colours and an imported-count label.
				if(info.siteInfo.site!=null&&info.siteInfo.site.equalsIgnoreCase("EZShare")){
					mTxTitle.setTextColor(0xffc90000);
					mTxNumber.setTextColor(0xffd3b172);	
					mTxNumber.setText("(已导入"+info.siteInfo.imgs.size()+")");
				}
				else{
					mTxTitle.setTextColor(0xffffffff);
					mTxNumber.setTextColor(0xff808080);	
				}
				// Everything is made visible first because the cell may be recycled from a site
				// with a different count.
				mLines[0].setVisibility(View.VISIBLE);
				mLines[1].setVisibility(View.VISIBLE);
				mIcons[0].setVisibility(View.VISIBLE);
				mIcons[1].setVisibility(View.VISIBLE);
				mIcons[2].setVisibility(View.VISIBLE);
				mIcons[3].setVisibility(View.VISIBLE);
				int size = info.siteInfo.imgs.size();
				// Three images hide the bottom-right slot; two hide both right slots; one hides
				// the bottom row and the top-right slot; zero keeps all four.
				if(size<4){
					switch (size){
						case 3:
							mIcons[3].setVisibility(View.GONE);
                            break;
                        case 2:
							mIcons[3].setVisibility(View.GONE);
							mIcons[1].setVisibility(View.GONE);
							break;
						case 1:
                            mLines[1].setVisibility(View.GONE);
							mIcons[1].setVisibility(View.GONE);
							break;
						default:
							break;
					}
				}

				// The first call creates the cache entry on a miss and the other three find it
				// empty. A null result clears the slot, so a recycled cell does not keep the
				// previous site's picture while loading.
				for (int i = 0; i < mIcons.length; i++) {
					Bitmap bmp = getItemBitmap(info, i);
					setImageBitmap(bmp, i);
				}
			}
		}
		
	}
	
	private RelativeLayout mTopBar;
	private RelativeLayout mCaptionBar;
	private RelativeLayout mBottomContainer;
	private IconButton  mBtnTitle;
	private IconButton  mBtnMore;
	private IconButton  mBtnFavorite;
	private IconButton  mBtnAll;
	private IconButton  mBtnTags;
	private IconButton  mBtnSite;
	private IconButton  mCloudBtn;
	private IconButton  mBtnSecurity;
	private ImageView   mMenuArrow;
	private RelativeLayout   mBtnSwitch;
	private RelativeLayout mGroupByPopupMenu;
	private ImageButton mCameraBtn;

	/**
	 * The lifecycle hooks return false; only onDestroy and onClose act, by setting mExited.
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

	/**
	 * Stops the loader threads at their next check.
	 */
	@Override
	public boolean onDestroy() {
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

	/**
	 * Stops the loaders, clears the shared list only if loading finished, and removes this page's
	 * site listener from the loader.
	 */
	@Override
	public void onClose() {
		mExited = true;
		if(clearState){
			sListItemInfos.clear();
		}
		SiteLoader.setOnLoadSiteListener(null);
	}

	/**
	 * Redraws the grid from the shared list and returns to the position saved when scrolling last
	 * stopped.
	 */
	@Override
	public void onRestore() {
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
