package cn.sybedor.android.sdk.api;

import android.content.Context;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.openapi.session.AbstractSession;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.exception.ErrorCode;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.RequestTokenResult;
import cn.sybedor.android.sdk.model.ResultMsg;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.RequestToken;
import cn.sybedor.android.sdk.oauth.Session;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * The open platform's calls for one session: its tokens and the files of its disk. Cloud paths
 * start with "/" and are taken in the session's root.
 */
public class SybedorApiClient extends PublicApi {
	/**
	 * Set by requestToken, used once by accessToken and cleared there.
	 */
	private RequestToken mRequestToken;

	public SybedorApiClient(Context context, AbstractSession session) {
		super(context, session);
	}

	public OAuthSession getAuthSession() {
		return mSession;
	}

	private String root() {
		// The whole disk and the app's folder each have their own root name; paths and the "root"
		// parameter use it.
		return mAbsSession.getRoot() == Session.Root.ROOT ? "kuaipan" : "app_folder";
	}

	/**
	 * A map of the root and the name-value pairs given.
	 */
	private Map<String, Object> params(Object... pairs) {
		// Pairs go key, value: params("path", "/a") gives {root, path="/a"}. Keys must be Strings,
		// and an odd count throws ArrayIndexOutOfBoundsException. Null values stay in the map but
		// are left out of the request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("root", root());
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		return params;
	}

	/**
	 * A temporary token, kept for accessToken; addQueryOn asks the server to send the user back
	 * to this app's AuthActivity (scheme appkey-KEY) once the token is authorized.
	 */
	public RequestTokenResult requestToken(boolean addQueryOn) throws KscException, KscRuntimeException, InterruptedException {
		Map<String, Object> params = new HashMap<String, Object>();
		if (addQueryOn) {
			params.put("oauth_callback", "appkey-" + mAbsSession.getConsumer().getKey() + "://connect");
		}
		// No token: this call is signed with the consumer alone.
		RequestTokenResult result = execute(ApiRegistry.REQUEST_TOKEN, null, params, null, RequestTokenResult.class);
		mRequestToken = new RequestToken(result.token, result.tokenSecret);
		return result;
	}

	public String requestToken() throws KscException, KscRuntimeException, InterruptedException {
		return requestToken(false).token;
	}

	/**
	 * Trades the temporary token for the user's token; returns the user id.
	 */
	public long accessToken() throws KscException, KscRuntimeException, InterruptedException {
		// A second accessToken fails here too, because the token is cleared after a success.
		if (mRequestToken == null) {
			throw new KscRuntimeException(ErrorCode.MISS_USER_TOKEN, "requestToken first");
		}
		CommonData answer = execute(ApiRegistry.ACCESS_TOKEN, null, null, mRequestToken, CommonData.class);
		// Only reached when the call succeeded; on failure the request token is kept and the call
		// can be made again.
		mRequestToken = null;
		return OAuthHelper.keepToken(answer, mSession, mAbsSession);
	}

	/**
	 * The user's token straight from a sign-in: mode "client_auth" with the account and password,
	 * or the name of another sign-in service with its user id and token. Returns the user id.
	 */
	public long xAccessToken(String mode, String username, String password)
			throws KscException, KscRuntimeException, InterruptedException {
		CommonData answer = execute(ApiRegistry.X_ACCESS_TOKEN, null, params("x_auth_mode", mode,
				"x_auth_username", username, "x_auth_password", password), null, CommonData.class);
		long uid = OAuthHelper.keepToken(answer, mSession, mAbsSession);
		// Later requests carry this id in the default headers; accessToken does not set it.
		setUserId(uid);
		return uid;
	}

	/**
	 * Creates the account; sign in with xAccessToken afterwards.
	 */
	public void register(String email, String password) throws KscException, KscRuntimeException, InterruptedException {
		execute(ApiRegistry.REGISTER, null, params("email", email, "password", password), null, ResultMsg.class);
	}

	public void refreshToken() throws KscException, KscRuntimeException, InterruptedException {
		// Signed with the token the session holds now; the answer's pair replaces it in both
		// sessions.
		OAuthHelper.keepToken(execute(ApiRegistry.REFRESH_TOKEN, null, null, null, CommonData.class), mSession, mAbsSession);
	}

	public void setUserId(long id) {
		mHeaders.setUid(String.valueOf(id));
	}

	public SybedorUser getAccountInfo() throws KscException, KscRuntimeException, InterruptedException {
		return execute(ApiRegistry.ACCOUNT_INFO, null, null, null, SybedorUser.class);
	}

	public SybedorUser getUserInfo() throws KscException, KscRuntimeException, InterruptedException {
		return execute(ApiRegistry.USER_INFO, null, null, null, SybedorUser.class);
	}

	public SybedorFile metadata(String path) throws KscException, KscRuntimeException, InterruptedException {
		// Path "/docs/a.txt" in the app folder is added to the URL as "/app_folder/docs/a.txt".
		return execute(ApiRegistry.METADATA, "/" + root() + path, null, null, SybedorFile.class);
	}

	/**
	 * One page (from 1) of a folder's entries.
	 */
	public SybedorFile metadata(String path, int page, int size) throws KscException, KscRuntimeException, InterruptedException {
		return execute(ApiRegistry.METADATA, "/" + root() + path, params("page", page, "page_size", size), null,
				SybedorFile.class);
	}

	/**
	 * One page of a folder's entries changed since time (s), sorted by type in order ("asc" or
	 * "desc"), with the files' MD5 when hash is set.
	 */
	public SybedorFile metadata(String path, boolean hash, int page, int size, int time, String order,
			PublicApi.SortType type) throws KscException, KscRuntimeException, InterruptedException {
		// A null type leaves sort_by out.
		return execute(ApiRegistry.METADATA, "/" + root() + path, params("hash", hash, "page", page,
				"page_size", size, "since", time, "order", order, "sort_by", type == null ? null : type.name().toLowerCase()),
				null, SybedorFile.class);
	}

	public void mkdirs(String path) throws KscException, KscRuntimeException, InterruptedException {
		execute(ApiRegistry.CREATE_FOLDER, null, params("path", path), null, ResultMsg.class);
	}

	public void copy(String src, String dst) throws KscException, KscRuntimeException, InterruptedException {
		execute(ApiRegistry.COPY, null, params("from_path", src, "to_path", dst), null, ResultMsg.class);
	}

	public void move(String src, String dst) throws KscException, KscRuntimeException, InterruptedException {
		execute(ApiRegistry.MOVE, null, params("from_path", src, "to_path", dst), null, ResultMsg.class);
	}

	/**
	 * A folder goes only when dir says the path is one.
	 */
	public void delete(String path, boolean dir) throws KscException, KscRuntimeException, InterruptedException {
		execute(ApiRegistry.DELETE, null, params("path", path, "is_dir", dir), null, ResultMsg.class);
	}

	/**
	 * A reference by which another user's copyRef copies the file.
	 */
	public String makeReference(String path) throws KscException, KscRuntimeException, InterruptedException {
		return execute(ApiRegistry.COPY_REF, "/" + root() + path, null, null, CommonData.class).getString("copy_ref");
	}

	public void copyRef(String cref, String path) throws KscException, KscRuntimeException, InterruptedException {
		// Made with the copy call and a from_copy_ref; COPY_REF only makes the reference.
		execute(ApiRegistry.COPY, null, params("from_copy_ref", cref, "to_path", path), null, ResultMsg.class);
	}

	/**
	 * A public link to the file, with a comment and a picture to show beside it.
	 */
	public String makePublishLink(String path, String comment, String imgurl)
			throws KscException, KscRuntimeException, InterruptedException {
		return execute(ApiRegistry.CREATE_FILELINK, null, params("path", path, "comment", comment, "img", imgurl), null,
				CommonData.class).getString("url");
	}

	public void thumb(String cloudPath, String localPath, int width, int height, IKscTransferListener listener)
			throws KscException, KscRuntimeException, InterruptedException {
		// The path goes as a parameter, not in the URL.
		save(send(ApiRegistry.THUMBNAIL, ApiRegistry.THUMBNAIL.url, params("path", cloudPath, "width", width,
				"height", height), null, null, 0, listener), new File(localPath), false);
	}

	public void documentView(String path, PublicApi.DocType type, boolean enlarge, String savePath,
			IKscTransferListener listener) throws KscException, KscRuntimeException, InterruptedException {
		// zoom is 1 when enlarge is set, otherwise 0.
		save(send(ApiRegistry.DOCUMENT_VIEW, ApiRegistry.DOCUMENT_VIEW.url, params("path", path, "type",
				type.name().toLowerCase(), "zoom", enlarge ? 1 : 0), null, null, 0, listener), new File(savePath), false);
	}

	/**
	 * The file (at version, when not null) into localFile; append goes on from the end of what
	 * localFile already holds.
	 */
	public void download(String localFile, String cloudFile, String version, boolean append, IKscTransferListener listener)
			throws KscException, KscRuntimeException, InterruptedException {
		File file = new File(localFile);
		// A missing or empty local file gives from 0, a full download that rewrites the file.
		long from = append ? file.length() : 0;
		// The rest of the file is added to its end only if the server answers 206; any other
		// answer rewrites it from the start.
		save(send(ApiRegistry.DOWNLOAD_FILE, ApiRegistry.DOWNLOAD_FILE.url, params("path", cloudFile, "rev", version),
				null, null, from, listener), file, from > 0);
	}

	public SybedorFile upload(File localFile, String cloudPath, IKscTransferListener listener)
			throws KscException, KscRuntimeException, InterruptedException {
		// The host for the upload comes from uploadLocate's "url" on each upload.
		String host = execute(ApiRegistry.UPLOAD_LOCATE, null, null, null, CommonData.class).getString("url");
		// A trailing "/" on the host is dropped so only the call's path supplies one. The listener
		// goes with the body, so progress counts bytes written out, and send gets none.
		KscHttpResponse response = send(ApiRegistry.UPLOAD_FILE, host.replaceAll("/$", "") + ApiRegistry.UPLOAD_FILE.url,
				params("path", cloudPath, "overwrite", "True"), null, counted(new FileEntity(localFile, "application/octet-stream"),
				listener), 0, null);
		return XiaomiAccountHelper.parseResponse(response, XiaomiAccountHelper.parseJsonMap(response), SybedorFile.class);
	}

	/**
	 * The file into the storage service under key: the server names the place, the file goes
	 * there, and the server is told it is in.
	 */
	public void kssUpload(File localPath, String key, IKscTransferListener listener)
			throws KscException, KscRuntimeException, InterruptedException {
		String url = execute(ApiRegistry.REQUEST_UPLOAD_KSS, null, params("key", key, "size", localPath.length()), null,
				CommonData.class).getString("url");
		// Made here and not in the registry: the URL from the server goes unsigned, with no
		// params, as a PUT.
		send(new ApiMethod("kssPut", url, HttpMethod.PUT, OAuthSession.SignType.NONE), url, null, null,
				counted(new FileEntity(localPath, "application/octet-stream"), listener), 0, null);
		// Reached only after the PUT was accepted; a failed PUT throws and nothing is committed.
		execute(ApiRegistry.COMMIT_KSS, null, params("key", key), null, ResultMsg.class);
	}

	public File kssDownload(String path, int version, File saveto, boolean append, IKscTransferListener listener)
			throws KscException, KscRuntimeException, InterruptedException {
		String url = execute(ApiRegistry.REQUEST_DOWNLOAD_KSS, null, params("path", path, "version", version), null,
				CommonData.class).getString("url");
		long from = append ? saveto.length() : 0;
		// Also unsigned; from > 0 asks for the rest of the file from the end of saveto.
		save(send(new ApiMethod("kssGet", url, HttpMethod.GET, OAuthSession.SignType.NONE), url, null, null, null, from,
				listener), saveto, from > 0);
		return saveto;
	}

	/**
	 * Writes the answer's body to the file; a partial answer (206) is added to its end.
	 */
	private static void save(KscHttpResponse response, File file, boolean append) throws KscException {
		try {
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			// Appends only when asked to and the answer is 206; otherwise the file is rewritten
			// from the start.
			OutputStream out = new FileOutputStream(file, append && response.getStatusCode() == 206);
			try {
				InputStream in = response.getContent();
				byte[] buf = new byte[8192];
				int n;
				// A null body leaves an empty file.
				while (in != null && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				// Closed even when the read fails; what was written stays in the file.
				out.close();
			}
		} catch (IOException e) {
			// The I/O failure gets its network or local code, with the file's path as the message.
			throw KscException.newInstance(e, file.getPath());
		}
	}

	/**
	 * The body, telling the listener (may be null) how much of it has gone.
	 */
	private static HttpEntity counted(final HttpEntity entity, final IKscTransferListener listener) {
		// No listener, no wrapper: the body goes out as it is.
		if (listener == null) {
			return entity;
		}
		return new HttpEntityWrapper(entity) {
			@Override
			public void writeTo(final OutputStream out) throws IOException {
				super.writeTo(new FilterOutputStream(out) {
					// A new counter for each writeTo, so a body sent again counts from zero.
					private long sent;

					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						// Straight to the underlying stream, not byte by byte through
						// FilterOutputStream's write. The total passed is the entity's length,
						// negative when unknown.
						out.write(b, off, len);
						sent += len;
						listener.onProgress(sent, entity.getContentLength());
					}
				});
			}
		};
	}
}
