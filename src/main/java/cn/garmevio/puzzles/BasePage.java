/*
 * Abstract FrameLayout base for puzzle pages. Every constructor runs Init, which enables the UI,
 * and subclasses implement image loading with a save callback, saving and clearing.
 */
package cn.garmevio.puzzles;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.garmevio.PocoAlbumS.RotationImg;

public abstract class BasePage extends FrameLayout
{
	public boolean m_uiEnabled;
	public boolean m_cmdEnabled;
	
	public BasePage(Context context) {
		super(context);
		Init();
	}

	public BasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	public BasePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
	}
	
	/**
	 * Called from every constructor, so an override runs during construction.
	 */
	protected void Init()
	{
		m_uiEnabled = true;
	}
	
	public abstract boolean SetImages(RotationImg[] img_infos, Callback cb);
	public abstract boolean SaveImage(final int imgSize);
	public abstract boolean ClearAll();
	
	public interface Callback
	{
		void OnSave(Bitmap bmp);
		void OnSave(String path);
	}
}
