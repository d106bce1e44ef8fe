package cn.garmevio.puzzles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.RotationImg;

public class PuzzlesPage extends RelativeLayout implements IPage, BasePage.Callback
{
	public boolean m_isFirstPolygon = true;
	private RotationImg[] mImgInfos;

	public PuzzlesPage(Context context)
	{
		super(context);
		// gap: puzzles
	}

	public void ShowTopBar(boolean show)
	{
		// gap: puzzles
	}

	public void SetImgInfos(RotationImg[] imgs)
	{
		mImgInfos = imgs;
	}

	@Override
	public void OnSave(Bitmap bmp)
	{
		// gap: puzzles
	}

	@Override
	public void OnSave(String path)
	{
		// gap: puzzles
	}

	@Override
	public boolean onBack()
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onStop()
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onPause()
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onDestroy()
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onStart()
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onResume()
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
	{
		// gap: puzzles
		return false;
	}

	@Override
	public void onRestore()
	{
		// gap: puzzles
	}

	@Override
	public void onClose()
	{
		// gap: puzzles
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event)
	{
		// gap: puzzles
		return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event)
	{
		// gap: puzzles
		return false;
	}
}
