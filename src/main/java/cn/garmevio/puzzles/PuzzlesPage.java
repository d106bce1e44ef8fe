/*
 * Builds the puzzles screen: a top bar with back, title and save, a container holding one BasePage
 * at a time, and a two-tab bottom bar. SetImgInfos stores the photos and, on its first call, shows
 * page 0. A tab press swaps pages through showPage only when the current page agrees to ClearAll.
 * Save asks the current page for its image, which comes back through one of the OnSave callbacks;
 * after a successful save a toast shows and the screen goes back.
 */
package cn.garmevio.puzzles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.RotationImg;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The puzzles page (mode 11 of PocoAlbum): a top bar with back and save over the template collage
 * (PolygonPage) or the vertical join (JoinPage), and a bottom bar switching between the two.
 */
public class PuzzlesPage extends RelativeLayout implements IPage, BasePage.Callback
{
	public boolean m_isFirstPolygon = true;
	private RotationImg[] mImgInfos;
	private RelativeLayout mTopBar;
	private ImageButton mBackBtn;
	private ImageButton mSaveBtn;
	private FrameLayout mContainer;
	private MyBtnList2 mBtnList;
	private BasePage mPage;
	private int mPageIndex = -1;

	public PuzzlesPage(Context context)
	{
		super(context);
		setBackgroundColor(0xff000000);

		mTopBar = new RelativeLayout(context);
		mTopBar.setBackgroundResource(R.drawable.framework_topbar_bg);
		// Id 1 is what the container's BELOW rule points at, so the container starts under this
		// bar.
		mTopBar.setId(1);
		addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80)));

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackBtn = new ImageButton(context);
		mBackBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mBackBtn.setOnClickListener(mOnClickListener);
		mTopBar.addView(mBackBtn, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView title = new TextView(context);
		title.setTextColor(0xffffffff);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		title.setText("拼图");
		mTopBar.addView(title, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = Utils.getRealPixel(10);
		mSaveBtn = new ImageButton(context);
		mSaveBtn.setButtonImage(R.drawable.framework_save_btn_out, R.drawable.framework_save_btn_over);
		mSaveBtn.setOnClickListener(mOnClickListener);
		mTopBar.addView(mSaveBtn, params);

		params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(90));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBtnList = new MyBtnList2(context);
		mBtnList.setBackgroundResource(R.drawable.framework_bottom_bar_bk);
		// Id 2 is the target of the container's ABOVE rule, so the container ends above this bar.
		mBtnList.setId(2);
		ArrayList<MyBtnList2.TextData> tabs = new ArrayList<MyBtnList2.TextData>();
		tabs.add(new MyBtnList2.TextData("模板拼图"));
		tabs.add(new MyBtnList2.TextData("图片拼接"));
		mBtnList.SetTextData(tabs, new MyBtnList2.Callback()
		{
			// Pressing the tab already shown is ignored; otherwise the old page is cleared before
			// showPage drops it.
			@Override
			public void Select(int index)
			{
				// A page busy loading or saving refuses ClearAll and stays.
				if(index != mPageIndex && mPage.ClearAll())
				{
					showPage(index);
				}
			}
		});
		addView(mBtnList, params);

		// PolygonPage finds this page as the parent of its container.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 1);
		params.addRule(RelativeLayout.ABOVE, 2);
		mContainer = new FrameLayout(context);
		addView(mContainer, params);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == mBackBtn)
			{
				close();
			}
			else if(v == mSaveBtn)
			{
				// The page renders at Configure's photo size and answers through one of the OnSave
				// callbacks below.
				mPage.SaveImage(Configure.getPhotoSize(true));
			}
		}
	};

	/**
	 * index 0 shows the template collage, 1 the vertical join, of the stored images.
	 */
	private void showPage(int index)
	{
		// Only one page lives in the container; the old one is removed here without ClearAll, so
		// callers clear it first or there is none yet.
		mContainer.removeAllViews();
		mPage = index == 0 ? new PolygonPage(getContext()) : new JoinPage(getContext());
		mContainer.addView(mPage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPageIndex = index;
		// Keeps the tab highlight in step, including on the first call from SetImgInfos when no
		// tab was pressed.
		mBtnList.SetSelect(index);
		// PolygonPage hides the bar again while it shows its first template chooser.
		ShowTopBar(true);
		// Images are handed over last, once the page is attached and the bar reset, so whatever
		// the page does to the top bar while taking them stays; this screen is its callback.
		mPage.SetImages(mImgInfos, this);
	}

	private void close()
	{
		PocoAlbum.main.getPageLayout().onBack();
	}

	public void ShowTopBar(boolean show)
	{
		mTopBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The first call opens the template collage of these images; later ones, from PolygonPage after
	 * a re-pick or a replace, only store them for a switch to the join.
	 */
	public void SetImgInfos(RotationImg[] imgs)
	{
		// Kept so a tab switch can give the new page the same photos.
		mImgInfos = imgs;
		if(mPage == null)
		{
			showPage(0);
		}
	}

	@Override
	public void OnSave(Bitmap bmp)
	{
		String path = Configure.getSavePath() + "/" + Utils.makePhotoName();
		try
		{
			FileOutputStream out = new FileOutputStream(path);
			// Quality 90; a false result is turned into IOException after the stream is closed, so
			// it takes the same failure path as a write error.
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if(!ok)
			{
				throw new IOException();
			}
		}
		catch(IOException e)
		{
			// On failure the bitmap is neither recycled nor the screen closed.
			Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		bmp.recycle();
		// The media scan runs only after a successful write, then the path-based OnSave shows the
		// toast and closes.
		Utils.fileScan(getContext(), path);
		OnSave(path);
	}

	/**
	 * The saved page has given up its views, so the page closes.
	 */
	@Override
	public void OnSave(String path)
	{
		Toast.makeText(getContext(), "已保存到" + path, Toast.LENGTH_SHORT).show();
		close();
	}

	@Override
	public boolean onBack()
	{
		// Returns false; the other lifecycle and key hooks below likewise only return false or do
		// nothing.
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

	@Override
	public boolean onStart()
	{
		return false;
	}

	@Override
	public boolean onResume()
	{
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	@Override
	public void onRestore()
	{
	}

	@Override
	public void onClose()
	{
		// No page exists before the first SetImgInfos; a refusal from ClearAll is ignored here.
		if(mPage != null)
		{
			mPage.ClearAll();
		}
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
}
