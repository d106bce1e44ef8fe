/*
 * Wraps a SybedorApiClient built from the caller's session and exposes its file, account, transfer
 * and token calls. The constructor copies any token already on the session into the client, and
 * setAccessToken, unAuthorize and isAuthorized each touch both sessions. Auth launches go through
 * the AbstractSession with the context given to the constructor.
 */
package cn.sybedor.android.openapi;

import android.content.Context;

import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.openapi.session.AbstractSession;
import cn.sybedor.android.openapi.session.AccessTokenPair;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.api.SybedorApiClient;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.model.RequestTokenResult;

import java.io.File;

/**
 * Thin facade over SybedorApiClient. Every file call is passed through unchanged, with its checked
 * exceptions. Token changes are written to both the AbstractSession and the client's auth session,
 * and the two must stay in step.
 */
public class SybedorAPI
{
	public static final String SDK_VERSION = "0.0.1";
	private SybedorApiClient mAuthApi;
	private Context mContext;
	private AbstractSession mAbsSession;

	/**
	 * A null session throws IllegalArgumentException. The client is created before the existing
	 * token is copied, because setAccessToken writes into mAuthApi's auth session and would throw
	 * NullPointerException if mAuthApi were still null.
	 */
	public SybedorAPI(Context context, AbstractSession absSession)
	{
		if (absSession == null)
			throw new IllegalArgumentException("Session must not be null.");
		if (!(absSession instanceof AbstractSession))
			throw new IllegalArgumentException("only support AbstractSession");
		mAbsSession = (absSession);
		mAuthApi = new SybedorApiClient(context, absSession);
		AccessTokenPair accessTokenPair = absSession.getAccessTokenPair();
		if (accessTokenPair != null)
			setAccessToken(accessTokenPair);
		mContext = context;
	}

	public long accessToken() throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.accessToken();
	}

	public void copy(String src, String dst) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.copy(src, dst);
	}

	public void copyRef(String cref, String path) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.copyRef(cref, path);
	}

	public void delete(String path, boolean bDir) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.delete(path, bDir);
	}

	public void documentView(String path, PublicApi.DocType type, boolean enlarge, String saveFilePath, IKscTransferListener listener) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.documentView(path, type, enlarge, saveFilePath, listener);
	}

	public void download(String localFile, String cloudFile, String version, boolean append, IKscTransferListener listener) throws KscRuntimeException, KscException, InterruptedException
	{
		mAuthApi.download(localFile, cloudFile, version, append, listener);
	}

	public AbstractSession getAbsSession()
	{
		// Returns the session object passed to the constructor.
		return mAbsSession;
	}

	public AccessTokenPair getAccessTokenPair()
	{
		// Read from the AbstractSession, not from the client's auth session.
		return mAbsSession.getAccessTokenPair();
	}

	public SybedorUser getAccountInfo() throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.getAccountInfo();
	}

	public SybedorUser getUserInfo() throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.getUserInfo();
	}

	public boolean isAuthorized()
	{
		// True only when both sessions report authorized, so a token set on one side alone counts
		// as unauthorized.
		return mAbsSession.isAuthorized() && mAuthApi.getAuthSession().isAuth();
	}

	public File kssDownload(String path, int version, File saveto, boolean append, IKscTransferListener listener) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.kssDownload(path, version, saveto, append, listener);
	}

	public void kssUpload(File localPath, String key, IKscTransferListener listener) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.kssUpload(localPath, key, listener);
	}

	public String makePublishLink(String fileName, String comment, String imgurl) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.makePublishLink(fileName, comment, imgurl);
	}

	public String makeReference(String path) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.makeReference(path);
	}

	public SybedorFile metadata(String path) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.metadata(path);
	}

	public SybedorFile metadata(String path, int code, int size) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.metadata(path, code, size);
	}

	public SybedorFile metadata(String cursor, boolean hash, int page, int size, int time, String order, PublicApi.SortType type) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.metadata(cursor, hash, page, size, time, order, type);
	}

	public void mkdirs(String path) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.mkdirs(path);
	}

	public void move(String src, String dst) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.move(src, dst);
	}

	public void refreshToken() throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.refreshToken();
	}

	public RequestTokenResult requestToken(boolean addQueryOn) throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.requestToken(addQueryOn);
	}

	public String requestToken() throws KscException, KscRuntimeException, InterruptedException
	{
		return mAuthApi.requestToken();
	}

	/**
	 * newTokenPair must be non-null, since its key and secret are read. The AbstractSession is
	 * updated first, then the client's auth session.
	 */
	public void setAccessToken(AccessTokenPair newTokenPair)
	{
		mAbsSession.setAccessTokenPair(newTokenPair);
		mAuthApi.getAuthSession().setAuthToken(newTokenPair.key, newTokenPair.secret);
	}

	public void setAccessToken(String token_key, String token_secret)
	{
		// Wraps the two strings in a new AccessTokenPair and goes through the same two-session
		// update.
		setAccessToken(new AccessTokenPair(token_key, token_secret));
	}

	public void setUserId(long id)
	{
		// Forwarded to the client only; the AbstractSession is not changed.
		mAuthApi.setUserId(id);
	}

	public void startAuth(int requestCode)
	{
		// Same call as startAuthForResult(int).
		mAbsSession.startAuthForResult(mContext, requestCode);
	}

	public void startAuthForResult()
	{
		// The session picks the request code; AuthSession uses 100001.
		mAbsSession.startAuthForResult(mContext);
	}

	public void startAuthForResult(int requestCode)
	{
		mAbsSession.startAuthForResult(mContext, requestCode);
	}

	public void thumb(String cloudPath, String localPath, int width, int height, IKscTransferListener listener) throws KscException, KscRuntimeException, InterruptedException
	{
		mAuthApi.thumb(cloudPath, localPath, width, height, listener);
	}

	public void unAuthorize()
	{
		// When the session is an AuthSession, its override also clears AuthActivity.sAuthResult.
		// The client's auth session is cleared afterwards.
		mAbsSession.unAuthorize();
		mAuthApi.getAuthSession().unAuth();
	}

	public SybedorFile upload(File localFile, String cloudPath, IKscTransferListener listener) throws KscRuntimeException, KscException, InterruptedException
	{
		return mAuthApi.upload(localFile, cloudPath, listener);
	}
}
