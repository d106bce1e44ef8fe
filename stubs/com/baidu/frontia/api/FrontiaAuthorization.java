// Stand-in for the Baidu Frontia/PCS SDK (outside code, not available): same package and
// names, only the members the app calls. Login asks nothing: it answers with the local user and
// a new token, and keeps the authorization in a hidden file of the card (<sdcard>/.frontia).
package com.baidu.frontia.api;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorizationListener.AuthorizationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FrontiaAuthorization {
	public enum MediaType {
		BAIDU
	}

	/** seconds */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private static File authorizationFile() {
		return new File(Environment.getExternalStorageDirectory(), ".frontia");
	}

	public boolean isAuthorizationReady(String mediaType) {
		return authorizationFile().exists();
	}

	/** The listener is called on the main thread. */
	public void authorize(Activity activity, String mediaType, List<String> scope, final AuthorizationListener listener) {
		final FrontiaUser user = new FrontiaUser("本机用户", UUID.randomUUID().toString(), EXPIRES_IN);
		boolean saved;
		try {
			FileOutputStream out = new FileOutputStream(authorizationFile());
			out.write((mediaType + "\n" + user.getName() + "\n" + user.getAccessToken()).getBytes("UTF-8"));
			out.close();
			saved = true;
		} catch (IOException e) {
			saved = false;
		}
		final boolean ok = saved;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					listener.onSuccess(user);
				} else {
					listener.onFailure(-1, "cannot keep the authorization");
				}
			}
		});
	}

	public boolean clearAllAuthorizationInfos() {
		return !authorizationFile().exists() || authorizationFile().delete();
	}
}
