/*
 * Shows image groups as a two-column grid of cards, each with up to four thumbnails, a title and
 * an image count, and reports a click on a card together with its group. load() runs the
 * subclass's loadGroupsProc() on a worker thread and swaps the result into the adapter on the main
 * thread. Binding a card calls getItemBitmap(), which returns null for a group not yet cached and
 * queues it in a 16-entry cache. Background loader threads fill that cache and post each thumbnail
 * back to whichever visible card shows the group. When neither loader runs and the grid is at
 * rest, another thread pre-builds cached bitmaps for groups, starting at the last visible one;
 * close() stops all of this work.
 */
package cn.garmevio.Album;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

public abstract class GroupItemView extends RelativeLayout
{
	/**
	 * Set by close(). Loader loops then stop after the group in hand, and posted updates and load
	 * results are dropped.
	 */
	private boolean mExited = false;
	/**
	 * Most groups whose thumbnails are held in mCacheImages; the oldest entry is evicted when a
	 * new group would go past this.
	 */
	private int mCacheSize = 16;				// 内存保留图片组数量
	/**
	 * True from any scroll-state change until the grid is idle again; while true, idleProcess()
	 * does nothing.
	 */
	private boolean mIsScrolling = false;
	/**
	 * True only after idleProcess() has run. Scrolling or a starting loader clears it, which stops
	 * the cache-building thread at its next check.
	 */
	private boolean mIdle = false;
	/**
	 * Side of a card's thumbnail square in pixels; initialize() replaces it with a value from the
	 * screen width.
	 */
	private int mItemSize = 200;
	/**
	 * First group the user is looking at once a scroll settles; -1 until load() or a scroll sets
	 * it.
	 */
	private int mFirstItemIndex = -1;

	/**
	 * Replaced as a whole by load() on the main thread; the adapter, the scroll listener and the
	 * cache thread all read it.
	 */
	private ArrayList<GroupInfo> mGroupInfos = new ArrayList<GroupInfo>();
	
	/** 图片组信息 */
	public static class GroupInfo
	{
		public String name;
		public ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
	};

	private ImageAdapter mAdapter;
	private OnItemClickListener mItemClickListener;
	/**
	 * One listener shared by every card. It casts the clicked view to ListItem and ignores cards
	 * with no group bound yet.
	 */
	private OnClickListener mOnItemClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(mItemClickListener != null)
			{
				ListItem item = (ListItem)v;
				GroupInfo info = item.getItemInfo();
				if(info != null)
				{
					mItemClickListener.onItemClick(info);
				}
			}
		}
	};
	
	private GridView mListView;
	private ProgressDialog mProgressDialog;

	public GroupItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}

	public GroupItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public GroupItemView(Context context)
	{
		super(context);
		initialize(context);
	}
	
	/** 初始化 */
	private void initialize(Context context)
	{
		mAdapter = new ImageAdapter();

		// Two columns with one gap between them: with a 1080-pixel screen and a 30-pixel gap, each
		// square is (1080 - 30) / 2 = 525 pixels.
		mItemSize = (Utils.getScreenW() - Utils.getRealPixel(30)) / 2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the grid below the sibling whose id is 6; RelativeLayout applies this only if
		// such a sibling exists.
		params.addRule(RelativeLayout.BELOW, 6);

		mListView = new GridView(context);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setAdapter(mAdapter);
		mListView.setNumColumns(2);
		mListView.setVerticalSpacing(Utils.getRealPixel(30));
		mListView.setCacheColorHint(0x00000000);
		addView(mListView, params);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Any change of scroll state counts as scrolling and clears mIdle, so a running
				// cache thread stops at its next check.
				mIsScrolling = true;
				mIdle = false;
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					mFirstItemIndex = mListView.getFirstVisiblePosition();
					if(mFirstItemIndex >= 0 && mFirstItemIndex < mGroupInfos.size())
					{
						GroupInfo info = mGroupInfos.get(mFirstItemIndex);
						int count = mListView.getChildCount();
						for(int i=0; i<count; i++)
						{
							ListItem listItem = (ListItem)mListView.getChildAt(i);
							if(listItem.getItemInfo() == info)
							{
								// If the first visible card is scrolled up by more than 40% of its
								// height, the next group counts as first. With a 300-pixel card, a
								// top of -130 is below -120, so the index moves up by one unless
								// it is already the last group.
								if(listItem.getTop() < -(listItem.getHeight() * 0.4) && mFirstItemIndex < mGroupInfos.size() - 1)
								{
									mFirstItemIndex ++;
								}
								break;
							}
						}
					}

					// Only once scrolling has stopped may idleProcess() start background caching.
					mIsScrolling = false;
					idleProcess();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
	}
	
	/** 设置点击侦听器 */
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mItemClickListener = listener;
	}

	/** 加载图片组列表 */
	public void load()
	{
		// Only one dialog is kept; an earlier one is closed before the new one replaces it.
		if(mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
			
		mProgressDialog = ProgressDialog.show(getContext(), "", "正在加载图片列表...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs the subclass's group query off the main thread.
				final ArrayList<GroupInfo> items = loadGroupsProc();

				// The result is applied on the main thread because it replaces the list the
				// adapter reads, and the grid must then be refreshed.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable()
				{
					public void run()
					{
						if(mProgressDialog != null)
						{
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						
						if(!mExited)
						{
							// A null result keeps the current list. A closed view ignores the
							// result, but the dialog is still dismissed.
							if(items != null)
							{
								mGroupInfos = items;

								mFirstItemIndex = 0;
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				});
			}
		}).start();
	}
	
	/** 加载图片组 */
	public abstract ArrayList<GroupInfo> loadGroupsProc();

	/** 设置指定图片组索引位置 */
	public void setSelection(int index)
	{
		mListView.setSelection(index);
	}

	/** 关闭控件 */
	public void close()
	{
		mExited = true;
	}

	/** 图片组列表项目界面 */
	private class ListItem extends RelativeLayout
	{
		private LinearLayout mIconHolder;
		private RelativeLayout mTitleBar;
		private TextView mTxTitle;
		private TextView mTxNumber;

		/**
		 * Thumbnail slots in row-major order: row i, column j is at i * 2 + j.
		 */
		private ImageView[] mIcons = new ImageView[4];
		
		private GroupInfo mItemInfo;
		private LinearLayout[] mLines = new LinearLayout[2]; 

		public ListItem(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initialize(context);
		}

		public ListItem(Context context)
		{
			super(context);
			initialize(context);
		}

		public ListItem(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			initialize(context);
		}
		
		public void initialize(Context context)
		{
			setOnClickListener(mOnItemClickListener);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.topMargin = Utils.getRealPixel(5);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout container = new RelativeLayout(context);
			addView(container, params);
			
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mItemSize, mItemSize);
			
			mIconHolder = new LinearLayout(context);
			mIconHolder.setOrientation(LinearLayout.VERTICAL);
			mIconHolder.setBackgroundResource(R.drawable.album_foldericon_bg);
			mIconHolder.setPadding(Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5));
			container.addView(mIconHolder, params1);
			// mTxTitle also gets id 1, but the two have different parents. So BELOW 1 in the
			// container resolves to this holder, and RIGHT_OF 1 in mTitleBar resolves to the
			// title.
			mIconHolder.setId(1);

			for(int i=0; i<2; i++)
			{
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lparams.weight = 1;
				if(i > 0)
				{
					lparams.topMargin = Utils.getRealPixel(5);
				}
			
				mLines[i] = new LinearLayout(context);
				mLines[i].setOrientation(LinearLayout.HORIZONTAL);
				mIconHolder.addView(mLines[i], lparams);

				for(int j = 0; j < 2; j++)
				{
					LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					lparams1.weight = 1;
					if(j > 0)
					{
						lparams1.leftMargin = Utils.getRealPixel(5);
					}

					ImageView imgv = new ImageView(context);
					imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mLines[i].addView(imgv, lparams1);
					mIcons[i * 2 + j] = imgv;
				}
			}

			params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.BELOW, 1);
			mTitleBar = new RelativeLayout(context);
			container.addView(mTitleBar, params1);

			params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTxTitle = new TextView(context);
			mTitleBar.addView(mTxTitle, params1);
			mTxTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mTxTitle.setTextColor(0xffffffff);
			mTxTitle.setId(1);

			params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.CENTER_VERTICAL);
			params1.addRule(RelativeLayout.RIGHT_OF, 1);
			mTxNumber = new TextView(context);
			mTitleBar.addView(mTxNumber, params1);
			mTxNumber.setTextColor(0xff808080);
			mTxNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mTxNumber.setText("(0)");
			mTxNumber.setId(2);
		}
		
		public GroupInfo getItemInfo()
		{
			return mItemInfo;
		}

		public void setImageBitmap(Bitmap bmp, int index)
		{
			if(index >= 0 && index < mIcons.length)
			{
				if(mItemInfo != null && mItemInfo.imgs.size() == 2)
				{
					mIcons[index].setImageBitmap(bmp);
				}
				else
				{
					mIcons[index].setImageBitmap(bmp);
				}
			}
		}

		public void setItemInfo(GroupInfo info)
		{
			if(info != null)
			{
				mItemInfo = info;
				// Long names are cut by byte length in the default charset. A 10-character Chinese
				// name in UTF-8 is 30 bytes and shows as its first 8 characters plus "...". A
				// 12-letter ASCII name is 12 bytes and shows whole.
				if(info.name.getBytes().length > 16 && info.name.length() > 8)
				{
					mTxTitle.setText(info.name.substring(0, 8) + "...");
				}
				else
				{
					mTxTitle.setText(info.name);
				}

				mTxNumber.setText("(" + info.imgs.size() + ")");
				
				// The group named "EZShare" gets its own colours and an imported-count label. All
				// other groups get the default colours back, which matters because cards are
				// recycled.
				if(info.name != null && info.name.equalsIgnoreCase("EZShare"))
				{
					mTxTitle.setTextColor(0xffC90000);
					mTxNumber.setTextColor(0xffD3B172);
					mTxNumber.setText("(已导入" + info.imgs.size() + ")");
				}
				else
				{
					mTxTitle.setTextColor(0xffffffff);
					mTxNumber.setTextColor(0xff808080);
				}

				// Everything is made visible first, so a recycled card does not keep slots hidden
				// from its previous group.
				mLines[0].setVisibility(VISIBLE);
				mLines[1].setVisibility(VISIBLE);
				mIcons[0].setVisibility(VISIBLE);
				mIcons[1].setVisibility(VISIBLE);
				mIcons[2].setVisibility(VISIBLE);
				mIcons[3].setVisibility(VISIBLE);
				int size = info.imgs.size();
				// Slots are hidden to match the image count. One image leaves only slot 0, two
				// leave the top row, and three hide slot 3; zero or four or more show all four.
				if(size < 4)
				{
					switch(size)
					{
						case 1:
							mLines[1].setVisibility(GONE);
							mIcons[1].setVisibility(GONE);
							break;
						case 2:
							mLines[1].setVisibility(GONE);
							break;
						case 3:
							mIcons[3].setVisibility(GONE);
							break;
					}
				}

				// Every slot is set, even to null, so a recycled card drops the previous group's
				// thumbnails. The first call for an uncached group queues it, and the slots fill
				// in later from the loader's posts.
				for(int i = 0; i < mIcons.length; i++)
				{
					Bitmap bmp = getItemBitmap(info, i);
					setImageBitmap(bmp, i);
				}
			}
		}
	}

	/** 图片组列表适配器 */
	class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mGroupInfos.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Items are not exposed through the adapter; clicks reach callers through the card's
			// own listener with its GroupInfo.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				// A card is created only when the grid has none to recycle; otherwise the old card
				// is rebound to the new group.
				convertView = new ListItem(getContext());
			}

			ListItem item = (ListItem)convertView;
			item.setItemInfo(mGroupInfos.get(position));
			return convertView;
		}
	}

	/** 列表点击侦听 */
	public interface OnItemClickListener
	{
		public void onItemClick(GroupInfo info);
	}

	/**
	 * One cached group, matched by GroupInfo reference, with four thumbnail slots. A loader thread
	 * sets loaded when it claims the entry, before the bitmaps arrive, so the other loader skips
	 * it.
	 */
	private class CacheImage
	{
		public GroupInfo info;
		public Bitmap[] bmps = new Bitmap[4];
		public boolean loaded = false;
	}

	ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
	
	/** 获取列表项目图片 */
	private Bitmap getItemBitmap(GroupInfo info, int index)
	{
		// 检查
		synchronized(mCacheImages)
		{
			// Looks the group up by reference, not by name. A hit returns the slot, which stays
			// null until a loader fills it.
			CacheImage cache = null;
			int count = mCacheImages.size();
			for(int i=0; i<count; i++)
			{
				cache = mCacheImages.get(i);
				if(cache.info == info)
				{
					if(index >= 0 && index < cache.bmps.length)
					{
						return cache.bmps[index] != null ? cache.bmps[index] : null;
					}

					return null;
				}
			}

			PLog.out("getItemBitmap");

			// 添加以及清除
			if(mCacheImages.size() >= mCacheSize)
			{
				// When the cache is full, the first entry added is dropped and its slots cleared.
				// Cards already showing its bitmaps keep them until they are rebound.
				int remove = 0;
				cache = mCacheImages.get(remove);
				for(int i=0; i<cache.bmps.length; i++)
				{
					cache.bmps[i] = null;
				}
				mCacheImages.remove(remove);
			}

			// Sets where the loader's round robin resumes, using the size before the new entry is
			// added. With 10 entries and 3 rows on screen the counter is 7, and since the loader
			// advances before reading, it next takes entry 8. The counter is clamped to 0 when
			// there are fewer entries than rows.
			mCounter = mCacheImages.size() - getItemCount();
			if(mCounter < 0)
			{
				mCounter = 0;
			}
			
			cache = new CacheImage();
			cache.info = info;
			mCacheImages.add(cache);
			startLoader();

			// The second loader starts only if the main loader last met an image with null bytes
			// and this group's first image has bytes.
			if(mNeedFastLoad && (info != null && info.imgs.size() > 0 && info.imgs.get(0).bytes != null))
			{
				startFastLoader();
			}

			// A newly queued group always gets null here; its thumbnails arrive later through
			// updateItemBitmap().
			return null;
		}
	}
	
	/**
	 * Bound to the looper of the thread that constructs the view; thumbnail updates are posted
	 * through it.
	 */
	private Handler mHandler = new Handler();
	private boolean mStarted = false;
	private int mCounter = 0;
	private boolean mNeedFastLoad = false;
	/**
	 * Number of card rows that fit in the screen height: a 1920-pixel screen with 525-pixel cards
	 * gives 3.
	 */
	private int getItemCount()
	{
		int rowNumber = Utils.getScreenH() / mItemSize;
		return rowNumber;
	}
	/**
	 * mStarted keeps the loader to one thread. It is cleared when the thread ends, so a later
	 * cache miss starts a new one.
	 */
	private void startLoader()
	{
		if(!mStarted)
		{
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}
	private Runnable mLoadThumbRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Starting a loader makes a running cache-building thread stop.
			mIdle = false;

			do
			{
				CacheImage img;
				synchronized(mCacheImages)
				{
					// The thread ends once every cache entry has been claimed; entries added later
					// restart it through startLoader().
					boolean finished = true;
					int count = mCacheImages.size();
					for(int i=0; i<count; i++)
					{
						CacheImage img1 = mCacheImages.get(i);
						if(!img1.loaded)
						{
							finished = false;
							break;
						}
					}

					if(finished)
					{
						break;
					}

					// Round robin over the cache, advancing before reading.
					mCounter = (mCounter + 1) % mCacheImages.size();
					img = mCacheImages.get(mCounter);
				}
				
				if(img.loaded)
				{
					continue;
				}

				// The entry is claimed before loading so the fast loader, which checks the same
				// flag, does not load this group too.
				img.loaded = true;
				final GroupInfo info = img.info;
				if(info != null && info.imgs.size() > 0)
				{
					int index = 0;
					int imgSize = info.imgs.size();
					for(int i=0; i<img.bmps.length; i++)
					{
						ImageStore.ImageInfo imageInfo = null;
						// 跳过加密图片
						do
						{
							// Takes the next image and skips encrypted ones, but only while index
							// is below the image count. The modulo wraps index, so a group with
							// fewer than four images repeats them without skipping, and an
							// encrypted image is used if none unencrypted remains.
							imageInfo = info.imgs.get(index % imgSize);
							index ++;
						}
						while(imageInfo.isEncrypted && index < imgSize);
						
						// Records whether the last image read had null bytes; getItemBitmap() uses
						// this to decide whether to start the fast loader.
						if(imageInfo.bytes == null)
						{
							mNeedFastLoad = true;
						}
						else
						{
							mNeedFastLoad = false;
						}
						
						img.bmps[i] = ImageStore.getThumbnail(getContext(), imageInfo);
						final int index1 = i;
						final Bitmap bmp = img.bmps[i];
						// Views are changed only on the handler's thread, and the post is dropped
						// if the view has been closed by then.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(!mExited)
								{
									updateItemBitmap(info, bmp, index1);
								}
							}
						});

						try
						{
							Thread.sleep(10);
						}
						catch(InterruptedException e)
						{
						}
					}
				}
			}
			while(!mExited);

			// Cleared before idleProcess() so that its check sees no loader running.
			mStarted = false;
		
			idleProcess();
		}
	};

	/**
	 * Finds the visible card bound to the group, by reference. If the group is off screen, the
	 * bitmap stays only in the cache.
	 */
	private void updateItemBitmap(GroupInfo itemInfo, Bitmap bmp, int index)
	{
		int count = mListView.getChildCount();
		for(int i=0; i<count; i++)
		{
			ListItem listItem = (ListItem)mListView.getChildAt(i);
			if(listItem.getItemInfo() == itemInfo)
			{
				listItem.setImageBitmap(bmp, index);
				break;
			}
		}
	}
	
	private void startFastLoader()
	{
		if(!mFastLoadStarted)
		{
			mFastLoadStarted = true;
			new Thread(mFastLoadRunnable).start();
		}
	}
	private boolean mFastLoadStarted = false;
	/**
	 * Repeatedly takes the first unclaimed cache entry whose first image has non-null bytes. It
	 * loads up to four of that group's images in list order, without skipping encrypted ones, and
	 * ends when no such entry is left.
	 */
	private Runnable mFastLoadRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			mIdle = false;

			CacheImage img = null;
			do
			{
				synchronized(mCacheImages)
				{
					boolean finished = true;
					int count = mCacheImages.size();
					for(int i=0; i<count; i++)
					{
						img = mCacheImages.get(i);
						ImageStore.ImageInfo imgInfo = null;
						if(img.info != null && img.info.imgs.size() > 0)
						{
							imgInfo = img.info.imgs.get(0);
						}
						if(!img.loaded && imgInfo != null && imgInfo.bytes != null)
						{
							finished = false;
							break;
						}
					}

					if(finished)
					{
						break;
					}
				}

				if(img == null)
				{
					break;
				}

				if(img.loaded)
				{
					continue;
				}

				img.loaded = true;
				final GroupInfo info = img.info;
				for(int i=0; i<img.bmps.length; i++)
				{
					// Stops at the image count, so a group with two images fills only slots 0 and
					// 1.
					if(i >= info.imgs.size())
					{
						break;
					}
					if(info.imgs.size() > 0)
					{
						img.bmps[i] = ImageStore.getThumbnail(getContext(), info.imgs.get(i));
						final int index1 = i;
						final Bitmap bmp = img.bmps[i];
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(!mExited)
								{
									updateItemBitmap(info, bmp, index1);
								}
							}
						});

						try
						{
							Thread.sleep(10);
						}
						catch(InterruptedException e)
						{
						}
					}
				}
			}
			while(!mExited);

			mFastLoadStarted = false;
			
			idleProcess();
		}
	};

	private int mLastVisiblePosition = 0;
	/**
	 * Set once the cache thread has gone through every group and never cleared, so a full caching
	 * pass completes at most once; mCacheStarted keeps the work to one thread.
	 */
	private boolean mCachedAll = false;
	private boolean mCacheStarted = false;
	private void idleProcess()
	{
		// Runs only when both loaders are done, the view is open and the grid is at rest. It is
		// called from the scroll listener and at the end of each loader thread.
		if(!mStarted && !mFastLoadStarted && !mExited && !mIsScrolling)
		{
			mIdle = true;
			mLastVisiblePosition = mListView.getLastVisiblePosition();
			startCacheProc();
		}
	}

	private void startCacheProc()
	{
		if(!mCacheStarted && !mCachedAll)
		{
			mCacheStarted = true;
			new Thread(mLoadCacheRunnable).start();
		}
	}

	private Runnable mLoadCacheRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Starts at the last visible group and moves forward, wrapping to 0, so groups just
			// below the screen are prepared first.
			int index = mLastVisiblePosition;
			int count = 0;
			do
			{
				if(index >= 0 && index < mGroupInfos.size())
				{
					GroupInfo info = mGroupInfos.get(index);
					if(info != null && info.imgs.size() > 0)
					{
						for(int i=0; i<4; i++)
						{
							if(i >= info.imgs.size())
							{
								break;
							}
							if(info.imgs.size() > 0)
							{
								ImageStore.ImageInfo imageInfo = info.imgs.get(i);
								// Covers the first four images of each group, the ones the fast
								// loader reads, but only those with null bytes.
								if(imageInfo.bytes == null)
								{
									ImageStore.makeCacheBitmap(getContext(), imageInfo);
								}
							}
						}
					}
				}

				// Stops after visiting as many groups as the list holds. With 5 groups and a start
				// at index 3, it handles 3, 4, 0, 1 and 2, then marks everything cached.
				if(++count >= mGroupInfos.size())
				{
					mCachedAll = true;
					break;
				}

				index = (index + 1) % mGroupInfos.size();
				// Stops early if the view is closed or scrolling or a loader cleared mIdle.
				// mCachedAll then stays false, so a later idle period starts again from the last
				// visible group at that time.
				if(mExited || !mIdle)
				{
					break;
				}
				try
				{
					Thread.sleep(1);
				}
				catch(InterruptedException e)
				{
				}
			}
			while(true);

			mCacheStarted = false;
		}
	};
}
