package cn.garmevio.ImageEncrypt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.imagecore.ProcessorV2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class ImageEncrypt {
	/**
	 * Runs on the first use of the class: it loads the native library and points the native store
	 * at images.db under /Poco/Security, creating that folder first.
	 */
	static
	{
		System.loadLibrary("photoencrypt");
		String path = Utils.getSdcardPath() + "/Poco/Security";
		File f = new File(path);
		if(!f.exists()) f.mkdirs();
		setDbFile(Utils.getSdcardPath() + "/Poco/Security/images.db", Utils.getSdcardPath());
	}
	
	public static native void setCachePath(String cachePath);
	public static native boolean setDbFile(String dbFile, String sEmptyFolder);
	public static native boolean verifyPassword(String pwd);
	public static native boolean setPassword(String email, String pwd);
	public static native boolean isPasswordEmpty();
	public static native boolean clearPassword(String email, String pwd);
	public static native boolean setEmail(String email);
	public static native String getEmail();
	public static native String getEncryptedEmail();
	public static native String getVCode();
	public static native boolean checkVCode(String sv);
	public static native boolean isVerified();
	public static native void clearVerify();
	
	public static native boolean encodeImage(String name, String dir, String filename, long modify);
	public static native boolean updateImageBytes(String name, byte[] bytes, long modify);
	public static native boolean encodeImageBytes(String name, String dir, byte[] bytes, long modify);
	public static native boolean updateImage(String name, String filename, long modify);
	public static native byte[] decodeThumbAsBytes(String name);
	public static native byte[] decodeImageAsBytes(String name);
	public static native String decodeImageAsFile(String name, String filename);
	public static native int deleteImage(String name);
	public static native String getImages();
	public static native boolean flush();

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
					String[] infos = aimgs[i].split(",");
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
	 * Decodes the image to a plain file at its own path, rotates it 90 degrees further, and stores
	 * a 150-scaled JPEG at quality 85 via updateImageBytes. The plain file is deleted whatever the
	 * outcome.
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
										success = updateImageBytes(img.image, img.bytes, img.lastModified);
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
