/*
 * Drives Xiaomi sign-in for one activity: authorize opens the token authorize screen, and the
 * activity must forward its activity result to onAuthResult. On success the access token, MAC key
 * and algorithm are kept in fields, and a UserProfileTask fetches the profile, sets status and
 * userId, and hands the result to the callback's client. Failure or cancel only hides the
 * LoginDialog progress. The callback must be set with setCallback before the result arrives, or
 * neither the progress dialog nor the client is reached.
 */
package cn.sybedor.android.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.openauth.AuthorizeActivity;
import com.xiaomi.channel.openauth.AuthorizeHelper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sybedor.android.openapi.ui.LoginDialog;

/**
 * 小米账号授权：启动授权界面并处理授权结果。
 */
public final class MiAuthorizer {
	/**
	 * 小米开放平台应用 ID
	 */
	public final static Long appId = 0L;

	/**
	 * When null, a result is still parsed and the profile fetched, but neither the dialog nor the
	 * client is told.
	 */
	AuthCallback callback;

	/**
	 * Extras of the last result Intent; UserProfileTask adds userId to this bundle and reads the
	 * token and key back from it.
	 */
	Bundle extras;

	Activity activity;

	String accessToken;

	String macKey;

	String macAlgorithm;

	String userId;

	/**
	 * -1 until UserProfileTask sees result "ok" in the profile reply, then 0; UserProfileTask
	 * reads it to decide whether to parse the reply.
	 */
	int status = -1;

	public MiAuthorizer(Activity activity) {
		this.activity = activity;
	}

    /**
     * True only when the string parses as JSON whose "result" value is exactly "ok"; bad JSON or a
     * missing key throws JSONException, which is logged and gives false.
     */
    static boolean isAuthOk(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String value = jsonObject.getString("result");
            if (TextUtils.equals(value, "ok")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
	 * 调用此方法向小米请求授权
	 */
	public final void authorize() {
		AuthorizeHelper.startAuthorizeActivityForResultByTokenType(activity,
				appId, "http://www.sybedor.cn", null, null);
	}

	public final void setCallback(AuthCallback callback) {
		this.callback = callback;
	}

	/**
	 * 处理授权结果回调
	 */
	public final boolean onAuthResult(int requestCode, int resultCode, Intent data) {
		boolean ret = false;
		// A null Intent returns false and changes nothing, even when the request code matches.
		if (data != null) {
			extras = data.getExtras();
			// Other request codes are left to the caller, which gets false.
			if (AuthorizeHelper.REQUESTCODE_TOKEN == requestCode) {
				if (AuthorizeActivity.RESULT_SUCCESS == resultCode) {
					accessToken = extras.getString("access_token");
					extras.getString("expires_in");
					macKey = extras.getString("mac_key");
					macAlgorithm = extras.getString("mac_algorithm");

					if (callback != null) {
						LoginDialog.getInstance(callback.client.context).showProgress("正在授权...");
					}
					// Reset before each fetch, because a non-ok reply leaves status untouched and
					// a 0 left from an earlier sign-in would pass as success.
					status = -1;
					// The fetch runs in the background, so true only means it was started, not
					// that sign-in succeeded.
					new UserProfileTask(this).execute();
					ret = true;
				} else if (AuthorizeActivity.RESULT_FAIL == resultCode) {
					if (callback != null) {
						extras.getString("error_description");
						LoginDialog.getInstance(callback.client.context).hideProgress();
					}
				} else if (AuthorizeActivity.RESULT_CANCEL == resultCode) {
					if (callback != null) {
						LoginDialog.getInstance(callback.client.context).hideProgress();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * authorize callback
	 */
    public static final class AuthCallback {
        /**
         * Supplies the context that hosts the LoginDialog and receives onMiAuthorized.
         */
        final SybedorClient client;

        AuthCallback(SybedorClient client) {
            this.client = client;
        }
    }
}
