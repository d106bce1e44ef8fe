package cn.garmevio.cloudalbum.service;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.ImageInfoXml;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.BaiduCloudDisk;
import cn.garmevio.cloudalbum.JinShanCloudDisk;
import cn.sybedor.android.openapi.SybedorAPI;
import cn.sybedor.android.sdk.model.SybedorFile;

import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;
import com.baidu.pcs.BaiduPCSActionInfo.PCSFileInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The calls to the cloud servers (Baidu through its SDK, Jinshan through cn.sybedor). Every call
 * blocks; run it off the UI thread.
 */
public class CloudAPI {
	private static String sBaiduToken;
	private static String sJinshanToken;
	private static String sJinshanSecret;
	private static int sCloudServer = -1;

	public static void setBaiduToken(String token) {
		sBaiduToken = token;
	}

	public static void setJinshanToken(String token, String secret) {
		sJinshanToken = token;
		sJinshanSecret = secret;
	}

	/** 1 Baidu, 2 Jinshan */
	public static void setCloudServer(int server) {
		sCloudServer = server;
	}

	private static BaiduPCSClient baiduClient() {
		BaiduPCSClient client = new BaiduPCSClient();
		client.setAccessToken(sBaiduToken);
		return client;
	}

	/**
	 * Puts the photo at the app's folder plus its path under the card, and its info XML (tags,
	 * likes, EXIF) in the xml folder, then records both in CloudDatabase.
	 */
	public static boolean uploadImage(ImageInfo img, Context context) {
		String sdcard = Utils.getSdcardPath() + "/";
		// The cloud path is the local path with the card part cut off. With card "/mnt/sdcard",
		// "/mnt/sdcard/DCIM/a.jpg" goes to APP_NAME + "DCIM/a.jpg" on Baidu. On Jinshan it goes to
		// "/DCIM/a.jpg", because length - 1 keeps the slash.
		if (!img.image.startsWith(sdcard)) {
			return false;
		}
		// Loads the extra info into img before the XML is built from it.
		ExtraInfoDatabase.getExtraInfo(img);
		String xml = new ImageInfoXml().createXml(img);
		// a record of its own: CloudDatabase marks and keeps what it is given
		ImageInfo record = new ImageInfo();
		record.id = img.id;
		record.image = img.image;
		record.fileSize = img.fileSize;
		record.lastModified = img.lastModified;
		if (sCloudServer == 1) {
			BaiduPCSClient client = baiduClient();
			PCSFileInfoResponse image = client.uploadFile(img.image, BaiduCloudDisk.APP_NAME + img.image.substring(sdcard.length()));
			// The photo goes up before its XML. If the XML upload fails, false is returned with
			// the photo already on the server and nothing recorded.
			if (image.errorCode != 0) {
				return false;
			}
			PCSFileInfoResponse info = client.uploadFile(xml, BaiduCloudDisk.CLOUD_XML_DIR + new File(xml).getName());
			if (info.errorCode != 0) {
				return false;
			}
			record.cloudInfo.img = image.info.path;
			record.cloudInfo.imgId = String.valueOf(image.info.fsId);
			record.cloudInfo.infoXml = info.info.path;
			record.cloudInfo.infoXmlId = String.valueOf(info.info.fsId);
			record.cloudInfo.uptime = image.info.mtime;
		} else if (sCloudServer == 2) {
			try {
				SybedorAPI api = jinshanApi(context);
				SybedorFile image = api.upload(new File(img.image), img.image.substring(sdcard.length() - 1), null);
				SybedorFile info = api.upload(new File(xml), JinShanCloudDisk.CLOUD_XML_DIR + new File(xml).getName(), null);
				record.cloudInfo.img = image.path;
				record.cloudInfo.imgId = image.rev;
				record.cloudInfo.infoXml = info.path;
				record.cloudInfo.infoXmlId = info.rev;
				record.cloudInfo.uptime = image.modified;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
		// The server is stored so getRecord(path, server) matches only this cloud.
		record.cloudInfo.server = sCloudServer;
		return CloudDatabase.insertOrUpdate(record);
	}

	/** Fetches cloudInfo.img to img.image; a file new to the card joins the media index. */
	public static boolean downloadImage(ImageInfo img, Context context) {
		// This is checked before the download, which creates the file.
		boolean existed = new File(img.image).exists();
		if (!downloadFile(img, img.image, context)) {
			return false;
		}
		if (!existed) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, img.image);
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return true;
	}

	/** Fetches the cloud photo of img into the file at path. */
	public static boolean downloadFile(ImageInfo img, String path, Context context) {
		new File(path).getParentFile().mkdirs();
		if (sCloudServer == 1) {
			return baiduClient().downloadFile(img.cloudInfo.img, path).errorCode == 0;
		}
		if (sCloudServer == 2) {
			try {
				jinshanApi(context).download(path, img.cloudInfo.img, null, false, null);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/** Deletes the cloud photo and its info XML. */
	public static boolean deleteImage(ImageInfo img, Context context) {
		if (sCloudServer == 1) {
			return baiduClient().deleteFiles(Arrays.asList(img.cloudInfo.img, img.cloudInfo.infoXml)).errorCode == 0;
		}
		if (sCloudServer == 2) {
			try {
				SybedorAPI api = jinshanApi(context);
				api.delete(img.cloudInfo.img, false);
				// infoXml is null when listImages found no matching XML.
				if (img.cloudInfo.infoXml != null) {
					api.delete(img.cloudInfo.infoXml, false);
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * The photos in the app's cloud folder, each with its info XML and the local path it came
	 * from; null when the server could not be read.
	 */
	public static ArrayList<ImageInfo> listImages(Context context) {
		ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
		if (sCloudServer == 1) {
			ArrayList<PCSCommonFileInfo> files = new ArrayList<PCSCommonFileInfo>();
			if (!listBaidu(baiduClient(), BaiduCloudDisk.APP_NAME, files)) {
				return null;
			}
			// Every file is keyed by its path. Only the .xml lookups below are expected to hit.
			HashMap<String, PCSCommonFileInfo> xmls = new HashMap<String, PCSCommonFileInfo>();
			for (PCSCommonFileInfo file : files) {
				xmls.put(file.path, file);
			}
			BaiduCloudDisk disk = BaiduCloudDisk.newInstance(context);
			for (PCSCommonFileInfo file : files) {
				if (!file.path.endsWith(".xml")) {
					ImageInfo img = new ImageInfo();
					img.isCloud = true;
					img.image = disk.covertCloudPathToLocalPath(file.path);
					img.fileSize = file.size;
					img.cloudInfo.server = 1;
					img.cloudInfo.img = file.path;
					img.cloudInfo.imgId = String.valueOf(file.fsId);
					img.cloudInfo.uptime = file.mtime;
					// ImageInfoXml names the XML after the photo's name up to its first dot
					PCSCommonFileInfo xml = xmls.get(BaiduCloudDisk.CLOUD_XML_DIR + disk.getFileName(file.path).split("[.]")[0] + ".xml");
					if (xml != null) {
						img.cloudInfo.infoXml = xml.path;
						img.cloudInfo.infoXmlId = String.valueOf(xml.fsId);
					}
					imgs.add(img);
				}
			}
			return imgs;
		}
		if (sCloudServer == 2) {
			ArrayList<SybedorFile> files = new ArrayList<SybedorFile>();
			try {
				// The walk starts at the root because Jinshan uploads go to the photo's
				// card-relative path, not to an app folder.
				listJinshan(jinshanApi(context), "/", files);
			} catch (Exception e) {
				return null;
			}
			HashMap<String, SybedorFile> xmls = new HashMap<String, SybedorFile>();
			for (SybedorFile file : files) {
				xmls.put(file.path, file);
			}
			JinShanCloudDisk disk = JinShanCloudDisk.newInstance();
			for (SybedorFile file : files) {
				if (!file.path.endsWith(".xml")) {
					ImageInfo img = new ImageInfo();
					img.isCloud = true;
					img.image = disk.covertCloudPathToLocalPath(file.path);
					img.fileSize = file.size;
					img.cloudInfo.server = 2;
					img.cloudInfo.img = file.path;
					img.cloudInfo.imgId = file.rev;
					img.cloudInfo.uptime = file.modified;
					// Example: cloud file "IMG_1.a.jpg" splits to "IMG_1", so the lookup is
					// CLOUD_XML_DIR + "IMG_1.xml".
					SybedorFile xml = xmls.get(JinShanCloudDisk.CLOUD_XML_DIR + disk.getFileName(file.path).split("[.]")[0] + ".xml");
					if (xml != null) {
						img.cloudInfo.infoXml = xml.path;
						img.cloudInfo.infoXmlId = xml.rev;
					}
					imgs.add(img);
				}
			}
			return imgs;
		}
		// With no server selected, null is returned, the same as a failed read.
		return null;
	}

	private static SybedorAPI jinshanApi(Context context) {
		return JinShanCloudDisk.api(context, sJinshanToken, sJinshanSecret);
	}

	/** Adds the files under dir, sub-folders walked. */
	private static void listJinshan(SybedorAPI api, String dir, ArrayList<SybedorFile> files) throws Exception {
		for (SybedorFile file : api.metadata(dir).contents) {
			if (file.isDir) {
				listJinshan(api, file.path, files);
			} else {
				files.add(file);
			}
		}
	}

	/** Adds the files under dir, sub-folders walked; false when a listing failed. */
	private static boolean listBaidu(BaiduPCSClient client, String dir, ArrayList<PCSCommonFileInfo> files) {
		PCSListInfoResponse response = client.list(dir, "time", "desc");
		if (response.errorCode != 0) {
			return false;
		}
		for (PCSCommonFileInfo file : response.list) {
			if (file.isDir) {
				// One failed sub-folder fails the whole listing, so the records are never replaced
				// by a partial list.
				if (!listBaidu(client, file.path, files)) {
					return false;
				}
			} else {
				files.add(file);
			}
		}
		return true;
	}
}
