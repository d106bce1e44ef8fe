/*
 * Serves ACTION_GET_CONTENT and ACTION_PICK requests by showing PhotoPickerPage; any other action
 * finishes at once. When the user chooses, the first path is looked up in ImageStore and turned
 * into a media content URI. performReturn then answers the caller, either by copying the image to
 * the caller's "output" URI or by returning the URI, optionally with a bitmap. Lifecycle calls are
 * forwarded to the page.
 */
package cn.garmevio.Album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.garmevio.AlbumPages.PhotoPickerPage;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPickerActivity extends Activity
{
	private String mAction = "";
	private PhotoPickerPage mPage;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Utils.init(this);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			mAction = intent.getAction();
		}
		// A missing action is normalised to "" so the equals checks below cannot hit null.
		if(mAction == null)
		{
			mAction = "";
		}
		
		if(mAction.equals(Intent.ACTION_GET_CONTENT) || mAction.equals(Intent.ACTION_PICK))
		{
			mPage = new PhotoPickerPage(this);
			setContentView(mPage);
			mPage.setMode(0);
			mPage.setOnChooseListener(mChooseListener);
		}
		else
		{
			finish();
		}
	}

	private PhotoPickerPage.OnChooseImageListener mChooseListener = new PhotoPickerPage.OnChooseImageListener()
	{
		@Override
		public void onChoose(String[] imgs)
		{
			if(mAction.equals(Intent.ACTION_GET_CONTENT) || mAction.equals(Intent.ACTION_PICK))
			{
				if(imgs != null && imgs.length > 0)
				{
					Intent intent = getIntent();

					// Only the first chosen path is used, and it must be known to ImageStore;
					// otherwise nothing is returned and the picker stays open.
					ImageStore.ImageInfo img = ImageStore.getImage(imgs[0]);
					if(img != null)
					{
						String contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
						contentUri += "/" + img.id;
						PLog.out(contentUri);
					
						performReturn(PhotoPickerActivity.this, intent.getExtras(), contentUri, img.image);
					}
				}
			}
		}
	};
	
	/**
	 * Prefers the caller's "output" URI and copies the image there in 10 KB chunks. Without such a
	 * result, it falls back to an intent whose data is the content URI. In every case it finishes
	 * the activity.
	 */
	private void performReturn(Context context, Bundle myExtras, String contentUri, String path)
	{    
		Intent result = new Intent(null, Uri.parse(contentUri));
		boolean resultSet = false;
		if(myExtras != null)
		{
			Uri outputUri = (Uri) myExtras.getParcelable("output");//android系统关键字"output"、"output-format"、"return-data"
			if(outputUri != null)
			{
				//将图片拷贝到outputUri
				Bundle extras = new Bundle();
				OutputStream outputStream = null;
				try
				{
					ContentResolver cr = context.getContentResolver();
					outputStream = cr.openOutputStream(outputUri);
					if(outputStream != null)
					{
						InputStream inputStream = cr.openInputStream(Uri.parse(contentUri));
						byte[] buffer = new byte[1024 * 10];
						int size = 0;
						while((size = (inputStream.read(buffer))) != -1)
						{
							outputStream.write(buffer, 0, size);
						}

						inputStream.close();
						outputStream.close();
					}

					((Activity)context).setResult(Activity.RESULT_OK, new Intent(outputUri.toString()).putExtras(extras));
					// resultSet is raised only after setResult, so an exception during the copy
					// falls through to the plain URI result below.
					resultSet = true;
				}
				catch(Exception e)
				{
					PLog.out("Cannot save to uri " + outputUri.toString());
				}
				finally
				{
					if(outputStream != null)
					{
						try
						{
							outputStream.close();
						}
						catch (IOException e)
						{

						}
					}
				}
			}
		}

		if(!resultSet && myExtras != null)
		{
			boolean returnData = myExtras.getBoolean("return-data");//android系统关键字"output"、"output-format"、"return-data"
			if(returnData)
			{
				// The decoded bitmap is attached as "data" only when decoding returns non-null;
				// otherwise the intent carries just the URI.
				Bitmap bitmap = Utils.decodeFileWithRatio(path, 1.0, 1024, 0.25f);
				if(bitmap != null)
				{
					result.putExtra("data", bitmap);
				}
			}
		}
		if(!resultSet)
		{
			PLog.out("resultSet");
			((Activity)context).setResult(Activity.RESULT_OK, result);
		}

		((Activity)context).finish();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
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
		// mPage stays null when onCreate finished early for an unsupported action, hence the
		// check.
		if(mPage != null)
		{
			mPage.onDestroy();
		}
		super.onDestroy();

		// After the page is torn down, the whole process is ended, not just this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed()
	{
		if(!mPage.onBack())
		{
			super.onBackPressed();
		}	
	}
}
