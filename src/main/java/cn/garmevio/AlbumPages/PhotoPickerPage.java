package cn.garmevio.AlbumPages;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.IPage;

/**
 * Page that lets the user pick one image (mode 0) or several (between the min and max number)
 * and hands the chosen paths to an OnChooseImageListener.
 */
public class PhotoPickerPage extends RelativeLayout implements IPage
{
	public interface OnChooseImageListener
	{
		void onChoose(String[] paths);
	}

	// gap: puzzles
	public PhotoPickerPage(Context context)
	{
		super(context);
	}

	// gap: puzzles
	public void setMode(int mode)
	{
	}

	// gap: puzzles
	public void setChooseMaxNumber(int max)
	{
	}

	// gap: puzzles
	public void setChooseMinNumber(int min)
	{
	}

	// gap: puzzles
	public void setOnChooseListener(OnChooseImageListener l)
	{
	}

	// gap: puzzles
	public void setSelImgs(ImageInfo[] imgs)
	{
	}

	// gap: puzzles
	public ImageInfo[] getSelImgs()
	{
		return new ImageInfo[0];
	}

	// gap: puzzles
	@Override
	public boolean onBack()
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onStop()
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onPause()
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onDestroy()
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onStart()
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onResume()
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	// gap: puzzles
	@Override
	public void onRestore()
	{
	}

	// gap: puzzles
	@Override
	public void onClose()
	{
	}

	// gap: puzzles
	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	// gap: puzzles
	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
}
