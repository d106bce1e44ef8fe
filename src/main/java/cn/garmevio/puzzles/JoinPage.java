/*
 * Page that joins images using a SpliceView, which is created only after the container has been
 * laid out. SetImages disables the page and shows a blocking progress dialog. SpliceView's
 * callbacks re-enable the page when loading or saving finishes, and the saved path is forwarded to
 * the caller's callback. m_uiEnabled guards each public operation, so calls made while a load or
 * save is running return false.
 */
package cn.garmevio.puzzles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.garmevio.PocoAlbumS.RotationImg;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;

public class JoinPage extends BasePage
{
	/**
	 * Null until the delayed runnable in SetImages runs, and null again after ClearAll.
	 */
	private SpliceView m_view;
	private FrameLayout m_viewFr;
	private ProgressDialog m_loading;
	
	private final int MAX_WIDTH = 640;
	private final float BORDER_SCALE = 0.025f;
	private Callback m_cb;
	
	private int m_frW;
	private int m_frH;
	
	public JoinPage(Context context)
	{
		super(context);

		m_viewFr = new FrameLayout(getContext());
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT
			);
		fl.gravity = Gravity.CENTER;
		m_viewFr.setLayoutParams(fl);
		addView(m_viewFr);
	}
	
	public boolean SetImages(RotationImg[] infos, Callback cb)
	{
		boolean result = true;
		
		// Rejects a new request while a load or save is still in progress.
		if(m_uiEnabled)
		{
			TongJi.add_using_count("拍照/拼图/图片拼接");
			
			m_cb = cb;
			m_uiEnabled = false;
			SetWaitUI(true, "加载图片中");
			
			//延迟加载，否则取不到宽高
			m_viewFr.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Read 100 ms after posting, once the container has normally been given a
					// size.
					m_frW = m_viewFr.getWidth();
					m_frH = m_viewFr.getHeight();
					
					//当前屏幕宽度与记录的不一致时修正宽高
					DisplayMetrics dm = new DisplayMetrics();
					((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
					// When the live display width differs from the stored screen width, the
					// orientation is treated as swapped and the size is shifted by the
					// width-height difference. A 1280x620 measurement with a stored 720x1280
					// screen becomes 720x1180.
					if(dm.widthPixels != Utils.getScreenW())
					{
						m_frW += Utils.getScreenW() - Utils.getScreenH();
						m_frH += Utils.getScreenH() - Utils.getScreenW();
					}
					
					// A zero or negative size stops here with an exception instead of building the
					// view.
					if(m_frW <= 0 || m_frH <= 0)
					{
						throw new RuntimeException("MyLog--W or H is 0!");
					}
					
					m_view = new SpliceView(getContext(), m_frW, m_frH, MAX_WIDTH, BORDER_SCALE, new SpliceView.Callback()
					{
						@Override
						public void LoadImagesComplete()
						{
							m_uiEnabled = true;
							SetWaitUI(false, "");
						}
						@Override
						public void SaveImageComplete(String path)
						{
							m_uiEnabled = true;
							SetWaitUI(false, "");
							m_cb.OnSave(path);
						}
					});
					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					m_view.setLayoutParams(fl);
					m_viewFr.addView(m_view);
					
					m_view.SetImage(infos);
				}
			}, 100);
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public boolean SaveImage(int imgSize)
	{
		
		boolean result = true;
		
		// Also requires m_view, so it returns false before images are set or after ClearAll.
		if(m_uiEnabled && m_view != null)
		{
			m_uiEnabled = false;
			// The page's children are removed before drawing; the result arrives later through
			// SaveImageComplete.
			removeAllViews();
			SetWaitUI(true, "保存图片中");
			
			m_view.DrawBitmap();
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public boolean ClearAll()
	{
		boolean result = false;
		
		// Refused while busy, in which case it returns false.
		if(m_uiEnabled)
		{
			removeAllViews();
			if(m_view != null)
			{
				m_view.Clean();
				m_view = null;
			}
			SetWaitUI(false, "");
			result = true;
		}
		
		return result;
	}
	
	private void SetWaitUI(boolean show, String text)
	{
		if(show)
		{
			// Dismisses the current dialog so at most one is shown; the new one cannot be
			// cancelled by back or by an outside touch.
			if(m_loading != null)
			{
				m_loading.dismiss();
			}
			String wait = text == null? "" : text;
			m_loading = new ProgressDialog(getContext());
			m_loading.setMessage(wait);
			m_loading.setCancelable(false);
			m_loading.setCanceledOnTouchOutside(false);
			m_loading.show();
		}
		else
		{
			if(m_loading != null)
			{
				m_loading.dismiss();
				m_loading = null;
			}
		}
	}
}
