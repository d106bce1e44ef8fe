package cn.sybedor.android.sdk.api;

import cn.sybedor.android.utils.SystemProperties;

public class ApiUrls {
	/**
	 * Read once at class load; in this class it only chooses the default API host, and an explicit
	 * sybedor.api.host property overrides that choice either way.
	 */
	public static final boolean isInternal = SystemProperties.getBoolean("ksc.sdk.internal");
public static final boolean isDebug = SystemProperties.getBoolean("ksc.sdk.debug");

	// The hosts (and, for a server without TLS, the scheme of the https calls) may be set by
	// system properties; these are the defaults.
	private static String apiHost = System.getProperty("sybedor.api.host", isInternal
				? "192.168.10.200"
				: "openapi.storage.example");
	
	/**
	 * Host for the thumbnail and document-view endpoints.
	 */
	private static String convHost = System.getProperty("sybedor.conv.host", "conv.storage.example");
	/**
	 * Host for the upload-locate and download endpoints.
	 */
	private static String contentHost = System.getProperty("sybedor.content.host", "api-content.dfs.storage.example");
	/**
	 * Within this class, only weiboSendUrl uses this host.
	 */
	private static String webHost = System.getProperty("sybedor.web.host", "www.storage.example");
	private static String https = System.getProperty("sybedor.https", "https") + "://";
	
	/***************************************************
	 * All urls for the open platform.
	 ***************************************************/

	// Token
	public static final String requestTokenUrl = https + apiHost
			+ "/open/requestToken";
	/**
	 * Like requestTokenUrl above, this follows the configurable scheme rather than a fixed one.
	 */
	public static final String accessTokenUrl = https + apiHost
			+ "/open/accessToken";
	public static final String refreshTokenUrl = https + apiHost
			+ "/open/refreshToken";
	/**
	 * Package-private, so only SDK classes in this package can reach this and the other non-public
	 * endpoints.
	 */
	static final String registerUrl = https + apiHost
			+ "/open/registerWithoutVerification";

	static final String xAccessTokenUrl = https + apiHost
			+ "/open/xAccessToken";
	static final String reLoginUrl = https + apiHost + "/open/reLogin";
	static final String authorizeTempTokenUrl = https + apiHost
			+ "/open/authorizeTempToken";
	static final String changePasswordUrl = https + apiHost
			+ "/open/changePassword";
	static final String requestUploadPortraitUrl = "http://" + apiHost
			+ "/open/requestUploadPortrait";

	// Account
	public static final String accountInfoUrl = https + apiHost
			+ "/1/account_info";
	public static final String userInfoUrl = https + apiHost
			+ "/open/userInfo";

	// Metadata
	public static final String metadataUrl = "http://" + apiHost + "/1/metadata";
	static final String folderFilterUrl = "http://" + apiHost + "/open/folderFilter";

	// File operations
	public static final String copyUrl = "http://" + apiHost + "/1/fileops/copy";
	public static final String moveUrl = "http://" + apiHost + "/1/fileops/move";
	public static final String deleteUrl = "http://" + apiHost + "/1/fileops/delete";
	public static final String createFolderUrl = "http://" + apiHost + "/1/fileops/create_folder";

	// Share
	static final String shareToUrl = "http://" + apiHost + "/open/shareTo";
	static final String getShareToInfoUrl = "http://" + apiHost + "/open/getShareToInfo";
	static final String shareFromUrl = "http://" + apiHost + "/open/shareFrom";
	public static final String sharesUrl = "http://" + apiHost + "/1/shares";
	public static final String createFilelinkUrl = "http://" + apiHost + "/open/createFilelink";

	// Others
	public static final String copyRefUrl = "http://" + apiHost + "/1/copy_ref";
	public static final String historyUrl = "http://" + apiHost + "/1/history";

	// File content operations
	public static final String thumbnailUrl = "http://" + convHost
			+ "/1/fileops/thumbnail";
	/**
	 * The path already carries a query parameter, so any further parameters have to be joined with
	 * "&" rather than "?".
	 */
	public static final String documentViewUrl = "http://" + convHost
			+ "/1/fileops/documentView?__conv_k_inget=1";
	/**
	 * Upload and download go to the content host, not the API host, so sybedor.content.host must
	 * be set separately when pointing at another server.
	 */
	public static final String uploadLocateUrl = "http://" + contentHost
			+ "/1/fileops/upload_locate";
	public static final String placeholderUrl = "";
	public static final String downloadFileUrl = "http://" + contentHost
			+ "/1/fileops/download_file";

	/* New APIs */
	// Message Push
	static final String pushServerUrl = "http://" + apiHost + "/open/getPushServer";
	static final String syncFilesUrl = "http://" + apiHost+"/open/syncFiles";
	static final String shareDiffUrl = "http://" + apiHost+"/open/shareDiff";
	static final String requestUploadKssUrl = "http://" + apiHost+"/open/requestUploadKss";
	static final String commitKssUrl = "http://" + apiHost+"/open/commitKss";
	static final String requestDownloadKssUrl = "http://" + apiHost+"/open/requestDownloadKss";
	/**
	 * Unlike its neighbours, follows the configurable scheme.
	 */
	static final String bindAccountUrl = https + apiHost+"/open/bindAccount";
	static final String recentFilesUrl = "http://" + apiHost+"/open/getRecentFiles";
	
	/** Kpoints */
	static final String kpointsSignUrl = "http://point.office.example/kpoints/submit/sign";
	/**
	 * Uses the web host rather than the API host.
	 */
	static final String weiboSendUrl = "http://" + webHost + "/api/weibo/sendWeiboAfterSign";
	
	/** For mobile register **/
	static final String mRegisterUrl = https + apiHost+"/open/mRegister";
	static final String mRequestRegisterUrl = "http://" + apiHost+"/open/mRequestRegister";
	static final String bindMobileUrl = https + apiHost+"/open/bindMobile";
	static final String requestBindMobileUrl = "http://" + apiHost+"/open/requestBindMobile";
	
	/**
	 * Follows the configurable scheme like the other token endpoints.
	 */
	static final String transformTokenUrl = https + apiHost+"/open/transformToken";  

	// For ReLogin
	static final String queryOpenSessionUrl = https + apiHost+"/open/queryOpenSessionInfo";
	/**
	 * All four session endpoints follow the configurable scheme on the API host.
	 */
	static final String delOpenSessionUrl = https + apiHost+"/open/delOpenSessionInfo";
	static final String queryApiSessionUrl = https + apiHost+"/open/queryApiSessionInfo";
	static final String delApiSessionUrl = https + apiHost+"/open/delApiSessionInfo";
	
	/** Once Register **/
    static final String requestOneKeyRegisterUrl = "http://" + apiHost+"/open/requestOneKeyRegister";
    static final String checkOneKeyRegisterUrl = "http://" + apiHost+"/open/checkOneKeyRegister";
    static final String requestMergeAccountUrl = https + apiHost+"/open/requestMergeAccount";
	
    /** for check bind **/
    static final String checkBindUrl = "http://" + apiHost+ "/open/checkBind";
    
	/** for bind email **/
	static final String requestBindEmailUrl = https + apiHost + "/open/requestBindEmail";
	/**
	 * Both email-binding steps follow the configurable scheme.
	 */
	static final String bindEmailUrl = https + apiHost + "/open/bindEmail";
	
	/** for change login id **/
	static final String requestChangeLoginIdUrl = https + apiHost + "/open/requestChangeLoginId";
	/**
	 * Both login-id change steps follow the configurable scheme.
	 */
	static final String changeLoginIdUrl = https + apiHost + "/open/changeLoginId";
	
	/** Account Protect **/
	static final String requestVerifyLoginIdUrl = https + apiHost + "/open/requestVerifyLoginId";
	/**
	 * Both verification steps follow the configurable scheme.
	 */
	static final String verifyLoginIdUrl = https + apiHost + "/open/verifyLoginId";

	/** sharepad article actions **/
	static final String createArticleUrl = "http://" + "192.168.10.200:82/weshare/createArticle";
	/**
	 * These article endpoints have host and port fixed in the string, so neither isInternal nor
	 * any host property changes them.
	 */
	static final String getImageStubUrl = "http://" + "192.168.10.200:82/weshare/getImageStub";
	static final String publishArticleUrl = "http://" + "192.168.10.200:82/weshare/publishArticle";
	static final String getArticlesUrl = "http://" + "192.168.10.200:82/weshare/getArticles";
	static final String deleteArticleUrl = "http://" + "192.168.10.200:82/weshare/deleteArticle";
	
	/** simple portrait setup **/
	static final String simpleCreatePortraitUrl = "http://" + "192.168.10.200:9303/portraitsvr/simpleCreatePortrait";
}
