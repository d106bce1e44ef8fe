/*
 * Fetches the Xiaomi user profile in the background with the token, MAC key and algorithm that
 * MiAuthorizer stored, then on the UI thread passes the access token, the profile's userId and the
 * MAC key to the client's onMiAuthorized. It writes owner.status and owner.userId and adds userId
 * to owner.extras. On an error reply, an exception or a reply without data.userId it only hides
 * the LoginDialog progress, and only when a callback is set.
 */
package cn.sybedor.android.openapi;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.openauth.AuthorizeApi;
import com.xiaomi.channel.openauth.XMAuthericationException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sybedor.android.openapi.ui.LoginDialog;

/**
 * 获取小米用户资料，并把授权结果交给回调
 */
final class UserProfileTask extends AsyncTask<Void, Void, String> {
    private MiAuthorizer owner;

    UserProfileTask(MiAuthorizer owner) {
        this.owner = owner;
    }

    private String fetchProfile() {
        try {
            String result = AuthorizeApi.doHttpGet(owner.activity,
                    "/user/profile", MiAuthorizer.appId, owner.accessToken,
                    owner.macKey, owner.macAlgorithm);
            // status becomes 0 only here; a non-ok reply keeps the -1 that MiAuthorizer set before
            // starting the task.
            if (MiAuthorizer.isAuthOk(result)) {
                owner.status = 0;
            }
            return result;
        } catch (XMAuthericationException e) {
            e.printStackTrace();
            owner.status = -1;
            // The exception message is returned in place of a reply; status -1 keeps onPostExecute
            // from parsing it.
            return e.getMessage();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchProfile();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (owner.status == 0 && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONObject data = jsonObj.getJSONObject("data");
                owner.userId = data.getString("userId");
                if (owner.callback != null) {
                    // userId is stored in extras first, so all three values handed on come from
                    // the same bundle.
                    owner.extras.putString("userId", owner.userId);
                    owner.callback.client.onMiAuthorized(owner.extras
                            .getString("access_token"),
                            owner.extras.getString("userId"),
                            owner.extras.getString("mac_key"));
                }
            } catch (JSONException e) {
                // A reply without data or data.userId ends here; the client is not called.
                e.printStackTrace();
                if (owner.callback != null) {
                    LoginDialog.getInstance(owner.callback.client.context)
                            .hideProgress();
                }
            }
        } else {
            if (owner.callback != null) {
                LoginDialog.getInstance(owner.callback.client.context).hideProgress();
            }
        }
    }
}
