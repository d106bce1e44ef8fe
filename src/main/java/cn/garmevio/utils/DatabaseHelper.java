/*
 * Each call opens the database, creating the folder, file and table as needed, does one query or
 * insert, and closes it, so no connection is held between calls. getCityName searches a square of
 * NEAR degrees around the position; saveCityInfo appends a row without checking for duplicates.
 */
package cn.garmevio.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.PocoAlbumS.Utils;

import java.io.File;

/**
 * City-name cache keyed by GPS position ({latitude, longitude}), in <sdcard>/Poco/Extras/cities.db.
 * A position within NEAR degrees of a saved one takes the city of the nearest such.
 */
public class DatabaseHelper
{
	private static final double NEAR = 0.05;
	
	public DatabaseHelper()
	{
	}

	/** null when no cached city lies near latlng */
	public String getCityName(Double[] latlng)
	{
		SQLiteDatabase db = open();
		if(db == null)
		{
			return null;
		}
		try
		{
			String lat = String.valueOf(latlng[0]);
			String lng = String.valueOf(latlng[1]);
			// Example: for (30.00, 120.00), rows at (30.01, 120.04) and (30.03, 120.00) both fall
			// in the square; their squared distances are 0.0017 and 0.0009, so the second city is
			// returned.
			Cursor cursor = db.rawQuery("SELECT city FROM cities WHERE abs(latitude - ?) <= " + NEAR + " AND abs(longitude - ?) <= " + NEAR
				+ " ORDER BY (latitude - ?) * (latitude - ?) + (longitude - ?) * (longitude - ?) LIMIT 1", new String[]{lat, lng, lat, lat, lng, lng});
			String city = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			return city;
		}
		finally
		{
			db.close();
		}
	}

	public void saveCityInfo(String city, Double[] latlng)
	{
		SQLiteDatabase db = open();
		if(db != null)
		{
			ContentValues values = new ContentValues();
			values.put("city", city);
			values.put("latitude", latlng[0]);
			values.put("longitude", latlng[1]);
			db.insert("cities", null, values);
			db.close();
		}
	}

	private static SQLiteDatabase open()
	{
		File dir = new File(Utils.getSdcardPath() + "/Poco/Extras");
		// A folder that cannot be made yields null, which callers treat as no cache.
		if(!dir.exists() && !dir.mkdirs())
		{
			return null;
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "cities.db").getPath(), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS cities(city varchar, latitude real, longitude real)");
		return db;
	}
}
