package cn.sybedor.android.openapi.session;

import android.content.Context;

import cn.sybedor.android.sdk.oauth.Consumer;
import cn.sybedor.android.sdk.oauth.Session;

/**
 * The app's key pair, the user's token pair once authorized, and the root the app works in.
 */
public abstract class AbstractSession {
	protected Consumer mConsumer;
	private AccessTokenPair mAccessTokenPair;
	protected final Session.Root mRoot;

	public AbstractSession(AppKeyPair appKeyPair) {
		this(appKeyPair, null, Session.Root.APP_FOLDER);
	}

	public AbstractSession(AppKeyPair appKeyPair, AccessTokenPair accessTokenPair) {
		this(appKeyPair, accessTokenPair, Session.Root.APP_FOLDER);
	}

	public AbstractSession(AppKeyPair appKeyPair, Session.Root root) {
		this(appKeyPair, null, root);
	}

	public AbstractSession(AppKeyPair appKeyPair, AccessTokenPair accessTokenPair, Session.Root root) {
		mConsumer = new Consumer(appKeyPair.key, appKeyPair.secret);
		mAccessTokenPair = accessTokenPair;
		mRoot = root;
	}

	public AccessTokenPair getAccessTokenPair() {
		return mAccessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		mAccessTokenPair = accessTokenPair;
	}

	public boolean isAuthorized() {
		return mAccessTokenPair != null;
	}

	public void unAuthorize() {
		mAccessTokenPair = null;
	}

	public abstract void startAuthForResult(Context context);

	public abstract void startAuthForResult(Context context, int requestCode);
}
