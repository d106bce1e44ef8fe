/*
 * Hosts the sign-in UI and collects the result of an external authorization that returns through
 * onNewIntent. onCreate reads the app key and secret extras and shows a LoginDialog screen.
 * onResume creates a random state nonce once SybedorClient reports the auth state "AUTH_END", and
 * onNewIntent accepts a token, secret and uid only when the returned state matches that nonce. The
 * outcome goes into the static fields sAuthResult and authStateNonce, which every instance in the
 * process shares and which AuthSession reads after this activity finishes. The nonce is saved in
 * the instance state so it outlives recreation.
 */
package cn.sybedor.android.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.sybedor.android.openapi.ui.LoginDialog;

import java.security.SecureRandom;

public final class AuthActivity extends BaseActivity
{
	private static final String TAG = AuthActivity.class.getName();
	public static final String AUTH_PATH_CONNECT = "/connect";
	public static final String EXTRA_UID = "UID";
	public static final String EXTRA_AUTH_TYPE = "EXTRA_AUTH_TYPE";
	public static final String EXTRA_AUTH_STATE = "AUTH_STATE";
	public static final String EXTRA_ACCESS_TOKEN = "ACCESS_TOKEN";
	public static final String EXTRA_ACCESS_SECRET = "ACCESS_SECRET";
	public static final String EXTRA_ERROR_CODE = "ERROR_CODE";
	public static final String EXTRA_CONSUMER_KEY = "CONSUMER_KEY";
	static final String EXTRA_INTERNAL_APP_KEY = "EXTRA_INTERNAL_APP_KEY";
	static final String EXTRA_INTERNAL_APP_SECRET = "EXTRA_INTERNAL_APP_SECRET";
	public static final String AUTH_VERSION = "v1.0";
	public static final int SUCCESSED = 1000;
	public static final int FAILED = 1001;
	public static final int CANCELED = 1002;
	static final String AUTH_STATE_NONCE = "AUTH_STATE_NONCE";
	public static final int WEIBO_AUTH = 10000;
	public static final int QQ_AUTH = 10001;
	public static final int XIAOMI_AUTH = 10002;
	public static final int XIAOMI_AUTH_NATIVE = 10003;
	public static final int SYBEDOR_AUTH = 10004;
	public static final int AUTH_REQUEST_CODE = 100001;
	/**
	 * Null means no successful result. Set only by authFinished on success, cleared on a fresh
	 * onCreate and whenever onResume starts a new attempt.
	 */
	static Intent sAuthResult = null;
	static int sAuthResultCode = 1001;
	/**
	 * 32 lowercase hex characters while an attempt is open; null makes onNewIntent report failure.
	 */
	static String authStateNonce = null;
	String appKey;
	String appSecret;
	/** What went wrong with the connection, for ConnectionErrorDialog. */
	String errorTrace;

	/**
	 * A null result reports FAILED and clears the statics through the overload. A non-null result
	 * reports SUCCESSED and is kept in sAuthResult for AuthSession.
	 */
	private void authFinished(Intent result)
	{
		if (result == null)
		{
			setResult(FAILED, result);
			authFinished(result, FAILED);
		}
		else
		{
			setResult(SUCCESSED, result);
			sAuthResult = result;
			authStateNonce = null;
			finish();
		}
	}

	private void authFinished(Intent result, int auth_code)
	{
		sAuthResult = result;
		authStateNonce = null;
		finish();
	}

	/**
	 * Never returns false: it throws IllegalStateException when the manifest lacks the scheme or
	 * LoginDialog reports auth flags of 0. Example: consumer key "abc" needs scheme "appkey-abc".
	 */
	public static boolean checkAppBeforeAuth(Context context, String consumerKey, boolean hasPermission)
	{
		String scheme = "appkey-" + consumerKey;
		if (!LoginDialog.isAuthAppAvailable(context, SYBEDOR_AUTH, scheme))
			throw new IllegalStateException("URI scheme in your app's manifest is not set up correctly. You should have a " + AuthActivity.class.getName() + " with the scheme: " + scheme);
		if (LoginDialog.getAuthFlags(context) == 0)
			throw new IllegalStateException("Be sure to have those granted permission:android.permission.INTERNET |" + "android.permission.ACCESS_NETWORK_STATE |" + "android.permission.READ_PHONE_STATE");
		return true;
	}

	/**
	 * 16 SecureRandom bytes become 32 hex characters. Masking with 0xFF stops sign extension, so
	 * byte -1 becomes 255 and prints "ff".
	 */
	private static String createStateNonce()
	{
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 16; i++)
			builder.append(String.format("%02x", new Object[] { Integer.valueOf(0xFF & bytes[i]) }));
		return builder.toString();
	}

	private void initViews()
	{
		// An auth flag value of 16 shows the direct Sybedor login; any other value shows the login
		// options.
		if (LoginDialog.getAuthFlags(this) == 16)
			LoginDialog.getInstance(this).showSybedorLogin();
		else
			LoginDialog.getInstance(this).showLoginOptions();
	}

	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SybedorClient.getInstance(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A fresh start clears any earlier result and nonce, while a recreation restores the saved
	 * nonce.
	 */
	public final void onCreate(Bundle savedInstanceState)
	{
		if (savedInstanceState == null)
		{
			sAuthResult = null;
			authStateNonce = null;
		}
		else
			authStateNonce = savedInstanceState.getString(AUTH_STATE_NONCE);
		Intent intent = getIntent();
		appKey = intent.getStringExtra(EXTRA_INTERNAL_APP_KEY);
		appSecret = intent.getStringExtra(EXTRA_INTERNAL_APP_SECRET);
		// The theme is set before super.onCreate so it takes effect on this window.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		if (LoginDialog.getAuthFlags(this) == 16)
			LoginDialog.getInstance(this).showSybedorLogin();
		else
			LoginDialog.getInstance(this).showLoginOptions();
		// CANCELED with the launch intent is the default result if the activity ends without
		// authFinished.
		setResult(CANCELED, getIntent());
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// LoginDialog may consume Back first, for example to leave an inner screen. Otherwise the
		// result becomes CANCELED and default handling proceeds.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			if (LoginDialog.getInstance(this).onBackPressed())
				return true;
			else
			{
				setResult(CANCELED);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fails unless a nonce is open and all four extras are non-empty. The state must equal the
	 * nonce, and the result intent carries only the token, secret and uid.
	 */
	protected final void onNewIntent(Intent intent)
	{
		if (authStateNonce == null)
		{
			authFinished(null);
			return;
		}
		String uid = null;
		String secret = null;
		String token = null;
		String state = null;
		if (intent.hasExtra(EXTRA_ACCESS_TOKEN))
		{
			token = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
			secret = intent.getStringExtra(EXTRA_ACCESS_SECRET);
			uid = intent.getStringExtra(EXTRA_UID);
			state = intent.getStringExtra(EXTRA_AUTH_STATE);
		}

		if ((token != null) && (!token.equals("")) && (secret != null) && (!secret.equals("")) && (uid != null) && (!uid.equals("")) && (state != null) && (!state.equals("")))
		{
			if (!authStateNonce.equals(state)) // a mismatched state nonce means this auth session failed
				authFinished(null);
			else {
				intent = new Intent();
				intent.putExtra(EXTRA_ACCESS_TOKEN, token);
				intent.putExtra(EXTRA_ACCESS_SECRET, secret);
				intent.putExtra(EXTRA_UID, uid);
				authFinished(intent);
			}
		} else
			authFinished(null);
	}

	protected final void onResume()
	{
		// 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
		if (getRequestedOrientation() != 1)
			setRequestedOrientation(1);
		super.onResume();
		if ((isFinishing()) || (SybedorClient.getInstance(this).getAuthState() != "AUTH_END"))
			return;
		// Missing key or secret extras end the attempt as FAILED.
		if ((appKey == null) || (appSecret == null))
		{
			authFinished(null);
			return;
		}
		// Each new attempt drops any earlier result and replaces the nonce, so a reply carrying an
		// older nonce is rejected.
		sAuthResult = null;
		authStateNonce = createStateNonce();
	}

	/**
	 * Keeps the nonce so a recreated activity can still check the returning intent.
	 */
	protected final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(AUTH_STATE_NONCE, authStateNonce);
	}
}
