/*
 * Callbacks a host forwards to a page: back, activity lifecycle, activity results and key events;
 * PhotoPickerPage passes each one through to its ImagePage.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A page shown by BaseActivity or a PageLayout; implementers are Views.
 */
public interface IPage
{
	public boolean onBack();
	public boolean onStop();
	public boolean onPause();
	public boolean onDestroy();
	public boolean onStart();
	public boolean onResume();
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data);
	public void onRestore();
	public void onClose();
	public boolean onActivityKeyDown(int keyCode, KeyEvent event);
	public boolean onActivityKeyUp(int keyCode, KeyEvent event);
}
