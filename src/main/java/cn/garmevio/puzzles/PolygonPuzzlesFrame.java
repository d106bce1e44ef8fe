/*
 * RelativeLayout that owns one PolygonPuzzlesView and keeps it sized to a 3:4 portrait box centred
 * horizontally. Apart from the size handling, every public method passes straight through to that
 * view.
 */
package cn.garmevio.puzzles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.garmevio.PocoAlbumS.RotationImg;

class PolygonPuzzlesFrame extends RelativeLayout {

	private PolygonPuzzlesView mPuzzlesView;

	public PolygonPuzzlesFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);	
	}
	
	public PolygonPuzzlesFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public PolygonPuzzlesFrame(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		// Created once and reused; it is attached to the layout only from onSizeChanged.
		mPuzzlesView = new PolygonPuzzlesView(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The layout change is posted so it runs after onSizeChanged returns; it reads getHeight()
		// at the moment it runs.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				// Width is three quarters of the frame height, using integer division: a height of
				// 800 gives a 600 by 800 box, and a height of 1001 gives 750.
				LayoutParams params = new LayoutParams(getHeight() * 3/4, getHeight());
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				// Removing all children first keeps the view from being added twice when the size
				// changes again, since a view can have only one parent.
				removeAllViews();
				addView(mPuzzlesView, params);
			}
		});
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setImages(RotationImg[] images) {
		// Reading length throws if images is null, before anything is passed to the view.
		System.out.println("setImages:" + images.length);
		mPuzzlesView.setImages(images);
	}
	
	public void setTemplate(PolygonTemplate templateInfo, boolean init) {
		System.out.println("setTemplate:" + templateInfo);
		mPuzzlesView.setTemplate(templateInfo, init);
	}
	
	
	public void setInitializeListener(PolygonPuzzlesView.OnInitializeListener l){
		mPuzzlesView.setInitializeListener(l);
	}
	
	public void setOnItemClickListener(PolygonPuzzlesView.OnItemClickListener l){
		mPuzzlesView.setOnItemClickListener(l);
	}
	
	public RotationImg[] getImages() {
		return mPuzzlesView.getImages();
	} 

	public Rect getBound(int index) {
		return mPuzzlesView.getBound(index);
	} 

	public void replaceImage(int index, RotationImg image) {
		mPuzzlesView.replaceImage(index, image);
	}
	
	public void rotateImage(int index) {
		mPuzzlesView.rotateImage(index);
	}
	
	public void invertImage(int index) {
		mPuzzlesView.invertImage(index);
	}
	
	public void setOutputSize(int width) {
		mPuzzlesView.setOutputSize(width);
	}
	
	public void setSelected(int index) {
		mPuzzlesView.setSelected(index);
	}
	
	public int  getSelected() {
		return mPuzzlesView.getSelected();
	}

	public String getSelectedImage() {
		return mPuzzlesView.getSelectedImage();
	} 

	public void zoomIn(int index) {
		mPuzzlesView.zoomIn(index);
	}
	 
	public void  zoomOut(int index) {
		mPuzzlesView.zoomOut(index);
	}

	public Bitmap createBitmap(int scaledWidth, boolean forSave) {
		return mPuzzlesView.createBitmap(scaledWidth, forSave);
	} 

	public void clear() {
		mPuzzlesView.clear();
	}
	
	
}
