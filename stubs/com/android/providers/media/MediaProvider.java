package com.android.providers.media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;

/**
 * Stands in for the platform's media provider (authority "media"), which Robolectric lacks, and
 * for its media scanner. It indexes the image and video files under external storage when it is
 * created, taking dates, orientation and GPS from each image's EXIF, and then keeps the index by
 * the inserts and deletes it is given and by the files that ACTION_MEDIA_SCANNER_SCAN_FILE
 * broadcasts name. It answers content://media/external/images/media and .../video/media, with or
 * without a row id, and opens the file of a row.
 */
public class MediaProvider extends ContentProvider
{
	private static final String[] TABLES = {"images", "images", "video", "video"};
	private static final String[] TYPES = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "bmp", "image/bmp", "webp", "image/webp",
		"mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime"};
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		URIS.addURI("media", "external/images/media", 0);
		URIS.addURI("media", "external/images/media/#", 1);
		URIS.addURI("media", "external/video/media", 2);
		URIS.addURI("media", "external/video/media/#", 3);
	}
	
	/** The index; a new provider (the start and each test make one) replaces the last one's. */
	private static SQLiteDatabase sDb;
	
	@Override
	public boolean onCreate()
	{
		if(sDb != null)
		{
			sDb.close();
		}
		sDb = SQLiteDatabase.create(null);
		for(int i = 0; i < TABLES.length; i += 2)
		{
			sDb.execSQL("CREATE TABLE " + TABLES[i] + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER,"
				+ " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, bucket_display_name TEXT, orientation INTEGER, latitude REAL, longitude REAL)");
		}
		scan(Environment.getExternalStorageDirectory());
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addDataScheme("file");
		getContext().registerReceiver(new BroadcastReceiver()
		{
			/** the media scanner's part: the file the broadcast names is indexed anew */
			@Override
			public void onReceive(Context context, Intent intent)
			{
				File f = new File(intent.getData().getPath());
				if(f.isFile() && mimeType(f.getName()) != null)
				{
					for(int i = 0; i < TABLES.length; i += 2)
					{
						sDb.delete(TABLES[i], "_data=?", new String[]{f.getPath()});
					}
					index(f);
				}
			}
		}, filter);
		return true;
	}
	
	/**
	 * Hidden files and folders, and folders holding a .nomedia file, stay out of the index.
	 */
	private void scan(File dir)
	{
		File[] files = dir.listFiles();
		if(files == null || new File(dir, ".nomedia").exists())
		{
			return;
		}
		for(File f : files)
		{
			if(f.getName().startsWith("."))
			{
				continue;
			}
			if(f.isDirectory())
			{
				scan(f);
			}
			else if(mimeType(f.getName()) != null)
			{
				index(f);
			}
		}
	}
	
	private void index(File f)
	{
		ContentValues values = new ContentValues();
		values.put("_data", f.getPath());
		add(mimeType(f.getName()).startsWith("image") ? "images" : "video", values);
	}
	
	private static String mimeType(String name)
	{
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		for(int i = 0; i < TYPES.length; i += 2)
		{
			if(TYPES[i].equals(ext))
			{
				return TYPES[i + 1];
			}
		}
		return null;
	}
	
	/**
	 * Makes the row of the file named by _data from the file itself; the values given win.
	 */
	private long add(String table, ContentValues values)
	{
		File f = new File(values.getAsString("_data"));
		ContentValues row = new ContentValues();
		row.put("_display_name", f.getName());
		row.put("mime_type", mimeType(f.getName()));
		row.put("_size", f.length());
		row.put("date_added", System.currentTimeMillis() / 1000);
		row.put("date_modified", f.lastModified() / 1000);
		row.put("bucket_display_name", f.getParentFile().getName());
		long taken = f.lastModified();
		int orientation = 0;
		if(table.equals("images"))
		{
			try
			{
				ExifInterface exif = new ExifInterface(f.getPath());
				String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
				if(date == null)
				{
					date = exif.getAttribute(ExifInterface.TAG_DATETIME);
				}
				if(date != null)
				{
					taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(date).getTime();
				}
				switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
				{
					case ExifInterface.ORIENTATION_ROTATE_90:
						orientation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						orientation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						orientation = 270;
						break;
				}
				float[] latLong = new float[2];
				if(exif.getLatLong(latLong))
				{
					row.put("latitude", latLong[0]);
					row.put("longitude", latLong[1]);
				}
			}
			catch(Exception e)
			{
			}
		}
		row.put("datetaken", taken);
		row.put("orientation", orientation);
		row.putAll(values);
		return sDb.insert(table, null, row);
	}
	
	private static String where(Uri uri, String selection)
	{
		if(URIS.match(uri) % 2 == 0)
		{
			return selection;
		}
		return (selection == null ? "" : "(" + selection + ") AND ") + "_id=?";
	}
	
	private static String[] whereArgs(Uri uri, String[] args)
	{
		if(URIS.match(uri) % 2 == 0)
		{
			return args;
		}
		String[] all = new String[args == null ? 1 : args.length + 1];
		if(args != null)
		{
			System.arraycopy(args, 0, all, 0, args.length);
		}
		all[all.length - 1] = uri.getLastPathSegment();
		return all;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		return sDb.query(TABLES[URIS.match(uri)], projection, where(uri, selection), whereArgs(uri, args), null, null, sortOrder);
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, add(TABLES[URIS.match(uri)], values));
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		return sDb.delete(TABLES[URIS.match(uri)], where(uri, selection), whereArgs(uri, args));
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		return sDb.update(TABLES[URIS.match(uri)], values, where(uri, selection), whereArgs(uri, args));
	}
	
	/**
	 * The file of a row (PhotoPickerActivity copies a chosen photo from its content URI).
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		Cursor row = query(uri, new String[]{"_data"}, null, null, null);
		String path = row.moveToFirst() ? row.getString(0) : null;
		row.close();
		if(path == null)
		{
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}
	
	@Override
	public String getType(Uri uri)
	{
		// This stub always gives null, unlike the platform's media provider, which gives the MIME
		// type of a row or the directory type of a table.
		return null;
	}
}
