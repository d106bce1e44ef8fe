/*
 * Shows an ImagePage grid under a top bar with back and OK buttons, and reports the chosen file
 * paths to a listener. Outside ImagePage.MODE_CHOOSE, the pre-choose callback turns a single tap
 * into an immediate one-path report. In that mode, taps are left to ImagePage, and OK collects
 * every image whose selected flag is set, after checking the count against the min and max.
 * Selection lives on the ImageInfo objects themselves: setSelImgs writes the flags and getSelImgs
 * reads them back. Every IPage callback is passed straight to the inner ImagePage.
 */
package cn.garmevio.AlbumPages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

/**
 * Page that lets the user pick one image (mode 0) or several (between the min and max number)
 * and hands the chosen paths to an OnChooseImageListener.
 */
public class PhotoPickerPage extends RelativeLayout implements IPage
{
	/**
	 * Receives the chosen paths: one element for a tap outside choose mode, or between the min and
	 * max count after OK in choose mode.
	 */
	public interface OnChooseImageListener
	{
		void onChoose(String[] paths);
	}

	private ImagePage mImagePage;
	private ImageButton mBackBtn;
	private ImageButton mOkBtn;
	/**
	 * Compared against ImagePage.MODE_CHOOSE in the tap callback; it stays 0 until setMode is
	 * called.
	 */
	private int mMode;
	/**
	 * Inclusive bounds on the number of images OK accepts; the max is unbounded unless
	 * setChooseMaxNumber is called.
	 */
	private int mMaxNumber = Integer.MAX_VALUE;
	private int mMinNumber = 1;
	private OnChooseImageListener mOnChooseListener;

	public PhotoPickerPage(Context context)
	{
		super(context);
		setBackgroundColor(0xff000000);

		RelativeLayout topBar = new RelativeLayout(context);
		topBar.setBackgroundResource(R.drawable.framework_topbar_bg);
		// Id 6 is the anchor for the BELOW rule that places the ImagePage under this bar.
		topBar.setId(6);
		addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80)));

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackBtn = new ImageButton(context);
		mBackBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mBackBtn.setOnClickListener(mOnClickListener);
		topBar.addView(mBackBtn, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView title = new TextView(context);
		title.setTextColor(0xffffffff);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		title.setText("选择照片");
		topBar.addView(title, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mOkBtn = new ImageButton(context);
		mOkBtn.setButtonImage(R.drawable.framework_okbtn_normal, R.drawable.framework_okbtn_press);
		mOkBtn.setOnClickListener(mOnClickListener);
		// Hidden until setMode switches to MODE_CHOOSE, since single-tap picking needs no OK.
		mOkBtn.setVisibility(View.GONE);
		topBar.addView(mOkBtn, params);

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mImagePage = new ImagePage(context);
		mImagePage.setOnPreChooseImageListener(new ImagePage.OnPreChooseImageListener()
		{
			@Override
			public boolean onPreChoose(ImageInfo[] imgs)
			{
				// In mode 0 a tap is the choice; in the choose mode it toggles the image.
				if(mMode == ImagePage.MODE_CHOOSE)
				{
					return false;
				}
				if(mOnChooseListener != null)
				{
					// Only the first ImageInfo of the array is reported.
					mOnChooseListener.onChoose(new String[]{imgs[0].image});
				}
				return true;
			}
		});
		addView(mImagePage, params);
		mImagePage.loadFiles(null, false, 10240, true);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The back button needs the context to be an Activity; with any other context the cast
			// throws.
			if(v == mBackBtn)
			{
				((Activity)getContext()).onBackPressed();
			}
			else if(v == mOkBtn)
			{
				ImageInfo[] imgs = getSelImgs();
				// Example with min 2 and max 8: one selected image shows the range toast and
				// reports nothing, while three selected report three paths in the ImagePage's list
				// order.
				if(imgs.length < mMinNumber || imgs.length > mMaxNumber)
				{
					Toast.makeText(getContext(), "请选择" + mMinNumber + "-" + mMaxNumber + "张照片", Toast.LENGTH_SHORT).show();
				}
				else if(mOnChooseListener != null)
				{
					// With no listener, a valid selection is dropped without notice.
					String[] paths = new String[imgs.length];
					for(int i = 0; i < imgs.length; i++)
					{
						paths[i] = imgs[i].image;
					}
					mOnChooseListener.onChoose(paths);
				}
			}
		}
	};

	public void setMode(int mode)
	{
		mMode = mode;
		mImagePage.setMode(mode);
		// Entering choose mode shows OK and clears every selection flag in the store, so earlier
		// picks do not carry over; other modes leave the OK button's visibility as it was.
		if(mode == ImagePage.MODE_CHOOSE)
		{
			mOkBtn.setVisibility(View.VISIBLE);
			setSelImgs(null);
		}
	}

	public void setChooseMaxNumber(int max)
	{
		mMaxNumber = max;
	}

	public void setChooseMinNumber(int min)
	{
		mMinNumber = min;
	}

	public void setOnChooseListener(OnChooseImageListener l)
	{
		mOnChooseListener = l;
	}

	/**
	 * Marks these images, and only these, as selected. They are matched by path because the store
	 * may have been reloaded since they were chosen.
	 */
	public void setSelImgs(ImageInfo[] imgs)
	{
		ArrayList<String> paths = new ArrayList<String>();
		// A null array leaves paths empty, which clears every flag.
		for(int i = 0; imgs != null && i < imgs.length; i++)
		{
			paths.add(imgs[i].image);
		}
		// Flags are written on the store's list; a null list leaves nothing to update.
		ArrayList<ImageInfo> all = ImageStore.getImages(getContext());
		for(int i = 0; all != null && i < all.size(); i++)
		{
			// Matching by path makes duplicate inputs harmless and costs one scan of paths per
			// stored image.
			all.get(i).selected = paths.contains(all.get(i).image);
		}
	}

	public ImageInfo[] getSelImgs()
	{
		ArrayList<ImageInfo> sel = new ArrayList<ImageInfo>();
		// Reads the flags from the list the ImagePage shows; with nothing selected the result is a
		// zero-length array, never null.
		ArrayList<ImageInfo> imgs = mImagePage.getImages();
		for(int i = 0; i < imgs.size(); i++)
		{
			if(imgs.get(i).selected)
			{
				sel.add(imgs.get(i));
			}
		}
		return sel.toArray(new ImageInfo[sel.size()]);
	}

	@Override
	public boolean onBack()
	{
		// Each callback from here on is forwarded unchanged to the ImagePage, and its result is
		// returned as this page's.
		return mImagePage.onBack();
	}

	@Override
	public boolean onStop()
	{
		return mImagePage.onStop();
	}

	@Override
	public boolean onPause()
	{
		return mImagePage.onPause();
	}

	@Override
	public boolean onDestroy()
	{
		return mImagePage.onDestroy();
	}

	@Override
	public boolean onStart()
	{
		return mImagePage.onStart();
	}

	@Override
	public boolean onResume()
	{
		return mImagePage.onResume();
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
	{
		return mImagePage.onActivityResult_2(requestCode, resultCode, data);
	}

	@Override
	public void onRestore()
	{
		mImagePage.onRestore();
	}

	@Override
	public void onClose()
	{
		mImagePage.onClose();
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event)
	{
		return mImagePage.onActivityKeyDown(keyCode, event);
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event)
	{
		return mImagePage.onActivityKeyUp(keyCode, event);
	}
}
