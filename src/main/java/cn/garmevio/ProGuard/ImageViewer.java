/*
 * Shows one image of a list at a time. A horizontal drag slides the neighbour in, a release past a
 * quarter of the width switches to it, and a tap goes to performClick. Each setSel calls load,
 * which keeps only the bitmaps of the current image and its two neighbours and decodes the missing
 * ones on a new thread. The results are posted back to the main thread and dropped if mLoadGen has
 * moved on in the meantime, so mBitmaps is changed on the main thread only. The listeners hear of
 * selection changes and of the start and end of loading the current image.
 */
package cn.garmevio.ProGuard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.service.CloudAPI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Swipe viewer over a list of images; a tap goes to the OnClickListener. The current image and
 * its two neighbours are decoded on a worker thread, sampled to the screen.
 */
public class ImageViewer extends View
{
	public interface OnLoadListener
	{
		void onStart(ImageInfo img);
		void onEnd(ImageInfo img);
	}

	public interface OnSwitchListener
	{
		void onSwitch(ImageInfo img);
	}
	
	private ArrayList<ImageInfo> mImages = new ArrayList<ImageInfo>();
	private HashMap<ImageInfo, Bitmap> mBitmaps = new HashMap<ImageInfo, Bitmap>();
	/**
	 * -1 while there is no image.
	 */
	private int mSel = -1;
	/**
	 * Raised by each load; volatile because the worker thread reads it.
	 */
	private volatile int mLoadGen = 0;
	
	private OnLoadListener mLoadListener;
	private OnSwitchListener mSwitchListener;
	
	private float mDownX;
	/**
	 * The horizontal drag distance in pixels; positive is a drag to the right, which reveals the
	 * previous image.
	 */
	private float mOffset;
	private boolean mMoved;
	
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Matrix mMatrix = new Matrix();

	public ImageViewer(Context context)
	{
		super(context);
	}

	public void setLoadListener(OnLoadListener l)
	{
		mLoadListener = l;
	}

	public void setSwitchListener(OnSwitchListener l)
	{
		mSwitchListener = l;
	}

	public void setImages(ImageInfo[] imgs)
	{
		mImages.clear();
		// Nothing is loaded or reported here; a later setSel shows and decodes the image.
		mBitmaps.clear();
		for(ImageInfo img : imgs)
		{
			mImages.add(img);
		}
		mSel = mImages.size() > 0 ? 0 : -1;
	}

	public ArrayList<ImageInfo> getImages()
	{
		return mImages;
	}

	/**
	 * Shows image sel (clamped to the list), reports it through onSwitch and loads it.
	 */
	public void setSel(int sel)
	{
		// On an empty list, min(sel, -1) is -1 and max(0, -1) is 0, so mSel is 0 and getCurImage
		// returns null.
		mSel = Math.max(0, Math.min(sel, mImages.size() - 1));
		mOffset = 0;
		if(mSwitchListener != null && getCurImage() != null)
		{
			mSwitchListener.onSwitch(getCurImage());
		}
		load();
		invalidate();
	}

	public int getCurSel()
	{
		return mSel;
	}

	public ImageInfo getCurImage()
	{
		return getImage(mSel);
	}

	public Bitmap getCurBitmap()
	{
		// null until the decode of the current image has arrived.
		return mBitmaps.get(getCurImage());
	}

	public void setCurBitmap(Bitmap bmp)
	{
		if(getCurImage() != null)
		{
			// This bitmap survives the next load, because load keeps the non-null bitmaps of the
			// current image and its neighbours.
			mBitmaps.put(getCurImage(), bmp);
			invalidate();
		}
	}

	/**
	 * Drops image index from the list and shows the one that takes its place, or the last.
	 */
	public void delImage(int index)
	{
		if(index >= 0 && index < mImages.size())
		{
			// The removed ImageInfo is also the key that drops its bitmap.
			mBitmaps.remove(mImages.remove(index));
			if(mImages.size() == 0)
			{
				mSel = -1;
				invalidate();
			}
			else
			{
				// The clamp in setSel handles the last slot: removing index 2 of 3 images calls
				// setSel(2), which shows index 1.
				setSel(index);
			}
		}
	}
	
	private ImageInfo getImage(int index)
	{
		return index >= 0 && index < mImages.size() ? mImages.get(index) : null;
	}
	
	/**
	 * Keeps the bitmaps of the current image and its neighbours and decodes those missing, the
	 * current one first.
	 */
	private void load()
	{
		final ImageInfo cur = getCurImage();
		if(cur == null)
		{
			return;
		}
		final ArrayList<ImageInfo> todo = new ArrayList<ImageInfo>();
		HashMap<ImageInfo, Bitmap> keep = new HashMap<ImageInfo, Bitmap>();
		// The order current, next, previous is also the order of decoding.
		for(ImageInfo img : new ImageInfo[]{cur, getImage(mSel + 1), getImage(mSel - 1)})
		{
			if(img != null)
			{
				if(mBitmaps.get(img) != null)
				{
					keep.put(img, mBitmaps.get(img));
				}
				else
				{
					todo.add(img);
				}
			}
		}
		// Bitmaps of images farther away are dropped from the map here.
		mBitmaps = keep;
		// The new generation makes an earlier worker stop before its next decode and makes its
		// pending results be ignored.
		final int gen = ++mLoadGen;
		if(mLoadListener != null)
		{
			// onStart is called only when the current image must be decoded; otherwise onEnd comes
			// at once.
			if(todo.contains(cur))
			{
				mLoadListener.onStart(cur);
			}
			else
			{
				mLoadListener.onEnd(cur);
			}
		}
		if(todo.size() == 0)
		{
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				for(final ImageInfo img : todo)
				{
					// Checked before each decode; a decode already running when the user switches
					// still finishes, and its result is dropped on the main thread.
					if(gen != mLoadGen)
					{
						return;
					}
					final Bitmap bmp = decode(img);
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Checked again because the selection can change between the decode
							// and the post.
							if(gen == mLoadGen)
							{
								// bmp is null when decoding failed; drawImage skips it, and the
								// next load treats it as missing.
								mBitmaps.put(img, bmp);
								invalidate();
								// onEnd also follows a failed decode of the current image.
								if(img == cur && mLoadListener != null)
								{
									mLoadListener.onEnd(cur);
								}
							}
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * A video gives its thumbnail, a private image its decrypted bytes, a cloud image not yet on
	 * the card is fetched first; all are sampled to about the screen's long side and turned
	 * upright.
	 */
	private Bitmap decode(ImageInfo img)
	{
		try
		{
			if(img.isVideo)
			{
				// Videos get a thumbnail with no sampling and no rotation.
				return ThumbnailUtils.createVideoThumbnail(img.image, MediaStore.Images.Thumbnails.MINI_KIND);
			}
			int max = Math.max(Utils.getScreenW(), Utils.getScreenH());
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			if(img.isEncrypted)
			{
				// The picture is decrypted into memory and its bytes are decoded twice, first for
				// the size and then for the pixels.
				byte[] bytes = ImageEncrypt.decodeImageAsBytes(img.image);
				if(bytes == null)
				{
					return null;
				}
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
				// sampleSize also clears inJustDecodeBounds, which is what makes the next decode
				// return pixels.
				opts.inSampleSize = sampleSize(opts, max);
				Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
				// The orientation is read from the decrypted bytes, since there is no plain file
				// to give to Utils.
				int orientation = new ExifInterface(new ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
						: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
				if(bmp != null && degrees != 0)
				{
					Matrix m = new Matrix();
					m.postRotate(degrees);
					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
				}
				return bmp;
			}
			String path = img.image;
			// The cache path uses only the file name, and the download runs here on the worker
			// thread.
			if(img.isCloud && !new File(img.image).exists())
			{
				// a photo only in the cloud is shown from the app's cache, not put back on the phone
				path = getContext().getCacheDir() + "/cloud/" + new File(img.image).getName();
				CloudAPI.downloadFile(img, path, getContext());
			}
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = sampleSize(opts, max);
			// Utils.decodeFile turns the bitmap upright from the file's own EXIF data.
			return Utils.decodeFile(path, opts, true);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	private static int sampleSize(BitmapFactory.Options opts, int max)
	{
		opts.inJustDecodeBounds = false;
		int size = 1;
		// The sample size doubles until the long side is at most 1.5 times max: with a 1280 screen
		// the limit is 1920, so a 4000 px image skips 1 (4000) and 2 (2000) and stops at 4 (1000).
		while(Math.max(opts.outWidth, opts.outHeight) / size > max * 3 / 2)
		{
			size *= 2;
		}
		return size;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// The offset of the whole gesture is measured from this point.
				mDownX = event.getX();
				mMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				mOffset = event.getX() - mDownX;
				// Once the drag passes the touch slop it counts as a move, so releasing near the
				// start no longer counts as a tap.
				if(Math.abs(mOffset) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				{
					mMoved = true;
				}
				// no pulling past the first or the last image
				if((mOffset > 0 && getImage(mSel - 1) == null) || (mOffset < 0 && getImage(mSel + 1) == null))
				{
					mOffset = 0;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				mOffset = event.getX() - mDownX;
				// A tap is a release with no earlier move and a final distance within the slop.
				if(!mMoved && Math.abs(mOffset) <= ViewConfiguration.get(getContext()).getScaledTouchSlop())
				{
					mOffset = 0;
					performClick();
				}
				else if(mOffset < -getWidth() / 4 && getImage(mSel + 1) != null)
				{
					setSel(mSel + 1);
				}
				else if(mOffset > getWidth() / 4 && getImage(mSel - 1) != null)
				{
					setSel(mSel - 1);
				}
				// Resets the offset after a short drag that returned to the same image, too.
				mOffset = 0;
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				mOffset = 0;
				invalidate();
				break;
		}
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		drawImage(canvas, getCurImage(), mOffset);
		// For a left drag, the next image is drawn one view width to the right of the current one;
		// a right drag puts the previous image one width to its left.
		if(mOffset < 0)
		{
			drawImage(canvas, getImage(mSel + 1), mOffset + getWidth());
		}
		else if(mOffset > 0)
		{
			drawImage(canvas, getImage(mSel - 1), mOffset - getWidth());
		}
	}
	
	/** Fits the image's bitmap into the view, centred, shifted by dx. */
	private void drawImage(Canvas canvas, ImageInfo img, float dx)
	{
		Bitmap bmp = mBitmaps.get(img);
		if(bmp == null || bmp.isRecycled())
		{
			return;
		}
		// Fits the bitmap inside the view: 2000×1000 in a 1080×1920 view takes min(0.54, 1.92) =
		// 0.54, giving 1080×540 drawn 690 px from the top.
		float scale = Math.min((float)getWidth() / bmp.getWidth(), (float)getHeight() / bmp.getHeight());
		RectF rc = new RectF(0, 0, bmp.getWidth() * scale, bmp.getHeight() * scale);
		rc.offset(dx + (getWidth() - rc.width()) / 2, (getHeight() - rc.height()) / 2);
		// The matrix maps the whole bitmap onto the fitted, shifted rectangle.
		mMatrix.setRectToRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), rc, Matrix.ScaleToFit.FILL);
		canvas.drawBitmap(bmp, mMatrix, mPaint);
	}
}
