/*
 * Shows a black page with a caption bar and a back button, above a list of polygon template
 * thumbnails laid out in rows of mColNumber. loadSimpleTemplates sets the grid metrics and groups
 * the templates from PolygonTemplateResource into row records, which ImageAdapter binds to
 * ListItem rows of ThumbItem cells. Each cell asks getItemBitmap for its image, which keeps a
 * bounded cache in mCacheImages and starts one background thread that renders thumbnails with
 * loadThumb. The thread posts each result back through mHandler to updateItemBitmap on the thread
 * that built the page. Tapping an available template toggles its check mark and reports it to the
 * OnTemplateSelectListener.
 */
package cn.garmevio.puzzles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.RotationImg;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;
import cn.garmevio.utils.JniUtils;

import java.util.ArrayList;

/**
 * Every IPage hook in this class returns false or does nothing, so none of them consumes an event;
 * the real work starts in loadSimpleTemplates and in the list adapter.
 */
public class PolygonTemplateSelectPage extends RelativeLayout implements IPage
{
	private ListView mListView;
	private ImageAdapter mAdapter;
	private ImageButton mBackBtn;
	/**
	 * While this stays false, the loader thread keeps looping and the bitmap updates it posts are
	 * applied to the list.
	 */
	private boolean mExited = false;
	/**
	 * These defaults are replaced in loadSimpleTemplates; the height is also the target size for
	 * every inSampleSize and the height of each rendered thumbnail.
	 */
	private int mItemHeight = 150;
	private int mItemWidth = 112;
	private Bitmap mDefaultBitmap;
	/**
	 * Upper bound on mCacheImages entries, recomputed as (visible rows + 1) × columns; a 1000 px
	 * list with 424 px items and 2 columns gives (2 + 1) × 2 = 6.
	 */
	private int mCacheSize = 18;
	private ArrayList<ListItemInfo> mListItemInfos = new ArrayList<ListItemInfo>();
	/**
	 * The row grouping in loadTemplates and the cell count of each new ListItem both read this, so
	 * it must be set before rows are built.
	 */
	private int mColNumber = 3;
	private int mSpace = 20;
	private OnTemplateSelectListener mOnImageSelectListener;
	/**
	 * When true, the simple template set is loaded and loadThumb always renders a preview instead
	 * of using a prebuilt thumb.
	 */
	private boolean mIsSimple = false;
	private int mPicNumber;
	/**
	 * User photos drawn into the polygons; mBitmaps holds their decoded, rotated copies by photo
	 * index, filled lazily and reused for every template.
	 */
	private RotationImg[] mPics;
	private Bitmap[] mBitmaps;
	
	/**
	 * Shared by the UI thread and the loader thread and only touched under its own lock; entries
	 * are kept oldest first, so index 0 is the one evicted.
	 */
	ArrayList<CacheImage> mCacheImages = new ArrayList<PolygonTemplateSelectPage.CacheImage>();
	
	public PolygonTemplateSelectPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public PolygonTemplateSelectPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}
	
	public PolygonTemplateSelectPage(Context context)
	{
		super(context);
		initialize(context);
	}
	private void initialize(Context context)
	{
		LayoutParams captionBarParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout captionBar = new RelativeLayout(context);
		addView(captionBar, captionBarParams);
		// The list below is positioned with addRule(BELOW, 6), so this id must stay unique and
		// unchanged.
		captionBar.setId(6);
		
		LayoutParams bgParams = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		captionBar.addView(bg, bgParams);
		
		LayoutParams backBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtnParams.leftMargin = Utils.getRealPixel(10);
		mBackBtn = new ImageButton(context);
		mBackBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		captionBar.addView(mBackBtn, backBtnParams);
		
		mBackBtn.setOnClickListener(mOnClickListener);
		
		//title
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		TextView title = new TextView(context);
		title.setTextColor(0xffffffff);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		title.setText("选模板");
		captionBar.addView(title, titleParams);
		
		setBackgroundColor(0xff000000);
		mAdapter = new ImageAdapter();
		
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listParams.topMargin = Utils.getRealPixel(15);
		listParams.addRule(RelativeLayout.BELOW, 6);
		
		mListView = new ListView(context);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setCacheColorHint(0x00000000);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		addView(mListView, listParams);
	
	}
	
	public void setOnTemplateSelectListener(OnTemplateSelectListener l)
	{
		mOnImageSelectListener = l;
	}
	/**
	 * Only rows currently attached to the ListView are searched, and templates are matched by
	 * reference; the first match changes that cell's check mark, while ThumbInfo.selected keeps
	 * its stored value for the next bind.
	 */
	public void setSelected(PolygonTemplate template, boolean selected)
	{
		int count = mListView.getChildCount();
		for(int i = 0; i < count; i++)
		{
			ListItem listItem = (ListItem)mListView.getChildAt(i);
			ListItemInfo info = listItem.getItemInfo();
			if(info != null)
			{
				int find = -1;
				for(int j = 0; j < info.thumbs.size(); j++)
				{
					if(info.thumbs.get(j).template == template)
					{
						find = j;
						break;
					}
				}
				
				if(find != -1)
				{
					ThumbItem thumbItem = listItem.getThumbItem(find);
					if(thumbItem != null)
					{
						thumbItem.setChecked(selected);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Switches to a two-column grid; if getRealPixel(86) returns 86 on a 720 px screen, mSpace =
	 * 28, each item is (720 − 84) / 2 = 318 px wide and 424 px tall.
	 */
	public void loadSimpleTemplates(int num, RotationImg[] pics)
	{
		mPics = pics;
		mColNumber = 2;
		mSpace = Utils.getRealPixel(86) / (mColNumber + 1);
		mItemWidth = (Utils.getScreenW() - mSpace * (mColNumber + 1)) / 2;
		mItemHeight = mItemWidth * 4 / 3;
		mIsSimple = true;
		mPicNumber = num;
		
		// Before layout the list height is 0, so the previous cache size is kept until
		// onSizeChanged recomputes it.
		int h = mListView.getHeight();
		if(h > 0)
		{
			mCacheSize = (h / mItemHeight + 1) * mColNumber;
		}
		
		// The metrics must be set before this call, because notifyDataSetChanged makes the adapter
		// build rows that size their cells from mColNumber and mItemWidth.
		loadTemplates();
	}
	
	/**
	 * Groups the templates into rows of mColNumber; 5 templates with 2 columns give rows of 2, 2
	 * and 1. A null template list leaves the list empty, and the whole row list is replaced before
	 * the adapter is notified.
	 */
	private void loadTemplates()
	{
		ArrayList<ListItemInfo> items = new ArrayList<PolygonTemplateSelectPage.ListItemInfo>();
		ArrayList<PolygonTemplate> templates;
		if(mIsSimple)
		{
			templates = PolygonTemplateResource.getSimpleTemplates(mPicNumber);
		}
		else
		{
			templates = PolygonTemplateResource.getTemplates(mPicNumber);
		}
		
		if(templates != null)
		{
			int size = templates.size();
			// The index only advances inside the inner loop, once for each template placed, so the
			// last row may hold fewer thumbs than there are columns.
			for(int i = 0; i < size;)
			{
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.type = ListItemInfo.TYPE_ICON;
				items.add(itemInfo);
				for(int j = 0; j < mColNumber; j++)
				{
					if(i < size)
					{
						PolygonTemplate template = templates.get(i);
						ThumbInfo info = new ThumbInfo();
						info.template = template;
						itemInfo.thumbs.add(info);
						i++;
					}
				}
			}
		}
		
		mListItemInfos = items;
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) 
	{
		return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) 
	{
		return false;
	}

	@Override
	public boolean onBack() 
	{
		return false;
	}

	@Override
	public void onClose() 
	{
		
	}

	@Override
	public boolean onResume() 
	{
		return false;
	}

	@Override
	public void onRestore() 
	{
		
	}

	@Override
	public boolean onStart() 
	{
		return false;
	}

	@Override
	public boolean onStop() 
	{
		return false;
	}

	@Override
	public boolean onPause() 
	{
		return false;
	}

	@Override
	public boolean onDestroy() 
	{
		return false;
	}
	

	/**
	 * Uses the page height, including the caption bar, with the same rows-plus-one formula as
	 * loadSimpleTemplates.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(w > 0 && h > 0)
		{
			mCacheSize = (h / mItemHeight + 1) * mColNumber;
		}
		
	}

	private OnClickListener mOnClickListener = new OnClickListener() 
	{	
		@Override
		public void onClick(View v) 
		{
			if(v == mBackBtn)
			{
				// Assumes the page lives in an Activity context; any other Context type makes this
				// cast throw.
				Activity act = (Activity)getContext();
				act.onBackPressed();
			}
		}
	};
	
	class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return mListItemInfos.size();
		}
		@Override
		public Object getItem(int position) 
		{
			return null;
		}
		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		/**
		 * A recycled row is reused only if it was built in the same mode; otherwise a new ListItem
		 * is made so its cell count and sizes match the current mColNumber and mItemWidth.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = new ListItem(getContext());
			}
			else
			{
				ListItem old = (ListItem)convertView;
				if(old.getSimple() != mIsSimple)
				{
					convertView = new ListItem(getContext());
				}
			}
			ListItem item = (ListItem)convertView;
			item.setSimple(mIsSimple);
			item.setItemInfo(mListItemInfos.get(position));
			
			return convertView;
		}
	}
	
	/**
	 * One cache slot per ThumbInfo. loaded becomes true as soon as decoding is claimed, so the
	 * loader never picks a slot twice, while bmp stays null until the decode finishes or the slot
	 * is evicted.
	 */
	private class CacheImage
	{
		public ThumbInfo thumbInfo;
		public Bitmap bmp = null;
		public boolean loaded = false;
	}
	
	private Handler mHandler = new Handler();
	/**
	 * Guards against starting a second loader thread; mCounter is the round-robin index the loader
	 * advances through mCacheImages.
	 */
	private boolean mStarted = false;
	private int mCounter = 0;
	/**
	 * Under the lock it checks whether any slot is still unloaded and exits if none is; otherwise
	 * it advances mCounter cyclically and takes that slot. Decoding happens outside the lock so
	 * the UI thread can keep adding slots meanwhile.
	 */
	private Runnable mLoadThumbRunnable = new Runnable() 
	{	
		@Override
		public void run() 
		{
			do {
				CacheImage img;
				synchronized (mCacheImages)
				{
					boolean finished = true;
					int count = mCacheImages.size();
					for(int j = 0; j < count; j++)
					{
						img = mCacheImages.get(j);
						if(!img.loaded)
						{
							finished = false;
							break;
						}
					}
					if(finished)
					{
						break;
					}
					// The index is advanced before use; with 10 slots and mCounter = 4 the next
					// slot examined is index 5, and from index 9 it wraps to 0.
					mCounter = (mCounter + 1) % mCacheImages.size();
					img = mCacheImages.get(mCounter);
				}
				
				// If the chosen slot is already loaded, the loop simply moves on to the next index
				// without sleeping.
				if(!img.loaded)
				{
					img.loaded = true;
					final ThumbInfo thumbInfo = img.thumbInfo;
					img.bmp = loadThumb(thumbInfo.template);
					final Bitmap bmp = img.bmp;
					
					// The result is applied on the handler's thread, the one that constructed the
					// page, because list views may only be changed there.
					mHandler.post(new Runnable() 
					{	
						@Override
						public void run() 
						{
							if(!mExited)
							{
								updateItemBitmap(thumbInfo, bmp);
							}
						}
					});
					
					try {
						// A 1 ms pause between decodes gives other threads a chance to run.
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			} while (!mExited);
			// Cleared when the loop ends, so the next cache miss in getItemBitmap starts a fresh
			// thread.
			mStarted = false;
		}
	};
	
	/**
	 * Returns the cached bitmap on a hit, which is still null while that slot loads. On a miss it
	 * evicts the oldest slot if the cache is full, adds an empty slot, repositions mCounter,
	 * starts the loader and returns null, so the cell shows its default image until the posted
	 * update arrives.
	 */
	private Bitmap getItemBitmap(ThumbItem item, ThumbInfo info)
	{
		Bitmap bitmap = null;
		synchronized (mCacheImages)
		{
			int count = mCacheImages.size();
			for(int i = 0; i < count; i++)
			{
				CacheImage cache = mCacheImages.get(i);
				if(cache.thumbInfo == info)
				{
					bitmap = cache.bmp;
					return bitmap;
				}
			}
			
			if(mCacheImages.size() >= mCacheSize)
			{
				int remove = 0;
						
				mCacheImages.get(remove).bmp = null;
				mCacheImages.remove(remove);
			}
			
			// Points the loader near the newest slots; with 10 slots and 6 visible items mCounter
			// becomes 4, so loading resumes at index 5.
			mCounter = mCacheImages.size() - getItemCount();
			if(mCounter < 0)
			{
				mCounter = 0;
			}
			CacheImage cache = new CacheImage();
			cache.thumbInfo = info;
			mCacheImages.add(cache);
			
			startLoader();
		}
		
		return bitmap;
	}
	
	/**
	 * Counts only rows that fit completely; a 1000 px page with 424 px items and 2 columns gives 2
	 * × 2 = 4. A fixed 15 is used while the height is smaller than one item.
	 */
	private int getItemCount()
	{
		int count;
		int rowNumber = getHeight() / mItemHeight;
		if(rowNumber > 0)
		{
			count = rowNumber * mColNumber;
		}
		else
		{
			count = 5 * 3;
		}
		return count;
	}
	/**
	 * Called with the mCacheImages lock held, so mStarted is tested and set under that lock.
	 */
	private void startLoader()
	{
		if(!mStarted)
		{
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}
	
	/**
	 * Renders a 3:4 preview when the template has no thumb, when in simple mode or when the
	 * template is available; otherwise it decodes the prebuilt thumb. pic3_4, backgroud and thumb
	 * are resource ids when restype is 0 and file paths otherwise.
	 */
	private Bitmap loadThumb(PolygonTemplate template)
	{
		Bitmap bmp = null;
		if(template.thumb == null || mIsSimple || template.isAvailable())
		{
			if(template.pic3_4 != null)
			{
				if(template.restype == 0)
				{
					
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Two-pass decode: the first pass reads only the bounds, then inSampleSize is
					// the longer side divided by mItemHeight; 1200 px over 424 gives 2, and any
					// result of 1 or less decodes at full size.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), (Integer)template.pic3_4, opts);
					if(opts.outWidth > 0 && opts.outHeight > 0)
					{
						opts.inJustDecodeBounds = false;
						int bigOne = opts.outWidth;
						if (bigOne < opts.outHeight) 
						{
							bigOne = opts.outHeight;
						}
						opts.inSampleSize = bigOne / mItemHeight;
						bmp = BitmapFactory.decodeResource(getResources(), (Integer)template.pic3_4, opts);
					}
				}
				else
				{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// A bounds-only decode returns no bitmap, so bmp stays null here unless the
					// second decode succeeds.
					bmp = BitmapFactory.decodeFile((String)template.pic3_4, opts);
					
					if(opts.outWidth > 0 && opts.outHeight > 0)
					{
						opts.inJustDecodeBounds = false;
						int bigOne = opts.outWidth;
						if (bigOne < opts.outHeight) 
						{
							bigOne = opts.outHeight;
						}
						opts.inSampleSize = bigOne / mItemHeight;
						bmp = BitmapFactory.decodeFile((String)template.pic3_4, opts);
						
					}
					
				}
			}
			
			int h = mItemHeight;
			// The preview is always 3:4; an item height of 424 gives a 318 × 424 canvas.
			int w = mItemHeight * 3 / 4;
			
			Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
		            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	
			Bitmap src = null;
			int fcolor = 0xff666666;
			// Without a background image the polygons are filled with a gray derived from the
			// background's mean channel plus 128, modulo 256: white gives (255 + 128) % 256 = 127,
			// black gives 128, and mid-gray 128 gives 0, which is black.
			if(template.backgroud == null)
			{
				canvas.drawColor(template.clrBackground);
				int r = (template.clrBackground & 0xff0000) >> 16;
				int g = (template.clrBackground & 0xff00) >> 8;
				int b = (template.clrBackground & 0xff) >> 0;
				
				r = ((r + g + b) / 3 + 128) % 256;
				fcolor = (0xff << 24) | (r << 16) | (r << 8) | r;
			}
			else
			{
				if(template.restype == 0)
				{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;	
					BitmapFactory.decodeResource(getResources(), (Integer)template.backgroud, opts);
					if(opts.outWidth > 0 && opts.outHeight > 0)
					{
						opts.inJustDecodeBounds = false;
						int bigOne = opts.outWidth;
						if (bigOne < opts.outHeight) 
						{
							bigOne = opts.outHeight;
						}
						opts.inSampleSize = bigOne / mItemHeight;
						src = BitmapFactory.decodeResource(getResources(), (Integer)template.backgroud, opts);
					}
				}
				else
				{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					src = BitmapFactory.decodeFile((String)template.backgroud, opts);
					if(opts.outWidth > 0 && opts.outHeight > 0)
					{
						opts.inJustDecodeBounds = false;
						int bigOne = opts.outWidth;
						if (bigOne < opts.outHeight) 
						{
							bigOne = opts.outHeight;
						}
						opts.inSampleSize = bigOne / mItemHeight;
						src = BitmapFactory.decodeFile((String)template.backgroud, opts);
					}
				}
				
				if(src != null)
				{
					// The background is stretched over the whole canvas, then recycled because it
					// is no longer needed.
					canvas.drawBitmap(src, null, new Rect(0, 0, w, h), null);
					src.recycle();	
				}
			}
			
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			paint.setColor(fcolor);
			
			PointF[] ptfs;
			Point[] pts;
			int size = template.polygons.size();
			for(int i = 0; i < size; i++)
			{
				ptfs = template.polygons.get(i);
				// Each polygon is a list of fractions of the canvas size; a null list gives null
				// points, and that polygon is skipped.
				pts = makePts(ptfs, w, h);
				if(pts != null)
				{
					// With user photos, polygon i shows photo i % count, so extra polygons reuse
					// photos cyclically; each photo is decoded once and kept in mBitmaps.
					if(mPics != null)
					{
						Bitmap draw = null;
						if(mPics != null && mBitmaps == null)
						{
							mBitmaps = new Bitmap[mPics.length];
						}
						
						Rect rc = ptsToRect(pts);
						if(mBitmaps[i % mBitmaps.length] == null)
						{
							RotationImg img = mPics[i % mBitmaps.length];
							if(img != null && img.pic != null)
							{
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = true;
								
								BitmapFactory.decodeFile(img.pic,  opts);
								if(opts.outWidth > 0 && opts.outHeight > 0)
								{
									opts.inJustDecodeBounds = false;
									// Same sampling rule as above, applied to the photo's longer
									// side; the rotation is applied afterwards so the cached copy
									// is already upright.
									int big = opts.outWidth > opts.outHeight?opts.outWidth:opts.outHeight;
									opts.inSampleSize = big / mItemHeight;
									
									draw = Utils.decodeFile(img.pic, opts, false);
									
									if(draw != null && img.rotation != 0)
									{
										Matrix m = new Matrix();
										m.setRotate(img.rotation);
										draw = Bitmap.createBitmap(draw, 0, 0, draw.getWidth(), draw.getHeight(), m, false);
									}
								}
								
								mBitmaps[i % mBitmaps.length] = draw;
							}
						}
						draw = mBitmaps[i % mBitmaps.length];
						if(draw != null)
						{
							// Scales the photo to cover the polygon's bounding box: for a 4:3
							// photo (1.33) in a 100 × 200 box (0.5), the height is matched, giving
							// 266 × 200 and leaving the width to overflow.
							float f1 = (float)draw.getWidth() / (float)draw.getHeight();
							float f2 = (float)rc.width() / (float)rc.height();
							if(f2 < f1)
							{
								int sh = rc.height();
								int sw = (int)(sh * f1);
								draw = Utils.scaleBitmap(draw, sw, sh, Bitmap.Config.ARGB_8888);
							}
							else
							{
								int sw = rc.width();
								int sh = (int)(sw / f1);
								draw = Utils.scaleBitmap(draw, sw, sh, Bitmap.Config.ARGB_8888);
							}
						}
						if(draw != null)
						{
							// Centers the scaled photo on the box; in the example above x = (100 −
							// 266) / 2 = −83, so the overflow is trimmed equally on both sides.
							int x = (rc.width() - draw.getWidth()) / 2;
							int y = (rc.height() - draw.getHeight()) / 2;;
							
							draw = cutBitmap(draw, pts, x, y, 0, 1.0f);
						}
						
						if(rc != null && draw != null)
						{
							// The cut-out is drawn into the polygon's bounding box on the preview
							// canvas.
							canvas.drawBitmap(draw, null, rc, null);
						}
					}
					else
					{
						// Without photos, each polygon is just filled with the gray chosen above.
						Path path = ptsToPath(pts);
						canvas.drawPath(path, paint);
					}
				}
			}
			
			// the 3:4 template picture goes on top of the drawn polygons
			if(bmp != null)
			{
				canvas.drawBitmap(bmp, null, new Rect(0, 0, w, h), null);
			}
			return out;
		}
		
		// Prebuilt thumbnails are decoded at full size without sampling.
		if(template.restype == 0)
		{
			bmp = BitmapFactory.decodeResource(getResources(), (Integer)template.thumb);
		}
		else
		{
			bmp = BitmapFactory.decodeFile((String)template.thumb);
		}
		return bmp;
	}
	
	/**
	 * Needs at least one point; the path returns to the first point, so the outline is closed
	 * whatever the point count.
	 */
	private Path ptsToPath(Point[] pts)
	{
		Path path = new Path();
		path.moveTo(pts[0].x, pts[0].y);
		for(int i = 1; i < pts.length; i++)
		{
			path.lineTo(pts[i].x, pts[i].y);
		}
		path.lineTo(pts[0].x, pts[0].y);
		
		return path;
	}
	/**
	 * Bounding box of the points, with right and bottom set to the maximum coordinates; (0,0),
	 * (10,0), (10,20) give (0,0,10,20). Null input, or a box with zero width or height, gives
	 * null.
	 */
	private Rect ptsToRect(Point[] pts)
	{
		if(pts != null)
		{
			// Left and top start at a large value so the first point replaces them; right and
			// bottom start at 0.
			Rect rect = new Rect(0x07ffffff, 0x07ffffff, 0, 0);
			for(int i = 0; i < pts.length; i++)
			{
				if(pts[i].x < rect.left)
				{
					rect.left = pts[i].x;
				}
				if(pts[i].x > rect.right)
				{
					rect.right = pts[i].x;
				}
				
				if(pts[i].y < rect.top)
				{
					rect.top = pts[i].y;
				}
				if(pts[i].y > rect.bottom)
				{
					rect.bottom = pts[i].y;
				}
			}
			
			if(rect.left < rect.right && rect.top < rect.bottom)
			{
				return rect;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Moves the polygon to the origin of its bounding box and paints it as a white filled mask
	 * into bmp. It then draws src into bmpScaled, scaled, offset by (xoffset, yoffset) and rotated
	 * about its own center, and passes both bitmaps to JniUtils.getMaskedBitmap before returning
	 * bmpScaled.
	 */
	private Bitmap cutBitmap(Bitmap src, Point[] pts, int xoffset, int yoffset, int rotation, float scale)
	{
		int left = 0x07ffffff;
		int top = 0x07ffffff;
		for(int i = 0; i < pts.length; i++)
		{
			if(pts[i].x < left)
			{
				left = pts[i].x;
			}
			if(pts[i].y < top)
			{
				top = pts[i].y;
			}
		}
		
		Point[] tempPts = new Point[pts.length];
		for(int i = 0; i < pts.length; i++)
		{
			tempPts[i] = new Point(pts[i].x - left, pts[i].y - top);
		}
		
		Rect rect = ptsToRect(tempPts);
		Bitmap bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		
		Path path = ptsToPath(tempPts);
		
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		canvas.drawPath(path, paint);
		
		Bitmap bmpScaled = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmpScaled);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
	            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(0x00000000);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(xoffset, yoffset);
		
		int sW = (int)(src.getWidth() * scale);
		int sH = (int)(src.getHeight() * scale);
		Rect vRect = new Rect();
		vRect.left = xoffset;
		vRect.right = sW + xoffset;
		vRect.top = yoffset;
		vRect.bottom = sH + yoffset;
		if(!vRect.isEmpty())
		{
			// Rotates about the center of the placed source by moving that center to the origin,
			// rotating and moving it back; with the rotation of 0 used here the matrix is only
			// scale and offset.
			int dx = vRect.left + vRect.width() / 2;
			int dy = vRect.top + vRect.height() / 2;
			matrix.postTranslate(-dx, -dy);
			matrix.postRotate(rotation);
			matrix.postTranslate(dx, dy);
		}
		canvas.drawBitmap(src, matrix, paint);
		
		JniUtils.getMaskedBitmap(bmpScaled, bmp);
		
		return bmpScaled;
	}
	
	/**
	 * Maps fractional points onto a w × h canvas, truncating toward zero; (0.5, 0.25) on 318 × 424
	 * becomes (159, 106).
	 */
	private Point[] makePts(PointF[] ptfs, int w, int h)
	{
		if(ptfs != null)
		{
			Point[] points = new Point[ptfs.length];
			for(int i = 0; i < ptfs.length; i++)
			{
				points[i] = new Point();
				points[i].x = (int)(ptfs[i].x * w);
				points[i].y = (int)(ptfs[i].y * h);
			}
			return points;
		}
		else
		{
			return null;
		}
	}
	/**
	 * One list row: TYPE_ICON rows show up to mColNumber thumbs and TYPE_TITLE rows show only the
	 * title; loadTemplates builds only icon rows.
	 */
	class ListItemInfo
	{
		public final static int TYPE_ICON = 1;
		public final static int TYPE_TITLE = 2;
		
		public String title;
		public ArrayList<ThumbInfo> thumbs = new ArrayList<PolygonTemplateSelectPage.ThumbInfo>();
		public int type = TYPE_ICON;
		
	}
	
	/**
	 * The cache, updateItemBitmap and the click handler compare ThumbInfo objects by reference, so
	 * each reload creates new identities and therefore new cache slots.
	 */
	class ThumbInfo
	{
		public boolean selected;
		public PolygonTemplate template;
	}
	/**
	 * Runs on the UI thread and updates only the visible row that holds this exact ThumbInfo; if
	 * the row has scrolled away, nothing changes and the bitmap waits in the cache for the next
	 * bind.
	 */
	private void updateItemBitmap(ThumbInfo thumbInfo, Bitmap bmp)
	{
		int count = mListView.getChildCount();
		for(int i = 0; i < count; i++)
		{
			ListItem listItem = (ListItem)mListView.getChildAt(i);
			ListItemInfo info = listItem.getItemInfo();
			if(info != null)
			{
				int find = -1;
				for(int j = 0; j < info.thumbs.size(); j++)
				{
					if(info.thumbs.get(j) == thumbInfo)
					{
						find = j;
						break;
					}
				}
				
				if(find != -1)
				{
					ThumbItem thumbItem = listItem.getThumbItem(find);
					if(thumbItem != null)
					{
						thumbItem.setImageBitmap(bmp);
					}
					break;
				}
			}
		}
	}
	
	private class ListItem extends RelativeLayout
	{
		private LinearLayout mIconGroup;
		private RelativeLayout mTitleBar;
		private TextView mTxTitle;
		private ListItemInfo mItemInfo;
		private boolean mIsSimple = false;
		/**
		 * Sized from mColNumber when the row is created, which is why getView rebuilds rows after
		 * the mode changes.
		 */
		private ThumbItem[] mThumbItems = new ThumbItem[mColNumber];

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
			setClickable(true);
			setBackgroundColor(0xff000000);
			LayoutParams iconGroupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconGroupParams.addRule(CENTER_HORIZONTAL);
			mIconGroup = new LinearLayout(context);
			addView(mIconGroup, iconGroupParams);
			mIconGroup.setPadding(0, 0, 0, Utils.getRealPixel(28));
			
			LayoutParams titleBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleBarParams.bottomMargin = Utils.getRealPixel(10);
			mTitleBar = new RelativeLayout(context);
			addView(mTitleBar, titleBarParams);
			mTitleBar.setVisibility(View.GONE);
			
			LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleParams.leftMargin = Utils.getRealPixel(15);
			mTxTitle = new TextView(context);
			mTitleBar.addView(mTxTitle, titleParams);
			mTxTitle.setTextSize(15);
			mTxTitle.setTextColor(0xff9c9c9c);
			
			for(int i = 0; i < mThumbItems.length; i++)
			{
				// Cells keep a 3:4 aspect, share the width by equal weight, and only cells after
				// the first get a left gap.
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams( mItemWidth, mItemWidth * 4 / 3);
				lparams.weight = 1.0f;
				if(i != 0)
				{
					lparams.leftMargin = Utils.getRealPixel(mSpace);
				}
				ThumbItem item = new ThumbItem(context);
				mIconGroup.addView(item, lparams);
				
				item.setOnClickListener(mOnItemClickListener);
				mThumbItems[i] = item;
			}
		}
		
		public ListItemInfo getItemInfo()
		{
			return mItemInfo;
		}
		
		public void setSimple(boolean simple)
		{
			mIsSimple = simple;
		}
		
		public boolean getSimple()
		{
			return mIsSimple;
		}
		
		/**
		 * Binding a row asks the cache for each thumb's bitmap, so binding itself can add cache
		 * slots and start the loader; unused cells are made invisible but keep their place in the
		 * layout.
		 */
		public void setItemInfo(ListItemInfo info)
		{
			mItemInfo = info;
			if(info.type == ListItemInfo.TYPE_ICON)
			{
				mTitleBar.setVisibility(View.GONE);
				mIconGroup.setVisibility(View.VISIBLE);
				for(int i = 0; i < mThumbItems.length; i++)
				{
					ThumbItem item = mThumbItems[i];
					if(i < info.thumbs.size())
					{
						ThumbInfo thumbInfo = info.thumbs.get(i);
						item.setImageBitmap(getItemBitmap(item, thumbInfo));
						item.setChecked(thumbInfo.selected);
						item.setTemplate(thumbInfo.template);
						// Templates that are not yet available get the badge shown by showNewIcon.
						if(!thumbInfo.template.isAvailable())
						{
							item.showNewIcon(true);
						}
						else
						{
							item.showNewIcon(false);
						}
						item.setStatus(ThumbItem.STATUS_NORMAL);
						item.setVisibility(View.VISIBLE);
					}
					else
					{
						item.setVisibility(View.INVISIBLE);
					}
				}
			}
			else if(info.type == ListItemInfo.TYPE_TITLE)
			{
				mTitleBar.setVisibility(View.VISIBLE);
				mIconGroup.setVisibility(View.GONE);
				mTxTitle.setText(info.title);
			}
		}
		
		public ThumbItem getThumbItem(int index)
		{
			if(index >= 0 && index < mThumbItems.length)
			{
				return mThumbItems[index];
			}
			else
			{
				return null;
			}
		}
		
		/**
		 * Maps the tapped cell back to its ThumbInfo by position. An available template toggles
		 * its stored flag and check mark and is reported with this row's mode; an unavailable one
		 * only gets STATUS_PRESSED, which hides its badge and progress bar.
		 */
		private OnClickListener mOnItemClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mItemInfo != null)
				{
					for(int i = 0; i < mThumbItems.length; i++)
					{
						if(mThumbItems[i] == v)
						{
							ThumbInfo item = mItemInfo.thumbs.get(i);
							if(item.template.isAvailable())
							{
								item.selected = !item.selected;
								mThumbItems[i].setChecked(item.selected);
								if(mOnImageSelectListener != null)
								{
									mOnImageSelectListener.onSelected(item.template, mIsSimple);
								}
							}
							else
							{
								mThumbItems[i].setStatus(ThumbItem.STATUS_PRESSED);
							}
							break;
						}
					}
				}
			}
		};
	}
	
	/**
	 * A cell that stacks the thumbnail, a check mark at the bottom right, a badge at the top
	 * right, a tint layer and a progress bar, in that drawing order.
	 */
	private class ThumbItem extends RelativeLayout
	{
		private final static int STATUS_NORMAL = 0;
		private final static int STATUS_PRESSED = 1;
		private final static int STATUS_DOWNLOADING = 2;
		private final static int STATUS_SUCCESS = 4;
		
		private PolygonTemplate mTemplate;
		private ProgressBar mProgressBar;
		private ImageView mImage;
		private ImageView mImgNew;
		private ImageView mIvSelected;
		
		private RelativeLayout mLayer;
		
		public ThumbItem(Context context, AttributeSet attrs, int defStyle) 
		{
			super(context, attrs, defStyle);
			initialize(context);
		}

		public ThumbItem(Context context, AttributeSet attrs) 
		{
			super(context, attrs);
			initialize(context);
		}

		public ThumbItem(Context context) 
		{
			super(context);
			initialize(context);
		}
		
		public void initialize(Context context)
		{
			LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageParams.addRule(CENTER_IN_PARENT);
			mImage = new ImageView(context);
			mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(mImage, imageParams);
			mImage.setId(1);
			
			LayoutParams selectedParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			selectedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			selectedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mIvSelected = new ImageView(context);
			addView(mIvSelected, selectedParams);
			mIvSelected.setImageResource(R.drawable.share_dialog_success_normal);
			mIvSelected.setClickable(false);
			mIvSelected.setVisibility(View.GONE);
			mIvSelected.setId(2);
			
			LayoutParams newParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mImgNew = new ImageView(context);
			addView(mImgNew, newParams);
			mImgNew.setImageResource(R.drawable.polygon_new);
			mImgNew.setClickable(false);
			mImgNew.setVisibility(View.GONE);
			mImgNew.setId(3);
			
			// Transparent by default; setStatus tints it half-transparent white while downloading.
			LayoutParams layerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mLayer = new RelativeLayout(getContext());
			mLayer.setBackgroundColor(0x00ffffff);
			addView(mLayer, layerParams);
			
			
			LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressParams.topMargin = Utils.getRealPixel(5);
			LayoutInflater service = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(service != null)
			{
				// The progress bar comes from an inflated layout and is then found by its id
				// within this cell.
				addView(service.inflate(R.layout.materialmgr_progressbar, null), progressParams);
				mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
				mProgressBar.setVisibility(View.GONE);
			}
		}
		
		public void setTemplate(PolygonTemplate template)
		{
			mTemplate = template;
		}
		
		/**
		 * A null bitmap, which is what a cache miss returns, shows mDefaultBitmap instead.
		 */
		public void setImageBitmap(Bitmap bmp)
		{
			if(bmp == null)
			{
				mImage.setImageBitmap(mDefaultBitmap);
			}
			else
			{
				mImage.setImageBitmap(bmp);
			}
		}
		
		public void showNewIcon(boolean show)
		{
			mImgNew.setVisibility(show?View.VISIBLE : View.GONE);
		}
		
		/**
		 * DOWNLOADING shows the progress bar and the tint and hides the badge; SUCCESS clears both
		 * and shows the badge again only for templates that are not available; PRESSED clears all
		 * three; NORMAL and any other value clear the progress bar and tint and leave the badge as
		 * it is.
		 */
		public void setStatus(int status)
		{
			switch (status) 
			{
				case STATUS_DOWNLOADING:
					mProgressBar.setVisibility(View.VISIBLE);
					mLayer.setBackgroundColor(0x80ffffff);
					mImgNew.setVisibility(View.GONE);
					break;
	
				case STATUS_PRESSED:
					mImgNew.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					mLayer.setBackgroundColor(0x00ffffff);
					break;
					
				case STATUS_SUCCESS:
					mProgressBar.setVisibility(View.GONE);
					mLayer.setBackgroundColor(0x00ffffff);
					if(mTemplate != null)
					{
						if(!mTemplate.isAvailable())
						{
							mImgNew.setVisibility(View.VISIBLE);
						}
						else
						{
							mImgNew.setVisibility(View.GONE);
						}
					}
					break;
				default:
					mProgressBar.setVisibility(View.GONE);
					mLayer.setBackgroundColor(0x00ffffff);
					break;
			}
		}
		
		public void setChecked(boolean checked)
		{
			mIvSelected.setVisibility(checked?View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * simple carries the mode of the row that was tapped, taken from its mIsSimple.
	 */
	public interface OnTemplateSelectListener
	{
		void onSelected(PolygonTemplate target, boolean simple);
	}
}
