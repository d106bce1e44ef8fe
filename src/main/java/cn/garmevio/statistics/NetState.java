/*
 * Reports the device's active network through ConnectivityManager: GetConnectNet returns its type
 * constant, such as ConnectivityManager.TYPE_WIFI, and IsConnectNet whether it is available, with
 * NET_NONE or false when none is active.
 */
package cn.garmevio.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetState
{
	/**
	 * 非网络连接
	 */
	public static final int NET_NONE = -1;

	/**
	 * 获取当前网络的类型
	 */
	public static int GetConnectNet(Context context)
	{
		int out = NET_NONE;

		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if(info != null)
		{
			out = info.getType();
		}
		return out;
	}

	/**
	 * 获取当前网络状态
	 */
	public static boolean IsConnectNet(Context context)
	{
		boolean out = false;

		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if(info != null)
		{
			out = info.isAvailable();
		}

		return out;
	}
}
