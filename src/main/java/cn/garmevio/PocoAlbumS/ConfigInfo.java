/*
 * Holds the app's user settings as public fields: share-platform switches, login and token data
 * for each share platform and cloud service, cloud and sync choices, paths and usage counters. The
 * no-arg constructor sets defaults, turning every platform switch on except boolWeiXinSwitch and
 * setting login strings to "", while fields with declaration initializers start from those values.
 * The second constructor builds a copy from another instance, field by field. Expiry and save
 * times are kept as strings, and nothing in this class reads or writes storage.
 */
package cn.garmevio.PocoAlbumS;

public class ConfigInfo
{
	/********************云端类型**************************/
	public static final int BAIDU = 1;
	/**
	 * Cloud-type codes alongside BAIDU; nSelectedCloud starts at -1, which matches neither.
	 */
	public static final int JINSHAN = 2;
	
	/************************分享平台开关************************/

	public boolean boolJustWifi;
	/**
	 * boolJustWifi and boolFirstRun both start true in the no-arg constructor.
	 */
	public boolean boolFirstRun;
	/**
	 * Each platform switch starts true in the no-arg constructor except boolWeiXinSwitch.
	 */
	public boolean boolSinaWeiboSwitch;
	public boolean boolPocoWeiboSwitch;	//POCO微博
	public boolean boolQQWeiboSwitch;
	public boolean boolRenRenSwitch;
	public boolean boolQzoneSwitch;
	public boolean boolFaceBookSwitch;
	public boolean boolTumblrSwitch;
	public boolean boolTwitterSwitch;
	public boolean boolDoubanSwitch;
	/**
	 * The one platform switch that starts false.
	 */
	public boolean boolWeiXinSwitch;
	
	/**
	 * Fields left out here take their declaration values: the initialized strings become "",
	 * nSelectedCloud is -1, cloudImgNum is "0" and the counters are 0. The strings assigned below
	 * have no initializer, so this constructor is what keeps them from being null.
	 */
	public ConfigInfo()
	{
		boolJustWifi = true;
		boolFirstRun = true;
		boolSinaWeiboSwitch = true;
		boolPocoWeiboSwitch = true;
		boolQQWeiboSwitch = true;
		boolRenRenSwitch = true;
		boolQzoneSwitch = true;
		boolFaceBookSwitch = true;
		boolTumblrSwitch = true;
		boolTwitterSwitch = true;
		boolDoubanSwitch = true;
		boolWeiXinSwitch = false;
		// Login data starts as empty strings rather than null.
		strPocoUserName = "";
		strPocoAccount = "";
		strPocoPassword = "";
		strPocoUserNick = "";
		strSinaUserId = "";
		strSinaWeiboUserName = "";
		strSinaAccessToken = "";
		strSinaWeiboUserNick = "";
		strSinaAccessTokenSecret = "";
		strSinaRefreshToken = "";
		strSinaExpiresIn = "";
		strSinaSaveTime = "";
		strSinaUserAccount = "";
		strSinaUserPassword = "";
		strQQAccessToken = "";
		strQQAccessTokenSecret = "";
		strQQWeiboUserName = "";
		strQQWeiboUserNick = "";
		// Help flags start empty, so no help page has a flag stored yet.
		strHelpFlags = "";
		strRenRenAccessToken = "";
		strRenRenRefreshToken = "";
		strRenRenExpiresIn = "";
		strRenRenSaveTime = "";
		strRenRenNickName = "";
		strRenRenUid = "";
		strQzoneAccessToken = "";
		strQzoneOpenId = "";
		strQzoneExpiresIn="";
		strQzoneSaveTime="";
		strQzoneNickName = "";
		strFaceBookAccessToken = "";
		strFaceBookExpiresIn = "";
		strFaceBookSaveTime = "";
		strFaceBookUserId = "";
		strFaceBookNickName = "";
		strTumblrAccessToken = "";
		strTumblrAccessTokenSecret = "";
		strTumblrUserName = "";
		strTumblrHostHome = "";
		strTwitterAccessToken = "";
		strTwitterAccessTokenSecret = "";
		strTwitterUserName = "";
		strTwitterId = "";
		strDoubanAccessToken = "";
		strDoubanAccessTokenSecret = "";
		strDoubanUserName = "";
		strDoubanId = "";
		strDoubanRefreshToken = "";
		strDoubanExpiresIn = "";
		strDoubanSaveTime = "";
		// strWeiXinStatus is an int and starts at 0.
		strWeiXinStatus = 0;
	}
	
	/**
	 * Takes values by assignment from in, which must not be null; String fields end up referring
	 * to the same immutable objects as in. After construction, reassigning a field on either
	 * object leaves the other unchanged.
	 */
	public ConfigInfo(ConfigInfo in)
	{
		boolJustWifi = in.boolJustWifi;
		boolFirstRun = in.boolFirstRun;
		boolSinaWeiboSwitch = in.boolSinaWeiboSwitch;
		boolPocoWeiboSwitch = in.boolPocoWeiboSwitch;
		boolQQWeiboSwitch = in.boolQQWeiboSwitch;
		boolRenRenSwitch = in.boolRenRenSwitch;
		boolQzoneSwitch = in.boolQzoneSwitch;
		strPocoUserName = in.strPocoUserName;
		strPocoAccount = in.strPocoAccount;
		strPocoPassword = in.strPocoPassword;
		strPocoUserNick = in.strPocoUserNick;
		// Login strings keep whatever in holds, including null if in came from somewhere other
		// than the no-arg constructor and never had them set.
		strSinaAccessToken = in.strSinaAccessToken;
		strSinaAccessTokenSecret = in.strSinaAccessTokenSecret;
		strSinaWeiboUserName = in.strSinaWeiboUserName;
		strSinaWeiboUserNick = in.strSinaWeiboUserNick;
		strSinaUserId = in.strSinaUserId;
		strSinaRefreshToken = in.strSinaRefreshToken;
		strSinaExpiresIn = in.strSinaExpiresIn;
		strSinaSaveTime = in.strSinaSaveTime;
		strSinaUserAccount = in.strSinaUserAccount;
		strSinaUserPassword = in.strSinaUserPassword;
		strQQAccessToken = in.strQQAccessToken;
		strQQAccessTokenSecret = in.strQQAccessTokenSecret;
		strQQWeiboUserName = in.strQQWeiboUserName;
		strQQWeiboUserNick = in.strQQWeiboUserNick;
		strBindedPocoAccount = in.strBindedPocoAccount;
		strHelpFlags = in.strHelpFlags;
		strSavePath = in.strSavePath;
		strRenRenAccessToken = in.strRenRenAccessToken;
		strRenRenExpiresIn = in.strRenRenExpiresIn;
		strRenRenRefreshToken = in.strRenRenRefreshToken;
		strRenRenSaveTime = in.strRenRenSaveTime;
		strRenRenNickName = in.strRenRenNickName;
		strRenRenUid = in.strRenRenUid;
		strQzoneAccessToken = in.strQzoneAccessToken;
		strQzoneExpiresIn = in.strQzoneExpiresIn;
		strQzoneOpenId = in.strQzoneOpenId;
		strQzoneSaveTime = in.strQzoneSaveTime;
		strQzoneNickName = in.strQzoneNickName;
		strFaceBookAccessToken = in.strFaceBookAccessToken;
		strFaceBookExpiresIn = in.strFaceBookExpiresIn;
		strFaceBookNickName = in.strFaceBookNickName;
		strFaceBookUserId = in.strFaceBookUserId;
		strFaceBookSaveTime = in.strFaceBookSaveTime;
		boolFaceBookSwitch = in.boolFaceBookSwitch;
		strTumblrAccessToken = in.strTumblrAccessToken;
		strTumblrAccessTokenSecret = in.strTumblrAccessTokenSecret;
		strTumblrUserName = in.strTumblrUserName;
		strTumblrHostHome = in.strTumblrHostHome;
		boolTumblrSwitch = in.boolTumblrSwitch;
		strTwitterAccessToken = in.strTwitterAccessToken;
		strTwitterAccessTokenSecret = in.strTwitterAccessTokenSecret;
		strTwitterId = in.strTwitterId;
		strTwitterUserName = in.strTwitterUserName;
		boolTwitterSwitch = in.boolTwitterSwitch;
		strDoubanAccessToken = in.strDoubanAccessToken;
		strDoubanAccessTokenSecret = in.strDoubanAccessTokenSecret;
		strDoubanId = in.strDoubanId;
		strDoubanUserName = in.strDoubanUserName;
		boolDoubanSwitch = in.boolDoubanSwitch;
		strDoubanRefreshToken = in.strDoubanRefreshToken;
		strDoubanExpiresIn = in.strDoubanExpiresIn;
		strDoubanSaveTime = in.strDoubanSaveTime;
		boolWeiXinSwitch = in.boolWeiXinSwitch;
		strSinaUserId = in.strSinaUserId;
		strDontUpdateVer = in.strDontUpdateVer;
		strBaiduyunAccessToken = in.strBaiduyunAccessToken;
		strBaiduyunRefreshToken = in.strBaiduyunRefreshToken;
		strBaiduyunExpireIn = in.strBaiduyunExpireIn;
		strBaiduyunLoginTime = in.strBaiduyunLoginTime;
		// Cloud choice, usage counters and cloud account details are taken over too, so the copy
		// keeps the selected cloud and its counts.
		nSelectedCloud = in.nSelectedCloud;
		nUseMultiOpCount = in.nUseMultiOpCount;
		nEnterImgBrowserCount = in.nEnterImgBrowserCount;
		strWifiSync = in.strWifiSync;
		cloudAccountName = in.cloudAccountName;
		cloudImgNum = in.cloudImgNum;
		strJinshanAccessToken = in.strJinshanAccessToken;
		strJinshanTokenSecrect = in.strJinshanTokenSecrect;
		strJinshanExpireIn = in.strJinshanExpireIn;
		strJinshanLoginTime = in.strJinshanLoginTime;
		strMainFolder = in.strMainFolder;
	}
	
	//是否仅在Wifi下同步
	public static final String WIFI_AUTO_SYNC = "autoSync";                                                                                                                                     
	/**
	 * Paired with WIFI_AUTO_SYNC; strWifiSync starts as "", which equals neither value.
	 */
	public static final String NO_WIFI_AUTO_SYNC = "noAutoSync"; 
	public String strWifiSync = "";
	public String cloudAccountName = "";
	/**
	 * The cloud image count is held as text and starts at "0".
	 */
	public String cloudImgNum = "0";
	//登录选择云端（默认为-1，则表示没有云端）
	public int nSelectedCloud = -1;
	/**
	 * Initialized at declaration, since the no-arg constructor does not assign it.
	 */
	public String strBindedPocoAccount = "";
	// POCO账户
	public String strPocoUserName;
	// POCO登录账号
	public String strPocoAccount;
	// POCO登录密码
	public String strPocoPassword;
	// POCO登录昵称
	public String strPocoUserNick;
	// 新浪UserId
	public String strSinaUserId;
	// 新浪微博登录用户
	public String strSinaWeiboUserName;
	// 新浪微博登录token
	public String strSinaAccessToken;
	// 新浪微博登录secret
	public String strSinaAccessTokenSecret;
	// 新浪微博登录昵称
	public String strSinaWeiboUserNick;
	//新浪刷新令牌
	public String strSinaRefreshToken;
	//新浪过期时间
	public String strSinaExpiresIn;
	//保存时间
	public String strSinaSaveTime;
	//新浪账户
	public String strSinaUserAccount;
	//新浪密码
	public String strSinaUserPassword;
	// QQ微博登录token
	public String strQQAccessToken;
	// QQ微博登录secret
	public String strQQAccessTokenSecret;
	// QQ微博登录用户
	public String strQQWeiboUserName;
	// QQ微博登录昵称
	public String strQQWeiboUserNick;
	// 人人登录Token
	public String strRenRenAccessToken;
	// 人人刷新令牌
	public String strRenRenRefreshToken;
	// 人人过期时间
	public String strRenRenExpiresIn;
	// 人人保存时间
	public String strRenRenSaveTime;
	// 人人昵称
	public String strRenRenNickName;
	// 人人UID
	public String strRenRenUid;
	// qzone登录token
	public String strQzoneAccessToken;
	// qzone OpenId
	public String strQzoneOpenId;
	// qzone expiresin
	public String strQzoneExpiresIn;
	// qzone保存时间
	public String strQzoneSaveTime;
	// qzone登录昵称
	public String strQzoneNickName;
	// facebook登录toke
	public String strFaceBookAccessToken;
	// facebook expiresin
	public String strFaceBookExpiresIn;
	// Facebook的UserId
	public String strFaceBookUserId;
	// facebook保存时间
	public String strFaceBookSaveTime;
	// facebook登录昵称
	public String strFaceBookNickName;
	/**********************Tumblr****************************/
	public String strTumblrAccessToken;
	/**
	 * Tumblr, Twitter and Douban strings have no initializer; the no-arg constructor sets each of
	 * them to "".
	 */
	public String strTumblrAccessTokenSecret;
	public String strTumblrUserName;
	public String strTumblrHostHome;
	/**********************Twitter****************************/
	public String strTwitterAccessToken;
	public String strTwitterAccessTokenSecret;
	public String strTwitterUserName;
	public String strTwitterId;
	/**********************Douban****************************/
	public String strDoubanAccessToken;
	public String strDoubanAccessTokenSecret;
	public String strDoubanUserName;
	public String strDoubanId;
	/**
	 * Douban also keeps a refresh token plus expiry and save time as strings, like the Sina,
	 * RenRen and Qzone groups.
	 */
	public String strDoubanRefreshToken;
	public String strDoubanExpiresIn;
	public String strDoubanSaveTime;
	// 帮助页面显示标志，以字符串存储各个页面的显示标志
	public String strHelpFlags;
	// 保存路径
	public String strSavePath = "";
	/**
	 * strSavePath and strMainFolder get "" from their initializers rather than from the
	 * constructor.
	 */
	public String strMainFolder = "";
	public int strWeiXinStatus;
	//不再提示该版本更新时记录的版本号
	public String strDontUpdateVer = "";
	// 百度登录token
	public String strBaiduyunAccessToken = "";
	// 百度刷新令牌
	public String strBaiduyunRefreshToken = "";
	// 百度过期时间
	public String strBaiduyunExpireIn = "";
	// 百度登录时间
	public String strBaiduyunLoginTime = "";
	//金山登录信息
	public String strJinshanAccessToken = "";
	/**
	 * The Baidu and Jinshan cloud strings all start as "" through their initializers.
	 */
	public String strJinshanTokenSecrect = "";
	public String strJinshanExpireIn = "";
	public String strJinshanLoginTime = "";
	
	//使用计数
	public int nUseMultiOpCount;
	/**
	 * Neither counter has an initializer or a constructor assignment, so both start at 0 in a new
	 * instance.
	 */
	public int nEnterImgBrowserCount;
}
