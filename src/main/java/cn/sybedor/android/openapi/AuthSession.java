/*
 * Session that launches AuthActivity and turns its static result into an access token pair.
 * startAuthForResult checks the manifest setup, then starts AuthActivity with the app key and
 * secret as extras. After that activity finishes, authResult tests AuthActivity.sAuthResult for a
 * non-empty token, secret and uid, and completeAuth stores the pair on this session and returns
 * the uid. unAuthorize also clears that shared result, so a later completeAuth throws.
 */
package cn.sybedor.android.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sybedor.android.openapi.session.AbstractSession;
import cn.sybedor.android.openapi.session.AccessTokenPair;
import cn.sybedor.android.openapi.session.AppKeyPair;
import cn.sybedor.android.sdk.oauth.Session;

public class AuthSession extends AbstractSession
{
	public AuthSession(AppKeyPair appKeyPair)
	{
		super(appKeyPair);
	}

	public AuthSession(AppKeyPair appKeyPair, AccessTokenPair accessTokenPair)
	{
		super(appKeyPair, accessTokenPair);
	}

	public AuthSession(AppKeyPair appKeyPair, Session.Root root)
	{
		super(appKeyPair, root);
	}

	public AuthSession(AppKeyPair appKeyPair, AccessTokenPair access, Session.Root root)
	{
		super(appKeyPair, access, root);
	}

	/**
	 * Same checks as completeAuth, but returns false instead of throwing and stores nothing.
	 */
	public boolean authResult()
	{
		Intent result = AuthActivity.sAuthResult;
		boolean bool = false;
		if (result != null)
		{
			String token = result.getStringExtra(AuthActivity.EXTRA_ACCESS_TOKEN);
			String secret = result.getStringExtra(AuthActivity.EXTRA_ACCESS_SECRET);
			String uid = result.getStringExtra(AuthActivity.EXTRA_UID);
			if ((token != null) && (!token.equals("")) && (secret != null) && (!secret.equals("")) && (uid != null) && (!uid.equals("")))
				bool = true;
		}
		return bool;
	}

	/**
	 * Throws IllegalStateException when there is no result or any of the three values is null or
	 * empty. sAuthResult is left in place, so repeated calls return the same uid.
	 */
	public String completeAuth() throws IllegalStateException
	{
		Intent result = AuthActivity.sAuthResult;
		if (result == null)
			throw new IllegalStateException();
		String token = result.getStringExtra(AuthActivity.EXTRA_ACCESS_TOKEN);
		String secret = result.getStringExtra(AuthActivity.EXTRA_ACCESS_SECRET);
		String uid = result.getStringExtra(AuthActivity.EXTRA_UID);
		if ((token == null) || (token.equals("")) || (secret == null) || (secret.equals("")) || (uid == null) || (uid.equals("")))
			throw new IllegalStateException();
		AccessTokenPair tokenPair = new AccessTokenPair(token, secret);
		setAccessTokenPair(tokenPair);
		return uid;
	}

	public AppKeyPair getAppKeyPair()
	{
		// A new AppKeyPair built from mConsumer on every call.
		return new AppKeyPair(mConsumer.getKey(), mConsumer.getSecret());
	}

	public void startAuthForResult(Context context)
	{
		// 100001 equals AuthActivity.AUTH_REQUEST_CODE.
		startAuthForResult(context, 100001);
	}

	public void startAuthForResult(Context context, int requestCode)
	{
		AppKeyPair key = getAppKeyPair();
		// checkAppBeforeAuth throws IllegalStateException on a bad setup rather than returning
		// false.
		if (AuthActivity.checkAppBeforeAuth(context, key.key, true))
		{
			Intent intent = new Intent(context, AuthActivity.class);
			intent.putExtra(AuthActivity.EXTRA_INTERNAL_APP_KEY, key.key);
			intent.putExtra(AuthActivity.EXTRA_INTERNAL_APP_SECRET, key.secret);
			// Only an Activity can receive the result, so with any other context nothing is
			// launched and no error is raised.
			if ((context instanceof Activity))
				((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	public void unAuthorize()
	{
		super.unAuthorize();
		AuthActivity.sAuthResult = null;
	}
}
