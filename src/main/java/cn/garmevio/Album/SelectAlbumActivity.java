/*
 * Hosts SelectAlbumPage and loads its folders in the mode given by the launching intent's "mode"
 * extra. A folder pick returns RESULT_OK with the folder in the "folder" extra and finishes. Every
 * other exit passes through finish and reports RESULT_CANCELED. Lifecycle and back presses are
 * forwarded to the page.
 */
package cn.garmevio.Album;

import android.content.Intent;
import android.os.Bundle;

import cn.garmevio.AlbumPages.SelectAlbumPage;
import cn.garmevio.PocoAlbumS.BaseActivity;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.Utils;

public class SelectAlbumActivity extends BaseActivity

{
    private IPage mPage = null;
    private boolean mIsOk;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {

        super.onCreate(savedInstanceState);

        Utils.init(this);

        SelectAlbumPage page = new SelectAlbumPage(this, false);

        setContentView(page);
        // This is the default whenever the intent, its extras or the "mode" string is absent.
        String mode = "MOVE_IMG";
        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                String _mode = bundle.getString("mode");
                if(_mode != null) mode = _mode;
            }
        }
        page.loadFolders(mode);

        page.setOnSelClickListener(new SelectAlbumPage.OnSelClickListener()
        {
            @Override
            public void onItemClick(String info)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("folder", info);
                intent.putExtras(bundle);
                // Marks that a result was already set, so finish does not replace it with
                // RESULT_CANCELED.
                mIsOk = true;
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mPage = page;

    }



	@Override
	protected void onStart()
	{
		mPage.onStart();
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		mPage.onResume();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		mPage.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		mPage.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		mPage.onDestroy();
		super.onDestroy();
	}

	/**
	 * Every exit other than a folder pick, including closePopupPage, reaches this point with mIsOk
	 * still false.
	 */
	@Override
	public void finish()
	{
        if(!mIsOk){
            setResult(RESULT_CANCELED);
        }
		super.finish();
	}

	/** The page's back button closes it, and with it this activity. */
	@Override
	public void closePopupPage(IPage page)
	{
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// The page gets the back key first, and the activity's default handling runs only when
		// onBack returns false.
		if(!mPage.onBack())
		{
			super.onBackPressed();
		}
	}
}
