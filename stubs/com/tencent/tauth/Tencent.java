package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent (QQ) open SDK's entry (the SDK can't be had here): a sign-in signs the
 * phone's one local QQ user in at once and tells the listener as the SDK does once the user
 * agrees, with the user's openid and a fresh token.
 */
public class Tencent
{
	/** The local QQ user's openid. */
	public static final String LOCAL_OPEN_ID = "LOCALQQUSER0001";
	private String mOpenId;
	private String mAccessToken;

	public static Tencent createInstance(String appId, Context context)
	{
		return new Tencent();
	}

	/**
	 * Ignores scope; the SDK asks the user to grant it.
	 */
	public void login(Activity activity, String scope, IUiListener listener)
	{
		mOpenId = LOCAL_OPEN_ID;
		mAccessToken = UUID.randomUUID().toString();
		try
		{
			listener.onComplete(new JSONObject().put("openid", mOpenId).put("access_token", mAccessToken).put("expires_in", 7776000));
		}
		catch(JSONException e)
		{
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}

	public String getOpenId()
	{
		return mOpenId;
	}

	public String getAccessToken()
	{
		return mAccessToken;
	}
}
