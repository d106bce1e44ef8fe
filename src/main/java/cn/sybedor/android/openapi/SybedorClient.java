package cn.sybedor.android.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.openapi.session.AccessTokenPair;
import cn.sybedor.android.openapi.session.AppKeyPair;
import cn.sybedor.android.openapi.ui.LoginDialog;
import cn.sybedor.android.sdk.api.SybedorApiClient;
import cn.sybedor.android.sdk.exception.ErrorHelper;
import cn.sybedor.android.sdk.exception.IKscError;

/**
 * The login controller behind AuthActivity and LoginDialog: signs the user in (own account, new
 * account, Xiaomi, QQ) with the open platform and hands the token to AuthActivity.
 */
public final class SybedorClient
{
	private static final String TENCENT_APP_ID = "100537458";
	/** A request that creates the account, then signs in with it. */
	private static final int SYBEDOR_REGISTER = 10005;
	private static SybedorClient sInstance;

	/**
	 * Must be an AuthActivity, because getSession and fail cast it.
	 */
	final Activity context;
	private final MiAuthorizer miAuthorizer;
	private Tencent tencent;

	private SybedorClient(Activity activity)
	{
		context = activity;
		miAuthorizer = new MiAuthorizer(activity);
		miAuthorizer.setCallback(new MiAuthorizer.AuthCallback(this));
	}

	/**
	 * One client per AuthActivity, like LoginDialog.
	 */
	public static SybedorClient getInstance(Context context)
	{
		// The cast fails on a Context that isn't an Activity; a different activity gets a new
		// client.
		if (sInstance == null || sInstance.context != context)
			sInstance = new SybedorClient((Activity) context);
		return sInstance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		miAuthorizer.onAuthResult(requestCode, resultCode, data);
	}

	/**
	 * Each sign-in ends by handing its token to AuthActivity.
	 */
	public String getAuthState()
	{
		return "AUTH_END";
	}

	/**
	 * A session of the app that started AuthActivity.
	 */
	public AuthSession getSession()
	{
		AuthActivity activity = (AuthActivity) context;
		// Builds a new session on each call, holding only the app key pair.
		return new AuthSession(new AppKeyPair(activity.appKey, activity.appSecret));
	}

	/**
	 * Xiaomi: the phone's own Xiaomi account when it has one, else the Xiaomi sign-in screen.
	 */
	public void showDetail()
	{
		if (LoginDialog.getInstance(context).isXiaomiBound())
			LoginDialog.getInstance(context).showXiaomiLogin();
		else
			miAuthorizer.authorize();
	}

	/**
	 * Signs in with the phone's Xiaomi account; its token ("uid,token") is fetched off the main
	 * thread.
	 */
	public void openSettings()
	{
		LoginDialog.getInstance(context).showProgress("正在授权...");
		new Thread()
		{
			@Override
			public void run()
			{
				XiaomiAccountHelper helper = XiaomiAccountHelper.getInstance(context);
				// This call blocks, hence the thread; a null user id means no token came.
				helper.fetchAuthToken(context);
				String uid = helper.getUserId();
				// Dialogs and toasts need the UI thread, so both outcomes are posted there.
				if (uid == null)
					context.runOnUiThread(new StringActionRunnable(SybedorClient.this, "授权失败"));
				else
					context.runOnUiThread(new ExecuteRequestRunnable(SybedorClient.this, AuthActivity.XIAOMI_AUTH_NATIVE,
							helper.getToken(), uid, null));
			}
		}.start();
	}

	/**
	 * Another Xiaomi account than the phone's, through the Xiaomi sign-in screen.
	 */
	public void cancel()
	{
		miAuthorizer.authorize();
	}

	/**
	 * QQ: its sign-in tells AuthListener.
	 */
	public void signIn()
	{
		if (tencent == null)
			tencent = Tencent.createInstance(TENCENT_APP_ID, context.getApplicationContext());
		// tencent is created once and kept, so onTencentComplete can read its token and open id.
		tencent.login(context, "all", new AuthListener(this));
	}

	/**
	 * Forgets the last sign-in's result.
	 */
	public void logout()
	{
		getSession().unAuthorize();
	}

	/**
	 * Signs in with the own account and its password.
	 */
	public void register(String username, String password)
	{
		// username and password travel as token and tokenSecret.
		new RequestTask().execute(new ApiRequest(getSession(), AuthActivity.SYBEDOR_AUTH, username, password, null));
	}

	/**
	 * Creates the account (an e-mail address), then signs in with it.
	 */
	public void submit(String email, String password)
	{
		new RequestTask().execute(new ApiRequest(getSession(), SYBEDOR_REGISTER, email, password, null));
	}

	public void onMiAuthorized(String accessToken, String userId, String macKey)
	{
		// Runs on the caller's thread, unlike the QQ and phone-account paths, which post to the UI
		// thread.
		new ExecuteRequestRunnable(this, AuthActivity.XIAOMI_AUTH, accessToken, userId, macKey).run();
	}

	void onTencentComplete()
	{
		context.runOnUiThread(new ExecuteRequestRunnable(this, AuthActivity.QQ_AUTH, tencent.getAccessToken(),
				tencent.getOpenId(), null));
	}

	void showMessage(String message)
	{
		LoginDialog.getInstance(context).hideProgress();
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Hands the token to AuthActivity, which is on top and takes it as a new intent.
	 */
	private void deliver(AccessTokenPair pair, long uid)
	{
		Intent intent = new Intent(context, AuthActivity.class);
		// With AuthActivity on top, SINGLE_TOP hands this to its onNewIntent instead of stacking a
		// second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, pair.key);
		intent.putExtra(AuthActivity.EXTRA_ACCESS_SECRET, pair.secret);
		intent.putExtra(AuthActivity.EXTRA_UID, String.valueOf(uid));
		intent.putExtra(AuthActivity.EXTRA_AUTH_STATE, AuthActivity.authStateNonce);
		context.startActivity(intent);
	}

	/**
	 * A failed sign-in: no connection ends the login with a dialog, a refusal of the other
	 * service's token too; the own account's is told so the user can try again.
	 */
	private void fail(int type, Exception e)
	{
		// Checked first, so a network failure ends the login with the dialog even for the own
		// account.
		if (ErrorHelper.isNetworkException(e))
		{
			((AuthActivity) context).errorTrace = e.toString();
			new ConnectionErrorDialog((AuthActivity) context).run();
		}
		else if (type != AuthActivity.SYBEDOR_AUTH && type != SYBEDOR_REGISTER)
			new CredentialsErrorDialog((AuthActivity) context).run();
		else
			showMessage(e instanceof IKscError ? ((IKscError) e).getReason(context.getResources()) : e.toString());
	}

	/**
	 * What a sign-in sends: for the own account its name and password as token and tokenSecret,
	 * for Xiaomi and QQ their token and user id.
	 */
	static final class ApiRequest
	{
		final AuthSession session;
		final int type;
		final String token;
		final String tokenSecret;
		final String macKey;

		ApiRequest(AuthSession session, int type, String token, String tokenSecret, String macKey)
		{
			this.session = session;
			this.type = type;
			this.token = token;
			this.tokenSecret = tokenSecret;
			this.macKey = macKey;
		}
	}

	/**
	 * Asks the open platform for the user's token, then delivers it or tells of the failure.
	 */
	final class RequestTask extends AsyncTask<ApiRequest, Void, Object>
	{
		private ApiRequest request;

		@Override
		protected void onPreExecute()
		{
			LoginDialog.getInstance(context).showProgress("正在登录...");
		}

		@Override
		protected Object doInBackground(ApiRequest... requests)
		{
			// Kept for onPostExecute, which needs the type and the session.
			request = requests[0];
			SybedorApiClient api = new SybedorApiClient(context, request.session);
			try
			{
				// A failed register throws, so no sign-in is tried.
				if (request.type == SYBEDOR_REGISTER)
					api.register(request.token, request.tokenSecret);
				if (request.type == SYBEDOR_REGISTER || request.type == AuthActivity.SYBEDOR_AUTH)
					return api.xAccessToken("client_auth", request.token, request.tokenSecret);
				// The other services send tokenSecret first, then token; the own account sends
				// token first.
				return api.xAccessToken(request.type == AuthActivity.QQ_AUTH ? "qq" : "xiaomi", request.tokenSecret, request.token);
			}
			catch (Exception e)
			{
				// Returned, not thrown, so onPostExecute can tell it apart from the Long user id.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			LoginDialog.getInstance(context).hideProgress();
			// Only a Long counts as success; the token pair is read from the session, not from
			// result.
			if (result instanceof Long)
				deliver(request.session.getAccessTokenPair(), (Long) result);
			else
				fail(request.type, (Exception) result);
		}
	}
}
