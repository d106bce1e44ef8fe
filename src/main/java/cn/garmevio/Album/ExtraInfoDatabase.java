/*
 * Keeps per-image extra details (description, address, favorite flag, tags, sound) in an SQLite
 * table on external storage, and mirrors them in a static in-memory cache. openAlbumDatabase
 * lazily opens one shared database, creating the table and adding any missing columns. getExtras
 * loads every row once into mExtraInfos and its array snapshot mRecords, which exist, getExtraInfo
 * and readExtras then search. update, delete and clear write to the table and adjust the cache,
 * while clearCache drops only the cache so the next read reloads it. Rows are keyed by the image
 * path relative to the storage root, but cached records hold absolute paths.
 */
package cn.garmevio.Album;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.File;
import java.util.ArrayList;

public class ExtraInfoDatabase
{

	public static final String	TABLE			= "extras";
	/**
	 * Holds the path relative to the storage root; update and delete match rows on this column.
	 */
	public static final String	FIELD_FILE		= "file";
	public static final String	FIELD_DESCRIBE	= "describe";
	public static final String	FIELD_ADDRESS	= "address";
	public static final String	FIELD_IMAGEID	= "image_id";
	public static final String	FIELD_FAVORITE	= "favorite";
	public static final String	FIELD_TAGS		= "tags";
	public static final String	FIELD_SOUND		= "sound";


	/**
	 * One shared connection, opened on first use by openAlbumDatabase and reset to null by close.
	 */
	private static SQLiteDatabase	sDatabase;
	/**
	 * Storage root cached by getScardPath; getExtras prefixes it back onto stored relative paths.
	 */
	private static String			mSdcard;

	/**
	 * Cached records in load and insert order; null means they are not loaded yet or have been
	 * cleared.
	 */
	public static ArrayList<Record>	mExtraInfos	= null;
	/**
	 * Array snapshot of mExtraInfos, rebuilt after each insert or delete; index i in both refers
	 * to the same record, which delete relies on when it removes by index.
	 */
	public static Record[]			mRecords	= null;

	/**
	 * Saves imgInfo.extraInfo for imgInfo.image, updating the row if the image is already cached
	 * and inserting a row plus a cache entry otherwise. Returns false on null input, an
	 * unavailable database or an exception. Returns true, with nothing written, when the path lies
	 * outside the storage root.
	 */
	public static boolean update(ImageStore.ImageInfo imgInfo)
	{
		if (imgInfo != null && imgInfo.extraInfo != null)
		{
			SQLiteDatabase db = openAlbumDatabase();
			if (db != null)
			{
				try
				{
					String relativePath = getRelativePath(imgInfo.image);
					if (relativePath != null)
					{
						// Tags are stored as one string, each followed by a comma, e.g. {"a","b"}
						// becomes "a,b,". getExtras splits it with split(","), which drops the
						// trailing empty piece; null tags are stored as "".
						String hh = null;
						if (imgInfo.extraInfo.tags != null)
						{
							hh = new String();
							for (int i = 0; i < imgInfo.extraInfo.tags.length; i++)
							{
								hh += imgInfo.extraInfo.tags[i] + ",";
							}
						}
						if (hh == null)
						{
							hh = "";
						}
						PLog.out(hh);

						ContentValues values = new ContentValues();
						values.put(FIELD_IMAGEID, imgInfo.id);
						values.put(FIELD_FILE, relativePath);
						values.put(FIELD_DESCRIBE, imgInfo.extraInfo.describe);
						values.put(FIELD_ADDRESS, imgInfo.extraInfo.address);
						values.put(FIELD_FAVORITE, imgInfo.extraInfo.favorite);
						values.put(FIELD_SOUND, imgInfo.extraInfo.sound);
						values.put(FIELD_TAGS, hh);

						// Chooses update or insert by searching the cached records, not the table.
						// mRecords is non-null below because exist returns true only after
						// getExtras has produced it.
						if (exist(imgInfo.image))
						{
							PLog.out("更新");
							db.update(TABLE, values, FIELD_FILE + "=?", new String[] { relativePath });
							for (int i = 0; i < mRecords.length; i++)
							{
								if (mRecords[i].image.equals(imgInfo.image))
								{
									// The cache now holds the caller's ExtraInfo object itself, so
									// later edits to it are shared.
									mRecords[i].extraInfo = imgInfo.extraInfo;
									break;
								}
							}
						}
						else
						{
							PLog.out("插入");
							db.insert(TABLE, null, values);
							// The list is still null here only if loading from the table failed.
							if (mExtraInfos == null)
							{
								mExtraInfos = new ArrayList<Record>();
							}
							Record record = new Record();
							record.extraInfo = imgInfo.extraInfo;
							record.image = imgInfo.image;
							record.imageId = imgInfo.id;

							mExtraInfos.add(record);

							// Rebuild the snapshot so mRecords includes the new record.
							mRecords = mExtraInfos.toArray(new Record[mExtraInfos.size()]);
						}
					}
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Removes the row for absolute path img and its cached record. Returns true once the delete
	 * ran, even if no row matched, and false when the database is unavailable, img lies outside
	 * the storage root, or an exception occurs.
	 */
	public static boolean delete(String img)
	{
		SQLiteDatabase db = openAlbumDatabase();
		try
		{
			if (db != null)
			{
				String image = getRelativePath(img);
				if (image != null)
				{
					db.delete(TABLE, FIELD_FILE + "=?", new String[] { image });
					if (mRecords != null)
					{
						for (int i = 0; i < mRecords.length; i++)
						{
							// The index found in mRecords is used on mExtraInfos, which assumes
							// mRecords is the current snapshot of that list.
							if (mRecords[i].image.equals(img))
							{
								mExtraInfos.remove(i);
								mRecords = mExtraInfos.toArray(new Record[mExtraInfos.size()]);
								break;
							}
						}
					}
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Deletes every row and drops the cache, but only when album names an existing directory. The
	 * path is not used in the delete, so the extras of all images are removed.
	 */
	public static boolean clear(String album)
	{
		if (album != null)
		{
			File file = new File(album);
			if (file.exists() && file.isDirectory())
			{
				SQLiteDatabase db = openAlbumDatabase();
				if (db != null)
				{
					try
					{
						db.delete(TABLE, null, null);

						if (mExtraInfos != null)
						{
							mExtraInfos.clear();
						}
						mExtraInfos = null;
						mRecords = null;

						return true;
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		return false;
	}

	/**
	 * Forgets the cache without touching the table, so the next getExtras reloads every row.
	 */
	public static void clearCache()
	{
		if (mExtraInfos != null)
		{
			mExtraInfos.clear();
		}
		mExtraInfos = null;
		mRecords = null;
	}

	/**
	 * Looks for an exact absolute-path match in the cached records; the first call may load them
	 * from the table.
	 */
	public static boolean exist(String img)
	{
		if (img != null)
		{
			Record[] records = getExtras();
			if (records != null)
			{
				for (int i = 0; i < records.length; i++)
				{
					if (records[i].image != null)
					{
						if (records[i].image.equals(img))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Merges tags into img's list and saves it. New non-null tags not already present come first
	 * in their given order, followed by the existing tags; e.g. existing {"b"} plus {"a","b"}
	 * gives {"a","b"}. Repeats within tags are each kept, since they are checked only against the
	 * existing list; img.extraInfo must be non-null.
	 */
	public static void addTags(ImageStore.ImageInfo img, String[] tags)
	{
		if (img != null && tags != null)
		{
			ArrayList<String> temp = new ArrayList<String>();
			for (int i = 0; i < tags.length; i++)
			{
				if (tags[i] != null)
				{
					boolean flag = false;
					if (img.extraInfo.tags != null)
					{
						for (int j = 0; j < img.extraInfo.tags.length; j++)
						{
							if (img.extraInfo.tags[j].equals(tags[i]))
							{
								flag = true;
								break;
							}
						}
					}
					if (!flag)
					{
						temp.add(tags[i]);
					}
				}
			}
			if (img.extraInfo.tags != null)
			{
				for (int i = 0; i < img.extraInfo.tags.length; i++)
				{
					temp.add(img.extraInfo.tags[i]);
				}
			}
			img.extraInfo.tags = temp.toArray(new String[temp.size()]);
			update(img);
		}
	}

	/**
	 * Drops all tags and saves, which stores an empty tags string.
	 */
	public void clearTags(ImageStore.ImageInfo img)
	{
		img.extraInfo.tags = null;
		update(img);
	}

	/**
	 * Fills imgInfo.extraInfo from the cache. isRead is set on the current ExtraInfo before
	 * searching, so an image without a matching record is not searched again. On a match the
	 * cached ExtraInfo object replaces imgInfo's, so the image and the cache share it.
	 */
	public static void getExtraInfo(ImageStore.ImageInfo imgInfo)
	{
		if (!imgInfo.extraInfo.isRead)
		{
			imgInfo.extraInfo.isRead = true;
			Record[] records = getExtras();
			if (records != null)
			{
				for (Record record : records)
				{
					if (record.image.equals(imgInfo.image))
					{
						imgInfo.extraInfo = record.extraInfo;
						break;
					}
				}
			}
		}
	}

	/**
	 * Both imgs and its elements must be non-null.
	 */
	public static void readExtras(ImageStore.ImageInfo[] imgs)
	{
		for (int i = 0; i < imgs.length; i++)
		{
			getExtraInfo(imgs[i]);
		}
	}

	/**
	 * Returns the records, building them from the first available source: the existing array, an
	 * array made from the existing list, or a full read of the table. Each row's image is the
	 * storage root plus the stored relative path, and null columns keep their defaults. An empty
	 * table or a read failure returns null, but an empty load leaves mExtraInfos as an empty list,
	 * so later calls get an empty array without querying again.
	 */
	private static Record[] getExtras()
	{
		if (mRecords != null)
		{
			return mRecords;
		}

		if (mExtraInfos != null)
		{
			mRecords = mExtraInfos.toArray(new Record[mExtraInfos.size()]);
			return mRecords;
		}

		SQLiteDatabase db = openAlbumDatabase();
		if (db != null)
		{
			try
			{
				String sdcard = getScardPath();
				ArrayList<Record> records = new ArrayList<Record>();
				Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
				cursor.moveToFirst();
				int columnCount = cursor.getColumnCount();
				while (!cursor.isAfterLast())
				{
					Record record = new Record();
					for (int i = 0; i < columnCount; i++)
					{
						if (!cursor.isNull(i))
						{
							String name = cursor.getColumnName(i);
							if (name.equals(FIELD_FILE))
							{
								record.image = sdcard + cursor.getString(i);
							}
							else if (name.equals(FIELD_IMAGEID))
							{
								record.imageId = cursor.getInt(i);
							}
							else if (name.equals(FIELD_DESCRIBE))
							{
								record.extraInfo.describe = cursor.getString(i);
							}
							else if (name.equals(FIELD_ADDRESS))
							{
								record.extraInfo.address = cursor.getString(i);
							}
							else if (name.equals(FIELD_SOUND))
							{
								record.extraInfo.sound = cursor.getString(i);
							}
							else if (name.equals(FIELD_TAGS))
							{
								String temp = cursor.getString(i);
								PLog.out(temp);
								// An empty string, as written for an image with no tags, leaves
								// tags null rather than an empty array.
								if (temp != null && temp.length() > 0)
								{
									record.extraInfo.tags = temp.split(",");
								}
							}
							else if (name.equals(FIELD_FAVORITE))
							{
								// update puts a Java boolean through ContentValues, which SQLite
								// stores as 1 or 0; it is read back here as text, so only "1"
								// means true.
								String temp = cursor.getString(i);
								if (temp != null)
								{
									record.extraInfo.favorite = temp.equals("1");
								}
							}
						}
					}
					records.add(record);
					cursor.moveToNext();
				}
				cursor.close();

				mExtraInfos = records;
				PLog.out("mExtraInfos.size()：" + mExtraInfos.size());
				if (mExtraInfos.size() > 0)
				{
					mRecords = mExtraInfos.toArray(new Record[mExtraInfos.size()]);
					return mRecords;
				}
			}
			catch (Exception e)
			{
				PLog.out("" + e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Caches the storage root on first call; getRelativePath calls it only for that side effect.
	 */
	private static String getScardPath()
	{
		if (mSdcard == null)
		{
			mSdcard = Utils.getSdcardPath();
		}
		return mSdcard;
	}

	/**
	 * Strips everything up to and including the first occurrence of the storage root, e.g. root
	 * "/root" and "/root/pics/a.jpg" give "/pics/a.jpg". Returns null when the root does not occur
	 * in the path.
	 */
	private static String getRelativePath(String file)
	{
		getScardPath();
		if (file != null && mSdcard != null)
		{
			int pos = file.indexOf(mSdcard);
			if (pos != -1)
			{
				return file.substring(pos + mSdcard.length());
			}
		}
		return null;
	}

	/**
	 * Returns the shared connection, opening or creating the database file under the storage root
	 * on first use. The table is created with only the file column, and each field missing from
	 * its current columns is added with ALTER TABLE, so older tables gain columns without losing
	 * rows. On failure it returns null and the next call tries again.
	 */
	private static SQLiteDatabase openAlbumDatabase()
	{
		if (sDatabase != null)
		{
			return sDatabase;
		}

		String dbase = Utils.getSdcardPath() + "/Poco/Extras/extras.db";
		String dir = Utils.getSdcardPath() + "/Poco/Extras";
		File file = new File(dir);
		if (file.exists() || file.mkdirs())
		{
			try
			{
				if (sDatabase != null)
				{
					if (sDatabase.isOpen())
					{
						sDatabase.close();
					}
				}
				sDatabase = null;

				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbase, null);
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "(file varchar)");
				if (db != null)
				{
					Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
					String[] columns = cursor.getColumnNames();
					cursor.close();
					// Column names joined with commas; the checks below test each field name as a
					// substring of this string.
					String strColumns = "";
					if (columns != null)
					{
						for (int i = 0; i < columns.length; i++)
						{
							strColumns += columns[i] + ",";
						}
					}
					// add any columns missing from an older table layout
					if (!strColumns.contains(FIELD_FILE))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_FILE + " varchar");
					}
					if (!strColumns.contains(FIELD_DESCRIBE))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_DESCRIBE + " varchar");
					}
					if (!strColumns.contains(FIELD_ADDRESS))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_ADDRESS + " varchar");
					}
					if (!strColumns.contains(FIELD_IMAGEID))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_IMAGEID + " integer");
					}
					if (!strColumns.contains(FIELD_FAVORITE))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_FAVORITE + " varchar");
					}
					if (!strColumns.contains(FIELD_TAGS))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_TAGS + " varchar");
					}
					if (!strColumns.contains(FIELD_SOUND))
					{
						db.execSQL("ALTER TABLE " + TABLE + " ADD " + FIELD_SOUND + " varchar");
					}
					// Stored only after every schema step succeeds, so a failed setup leaves
					// sDatabase null.
					sDatabase = db;
					return db;
				}
			}
			catch (Exception e)
			{
				System.out.println("" + e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Closes and forgets the connection so the next database call reopens it; the record cache is
	 * kept.
	 */
	public static void close()
	{
		if (sDatabase != null)
		{
			if (sDatabase.isOpen())
			{
				sDatabase.close();
			}
		}
		sDatabase = null;
	}

	/**
	 * One cached row: absolute image path, stored id and a fresh ExtraInfo that getExtras fills
	 * column by column.
	 */
	private static class Record
	{
		public String				image;
		public int					imageId;
		public ImageStore.ExtraInfo	extraInfo	= new ImageStore.ExtraInfo();
	}
}
