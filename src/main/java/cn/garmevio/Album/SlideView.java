/*
 * A slideshow view that shows a list of images one at a time, cross-fading from the outgoing image
 * to the incoming one while slowly zooming the incoming image around a random anchor point. Once
 * the view has a size, a background loader thread decodes the current bitmap when it is missing
 * and prefetches the next one, and a 3-second timer on the view's handler calls next(). next()
 * moves the current state into mLast, promotes the prefetched bitmap, picks a new anchor and
 * restarts the loader and the tween thread. The tween thread steps alpha and zoom every 30 ms and
 * requests redraws, and onDraw paints mLast beneath mCur. clear() sets mStoping, which ends the
 * timer chain, the tween loop and further prefetching.
 */
package cn.garmevio.Album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;

import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.File;
import java.util.ArrayList;

public class SlideView extends View {
	/**
	 * Built with no Looper argument, so it posts to the thread that constructed the view, normally
	 * the UI thread.
	 */
	private Handler mHandler = new Handler();
	private int mCurIndex = 0;
	/**
	 * mCur is the image fading in and zooming, mNext holds the prefetched bitmap for the following
	 * index, and mLast is the outgoing image fading out.
	 */
	private DrawInfo mCur = new DrawInfo();
	private DrawInfo mNext = new DrawInfo();
	private DrawInfo mLast = new DrawInfo();
	/**
	 * Target length in pixels for an image's longest side, used both for the decode sample size
	 * and for the final scaling.
	 */
	private int mMinSize = 800;
	
	private ArrayList<ImageInfo> mImages = new ArrayList<ImageInfo>();
	
	/**
	 * Reposts itself every 3000 ms until mStoping is set; play() starts the chain again, so only
	 * one chain runs.
	 */
	private Runnable mTimerRunnable = new Runnable() 
			{
				@Override
				public void run() 
				{
					if(!mStoping)
					{
						next();
						mHandler.postDelayed(mTimerRunnable, 3000);
					}
				}
			};
			
	private boolean mStoping = false;        
    
    private boolean mCaching = false;
    /**
     * Runs on its own thread. It fills mCur first when it has no bitmap (at startup, or when
     * next() found no prefetch ready), then prefetches index (mCurIndex + 1) % size into mNext;
     * with 5 images and index 4 it prefetches index 0.
     */
    private Runnable  mCacheRunnable = new Runnable() 
    		{
				@Override
				public void run() 
				{
					if(mImages.size() != 0)
					{
						if(mCur.bmp == null)
						{
							System.out.println("mCacheRunnable1");
							mCur.bmp = decodeFile(mImages.get(mCurIndex));
							if(mCur.bmp != null)
							{
								resetRect(mCur.rcDraw, mCur.bmp.getWidth(), mCur.bmp.getHeight());
								
								// For example, an 800-pixel-wide bitmap fitted into a
								// 400-pixel-wide rect gives a scale of 0.5.
								mCur.scale = mCur.rcDraw.width() / mCur.bmp.getWidth();
									
								// The anchor fractions are mapped into the fitted rect; the tween
								// keeps this pixel fixed while the image grows. Before the first
								// next(), ptfCenter is (0, 0), so the zoom is anchored at the
								// top-left corner.
								mCur.ptCenter.x = mCur.rcDraw.left + (int)(mCur.rcDraw.width() * mCur.ptfCenter.x);
								mCur.ptCenter.y = mCur.rcDraw.top + (int)(mCur.rcDraw.height() * mCur.ptfCenter.y);
								
								SlideView.this.postInvalidate();
								
								startTweener();
							}
							
							
							System.out.println("mCacheRunnable2");
						}
						if(mNext.bmp == null)
						{
							if(!mStoping)mNext.bmp = decodeFile(mImages.get((mCurIndex + 1) % mImages.size()));
						}
					}
					// Cleared last so startLoader can launch a new loader thread.
					mCaching = false;
				}
			};
		
	private int mW = 0;
	private int mH = 0;
	private Paint mPaint = new Paint();
	private Matrix mMatrix = new Matrix();
	
	public SlideView(Context context) 
	{
		super(context);
	}
	
	public SlideView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public SlideView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	/**
	 * Replaces the list by reference instead of copying it. Loading and playback start here only
	 * if the size is already known; otherwise onSizeChanged starts them.
	 */
	public void setImages(ArrayList<ImageInfo> imgs)
	{
		mImages = imgs;
		if(mCurIndex >= mImages.size()) mCurIndex = 0;
		if(mW > 0 && mH > 0)
		{
			startLoader();
			play();
		}
	}
	
	/**
	 * Unlike the list overload, this appends to the existing list.
	 */
	public void setImages(ImageInfo[] imgs)
	{
		for(int i = 0; i < imgs.length; i ++)
		{
			mImages.add(imgs[i]);
		}
		
		if(mW > 0 && mH > 0)
		{
			startLoader();
			play();
		}
	}
	
	public void setImages(String[] imgs)
	{
		for(int i = 0; i < imgs.length; i ++)
		{
			String img = imgs[i];
			ImageInfo imgInfo = new ImageInfo();
			imgInfo.image = img;
			mImages.add(imgInfo);
		}
		
		if(mW > 0 && mH > 0)
		{
			startLoader();
			play();
		}
	}
	
	public int getCurIndex() { return mCurIndex; }
	/**
	 * The index is not range-checked here; it takes effect the next time the loader decodes mCur.
	 */
	public void setCurIndex(int index) { this.mCurIndex = index; } 
	
	public void play()
	{
		// Removing before posting keeps at most one pending timer post.
		mHandler.removeCallbacks(mTimerRunnable);
		mHandler.postDelayed(mTimerRunnable, 3000);
	}
	
	public void next()
	{
		// With 3 images at index 2, the index wraps to 0.
		if(mImages.size() >= 1 && mW != 0 && mH != 0)
		{
			mCurIndex = (mCurIndex + 1) % mImages.size();
			
			mLast.alpha = mCur.alpha;
			mLast.bmp = mCur.bmp;
			mLast.scale = mCur.scale;
			// Copied by value because the tween thread keeps mutating mCur.rcDraw.
			mLast.rcDraw.set(mCur.rcDraw);
				
			// If the prefetch has not finished, mCur stays empty and the loader's first branch
			// decodes it.
			mCur.bmp = null;
			if(mNext.bmp != null)
			{
				mCur.bmp = mNext.bmp;
				mNext.bmp = null;
			}
				
			mCur.alpha = 0;
			
			// New anchor fractions in [0, 1) for this image's zoom.
			mCur.ptfCenter.x = (float)Math.random();
			mCur.ptfCenter.y = (float)Math.random();
			if(mCur.bmp != null)
			{
				resetRect(mCur.rcDraw, mCur.bmp.getWidth(), mCur.bmp.getHeight());
				
				mCur.scale = mCur.rcDraw.width() / mCur.bmp.getWidth();
					
				mCur.ptCenter.x = mCur.rcDraw.left + (int)(mCur.rcDraw.width() * mCur.ptfCenter.x);
				mCur.ptCenter.y = mCur.rcDraw.top + (int)(mCur.rcDraw.height() * mCur.ptfCenter.y);
			}
			
			invalidate();
			
			startLoader();
			startTweener();
		}
	}
	
	public void clear()
	{
		mCur.bmp = null;
		mNext.bmp = null;
		// mStoping is not cleared anywhere in this class, so the timer, tween and prefetch stay
		// stopped.
		mStoping = true;
		mHandler.removeCallbacks(mTimerRunnable);
		
		if(mTweenTread != null)
		{
			// Interrupting wakes the tween thread from its sleep, and its catch leaves the loop.
			mTweenTread.interrupt();
			mTweenTread = null;
		}
		
	}

	/**
	 * Fits the bitmap inside the view with its aspect ratio kept and centres it. For a 1000x500
	 * view and an 800x600 bitmap, r1 ≈ 1.33 < r2 = 2, so h = 500, w = 666, left = 167, top = 0.
	 */
	private void resetRect(RectF rc, int bmW, int bmH)
	{
		float r1 = ((float)bmW) / ((float)bmH);
		float r2 = ((float)mW) / ((float)mH);
		int w, h;
		if(r1 > r2)
		{
			w = mW;
			h = (int)(mW / r1);
		}
		else
		{
			h = mH;
			w = (int)(mH * r1);
		}
		
		rc.left = (mW - w) / 2;
		rc.right = rc.left + w;
		rc.top = (mH - h) / 2;
		rc.bottom = rc.top + h;
	}
	
	private void startLoader()
	{
		// Only one loader thread runs at a time; a request made while it is busy is dropped.
		if(!mCaching)
		{
			mCaching = true;
			new Thread(mCacheRunnable).start();
		}
	}


	/**
	 * Video entries use a platform thumbnail. Encrypted images are decrypted to a temporary file
	 * that is deleted after decoding. Other images are decoded in two passes: bounds first, then a
	 * subsampled decode.
	 */
	private Bitmap decodeFile(ImageInfo img)
	{
		String image = img.image;
		
		Bitmap bm = null;
	    if(img.isVideo)
	    {
	    	bm = ThumbnailUtils.createVideoThumbnail(img.image, MediaStore.Images.Thumbnails.MINI_KIND);
	    }
	    else
	    {
	    	if(img.isEncrypted)
			{
				image = decryptImage(image);
			}
			
			if(image != null)
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
	            Utils.decodeFile(image, opts, true);
	            
	            opts.inJustDecodeBounds = false;			
				// Integer division: a 3264x2448 photo gives 3264 / 800 = 4. Images smaller than
				// mMinSize give 0, which BitmapFactory treats as 1.
				opts.inSampleSize = (opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth) / mMinSize;
				bm = Utils.decodeFile(image, opts, true);
				
				if(img.isEncrypted) new File(image).delete();
				
				if(bm != null)
				{
					bm = Utils.scaleBitmap(bm, mMinSize, true);
				}
				
				if(bm == null)
				{
					System.out.println("decode " + image + " fail");
				}
				
				System.gc();
			}
	    }
	    
	    return bm;
	}
		
	private String decryptImage(String image)
	{
		// Every decryption writes to the same temp.img path, so each call overwrites the previous
		// file.
		String temp = Utils.getSdcardPath() + "/PocoAlbum/appdata/cache";
		File path = new File(temp);
		if(!path.exists()) path.mkdirs();
		temp = temp + "/temp.img";
		return ImageEncrypt.decodeImageAsFile(image, temp);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Both dimensions must be nonzero before loading starts, because resetRect divides by mH
		// and next() checks for a size.
		if(w > 0 && h > 0)
		{
			mW = w;
			mH = h;
			
			startLoader();
			play();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{	
		if(mW == 0 || mH == 0) return;
		
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xff000000);
		canvas.setDrawFilter(mDrawFilter);
		
		if(mLast.bmp != null && mLast.alpha > 0)
		{
			mPaint.setAlpha(mLast.alpha);
			mMatrix.reset();
			// Scale first, then translate, so the bitmap exactly covers rcDraw.
			mMatrix.postScale(mLast.scale, mLast.scale);
			mMatrix.postTranslate(mLast.rcDraw.left, mLast.rcDraw.top);
			canvas.drawBitmap(mLast.bmp, mMatrix, mPaint);
		}
		
		if(mCur.bmp != null)
		{				
			mPaint.setAlpha(mCur.alpha);
			mMatrix.reset();
			mMatrix.postScale(mCur.scale, mCur.scale);
			mMatrix.postTranslate(mCur.rcDraw.left, mCur.rcDraw.top);
			canvas.drawBitmap(mCur.bmp, mMatrix, mPaint);
		}
	}
	
	private Thread mTweenTread = null;
	private boolean mWorking = false;
	
	private void startTweener()
	{
		// mWorking keeps a single tween thread running; it is cleared when that thread exits.
		if(!mWorking)
		{
			mTweenTread = new Thread(mTweenRunnable);
			mTweenTread.start();
			mWorking = true;
		}
	}
	
	// Cross-fades the images and slowly zooms the current one around its random center
	private Runnable mTweenRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			while(!mStoping)
			{
				if(mCur.alpha < 0xff && mCur.bmp != null)
				{
					// At 8 per 30 ms frame, a fade from 0 to 255 takes 32 frames, or about one
					// second.
					mCur.alpha += 8;
					if(mCur.alpha > 0xff)
					{
						mCur.alpha = 0xff;
					}
				}
				
				if(mLast.alpha > 0 && mLast.bmp != null)
				{
					mLast.alpha -= 8;
					if(mLast.alpha < 0)
					{
						mLast.alpha = 0;
					}
				}
				
				if(mCur.bmp != null)
				{
					// The width grows by 1.5 px per frame, about 50 px per second. The rect is
					// rebuilt so that the point at fractions ptfCenter stays at ptCenter.
					float w = mCur.rcDraw.width() + 1.5f;
					mCur.scale = (float)w / mCur.bmp.getWidth();
					w = mCur.scale * mCur.bmp.getWidth();
					float h = mCur.scale * mCur.bmp.getHeight();
					
					mCur.rcDraw.left = mCur.ptCenter.x - mCur.ptfCenter.x * w;
					mCur.rcDraw.top = mCur.ptCenter.y - mCur.ptfCenter.y * h;
					
					mCur.rcDraw.right = mCur.rcDraw.left + w;
					mCur.rcDraw.bottom = mCur.rcDraw.top + h;
				}
				
				SlideView.this.postInvalidate();
				
				try 
				{
					Thread.sleep(30);
				} 
				catch (Exception e) 
				{
					break;
				}
			}
			
			mWorking = false;
			// Clearing these lets startTweener start a fresh thread.
			mTweenTread = null;
		}
	};
	
	/**
	 * Per-image drawing state: alpha from 0 to 255, the on-screen rect, the bitmap-to-view scale,
	 * and the zoom anchor both as fractions (ptfCenter) and in view pixels (ptCenter).
	 */
	private static class DrawInfo
	{
		Bitmap bmp;
		int alpha = 0xff;
		RectF rcDraw = new RectF();
		float scale = 1f;
		PointF ptCenter = new PointF();
		PointF ptfCenter = new PointF();
	}
	
	/**
	 * Adds anti-alias and bitmap filtering to every draw, so scaled bitmaps are smoothed.
	 */
	private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

}
