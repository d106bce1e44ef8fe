/*
 * Keeps a record in SQLite of which local images were uploaded to which cloud server, with each
 * row keyed by a path relative to the sdcard plus a numeric server code. openAlbumDatabase opens
 * the table once and adds any missing columns; every other method goes through it. loadImageList
 * fills three shared static caches from the table the first time it is called. After that, the
 * insert, delete and clear methods write to the table and patch the same caches, so that exist,
 * getRecord, getImages and getImage can answer from memory. clearCache drops the caches so that
 * the next lookup rereads the table.
 */
package cn.garmevio.cloudalbum.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class CloudDatabase {
	public static final String TABLE="images";
	public static final String FIELD_LOCALIMAGE="localPath";//本地路径图片
	public static final String FIELD_SERVER="server";//所在网盘（百度，金山等）
	public static final String FIELD_UPTIME="uptime";//上传时间
	public static final String FIELD_IMAGE="cloudPath";//云端图片
	public static final String FIELD_IMAGEID="id";//云端图片id
	public static final String FIELD_IMAGEXML="xmlPath";//云端信息xml
	public static final String FIELD_IMAGEXMLID="xmlID";//云端信息xmlID
	public static final String FIELD_SIZE="size";//本地文件大小
	/**
	 * Opened lazily by openAlbumDatabase and shared by all calls until close() sets it back to
	 * null.
	 */
	private static SQLiteDatabase sDatabase;
	/**
	 * Every loaded or inserted record. Null means "not loaded yet", which makes loadImageList
	 * query the table.
	 */
	private static ArrayList<ImageInfo> mRecordImgs=null;
	/**
	 * The subset of records whose imgId, img, infoXml and infoXmlId are all non-null. It is
	 * cleared but never set to null here, because getImages and getImage synchronize on it without
	 * a null check.
	 */
	private static ArrayList<ImageInfo> mImages=new ArrayList<ImageInfo>();//存放有上传过的图片信息
	/**
	 * Array snapshot of mRecordImgs used for lock-free scans. Every method that changes
	 * mRecordImgs rebuilds it, or nulls it so that loadImageList rebuilds it.
	 */
	private static ImageInfo[] mRecordImgsArr=null;
	private static String mSdcard;
	
	/**
	 * 插入或更新数据库的记录，只对上传图片有效
	 */
	public static boolean insertOrUpdate(ImageInfo imgInfo){
		// A record needs a server code other than -1, a local path and a cloud path. Otherwise
		// nothing is written and the method returns false.
		if(imgInfo!=null && imgInfo.cloudInfo.server!=-1 && imgInfo.image!=null && imgInfo.cloudInfo.img!=null)
		{
			imgInfo.isCloud=true;//此操作只在云上传文件时起作用
			SQLiteDatabase db=openAlbumDatabase();
			if(db!=null)
			{
				try {
					// Returns null when the path does not contain the sdcard prefix. In that case
					// nothing is stored, yet the method still returns true.
					String image=getRelativePath(imgInfo.image);
					if(image!=null)//必须保证imgInfo.image为本地文件才会存入数据库中
					{
						// Uptime is in seconds. For example, 12345678 ms gives 12345.
						if(imgInfo.cloudInfo.uptime==0) imgInfo.cloudInfo.uptime=System.currentTimeMillis()/1000;
						ContentValues values=new ContentValues();
						values.put(FIELD_IMAGEID, imgInfo.cloudInfo.imgId);
						values.put(FIELD_IMAGE, imgInfo.cloudInfo.img);
						values.put(FIELD_IMAGEXMLID, imgInfo.cloudInfo.infoXmlId);
						values.put(FIELD_IMAGEXML, imgInfo.cloudInfo.infoXml);
						values.put(FIELD_LOCALIMAGE, image);
						values.put(FIELD_SERVER, imgInfo.cloudInfo.server);
						values.put(FIELD_UPTIME, imgInfo.cloudInfo.uptime);
						values.put(FIELD_SIZE, imgInfo.fileSize);
						// exist() also loads the caches from the table. Because of that,
						// mRecordImgsArr is filled when this branch runs.
						if(exist(imgInfo)==true)//更新
						{
							PLog.out("更新");
							// The row is matched on the relative path and the server, so the same
							// image can have one row per server.
							db.update(TABLE, values, FIELD_LOCALIMAGE+"=? AND "+FIELD_SERVER+"=?", new String[]{image, "" + imgInfo.cloudInfo.server});
							//更新缓存记录
							for(int i=0; i<mRecordImgsArr.length; i++){
								// Only the cloudInfo object of the cached entry is replaced. The
								// matching entry keeps its own identity, so references held
								// elsewhere stay valid.
								if(mRecordImgsArr[i].cloudInfo.server==imgInfo.cloudInfo.server && mRecordImgsArr[i].image!=null && mRecordImgsArr[i].image.equals(imgInfo.image)){
									mRecordImgsArr[i].cloudInfo=imgInfo.cloudInfo;
									break;
								}
							}
							
							// Only fully uploaded records (all four cloud ids present) go into
							// mImages. contains() stops the same object from being added twice.
							if(imgInfo.cloudInfo.imgId!=null && imgInfo.cloudInfo.img!=null && imgInfo.cloudInfo.infoXml!=null && imgInfo.cloudInfo.infoXmlId!=null)
							{
								//插入缓存中
								if(mImages==null) mImages=new ArrayList<ImageInfo>();	
								if(mImages.contains(imgInfo)==false)//缓存中没有，才存入缓存中
									synchronized (mImages) {
										mImages.add(imgInfo);
									}
							}
						}
						else//插入
						{
							PLog.out("插入");
							// A failed insert is only logged. The cache is still updated and the
							// method still returns true.
							if(db.insert(TABLE, null, values)==-1)
								PLog.out("插入失败");
								
							//更新缓存记录
							if(mRecordImgs==null)
								mRecordImgs=new ArrayList<ImageInfo>();
							
							// The array snapshot is rebuilt inside the lock so that it matches the
							// list right after the add.
							synchronized (mRecordImgs) {
								mRecordImgs.add(imgInfo);
								mRecordImgsArr=mRecordImgs.toArray(new ImageInfo[mRecordImgs.size()]);
								
								if(imgInfo.cloudInfo.imgId!=null && imgInfo.cloudInfo.img!=null && imgInfo.cloudInfo.infoXml!=null && imgInfo.cloudInfo.infoXmlId!=null)
								{
									if(mImages==null) mImages=new ArrayList<ImageInfo>();		
									//插入缓存中
									synchronized (mImages) {
										mImages.add(imgInfo);
									}
								}
							}
						}
					}
					return true;
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Batch version of the insert branch of insertOrUpdate. It does no existence check, so calling
	 * it twice with the same images adds duplicate rows.
	 */
	public static boolean insert(ImageInfo[] imgs)
	{
		if(imgs!=null && imgs.length!=0){
			SQLiteDatabase db=openAlbumDatabase();
			if(db!=null)
			{
				String sql="insert into images (id,cloudPath,xmlID,xmlPath,localPath,server,uptime,size) values (";
				// Loads the table into the caches first. Without this, mRecordImgs would be
				// created holding only the new items, and later lookups would never read the older
				// rows.
				loadImageList();
				db.beginTransaction();
				for(int i=0; i<imgs.length; i++){
					ImageInfo imgInfo=imgs[i];
					if(imgInfo!=null && imgInfo.cloudInfo.server!=-1 && imgInfo.image!=null && imgInfo.cloudInfo.img!=null)
					{
						imgInfo.isCloud=true;//此操作只在云上传文件时起作用
						String image=getRelativePath(imgInfo.image);
						String imgId=imgInfo.cloudInfo.imgId;
						String img=imgInfo.cloudInfo.img;
						String infoXmlId=imgInfo.cloudInfo.infoXmlId;
						String infoXml=imgInfo.cloudInfo.infoXml;
						String localImage=image;
						
						// Null strings are stored as "", and loadImageList turns "" back into
						// null, so nulls survive a store-and-reload.
						if(imgId==null) imgId="";
						if(img==null) img="";
						if(infoXmlId==null) infoXmlId="";
						if(infoXml==null) infoXml="";
						if(localImage==null) localImage="";
						
						// A path outside the sdcard is stored as "". When reloaded, that gives a
						// record whose image is null.
						db.execSQL(sql+"?,?,?,?,?,?,?,?)", new Object[]{
								imgId,
								img,
								infoXmlId,
								infoXml,
								localImage,
								"" + imgInfo.cloudInfo.server,
								"" + imgInfo.cloudInfo.uptime,
								"" + imgInfo.fileSize});
						
						//更新缓存记录
						if(mRecordImgs==null)
							mRecordImgs=new ArrayList<ImageInfo>();
						
						synchronized (mRecordImgs) {
							mRecordImgs.add(imgInfo);
							
							if(imgInfo.cloudInfo.imgId!=null && imgInfo.cloudInfo.img!=null && imgInfo.cloudInfo.infoXml!=null && imgInfo.cloudInfo.infoXmlId!=null)
							{
								if(mImages==null) mImages=new ArrayList<ImageInfo>();		
								//插入缓存中
								synchronized (mImages) {
									mImages.add(imgInfo);
								}
							}
						}
					}
				}
				// All rows are committed together. The cache entries were already added before
				// this line.
				db.setTransactionSuccessful();
				db.endTransaction();
				
				// A single rebuild after the loop replaces the per-item rebuilds done in
				// insertOrUpdate.
				if(mRecordImgs!=null)
					mRecordImgsArr=mRecordImgs.toArray(new ImageInfo[mRecordImgs.size()]);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据本地图片删除记录
	 */
	public static boolean delete(String img)
	{
		SQLiteDatabase db=openAlbumDatabase();
		try{
			if(db!=null)
			{
				String image=getRelativePath(img);
				if(image!=null)
				{
					// Removes the rows for this path on every server. Only the first cached entry
					// with an equal path is dropped from the caches, because the loop stops at
					// that match.
					db.delete(TABLE, FIELD_LOCALIMAGE+"=?", new String[]{image});
					if(mRecordImgs!=null){
						//更新缓存记录
						for(int i=0; i<mRecordImgsArr.length; i++){
							// Compares the absolute path that was passed in, while the table row
							// was matched on the relative path.
							if(mRecordImgsArr[i].image.equals(img)){
								//更新缓存
								if(mRecordImgs!=null)
									synchronized (mRecordImgs) {
										mRecordImgs.remove(mRecordImgsArr[i]);
									}
								
								if(mImages!=null)
									synchronized (mImages) {
										mImages.remove(mRecordImgsArr[i]);	
									}						
								mRecordImgsArr=mRecordImgs.toArray(new ImageInfo[mRecordImgs.size()]);
								break;
							}
						}
					}
					return true;
				}
			}
		}
		catch(Exception e)
		{
		}
		return false;
	}
	
	/**
	 * 清除所有数据 
	 */
	public static boolean clear(){
		PLog.out("clear");
		SQLiteDatabase db=openAlbumDatabase();
		if(db!=null)
		{
			try {
				// Removes every row but keeps the table and its columns.
				db.delete(TABLE, null, null);
				
				if(mRecordImgs!=null)
				{
					synchronized (mRecordImgs) {
						mRecordImgs.clear();
					}
					// Setting mRecordImgs and mRecordImgsArr to null makes the next lookup requery
					// the now-empty table.
					mRecordImgs=null;
				}
				
				if(mImages!=null)
				{
					synchronized (mImages) {
						mImages.clear();
					}
				}
				
				mRecordImgsArr=null;
				return true;
			} catch (Exception e) {
			}
		}
		PLog.out("clear fail!");
		return false;
	}
	
	/**
	 * 清除内存缓存中记录
	 */
	public static void clearCache(){
		// Touches memory only. The table keeps its rows, and the next lookup reloads them through
		// loadImageList.
		if(mRecordImgs!=null)
		{
			synchronized (mRecordImgs) {
				mRecordImgs.clear();
			}
			mRecordImgs=null;
		}
		
		if(mImages!=null)
		{
			synchronized (mImages) {
				mImages.clear();
			}
		}
						
		mRecordImgsArr=null;
	}
	
	/**
	 * Matches on the server code and an equal absolute path, against all records, including
	 * incomplete ones.
	 */
	public static boolean exist(ImageInfo img){
		if(img!=null){
			ImageInfo[] imgs=loadImageList();
			if(imgs!=null){
				for(int i=0; i<imgs.length; i++){
					if(imgs[i].cloudInfo.server==img.cloudInfo.server && imgs[i].image!=null && imgs[i].image.equals(img.image)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取指定服务器记录表
	 */
	public static ArrayList<ImageInfo> getImages(int server){
		// Reads from mImages, so only records with all four cloud ids are returned. It returns a
		// new list, which the caller may change without affecting the cache.
		loadImageList();
		ArrayList<ImageInfo> imgs=new ArrayList<ImageInfo>();
		synchronized (mImages) {
			for(int i=0, size=mImages.size(); i<size; i++){
				ImageInfo img=mImages.get(i);
				if(img.cloudInfo.server==server)
				{
					imgs.add(img);
				}
			}
		}
		return imgs;
	}
	
	/**
	 * 查找指定指定图片路径和服务器信息
	 */
	public static ImageInfo getRecord(String image, int server){
		// Searches all records, whereas getImage searches only the complete ones in mImages.
		ImageInfo[] imgs=loadImageList();
		if(imgs!=null){
			for(int i=0; i<imgs.length; i++){
				if(imgs[i].cloudInfo.server==server && imgs[i].image!=null && imgs[i].image.equals(image)){
					return imgs[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * 查找指定路径的记录信息
	 */
	public static ImageInfo getImage(String image, int server){
		loadImageList();
		synchronized (mImages) {
			for(int i=0, size=mImages.size(); i<size; i++){
				ImageInfo img=mImages.get(i);
				if(img.cloudInfo.server==server && img.image!=null && img.image.equals(image))
				{
					return img;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the cached array when it exists, otherwise builds it from mRecordImgs, otherwise
	 * reads the whole table. If the table is empty, the first call returns null but leaves
	 * mRecordImgs as an empty list, so later calls return an empty array without querying.
	 */
	private static ImageInfo[] loadImageList(){
		if(mRecordImgsArr!=null) return mRecordImgsArr;//返回已经加载到内存中的图片
		else if(mRecordImgs!=null){
			mRecordImgsArr=mRecordImgs.toArray(new ImageInfo[mRecordImgs.size()]);
			return mRecordImgsArr;
		}
		else{
			SQLiteDatabase db=openAlbumDatabase();
			if(db!=null)
			{
				try {	
					Date date=new Date();
					String sdcard=getScardPath();
					ArrayList<ImageInfo> imgs=new ArrayList<ImageInfo>();
					Cursor cursor=db.query(TABLE, null, null, null, null, null, null);
					// Columns are matched by name rather than by position, so rows from tables
					// with extra or reordered columns still load.
					cursor.moveToFirst();
					int columnCount=cursor.getColumnCount();
					while(!cursor.isAfterLast()){
						ImageInfo img=new ImageInfo();
						img.isCloud=true;
						// Rows without an uptime value keep the load time, in seconds like the
						// stored uptimes.
						img.cloudInfo.uptime=date.getTime()/1000;
						// NULL columns are skipped, so each field keeps its default, or the load
						// time for uptime.
						for(int i=0; i<columnCount; i++)
						{
							if(cursor.isNull(i)) continue;
							String name=cursor.getColumnName(i);
							if(name.equals(FIELD_LOCALIMAGE))
							{
								img.image=cursor.getString(i);
								// A stored "" becomes a null image. Any other value is prefixed
								// with the sdcard path, so "/DCIM/a.jpg" under "/mnt/sdcard" gives
								// "/mnt/sdcard/DCIM/a.jpg".
								if(img.image!=null && img.image.length()==0) img.image=null;
								else
									img.image=sdcard + img.image;
							}
							else if(name.equals(FIELD_IMAGEID))
							{
								img.cloudInfo.imgId=cursor.getString(i);
								if(img.cloudInfo.imgId!=null && img.cloudInfo.imgId.length()==0) img.cloudInfo.imgId=null;
							}
							else if(name.equals(FIELD_IMAGE))
							{
								img.cloudInfo.img=cursor.getString(i);
								if(img.cloudInfo.img!=null && img.cloudInfo.img.length()==0) img.cloudInfo.img=null;
							}
							else if(name.equals(FIELD_SIZE))
							{
								img.fileSize=cursor.getLong(i);
							}
							else if(name.equals(FIELD_IMAGEXML))
							{
								img.cloudInfo.infoXml=cursor.getString(i);
								if(img.cloudInfo.infoXml!=null && img.cloudInfo.infoXml.length()==0) img.cloudInfo.infoXml=null;
							}
							else if(name.equals(FIELD_IMAGEXMLID))
							{
								img.cloudInfo.infoXmlId=cursor.getString(i);
								if(img.cloudInfo.infoXmlId!=null && img.cloudInfo.infoXmlId.length()==0) img.cloudInfo.infoXmlId=null;
							}
							else if(name.equals("cloudDisk"))//兼容旧的结构
							{
								// The text column cloudDisk maps "baiduyun" to 1 and "jinshanyun"
								// to 2. If a server column also exists, whichever of the two comes
								// later in the row sets the value.
								String server=cursor.getString(i);
								if(server.equals("baiduyun")) img.cloudInfo.server=1;
								else if(server.equals("jinshanyun")) img.cloudInfo.server=2;
							}
							else if(name.equals(FIELD_SERVER))
							{
								img.cloudInfo.server=cursor.getInt(i);
							}
							else if(name.equals(FIELD_UPTIME))
							{
								// The uptime column is declared varchar, so it is read as a string
								// and parsed. A non-numeric value throws, which aborts the whole
								// load; the exception is logged and null is returned.
								String temp=cursor.getString(i);
								if(temp!=null) img.cloudInfo.uptime=Long.parseLong(temp);
							}
						}
						imgs.add(img);
						cursor.moveToNext();// 指向下一条记录
					}
					cursor.close();
					// The list is kept even when it is empty, which is why later calls skip the
					// query.
					mRecordImgs=imgs;
					synchronized (mImages) {
						mImages.clear();
						if(mRecordImgs.size()>0){
							mRecordImgsArr=mRecordImgs.toArray(new ImageInfo[mRecordImgs.size()]);
							ImageInfo img=null;
							for(int i=0; i<mRecordImgsArr.length; i++){
								img=mRecordImgsArr[i];
								if(img.cloudInfo.imgId!=null && img.cloudInfo.img!=null && img.cloudInfo.infoXml!=null && img.cloudInfo.infoXmlId!=null)
								{
									mImages.add(img);
								}
							}
							return mRecordImgsArr;
						}
					}
				} catch (Exception e) {
					PLog.out("" + (e.getMessage()));
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取SD的绝对路径
	 */
	private static String getScardPath(){
		if(mSdcard == null){
			mSdcard = Utils.getSdcardPath();
		}
		return mSdcard;
	}
	
	/**
	 * Strips everything up to and including the sdcard prefix, which need not be at the start of
	 * the path. For example, "/mnt/sdcard/DCIM/a.jpg" becomes "/DCIM/a.jpg". The result is null
	 * when the file or the sdcard path is null, or when the prefix is not found.
	 */
	private static String getRelativePath(String file){
		getScardPath();
		if(file!=null && mSdcard!=null){
			int pos=file.indexOf(mSdcard);
			if(pos!=-1){
				return file.substring(mSdcard.length()+pos);
			}
		}
		return null;
	}
	
	private static SQLiteDatabase openAlbumDatabase() {
		if(sDatabase!=null){
			return sDatabase;
		}
		else{
			String dbase=Utils.getSdcardPath() + "/Poco/Extras/cloudmsg.db";
			String dir=Utils.getSdcardPath() + "/Poco/Extras";
			File file=new File(dir);
			if(file.exists() || file.mkdirs())
			{
				try {
					if(sDatabase!=null && sDatabase.isOpen())
						sDatabase.close();
					sDatabase=null;
					
					SQLiteDatabase db= SQLiteDatabase.openOrCreateDatabase(dbase, null);// 参1=文件路径//参2=工厂类匹配
					// The table is created with localPath alone, and the checks below add the
					// remaining columns. The same code therefore brings both new tables and tables
					// missing some columns up to the full layout.
					db.execSQL("CREATE TABLE IF NOT EXISTS images(localPath varchar)");
					if(db!=null){
						Cursor cursor=db.query(TABLE, null, null, null, null, null, null);
						String[] columnNames=cursor.getColumnNames();
						cursor.close();
						
						//缺少的列逐个补上
						String strColumns="";
						// The names are joined with commas and tested with contains, which is a
						// case-sensitive substring test. A field name that appears inside another
						// column's name is treated as present.
						if(columnNames!=null)
						{
							for(int i=0; i<columnNames.length; i++)
								strColumns+=columnNames[i] + ",";
						}
						if(strColumns.contains(FIELD_LOCALIMAGE)==false) db.execSQL("ALTER TABLE images ADD localPath varchar");
						if(strColumns.contains(FIELD_IMAGE)==false) db.execSQL("ALTER TABLE images ADD cloudPath varchar");
						if(strColumns.contains(FIELD_IMAGEID)==false) db.execSQL("ALTER TABLE images ADD id varchar");
						if(strColumns.contains(FIELD_IMAGEXML)==false) db.execSQL("ALTER TABLE images ADD xmlPath varchar");
						if(strColumns.contains(FIELD_IMAGEXMLID)==false) db.execSQL("ALTER TABLE images ADD xmlID varchar");
						if(strColumns.contains(FIELD_SERVER)==false) db.execSQL("ALTER TABLE images ADD server integer");
						if(strColumns.contains(FIELD_UPTIME)==false) db.execSQL("ALTER TABLE images ADD uptime varchar");
						if(strColumns.contains(FIELD_SIZE)==false) db.execSQL("ALTER TABLE images ADD size integer");
						// Cached only after the schema checks succeed. Any exception leaves
						// sDatabase null, so the next call tries again.
						sDatabase=db;
						return sDatabase;
					}
				} catch (Exception e) {
					System.out.println("" + (e.getMessage()));
				}
			}
		}
		return null;
	}

	/**
	 * The caches are left untouched. The next database call reopens the file through
	 * openAlbumDatabase.
	 */
	public static void close() {
		if(sDatabase!=null && sDatabase.isOpen())
			sDatabase.close();
		sDatabase=null;
	}
}
