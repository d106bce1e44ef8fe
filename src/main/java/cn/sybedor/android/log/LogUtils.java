/*
 * Process-wide helpers: a singleton holding an optional HTTP transmitter, static request and
 * session counters, and static lookups for the device IPv4 address and the server time. Each
 * counter has its own lock object, so request updates and session updates never wait on each
 * other.
 */
package cn.sybedor.android.log;

import cn.sybedor.android.http.KscHttpTransmitter;
import cn.sybedor.android.utils.OAuthTimeUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class LogUtils{
	private LogUtils(){}
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this object.
	 */
	private static LogUtils instance = new LogUtils();
	private static Object requestLock = new Object();
	private static Object sessionLock = new Object();
	public static boolean isEnabled(){return true;}
	private static long requestCount = 0l;//当前的请求数
	private static long sessionCount = 0l;//当前的会话数
	private KscHttpTransmitter transmitter;
	
	public static LogUtils getInstance(){return instance;}
	
	public static void reset() {
	}
	
	public void setTransmitter(KscHttpTransmitter transmitter){this.transmitter=transmitter;}
	public void checkTransmitter(){if(transmitter!=null){}}
	//==============================================================================请求数
	public static void incrementRequestCount(){synchronized(requestLock){++requestCount;}}
	public static void decrementRequestCount(){synchronized(requestLock){--requestCount;}}
	public static long getRequestCount(){synchronized(requestLock){return requestCount;}}
	//==============================================================================会话数
	public static void incrementSessionCount(){synchronized(sessionLock){++sessionCount;}}
	public static void decrementSessionCount(){synchronized(sessionLock){--sessionCount;}}
	public static long getSessionCount(){synchronized(sessionLock){return sessionCount;}}
	
	//==============================================================================便携函数
	/**获取设备IP地址，IPV4**/
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					String addr = inetAddress.getHostAddress();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(addr)) {
						return addr;
					}
				}
			}
		} catch (SocketException e) {
			android.util.Log.e("WifiPreference IpAddress", e.toString());
		}
		return null;
	}
	
	/**获取服务器时间**/
	public static long getServerTime(){
		return OAuthTimeUtils.getTime();
	}
}
