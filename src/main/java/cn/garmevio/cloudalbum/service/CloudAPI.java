package cn.garmevio.cloudalbum.service;

import android.content.Context;

import cn.garmevio.Album.ImageStore.ImageInfo;

/**
 * The calls to the cloud servers (Baidu through its SDK, Jinshan through cn.sybedor).
 */
public class CloudAPI {
	// gap: cloud
	public static void setBaiduToken(String token) {
	}

	// gap: cloud
	public static void setJinshanToken(String token, String secret) {
	}

	/** 1 Baidu, 2 Jinshan */
	// gap: cloud
	public static void setCloudServer(int server) {
	}

	/** Fetches cloudInfo.img to img.image; blocking. */
	// gap: cloud
	public static boolean downloadImage(ImageInfo img, Context context) {
		return false;
	}
}
