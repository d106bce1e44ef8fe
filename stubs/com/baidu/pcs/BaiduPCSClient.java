// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls. The cloud disk is a hidden folder of the card
// (<sdcard>/.baidupcs): cloud path /apps/a.jpg is <sdcard>/.baidupcs/apps/a.jpg. Any access token
// that is not empty is taken.
package com.baidu.pcs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;
import com.baidu.pcs.BaiduPCSActionInfo.PCSFileInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSThumbnailResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduPCSClient {
	public static final int ERROR_TOKEN = 110;
	public static final int ERROR_NO_FILE = 31066;
	public static final int ERROR_IO = 31021;

	private String mAccessToken;

	public BaiduPCSClient() {
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/** Where the stand-in keeps the file of a cloud path. */
	private static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), ".baidupcs" + path);
	}

	private boolean authorized(PCSResponse response) {
		if (mAccessToken == null || mAccessToken.length() == 0) {
			return fail(response, ERROR_TOKEN, "Access token invalid or no longer valid");
		}
		return true;
	}

	private static boolean fail(PCSResponse response, int errorCode, String message) {
		response.errorCode = errorCode;
		response.message = message;
		return false;
	}

	private static PCSCommonFileInfo info(String path, File file) {
		PCSCommonFileInfo info = new PCSCommonFileInfo();
		info.isDir = file.isDirectory();
		info.path = path;
		info.mtime = file.lastModified() / 1000;
		info.size = file.isDirectory() ? 0 : file.length();
		info.fsId = (path + file.lastModified()).hashCode() & 0x7fffffffL;
		return info;
	}

	/** Blocking; never null. The picture is cut to width x height from the middle. */
	public PCSThumbnailResponse thumbnail(String path, int quality, int width, int height) {
		// The quality argument is ignored here, while the PCS service uses it as the JPEG quality
		// of the thumbnail.
		PCSThumbnailResponse response = new PCSThumbnailResponse();
		if (authorized(response)) {
			String file = file(path).getPath();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, opts);
			opts.inSampleSize = 1;
			while (opts.outWidth / (opts.inSampleSize * 2) >= width && opts.outHeight / (opts.inSampleSize * 2) >= height) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(file, opts);
			if (bmp == null) {
				fail(response, ERROR_NO_FILE, "file does not exist or is no image");
			} else {
				response.bitmap = ThumbnailUtils.extractThumbnail(bmp, width, height);
			}
		}
		return response;
	}

	/**
	 * Blocking; never null. The entries of the folder (none when it does not exist). by: "time"
	 * sorts by modification time, anything else by name; order: "asc" or "desc".
	 */
	public PCSListInfoResponse list(String path, final String by, String order) {
		PCSListInfoResponse response = new PCSListInfoResponse();
		if (authorized(response)) {
			String dir = path.endsWith("/") ? path : path + "/";
			ArrayList<PCSCommonFileInfo> list = new ArrayList<PCSCommonFileInfo>();
			File[] files = file(dir).listFiles();
			if (files != null) {
				for (File f : files) {
					list.add(info(dir + f.getName(), f));
				}
			}
			Comparator<PCSCommonFileInfo> comparator = new Comparator<PCSCommonFileInfo>() {
				@Override
				public int compare(PCSCommonFileInfo a, PCSCommonFileInfo b) {
					// A by of "size" sorts by name here, while the PCS service sorts such a list
					// by file size.
					return "time".equals(by) ? Long.compare(a.mtime, b.mtime) : a.path.compareTo(b.path);
				}
			};
			Collections.sort(list, "desc".equals(order) ? Collections.reverseOrder(comparator) : comparator);
			response.list = list;
		}
		return response;
	}

	/** Blocking; copies the local file to the cloud path, replacing what is there. */
	public PCSFileInfoResponse uploadFile(String localPath, String cloudPath) {
		PCSFileInfoResponse response = new PCSFileInfoResponse();
		if (authorized(response)) {
			File dest = file(cloudPath);
			dest.getParentFile().mkdirs();
			if (copy(new File(localPath), dest, response)) {
				response.info = info(cloudPath, dest);
			}
		}
		return response;
	}

	/** Blocking; copies the file of the cloud path to the local path. */
	public PCSResponse downloadFile(String cloudPath, String localPath) {
		PCSResponse response = new PCSResponse();
		if (authorized(response)) {
			copy(file(cloudPath), new File(localPath), response);
		}
		return response;
	}

	/** Blocking; deletes every file named, and fails when one of them was not there. */
	public PCSResponse deleteFiles(List<String> cloudPaths) {
		PCSResponse response = new PCSResponse();
		if (authorized(response)) {
			for (String path : cloudPaths) {
				if (!file(path).delete()) {
					fail(response, ERROR_NO_FILE, "file does not exist: " + path);
				}
			}
		}
		return response;
	}

	private static boolean copy(File src, File dest, PCSResponse response) {
		if (!src.isFile()) {
			return fail(response, ERROR_NO_FILE, "file does not exist");
		}
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dest);
			byte[] buf = new byte[65536];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			dest.delete();
			return fail(response, ERROR_IO, e.toString());
		}
	}
}
