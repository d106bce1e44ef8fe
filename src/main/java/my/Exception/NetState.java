/*
 * Reads the active network from ConnectivityManager: GetConnectNet returns its ConnectivityManager
 * type constant, or NET_NONE when none is active. IsConnectNet reports whether that network is
 * available, and false when none is active.
 */
package my.Exception;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetState {
	
	public static final int NET_NONE = -1;
	
	public static int GetConnectNet(final Context context){
		int state = NET_NONE;
		ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = conMan.getActiveNetworkInfo();
		if(info != null)
			state = info.getType();
		return state;
	}
	
	public static boolean IsConnectNet(final Context context){
		boolean state = false;
		final ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = conMan.getActiveNetworkInfo();
		if(info != null)
			state = info.isAvailable();
		return state;
	}
}
