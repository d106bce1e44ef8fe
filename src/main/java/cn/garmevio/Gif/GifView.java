/*
 * Shows an animated GIF. A setGifImage overload hands bytes, a stream, a file or a raw resource to
 * a new GifDecoder, which reports progress through parseOk. Depending on the GifImageType, parseOk
 * either requests a redraw through redrawHandler or starts a DrawThread. That thread steps through
 * decoder.next(), stores each frame's bitmap in currentImage, requests a redraw and sleeps for the
 * frame's delay. onDraw paints currentImage according to scaleType, and onMeasure sizes the view
 * from the decoder's width and height; isRun, pause and currentImage are shared between the UI and
 * the draw thread.
 */
package cn.garmevio.Gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class GifView extends View implements GifAction{
	/**
	 * Scale modes: NOSCALE draws at bitmap size, FIXW fits the view width keeping aspect, FIXWH
	 * stretches to the view's width and height.
	 */
	public static final int SCALE_TYPE_NOSCALE = 1;
	public static final int SCALE_TYPE_FIXW = 2;
	public static final int SCALE_TYPE_FIXWH = 3;
	private GifDecoder gifDecoder = null;
	private Bitmap currentImage = null;
	
	/**
	 * Keeps DrawThread looping; only clear() sets it false, and nothing sets it back.
	 */
	private boolean isRun = true;
	/**
	 * While true, the draw loop sleeps in 10 ms steps without advancing frames.
	 */
	private boolean pause = false;
	
	/**
	 * -1 means unset; setShowDimension only stores positive sizes.
	 */
	private int showWidth = -1;
	private int showHeight = -1;
	
	/**
	 * Lets parseOk post requestLayout to the thread that created the view.
	 */
	private Handler mHandler  = new Handler();
	/**
	 * Started at most once per view, because it is never set back to null.
	 */
	private DrawThread drawThread = null;

	private int scaleType = SCALE_TYPE_NOSCALE;
	/**
	 * Can only be changed while no decoder exists.
	 */
	private GifImageType animationType = GifImageType.SYNC_DECODER;
	
	public GifView(Context context) {
		super(context);
	}
	
	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	} 

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	/**
	 * Frees any previous decoder first, so only one decoder feeds this view.
	 */
	private void setGifDecoderImage(byte[] gif) {
		if(gifDecoder != null){
			gifDecoder.free();
			gifDecoder = null;
		}
		// Assigned before start() so that parseOk callbacks find gifDecoder set.
		gifDecoder = new GifDecoder(gif,this);
		gifDecoder.setDataType(1);
		gifDecoder.start();
	}

	private void setGifDecoderImage(InputStream is) {
		if(gifDecoder != null){
			gifDecoder.free();
			gifDecoder = null;
		}
		gifDecoder = new GifDecoder(is,this);
		gifDecoder.setDataType(1);
		gifDecoder.start();
	}
	
	/**
	 * Reads the whole file into memory in 10 KB chunks; a missing file or any exception is
	 * ignored, leaving the current image in place.
	 */
	public void setGifImage(String file){
		try {
			File f = new File(file);
			if(f != null && f.exists()){
				FileInputStream fis = new FileInputStream(f);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
				byte[] buffer = new byte[10240];  
				int len;  
				while( (len = fis.read(buffer,0,10240)) != -1) {  
					outputStream.write(buffer,0,len);  
				}
				fis.close();
				setGifDecoderImage(outputStream.toByteArray());
				outputStream.close();
			}
		} catch (Exception e) {
		}
	}
	public void setGifImage(byte[] gif) {
		setGifDecoderImage(gif);
	}
	public void setGifImage(InputStream is) {
		setGifDecoderImage(is);
	}
	public void setGifImage(int resId){
		Resources r = this.getResources();
		InputStream is = r.openRawResource(resId);
		setGifDecoderImage(is);
		
	}
	
	/**
	 * Notified once parseOk reports frameIndex -1.
	 */
	public OnLoadFinishListener mLoadListener;
	public void setOnLoadListener(OnLoadFinishListener l){
		this.mLoadListener = l;
	}
	
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(gifDecoder == null)return;

		// Before any frame has been published, the decoder's current image is taken lazily.
		if(currentImage == null){
			currentImage = gifDecoder.getImage();
		}
		if(currentImage != null){
			int w = this.getWidth();
			int h = this.getHeight();
			// Restoring to this count undoes the padding translation and the draw filter.
			int saveCount = canvas.getSaveCount();
			canvas.save();
			canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
			switch (scaleType) {
			case SCALE_TYPE_NOSCALE:
				canvas.drawBitmap(currentImage,0f,0f,null);
				break;
			case SCALE_TYPE_FIXW:
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				// Aspect-kept height, e.g. a 100x50 bitmap in a 300-wide view gives h = 50*300/100
				// = 150.
				h = currentImage.getHeight() * w / currentImage.getWidth();
				canvas.drawBitmap(currentImage,null,new Rect(0, 0, w, h), null);
				// falls through to SCALE_TYPE_FIXWH with the computed height
			case SCALE_TYPE_FIXWH:
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				// Here w and h are the full view size, not reduced by padding.
				canvas.drawBitmap(currentImage,null,new Rect(0, 0, w, h), null);
				break;
			default:
				break;
			}
			canvas.restoreToCount(saveCount);
		}
		
	}
	
	/**
	 * Content size: FIXW with showWidth gives an aspect height (a 200x100 GIF at showWidth 300
	 * becomes 300x150). FIXWH with both show sizes uses them. Otherwise the GIF's own size is
	 * used. Padding and the suggested minimum are then applied before resolveSize honours the
	 * specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w,h,pleft,pright,ptop,pbottom;
		
		pleft = this.getPaddingLeft();
		pright = this.getPaddingRight();
		ptop = this.getPaddingTop();
		pbottom = this.getPaddingBottom();
		
		// The zero checks guard the division below; until the decoder knows its size, a 1x1
		// content area is measured.
		if(gifDecoder != null && gifDecoder.height!=0 && gifDecoder.width != 0){
			if(scaleType == SCALE_TYPE_FIXW && showWidth != -1){
				w = showWidth;
				h = w * gifDecoder.height / gifDecoder.width;
			}else if(scaleType == SCALE_TYPE_FIXWH && showHeight > 0 && showWidth > 0){
				w = showWidth;
				h = showHeight;
			}else{
				w = gifDecoder.width;
				h = gifDecoder.height;
			}
		}else{
			w = 1;
			h = 1;
		}
		w += pleft + pright;
		h += ptop + pbottom;
		w = Math.max(w, this.getSuggestedMinimumWidth());
		h = Math.max(h, this.getSuggestedMinimumHeight());

		int widthSize = resolveSize(w, widthMeasureSpec);
		int heightSize = resolveSize(h, heightMeasureSpec);
		this.setMeasuredDimension(widthSize, heightSize);
	}
	
	
    /**
     * Freezes on the decoder's current image and redraws so that it is shown.
     */
    public void stop(){
    		if(gifDecoder  != null){
    			this.pause = true;
    			currentImage = gifDecoder.getImage();
    			invalidate();
    		}
    }
    
    /**
     * The draw thread notices within about 10 ms.
     */
    public void play(){
    	if(this.pause){
    		this.pause = false;
    	}
    }
    
    /**
     * Ends the draw loop for good for this view.
     */
    public void clear(){
    	if(gifDecoder  != null){
    		gifDecoder.free();
    		gifDecoder = null;
    	}
    	isRun = false;
    }
    
    /**
     * Ignored once a decoder exists, so it must be called before setGifImage.
     */
    public void setGifImageType(GifImageType type){
    	if(gifDecoder == null){
    		animationType = type;
    	}
    }
    
    public void setScaleType(int type){
		this.scaleType = type;
	}
    public void setShowDimension(int width, int height){
    	if(width > 0 && height > 0){
    		showWidth = width;
    		showHeight = height;
    	}
    }
	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		if(parseStatus){
			if(gifDecoder != null){
				switch(animationType){
				case WAIT_FINISH:
					if(frameIndex == -1){
						if(gifDecoder.getFrameCount()>1){
							if(drawThread == null){
								drawThread = new DrawThread();
								drawThread.start();
							}
						}else{
							reDraw();
						}
					}
					break;
				case COVER:
					if(frameIndex == 1){
						currentImage = gifDecoder.getImage();
						reDraw();
					}else
						if(frameIndex == -1){
							if(gifDecoder.getFrameCount()>1){
								if(drawThread == null){
									drawThread = new DrawThread();
									drawThread.start();
								}
							}else{
								reDraw();
							}
						}
					break;
				case SYNC_DECODER:
					if(frameIndex == 1){
						currentImage = gifDecoder.getImage();
						reDraw();
					}else
						if(frameIndex == -1){
							reDraw();
						}else{
							if(drawThread == null){
								drawThread = new DrawThread();
								drawThread.start();
							}
						}
						break;
				}
				// Posted after each successful callback so that onMeasure picks up the decoder's
				// size once it is known.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						requestLayout();
					}
				});
			}else{
				Log.e("gif", "parse error");
			}
		}
		// Fires on -1 whatever parseStatus was.
		if(gifDecoder !=null && frameIndex ==-1 && mLoadListener != null){
			mLoadListener.finish();
		}
	}
	/**
	 * Sends an empty message so that invalidate runs on redrawHandler's thread, whichever thread
	 * calls reDraw.
	 */
	private void reDraw(){
		Message msg = null; 
		if(redrawHandler != null){
			msg = redrawHandler.obtainMessage(); 
			redrawHandler.sendMessage(msg); 
		}
	}
	@SuppressLint("HandlerLeak") 
	private Handler redrawHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			invalidate();
		} 
	}; 
	
	private class DrawThread extends Thread {
		public void run() {
			GifDecoderFrame frame;
			// Checked only once: a null decoder here ends the thread at once.
			if(gifDecoder != null){
				while (isRun) {
					if(!pause){
					
					// A local copy, so that clear() nulling the field cannot break this iteration.
					GifDecoder decoder = gifDecoder;
					if (decoder != null && !decoder.isAlive()) {
						frame = decoder.next();
						// Frames that hold bytes are decoded here on the draw thread, not in
						// onDraw.
						currentImage = frame.getImage() ;
						long sp = frame.delay;
						Message msg = null;
						if(redrawHandler != null){
							msg = redrawHandler.obtainMessage(); 
							redrawHandler.sendMessage(msg); 
						}else{
							break;
						}
						// A delay of 0 moves straight on to the next frame.
						SystemClock.sleep(sp);
					}else{
						SystemClock.sleep(10);
					}
					}else{
						SystemClock.sleep(10);
					}
				}
			}
		}
	}
	/**
	 * Selects when parseOk starts redrawing or animating.
	 */
	public enum GifImageType {
		WAIT_FINISH(0),
		SYNC_DECODER(1),
		COVER(2);
		GifImageType(int i) {
			nativeInt = i;
		}
		final int nativeInt;
	}
	/**
	 * Called from parseOk, on whichever thread calls parseOk.
	 */
	public interface OnLoadFinishListener{
		public void finish();
	}
}
