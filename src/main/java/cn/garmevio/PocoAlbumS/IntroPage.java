/*
 * Shows a series of full-screen intro images that the user steps through by swiping or tapping,
 * and runs a completion callback when they go past the last one. A touch listener on the visible
 * image view turns gestures into next or prev calls, which move mIndex and swap the image.
 * doAnimation slides a snapshot of the old image out on a second view while the new one slides in.
 * setImageResources must be given a non-empty array before any touch arrives, since the listener
 * reads mRes.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class IntroPage extends RelativeLayout implements IPage {
	private ImageView mAnimView;
	private ImageView mImageView;
	private int[] mRes;
	/**
	 * Set on finger down and cleared once a swipe is handled, so one gesture moves at most one
	 * page. next sets it again when it runs past the end.
	 */
	private boolean mDown;
	private int mOx;
	private int mIndex = 0;
	private Runnable mCompleteListener;
	private OnTouchListener mOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			int x = (int)event.getX();
			if(action == MotionEvent.ACTION_DOWN) {
				mDown = true;
				mOx = x;
			}else if(action == MotionEvent.ACTION_MOVE) {
				if(mDown) {
					int offset = x - mOx;
					// A horizontal move of more than 20 pixels counts as a swipe: moving right
					// goes back and moving left goes forward.
					if(offset > 20) {
						prev();
						mDown = false;
					}else if(offset < -20) {
						mDown = false;
						next();
					}
				}
			}else if(action == MotionEvent.ACTION_UP) {
				// Still set only after a tap, or after a swipe past the last page. With 3 images,
				// swiping left at index 2 makes next leave mIndex at 3 and re-arm mDown, so
				// lifting the finger runs the callback.
				if(mDown) {
					if(mIndex >= mRes.length - 1) {
						if(mCompleteListener != null) {
							mCompleteListener.run();
						}
					}else {
						next();
					}
				}
			}
			
			// Returning false lets the clickable view's own handling take ACTION_DOWN, which keeps
			// the MOVE and UP events coming to this listener.
			return false;
		}
	};
	
	public IntroPage(Context context) {
		super(context);
		
		initialize(context);
	}
	
	private void initialize(Context context) {
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mAnimView = new ImageView(context);
		addView(mAnimView, rp);
		mAnimView.setVisibility(View.GONE);
		
		rp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mImageView = new ImageView(context);
		addView(mImageView, rp);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setOnTouchListener(mOnTouchListener);
		mImageView.setClickable(true);
	}

	public void setImageResources(int[] res) {
		if(res != null && res.length > 0) {
			mIndex = 0;
			mRes = res;
			mImageView.setImageResource(mRes[mIndex]);
		}
	}
	
	public void setCompleteListener(Runnable completeListener) {
		mCompleteListener = completeListener;
	}
	
	private void next() {
		mIndex++;
		if(mIndex >= 0 && mIndex < mRes.length) {
			doAnimation(true);
			mImageView.setImageResource(mRes[mIndex]);
		}else {
			mDown = true;
		}
	}
	
	private void prev() {
		if(mIndex > 0) {
			mIndex--;
			if(mIndex >= 0 && mIndex < mRes.length) {
				doAnimation(false);
				mImageView.setImageResource(mRes[mIndex]);
			}
		}
	}
	
	/**
	 * Must run before the new resource is set, because it draws the view's current content into
	 * the snapshot. With width 720 and next true, the snapshot moves from 0 to -720 while the real
	 * view slides in from 720 to 0; for prev both directions flip. Until the view has a size,
	 * nothing animates.
	 */
	private void doAnimation(boolean next) {
		final int w = mImageView.getWidth();
		final int h = mImageView.getHeight();
		if(w > 0 && h > 0) {
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			mImageView.draw(c);
			mAnimView.setImageBitmap(bmp);
			mAnimView.setVisibility(View.VISIBLE);
			int cw = w;
			if(!next) cw = -cw;
			
			AnimationSet a1s = new AnimationSet(false);
			Animation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -cw, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			anim1.setDuration(300);
			anim1.setFillAfter(false);
			anim1.setFillBefore(false);
			anim1.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.decelerate_interpolator));
			a1s.addAnimation(anim1);
			mAnimView.startAnimation(a1s);
			
			AnimationSet a2s = new AnimationSet(false);
			Animation anim2 = new TranslateAnimation(Animation.ABSOLUTE, cw, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			anim2.setDuration(300);
			anim2.setFillAfter(false);
			anim2.setFillBefore(false);
			anim2.setInterpolator(AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.decelerate_interpolator));
			a2s.addAnimation(anim2);
			a2s.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides the snapshot once the incoming slide ends, leaving only the real view.
					mAnimView.setVisibility(View.GONE);
					mImageView.clearAnimation();
					mAnimView.clearAnimation();
				}
			});
			mImageView.startAnimation(a2s);
		}
	}
	
	/**
	 * Every IPage callback here does nothing and returns false, so PageLayout.onBack falls through
	 * to its own stack handling.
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
	public void onRestore() {
		
	}

	@Override
	public void onClose() {
		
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
