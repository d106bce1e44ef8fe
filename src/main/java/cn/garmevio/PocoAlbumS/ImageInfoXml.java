/*
 * Builds a small XML document describing one image, writes it to a folder on external storage and
 * returns the file path. createXml drives the steps in order: addImageDetail appends elements read
 * from the image's EXIF data, addImageExtra appends the ExtraInfo fields, endDocument closes the
 * root, and then the whole buffer is written out. Every element goes through addTag into the
 * buffer that the constructor opened. readXml parses such a file back but only logs the names of a
 * few known elements.
 */
package cn.garmevio.PocoAlbumS;

import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import cn.garmevio.Album.ImageStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImageInfoXml {
	private static final String TAG = "ImageInfoXml";
	public static final String XML_DIR = "/POCOAlbum/xml";
	private static final String DATE_TIME_TAG = "dateTime";
	private static final String WIDTH_TAG = "width";
	private static final String HEIGHT_TAG = "height";
	private static final String FLASH_TAG = "flash";
	private static final String FOCUS_TAG = "focus";
	private static final String FNUMBER_TAG = "FNumber";
	private static final String WHITE_BALANCE_TAG = "white_balance";
	private static final String MODEL_TAG = "model";
	private static final String MAKE_TAG = "make";
	private static final String ADDRESS_TAG = "address";
	private static final String DESCRIBE_TAG = "descibe";
	private static final String LABELS_TAG = "label";
	private static final String FAVORITE = "favorite";
	private StringBuffer buff;

	public ImageInfoXml() {
		buff = new StringBuffer();
		buff.append("<?xml version='1.0' encoding='utf-8'?>\n\t");
		buff.append("<photo>\n");
	}

	/**
	 * Assumes the buffer has not been closed yet, because it appends every element before writing.
	 * A write failure is only logged and the path is still returned, so the result does not show
	 * whether the file exists.
	 */
	public String createXml(ImageStore.ImageInfo imageInfo) {
		this.addImageDetail(imageInfo);
		this.addImageExtra(imageInfo);
		this.endDocument();
		String xmlPath = Environment.getExternalStorageDirectory().getPath()
				+ XML_DIR;
		String xmlName = this.getXmlFileName(imageInfo.image);
		File fileDir = new File(xmlPath);
		fileDir.mkdirs();
		File file = new File(fileDir, xmlName);
		try {
			OutputStream buffFile = new FileOutputStream(file);
			byte[] buffer = buff.toString().getBytes();
			buffFile.write(buffer);
			buffFile.close();
		} catch (Exception e) {
			Log.e(TAG, "IoException", e);
		}
		return file.getPath();
	}

	private void addImageDetail(ImageStore.ImageInfo imageInfo) {
		try {
			ExifInterface exif = new ExifInterface(imageInfo.image);
			final String tagDateTime = exif
					.getAttribute(ExifInterface.TAG_DATETIME);
			// EXIF writes the date part with colons, and it is rewritten with hyphens while the
			// time is kept. A value that fails to parse throws into the catch, which skips every
			// later EXIF tag but keeps the elements already added.
			if (null != tagDateTime) {
				SimpleDateFormat sdfSource = new SimpleDateFormat(
						"yyyy:MM:dd HH:mm:ss", Locale.CHINA);
				SimpleDateFormat sdfTarget = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				Date date = sdfSource.parse(tagDateTime);
				String dateStr = sdfTarget.format(date);
				this.addTag(DATE_TIME_TAG, dateStr);
			}
			final String tagWitdh = exif
					.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
			if (null != tagWitdh) {
				this.addTag(WIDTH_TAG, tagWitdh);
			}
			final String tagHeight = exif
					.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
			if (null != tagHeight) {
				this.addTag(HEIGHT_TAG, tagHeight);
			}
			// getAttributeInt returns 0 when the tag is absent, so a missing flash value is
			// written as the not-enabled label and any nonzero value as the enabled one.
			final int tagFlash = exif
					.getAttributeInt(ExifInterface.TAG_FLASH, 0);
			switch (tagFlash) {
			case 0:
				this.addTag(FLASH_TAG, "闪光灯:未开启");
				break;
			default:
				this.addTag(FLASH_TAG, "闪光灯:已开启");
			}
			final String tagFocus = exif
					.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			if (null != tagFocus) {
				this.addTag(FOCUS_TAG, tagFocus);
			}
			final String tagFNmuber = exif
					.getAttribute(ExifInterface.TAG_F_NUMBER);
			if (null != tagFNmuber) {
				this.addTag(FNUMBER_TAG, tagFNmuber);
			}
			final int tagWhiteBalance = exif.getAttributeInt(
					ExifInterface.TAG_WHITE_BALANCE, 0);
			// A missing tag reads as 0 and is written as automatic. Values other than 0 and 1 add
			// no element.
			switch (tagWhiteBalance) {
			case 0:
				this.addTag(WHITE_BALANCE_TAG, "白平衡:自动");
				break;
			case 1:
				this.addTag(WHITE_BALANCE_TAG, "白平衡:手动");
				break;
			}
			final String tagModel = exif.getAttribute(ExifInterface.TAG_MODEL);
			if (null != tagModel) {
				this.addTag(MODEL_TAG, "设备型号:" + tagModel);
			}
			final String tagMake = exif.getAttribute(ExifInterface.TAG_MAKE);
			if (null != tagMake) {
				this.addTag(MAKE_TAG, "设备制造商:" + tagMake);
			}
		} catch (Exception e) {
			Log.e(TAG, "IOException", e);
		}

	}

	/**
	 * All four elements are always written, with empty text when the address or description is
	 * null, so every file has the same extra fields. extraInfo itself must be non-null.
	 */
	private void addImageExtra(ImageStore.ImageInfo imageInfo) {
		ImageStore.ExtraInfo extra = imageInfo.extraInfo;
		String address = extra.address;
		String describe = extra.describe;
		String labelStr = "";
		// Each label gets a trailing comma, so tags {"a", "b"} give "a,b,", and null tags give an
		// empty element.
		if (null != extra.tags) {
			int len = extra.tags.length;
			for (int i = 0; i < len; i++) {
				labelStr += extra.tags[i] + ",";
			}
		}
		final boolean isFavorite = extra.favorite;
		if (null != address) {
			this.addTag(ADDRESS_TAG, address);
		} else {
			this.addTag(ADDRESS_TAG, "");
		}
		if (null != describe) {
			this.addTag(DESCRIBE_TAG, describe);
		} else {
			this.addTag(DESCRIBE_TAG, "");
		}
		this.addTag(LABELS_TAG, labelStr);
		if (isFavorite) {
			this.addTag(FAVORITE, "true");
		} else {
			this.addTag(FAVORITE, "false");
		}
	}

	/**
	 * Only the content is escaped, so the tag name must already be a plain XML name such as the
	 * constants above.
	 */
	private void addTag(String tagName, String tagContent) {
		buff.append("\t\t<" + tagName + ">" + escapeXml(tagContent) + "</" + tagName
				+ "> \n");
	}

	// Escapes XML special characters so user text cannot break the document
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// & is replaced first, because replacing it last would turn the &lt; and &gt; just
		// produced into &amp;lt; and &amp;gt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void endDocument() {
		buff.append("\t</photo>");
	}

	/**
	 * getName is null for events that are not tags, and equals(null) is false, so only the listed
	 * start tags are logged. No values are returned, and any failure is logged and ends the walk.
	 */
	public void readXml(File file) {
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xp = factory.newPullParser();
			InputStream is = new FileInputStream(file);
			xp.setInput(is, "utf-8");
			int evetType = xp.getEventType();
			while (evetType != XmlPullParser.END_DOCUMENT) {
				String tagName = xp.getName();
				switch (evetType) {
				case XmlPullParser.START_TAG:
					if (DATE_TIME_TAG.equals(tagName)) {
						Log.i(TAG, tagName);
					} else if (WIDTH_TAG.equals(tagName)) {
						Log.i(TAG, tagName);
					} else if (HEIGHT_TAG.equals(tagName)) {
						Log.i(TAG, tagName);
					} else if (FLASH_TAG.equals(tagName)) {
						Log.i(TAG, tagName);
					} else if (FOCUS_TAG.equals(tagName)) {
						Log.i(TAG, tagName);
					}
					break;
				}
				evetType = xp.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "IOException", e);
		}
	}

	/**
	 * Takes the text after the last slash, then the part before its first dot. For example,
	 * /sdcard/DCIM/a.b.jpg gives a.xml, so images with the same base name in different folders
	 * share one file.
	 */
	private String getXmlFileName(String imagePath) {
		String[] part;
		part = imagePath.split("/");
		part = part[part.length - 1].split("[.]");
		String xmlName = part[0] + ".xml";
		return xmlName;
	}
}
