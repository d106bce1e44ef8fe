package cn.garmevio.ImageEncrypt;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.imagecore.ProcessorV2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ImageEncrypt {
	/**
	 * Runs on the first use of the class: it points the store at images.db under /Poco/Security,
	 * creating that folder first.
	 */
	static
	{
		String path = Utils.getSdcardPath() + "/Poco/Security";
		File f = new File(path);
		if(!f.exists()) f.mkdirs();
		setDbFile(Utils.getSdcardPath() + "/Poco/Security/images.db", Utils.getSdcardPath());
	}
	
	private static final int THUMB_SIZE = 150;
	
	private static SQLiteDatabase sDb;
	//没有指定目录时加密文件存放的目录
	private static String sCachePath;
	//随机种子：派生出 AES 密钥，也给密码的哈希加盐
	private static String sSeed;
	private static SecretKeySpec sKey;
	private static boolean sVerified;
	
	/** The folder the encrypted copies go to when encodeImage is given no folder. */
	public static void setCachePath(String cachePath)
	{
		sCachePath = cachePath;
	}
	
	/** Opens or creates the store; the folder of dbFile holds the encrypted copies by default. */
	public static boolean setDbFile(String dbFile, String sEmptyFolder)
	{
		try
		{
			if(sDb != null) sDb.close();
			sDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			sDb.execSQL("CREATE TABLE IF NOT EXISTS config (name TEXT PRIMARY KEY, value TEXT)");
			sDb.execSQL("CREATE TABLE IF NOT EXISTS images (name TEXT PRIMARY KEY, file TEXT, size INTEGER, time INTEGER, thumb BLOB)");
			sSeed = getValue("seed");
			if(sSeed == null)
			{
				byte[] seed = new byte[16];
				new SecureRandom().nextBytes(seed);
				sSeed = Base64.encodeToString(seed, Base64.NO_WRAP);
				setValue("seed", sSeed);
			}
			sKey = new SecretKeySpec(Arrays.copyOf(sha256(sSeed), 16), "AES");
			sCachePath = new File(dbFile).getParent();
			sVerified = false;
			return true;
		}
		catch(Exception e)
		{
			sDb = null;
			return false;
		}
	}
	
	public static boolean verifyPassword(String pwd)
	{
		sVerified = pwd != null && hash(pwd).equals(getValue("password"));
		return sVerified;
	}
	
	/** Stores pwd when there is no password yet or oldPwd is the stored one. */
	public static boolean setPassword(String pwd, String oldPwd)
	{
		if(!isPasswordEmpty() && (oldPwd == null || !hash(oldPwd).equals(getValue("password"))))
		{
			return false;
		}
		setValue("password", hash(pwd));
		sVerified = true;
		return true;
	}
	
	public static boolean isPasswordEmpty()
	{
		return getValue("password") == null;
	}
	
	/** Replaces the password by pwd when vcode is the code last sent by mail; the code is then used up. */
	public static boolean clearPassword(String vcode, String pwd)
	{
		if(!checkVCode(vcode))
		{
			return false;
		}
		setValue("vcode", null);
		setValue("password", hash(pwd));
		sVerified = true;
		return true;
	}
	
	public static boolean setEmail(String email)
	{
		setValue("email", email);
		return true;
	}
	
	public static String getEmail()
	{
		return getValue("email");
	}
	
	/** The email as the recovery mail request sends it: its UTF-8 bytes in Base64. */
	public static String getEncryptedEmail()
	{
		String email = getEmail();
		return email == null ? null : Base64.encodeToString(email.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
	
	/** Makes a new six-digit code for the recovery mail and keeps it for checkVCode. */
	public static String getVCode()
	{
		String code = String.format("%06d", new SecureRandom().nextInt(1000000));
		setValue("vcode", code);
		return code;
	}
	
	public static boolean checkVCode(String sv)
	{
		return sv != null && sv.equals(getValue("vcode"));
	}
	
	public static boolean isVerified()
	{
		return sVerified;
	}
	
	public static void clearVerify()
	{
		sVerified = false;
	}
	
	/**
	 * Keeps the picture of the file filename, encrypted, under the name name (the picture's own
	 * path) in the folder dir (the store's folder when null), with a small thumbnail; modify is its
	 * time in seconds. The file itself is left as it is.
	 */
	public static boolean encodeImage(String name, String dir, String filename, long modify)
	{
		return encodeImageBytes(name, dir, readFile(new File(filename)), modify);
	}
	
	/** Replaces the stored thumbnail of name by bytes (a small JPEG). */
	public static boolean updateImageBytes(String name, byte[] bytes, long modify)
	{
		ContentValues values = new ContentValues();
		values.put("thumb", crypt(Cipher.ENCRYPT_MODE, bytes));
		values.put("time", modify);
		return sDb.update("images", values, "name=?", new String[] {name}) > 0;
	}
	
	/** As encodeImage, with the picture's file content given. */
	public static boolean encodeImageBytes(String name, String dir, byte[] bytes, long modify)
	{
		File folder = new File(dir == null || dir.length() == 0 ? sCachePath : dir);
		return store(name, new File(folder, Utils.md5sum(name) + ".dat"), bytes, modify);
	}
	
	/** Replaces the stored picture of name by the file filename, and its thumbnail. */
	public static boolean updateImage(String name, String filename, long modify)
	{
		String file = getFile(name);
		return file != null && store(name, new File(file), readFile(new File(filename)), modify);
	}
	
	public static byte[] decodeThumbAsBytes(String name)
	{
		Cursor cursor = sDb.query("images", new String[] {"thumb"}, "name=?", new String[] {name}, null, null, null);
		byte[] thumb = cursor.moveToFirst() ? cursor.getBlob(0) : null;
		cursor.close();
		return crypt(Cipher.DECRYPT_MODE, thumb);
	}
	
	public static byte[] decodeImageAsBytes(String name)
	{
		String file = getFile(name);
		return file == null ? null : crypt(Cipher.DECRYPT_MODE, readFile(new File(file)));
	}
	
	/** Writes the plain picture of name to the file filename with its time; filename, or null. */
	public static String decodeImageAsFile(String name, String filename)
	{
		byte[] bytes = decodeImageAsBytes(name);
		if(bytes == null || !writeFile(new File(filename), bytes))
		{
			return null;
		}
		Cursor cursor = sDb.query("images", new String[] {"time"}, "name=?", new String[] {name}, null, null, null);
		if(cursor.moveToFirst()) new File(filename).setLastModified(cursor.getLong(0) * 1000);
		cursor.close();
		return filename;
	}
	
	/** Removes name and its encrypted copy from the store; the number of pictures removed. */
	public static int deleteImage(String name)
	{
		String file = getFile(name);
		if(file != null) new File(file).delete();
		return sDb.delete("images", "name=?", new String[] {name});
	}
	
	/** The stored pictures, newest first, as the records getImageList() reads; null when none. */
	public static String getImages()
	{
		Cursor cursor = sDb.query("images", new String[] {"name", "size", "time"}, null, null, null, null, "time DESC");
		StringBuilder images = new StringBuilder();
		while(cursor.moveToNext())
		{
			if(images.length() > 0) images.append("\r\n");
			images.append("image:" + cursor.getString(0) + ",size:" + cursor.getLong(1) + ",time:" + cursor.getLong(2));
		}
		cursor.close();
		return images.length() > 0 ? images.toString() : null;
	}
	
	/** Every change is written to images.db as it is made; this tells whether the store is open. */
	public static boolean flush()
	{
		return sDb != null && sDb.isOpen();
	}
	
	private static boolean store(String name, File file, byte[] bytes, long modify)
	{
		file.getParentFile().mkdirs();
		if(bytes == null || !writeFile(file, crypt(Cipher.ENCRYPT_MODE, bytes)))
		{
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("file", file.getAbsolutePath());
		values.put("size", bytes.length);
		values.put("time", modify);
		values.put("thumb", crypt(Cipher.ENCRYPT_MODE, makeThumb(bytes)));
		return sDb.replace("images", null, values) != -1;
	}
	
	/** A JPEG no larger than THUMB_SIZE, turned upright by the picture's EXIF orientation. */
	private static byte[] makeThumb(byte[] bytes)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / THUMB_SIZE);
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		if(bmp == null)
		{
			return null;
		}
		int rotation = 0;
		try
		{
			int orientation = new ExifInterface(new ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90) rotation = 90;
			else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
			else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) rotation = 270;
		}
		catch(Exception e) {}
		float scale = Math.min(1f, (float)THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postRotate(rotation);
		Bitmap thumb = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, bos);
		return bos.toByteArray();
	}
	
	private static String getFile(String name)
	{
		Cursor cursor = sDb.query("images", new String[] {"file"}, "name=?", new String[] {name}, null, null, null);
		String file = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return file;
	}
	
	private static String getValue(String name)
	{
		Cursor cursor = sDb.query("config", new String[] {"value"}, "name=?", new String[] {name}, null, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}
	
	private static void setValue(String name, String value)
	{
		sDb.delete("config", "name=?", new String[] {name});
		if(value != null)
		{
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("value", value);
			sDb.insert("config", null, values);
		}
	}
	
	private static byte[] sha256(String str)
	{
		try
		{
			return MessageDigest.getInstance("SHA-256").digest(str.getBytes(Charset.forName("UTF-8")));
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	private static String hash(String pwd)
	{
		return Base64.encodeToString(sha256(sSeed + pwd), Base64.NO_WRAP);
	}
	
	/** AES-CBC with the store's key; an encrypted block starts with its random IV. Null stays null. */
	private static byte[] crypt(int mode, byte[] data)
	{
		if(data == null)
		{
			return null;
		}
		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			if(mode == Cipher.ENCRYPT_MODE)
			{
				byte[] iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				cipher.init(mode, sKey, new IvParameterSpec(iv));
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(iv);
				out.write(cipher.doFinal(data));
				return out.toByteArray();
			}
			cipher.init(mode, sKey, new IvParameterSpec(data, 0, 16));
			return cipher.doFinal(data, 16, data.length - 16);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	private static byte[] readFile(File file)
	{
		try
		{
			byte[] bytes = new byte[(int)file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(bytes);
			in.close();
			return bytes;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	private static boolean writeFile(File file, byte[] bytes)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/** Splits a record on commas, keeping the image: field whole up to its last ",size:". */
	private static String[] splitRecord(String rec)
	{
		int cut = rec.startsWith("image:") ? rec.lastIndexOf(",size:") : -1;
		if(cut == -1) return rec.split(",");
		String[] rest = rec.substring(cut + 1).split(",");
		String[] infos = new String[rest.length + 1];
		infos[0] = rec.substring(0, cut);
		System.arraycopy(rest, 0, infos, 1, rest.length);
		return infos;
	}

	/**
	 * Records are separated by CRLF and fields by commas, as image:, size: or time: prefixes;
	 * other fields are ignored. A non-numeric size or time throws NumberFormatException. A null
	 * listing gives an empty array.
	 */
	public static ImageStore.ImageInfo[] getImageList()
	{
		ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
		
		String strImgs = getImages();
		if(strImgs != null)
		{
			String[] aimgs = strImgs.split("\r\n");
			if(aimgs != null && aimgs.length > 0)
			{
				for(int i = 0; i < aimgs.length; i++)
				{
					String[] infos = splitRecord(aimgs[i]);
					ImageStore.ImageInfo info = new ImageStore.ImageInfo();
					info.isEncrypted = true;
					for(int j = 0; j < infos.length; j++)
					{
						String item = infos[j];
						if(item.startsWith("image:"))
						{
							info.image = item.substring("image:".length());
							
							// The folder is the last directory name, e.g. "/a/b/c.jpg" gives "b";
							// the path needs at least two slashes.
							int pos1 = -1;
							int pos2 = info.image.lastIndexOf('/');
							if(pos2 != -1) pos1 = info.image.lastIndexOf('/', pos2 - 1);
		
							if(pos1 != -1 && pos2 != -1 && pos1 < pos2)
							{
								info.folder = info.image.substring(pos1 + 1, pos2);
							}
						}
						else if(item.startsWith("size:"))
						{
							info.fileSize = Long.parseLong(item.substring("size:".length()));
						}
						else if(item.startsWith("time:"))
						{
							info.lastModified = Long.parseLong(item.substring("time:".length()));
						}
					}
					// The id is random in 0..9999999, so ids are not guaranteed unique.
					info.id = (int)(Math.random() * 10000000);
					imgs.add(info);
				}
			}
		}
		
		return imgs.toArray(new ImageStore.ImageInfo[imgs.size()]);
	}

	/**
	 * Decodes the image to a plain file at its own path, rotates it 90 degrees further, stores it
	 * back with updateImage and a 150-scaled JPEG at quality 85 via updateImageBytes. The plain file
	 * is deleted whatever the outcome.
	 */
	public static boolean rotateImage(ImageStore.ImageInfo img)
	{
		boolean success = false;
		
		String path = img.image.substring(0, img.image.lastIndexOf('/'));
		File pathFile = new File(path);
		if(!pathFile.exists()) pathFile.mkdirs();
		
		String image = decodeImageAsFile(img.image, img.image);
		
		if(image != null)
		{
			File file = new File(image);
			if(file.exists())
			{
				img.fileSize = file.length();
				
				int rotation = Utils.getJpgRotation(image);
				
				// From 270 this gives 360, which maps to no flag, so nothing is converted and
				// false is returned; img.rotation is still updated.
				rotation += 90;
				img.rotation = rotation;
				
				int flag = 0;
				
				switch(rotation)
				{
					case 90:
						flag = ProcessorV2.CONVERT_ROTATE_90;
						break;
					case 180:
						flag = ProcessorV2.CONVERT_ROTATE_180;
						break;
					case 270:
						flag = ProcessorV2.CONVERT_ROTATE_270;
						break;
				}
				
				if(flag != 0)
				{
					if(ProcessorV2.ConvertImageSafe(image, flag, image) == 0)
					{
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(image, opts);
						opts.inJustDecodeBounds = false;
						
						if(opts.outWidth > 0 && opts.outHeight > 0)
						{
							int ref = 0;
							
							if(opts.outWidth < opts.outHeight) ref = opts.outWidth;
							else ref = opts.outHeight;

							float r = (float)opts.outWidth / (float)opts.outHeight;

							if(r > 1f) r = 1f / r;

							int big = 0;
							
							if(opts.outWidth > opts.outHeight) big = opts.outWidth;
							else big = opts.outHeight;
							
							// For long, thin images, e.g. 4000x1000: r = 0.25, ref = 4000 / (20 *
							// 0.25) = 800, giving inSampleSize 5. Otherwise ref is the shorter
							// side, e.g. 1200x900 gives 900 / 150 = 6.
							if(big > 1024 && r < 0.3) {
								ref = (int)(big / (20f * r));
							}
	 						
							// Results below 1, from ref under 150, are treated as 1 by
							// BitmapFactory.
							opts.inSampleSize = ref / 150;
							
							Bitmap bmp = BitmapFactory.decodeFile(image, opts);
							
							if(bmp != null)
							{
								try {
									bmp = Utils.scaleBitmap(bmp, 150);
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									bmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
									img.bytes = bos.toByteArray();
									bos.close();
									
									if(img.bytes != null)
									{
										success = updateImage(img.image, image, img.lastModified) && updateImageBytes(img.image, img.bytes, img.lastModified);
									}
								}catch(Exception ex) {}
							}
						}
					}
				}
				
				file.delete();
			}
		}
		
		return success;
	}
}
