/*
 * Each call the SDK makes becomes an ApiMethod and is appended to one static list in the order the
 * fields are declared. find walks that list and returns the first method whose matches accepts a
 * uri. Moving or inserting a declaration therefore changes both the index a caller takes a call by
 * and which call a uri resolves to.
 */
package cn.sybedor.android.sdk.api;

import android.net.Uri;

import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.sdk.oauth.OAuthSession.SignType;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call the SDK makes, in a fixed order: callers may take one by its index (7 is the token
 * swap).
 */
public final class ApiRegistry {
	/**
	 * This list is filled by add while the static fields below are initialized, top to bottom. It
	 * must be declared before them, or add would run on a null list.
	 */
	public static final List<ApiMethod> methods = new ArrayList<ApiMethod>();

	static final ApiMethod REQUEST_TOKEN = add("requestToken", ApiUrls.requestTokenUrl, HttpMethod.GET, SignType.CONSUMER);
	static final ApiMethod ACCESS_TOKEN = add("accessToken", ApiUrls.accessTokenUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod REFRESH_TOKEN = add("refreshToken", ApiUrls.refreshTokenUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod X_ACCESS_TOKEN = add("xAccessToken", ApiUrls.xAccessTokenUrl, HttpMethod.POST, SignType.CONSUMER);
	static final ApiMethod REGISTER = add("register", ApiUrls.registerUrl, HttpMethod.POST, SignType.CONSUMER);
	static final ApiMethod ACCOUNT_INFO = add("accountInfo", ApiUrls.accountInfoUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod USER_INFO = add("userInfo", ApiUrls.userInfoUrl, HttpMethod.GET, SignType.TOKEN);
	/**
	 * This is the eighth add, so it sits at methods.get(7); any call added above it shifts that
	 * index.
	 */
	static final ApiMethod SWAP_TOKEN = add("swapToken", ApiUrls.transformTokenUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod METADATA = add("metadata", ApiUrls.metadataUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod CREATE_FOLDER = add("createFolder", ApiUrls.createFolderUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod COPY = add("copy", ApiUrls.copyUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod MOVE = add("move", ApiUrls.moveUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod DELETE = add("delete", ApiUrls.deleteUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod COPY_REF = add("copyRef", ApiUrls.copyRefUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod CREATE_FILELINK = add("createFilelink", ApiUrls.createFilelinkUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod THUMBNAIL = add("thumbnail", ApiUrls.thumbnailUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod DOCUMENT_VIEW = add("documentView", ApiUrls.documentViewUrl, HttpMethod.GET, SignType.TOKEN);
	/**
	 * Its answer names the host for the upload call below. That call's URL is a bare path, so it
	 * matches a uri on any host with that path.
	 */
	static final ApiMethod UPLOAD_LOCATE = add("uploadLocate", ApiUrls.uploadLocateUrl, HttpMethod.GET, SignType.TOKEN);
	/** on the host upload_locate names */
	static final ApiMethod UPLOAD_FILE = add("uploadFile", "/1/fileops/upload_file", HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod DOWNLOAD_FILE = add("downloadFile", ApiUrls.downloadFileUrl, HttpMethod.GET, SignType.TOKEN);
	static final ApiMethod REQUEST_UPLOAD_KSS = add("requestUploadKss", ApiUrls.requestUploadKssUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod COMMIT_KSS = add("commitKss", ApiUrls.commitKssUrl, HttpMethod.POST, SignType.TOKEN);
	static final ApiMethod REQUEST_DOWNLOAD_KSS = add("requestDownloadKss", ApiUrls.requestDownloadKssUrl, HttpMethod.GET, SignType.TOKEN);

	private ApiRegistry() {
	}

	/**
	 * This builds the method and appends it, so each field's position in methods equals its
	 * declaration order.
	 */
	private static ApiMethod add(String name, String url, HttpMethod httpMethod, SignType signType) {
		ApiMethod method = new ApiMethod(name, url, httpMethod, signType);
		methods.add(method);
		return method;
	}

	/**
	 * The call the uri names, or null for a uri of no call of the SDK.
	 */
	public static ApiMethod find(Uri uri) {
		// For example, metadata("/a.txt") sends to metadataUrl + "/kuaipan/a.txt". That path
		// starts with the metadata path plus "/", so the scan stops at METADATA unless an earlier
		// call matches first.
		for (ApiMethod method : methods) {
			if (method.matches(uri)) {
				return method;
			}
		}
		return null;
	}
}
