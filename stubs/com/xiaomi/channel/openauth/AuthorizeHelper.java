package com.xiaomi.channel.openauth;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi OpenAuth SDK's starter of its sign-in screen (see AuthorizeActivity).
 */
public class AuthorizeHelper
{
	public static final int REQUESTCODE_TOKEN = 10010;

	/**
	 * Starts the sign-in screen; its answer comes to the activity's onActivityResult with
	 * REQUESTCODE_TOKEN.
	 */
	public static void startAuthorizeActivityForResultByTokenType(Activity activity, long appId, String redirectUri,
			String scope, String state)
	{
		Intent intent = new Intent(activity, AuthorizeActivity.class);
		intent.putExtra("client_id", appId);
		intent.putExtra("redirect_uri", redirectUri);
		activity.startActivityForResult(intent, REQUESTCODE_TOKEN);
	}
}
