package cn.garmevio.ProGuard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.garmevio.Album.ImageStore.ImageInfo;

import java.util.ArrayList;

/**
 * Swipe and zoom viewer over a list of images; a tap goes to the OnClickListener.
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

	public ImageViewer(Context context)
	{
		super(context);
	}

	// gap: viewer
	public void setLoadListener(OnLoadListener l)
	{
	}

	// gap: viewer
	public void setSwitchListener(OnSwitchListener l)
	{
	}

	// gap: viewer
	public void setImages(ImageInfo[] imgs)
	{
	}

	// gap: viewer
	public ArrayList<ImageInfo> getImages()
	{
		return new ArrayList<ImageInfo>();
	}

	// gap: viewer
	public void setSel(int sel)
	{
	}

	// gap: viewer
	public int getCurSel()
	{
		return 0;
	}

	// gap: viewer
	public ImageInfo getCurImage()
	{
		return null;
	}

	// gap: viewer
	public Bitmap getCurBitmap()
	{
		return null;
	}

	// gap: viewer
	public void setCurBitmap(Bitmap bmp)
	{
	}

	// gap: viewer
	public void delImage(int index)
	{
	}
}
