/*
 * Defines the SDK's numeric error codes, grouped into blocks bounded by ERR_MIN_* and ERR_MAX_*
 * pairs: server messages 200000 to 299999, local I/O 403000 to 403999, runtime 500000 to 500999,
 * data 501000 to 501999, server HTTP 503000 to 503999 and network 504000 to 504999. Each
 * UNKNOW_ERR_* catch-all equals the lower bound of its block. ErrorReason.getUnknowId uses these
 * bounds to pick a catch-all for any code that has no string of its own. A code added inside a
 * block and left out of ErrorReason's table still gets that block's generic message.
 */
package cn.sybedor.android.sdk.exception;

/**
 * Interface fields are implicitly public, static and final, so the constants written without
 * public are just as visible as the others.
 */
public interface ErrorCode {
	// 服务器系统级errorcode
	public static final int ERR_MIN_SERV_SYS = 0;
	/**
	 * 服务器系统异常
	 */
	static final int SERV_SYS_SYSTEM_ERROR = 10001;

	/**
	 * 服务不可用， 系统升级维护
	 */
	static final int SERV_SYS_SERVICE_UNAVAILABLE = 10002;

	/**
	 * 访问远程服务失败
	 */
	static final int SERV_SYS_REMOTE_SERVICE_ERROR = 10003;

	/**
	 * IP没有权限访问服务
	 */
	static final int SERV_SYS_IP_REFUSED = 10004;

	/**
	 * appkey访问无权限
	 */
	static final int SERV_SYS_APPKEY_PERMISSION_DENIED = 10005;

	/**
	 * appkey缺失
	 */
	static final int SERV_SYS_APPKEY_MISSING = 10006;

	/**
	 * Request flow, buy not support Content-Type!
	 */
	static final int SERV_SYS_UNSUPPORT_MEDIATYPE = 10007;

	/**
	 * 参数错误
	 */
	static final int SERV_SYS_PARAM_ERROR = 10008;

	/**
	 * The SERV_SYS_* codes from 10001 to 10029 lie outside every bounded block. For example, 10008
	 * has no entry in ErrorReason's table and matches no range in getUnknowId, so getReason shows
	 * the generic unknow_err string.
	 */
	static final int SERV_SYS_BUSY_LIMIT_TASK = 10009;

	static final int SERV_SYS_JOB_EXPIRED = 10010;

	/**
	 * rpc internet error
	 */
	static final int SERV_SYS_RPC_ERROR = 10011;

	/**
	 * One request is invalid and can not fulfilled.
	 */
	static final int SERV_SYS_ILLEGAL_REQUEST = 10012;

	/**
	 * uid非法或空
	 */
	static final int SERV_SYS_INVALID_USER = 10013;

	/**
	 * 应用无权限
	 */
	static final int SERV_SYS_APP_PERMISSION_DENIED = 10014;

	/**
	 * 缺少必要参数
	 */
	static final int SERV_SYS_MISS_PARAM = 10015;

	/**
	 * 参数不合法
	 */
	static final int SERV_SYS_WRONG_PARAM = 10016;

	/**
	 * 请求方法uri过长
	 */
	static final int SERV_SYS_REQUEST_TOO_LONG = 10017;

	/**
	 * API不存在
	 */
	static final int SERV_SYS_API_NOT_FOUND = 10018;

	/**
	 * 无该请求方法
	 */
	static final int SERV_SYS_REQUEST_METHOD_ERROR = 10019;

	/**
	 * 基于IP频率过高，请稍后访问
	 */
	static final int SERV_SYS_LIMIT_COUNT_IP = 10020;

	/**
	 * 基于用户频率过高，请稍后访问
	 */
	static final int SERV_SYS_LIMIT_COUNT_USER = 10021;

	/**
	 * 基于用户频率过高，请稍后访问
	 */
	static final int SERV_SYS_LIMIT_COUNT_USER_2 = 10022;

	/**
	 * oauth_token不存在
	 */
	static final int SERV_SYS_INVALID_TOKEN = 10023;

	/**
	 * api版本已被废弃
	 */
	static final int SERV_SYS_API_VERSION_EXPIRED = 10024;

	/**
	 * Json格式错误
	 */
	static final int SERV_SYS_BAD_JSON = 10025;

	/**
	 * 过期的请求
	 */
	static final int SERV_SYS_EXPIRED_REQUEST = 10026;

	/**
	 * 认证失败，禁止访问
	 */
	static final int SERV_SYS_AUTH_FAILED = 10027;

	/**
	 * 协议错误
	 */
	static final int SERV_SYS_PROTOCAL_ERROR = 10028;

	/**
	 * 数据库错误
	 */
	static final int SERV_SYS_DATABASE_ERROR = 10029;

	// 网络错误
	public static final int UNKNOW_ERR_NETWORK = 504000;

	/**
	 * Network codes with no string of their own resolve to UNKNOW_ERR_NETWORK. For example,
	 * NET_SOCKET_EBADF 504009 is absent from ErrorReason's table and falls between these bounds.
	 */
	public static final int ERR_MIN_NETWORK = 504000;

	public static final int NET_ERROR_HTTP_PROTOCOL = 504500;

	public static final int NET_ERROR_UNKNOW_HOST = 504501;

	/**
	 * Here the last three digits repeat the Linux errno number named in the constant, ETIMEDOUT
	 * being 110. ECONNREFUSED 111 and EHOSTUNREACH 113 follow the same scheme.
	 */
	public static final int NET_SOCKET_ETIMEDOUT = 504110;

	public static final int NET_ECONNREFUSED = 504111;

	public static final int NET_SOCKET_EHOSTUNREACH = 504113;

	/**
	 * Separate from NET_SOCKET_ETIMEDOUT 504110, and ErrorReason gives each of the two its own
	 * string.
	 */
	public static final int NET_SOCKET_TIMEOUT = 504400;

	public static final int NET_SOCKET_EBADF = 504009;

	public static final int NET_SOCKET_ENETUNREACH = 504101;

	public static final int NET_SOCKET_EINVAL = 504022;

	public static final int NET_SOCKET_EMFILE = 504022;

	public static final int NET_SOCKET_ENOTSOCK = 504088;

	/**
	 * Has no entry in ErrorReason's table, so it is reported with the generic network message.
	 */
	public static final int NET_SOCKET_ECONNRESET = 504104;

	public static final int NET_SOCKET_EPIPE = 504032;

	public static final int ERR_MAX_NETWORK = 504999;

	// 其它错误
	public static final int UNKNOW_ERR = 403999;

	// 系统内部错误
	public static final int UNKNOW_ERR_RUNTIME = 500000;

	/**
	 * Runtime codes missing from ErrorReason's table fall back to this block's catch-all. For
	 * example, DEAD_SERVICE 500010 matches the runtime range in getUnknowId, becomes
	 * UNKNOW_ERR_RUNTIME and is shown as unknow_err_runtime.
	 */
	public static final int ERR_MIN_RUNTIME = 500000;

	/* 缺少用户授权数据 */
	static final int MISS_USER_TOKEN = 500001;

	/* 错的参数 */
	public static final int NULL_PARAM = 500002;

	public static final int INVALID_PARAM = 500003;

	/* 剩余空间不足 */
	public static final int LIMIT_NO_SPACE = 500004;

	/* 当前框架不支持 */
	public static final int FRAMEWORK_UNSUPPORT = 500005;

	/* Message lost */
	public static final int DATA_MISS_PARSER = 500006;

	/* Bad Parser */
	public static final int BAD_DATA_PARSER = 500007;

	/* Illegal Process */
	public static final int ILLEGAL_PROCESS = 500008;
	
	/* Invaidate Data */
	public static final int INVALID_DATA = 500009;
	
	/* 服务器没有真正失效，但现在无法访问 */
	public static final int DEAD_SERVICE = 500010;

	public static final int ERR_MAX_RUNTIME = 500999;

	// 本地I/O错误
	public static final int UNKNOW_ERR_LOCAL_IO = 403000;

	public static final int ERR_MIN_LOCAL_IO = 403000;

	/**
	 * As the trailing comments show, the last three digits follow the errno number: 403002 is
	 * ENOENT 2 and 403013 is EACCES 13.
	 */
	public static final int IO_ERRNO_ENOENT = 403002; // No such file or directory

	/**
	 * The 3xx suffixes mark codes that are not errno values. IO_CUSTOM_UNKNOW_FILE_NOT_FOUND has
	 * no string and resolves to unknow_err_local_io.
	 */
	public static final int IO_CUSTOM_FILE_CHANGED = 403301; // 文件在上传过程中被修改

	public static final int IO_CUSTOM_UNKNOW_FILE_NOT_FOUND = 403302;

	public static final int IO_ERRNO_EIO = 403005; // Input/output error

	public static final int IO_ERRNO_EBADF = 403009; // Bad file descriptor

	public static final int IO_ERRNO_EAGAIN = 403011; // Try it again

	public static final int IO_ERRNO_EACCES = 403013; // Permission denied

	public static final int IO_ERRNO_ENOSPC = 403028; // No space left on device

	public static final int IO_ERRNO_EROFS = 403030; // not support write

	/**
	 * This upper bound has the same value, 403999, as UNKNOW_ERR. ErrorReason maps 403999 directly
	 * to unknow_err, so getReason returns that string without consulting the local I/O range.
	 */
	public static final int ERR_MAX_LOCAL_IO = 403999;

	// 服务器数据错误
	public static final int UNKNOW_ERR_DATA = 501000;

	/**
	 * DATA_INVAIDATE 501005 and DATA_IS_NULL 501006 have no string of their own, so they resolve
	 * to unknow_err_data through this range.
	 */
	public static final int ERR_MIN_DATA = 501000;

	public static final int DATA_IS_NOT_JSON = 501001;

	public static final int DATA_UNSCHEDULE = 501002;

	/* Invalid Data Type */
	public static final int DATA_TYPE_INVALID = 501003;

	/* Data is empty */
	public static final int DATA_IS_EMPTY = 501004;

	/* Data is invaidate */
	public static final int DATA_INVAIDATE = 501005;

	/* Data is null */
	public static final int DATA_IS_NULL = 501006;

	public static final int ERR_MAX_DATA = 501999;

	// 服务器错误
	public static final int UNKNOW_ERR_SERVER = 503000;

	/**
	 * Server codes are 503 followed by the three-digit HTTP status. For example, SERV_ERR_404 is
	 * 503 and 404 joined as 503404.
	 */
	public static final int ERR_MIN_SERVER = 503000;

	// HTTP错误
	public static final int SERV_ERR_400 = 503400;

	public static final int SERV_ERR_401 = 503401;

	public static final int SERV_ERR_404 = 503404;

	public static final int SERV_ERR_406 = 503406;
	// Request Entity Too large
	public static final int SERV_ERR_413 = 503413;

	public static final int SERV_ERR_500 = 503500;
	// Gateway Timeout
	public static final int SERV_ERR_504 = 503504;
	// 507 Insufficient storage
	public static final int SERV_ERR_507 = 503507;

	public static final int SERV_ERR_202 = 503202;

	public static final int SERV_ERR_403 = 503403; // 403 forbidden

	/**
	 * Catch-all for 5xx statuses without their own constant. getUnknowId maps 503501 to 503599
	 * here when the code is not in the table, so 503502 shows serv_err_5xx, while 503504 and
	 * 503507 keep their own strings.
	 */
	public static final int SERV_ERR_5xx = 503599; // other Server error

	

	/**
	 * A code such as 503405 lies in this range but not in 503501 to 503599, so it resolves to
	 * UNKNOW_ERR_SERVER.
	 */
	public static final int ERR_MAX_SERVER = 503999;
	// 消息错误
	public static final int UNKNOW_ERR_SERV_MSG = 200000;

	/**
	 * Message codes join 2, the HTTP status and a two-digit sequence. 240101 is 2, 401 and 01, and
	 * 220201 is 2, 202 and 01.
	 */
	public static final int ERR_MIN_SERV_MSG = 200000;
	// http code 4x
	public static final int MSG400_BAD_PARAMS = 240001;

	public static final int MSG400_BAD_REQEST = 240002;

	public static final int MSG400_BAD_API = 240003;

	public static final int MSG400_SERVER_ERR = 240004;

	public static final int MSG400_ACCOUNT_SERVER_ERR = 240005;

	public static final int MSG400_UNKNOW_ERR = 240006;

	public static final int MSG400_REQUEST_FAIL = 240007;
	public static final int MSG400_MOBILE_BINDED = 240008;// 手机号码已与一个服务账户进行绑定。
	public static final int MSG400_SEND_MSG_ERR = 240009;// 发送短信异常
	public static final int MSG400_MANY_REQUEST = 240010;// 上一条请求还未处理完
	public static final int MSG400_FREQ_REQUEST = 240011;// 请求过于频繁，请稍后再发送
	public static final int MSG400_INVALID_CODE = 240012;// 二维码无效
	public static final int MSG400_INVALID_MOBILE = 240013;// 手机号非法
	public static final int MSG400_EMPTY_PASSWORD = 240014;// 密码为空
	public static final int MSG400_LONG_PASSWORD = 240015;// 密码过长
	public static final int MSG400_NOT_FOUND_USER = 240016;// 无此账号
	public static final int MSG400_CANNOT_SET_PWD = 240017;// 不允许设置密码
	public static final int MSG400_NOT_REQUEST = 240018;// 未发送此请求
	public static final int MSG400_FILE_NOT_EXIST = 240019;// 文件不存在
	public static final int MSG400_EXPIRED_CODE = 240020;// 二维码过期

	// http code 4x
	public static final int MSG401_BAD_SIGN = 240101;

	public static final int MSG401_REUSED_NONCE = 240102;

	public static final int MSG401_BAD_CONSUMER = 240103;

	public static final int MSG401_REQUEST_EXPIRED = 240104;

	public static final int MSG401_AUTHMODE_UNSUPPORT = 240105;

	public static final int MSG401_AUTH_EXPIRED = 240106;

	public static final int MSG401_APICALL_LIMIT = 240107;

	public static final int MSG401_NOAPI_PERMISSION = 240108;

	public static final int MSG401_BAD_VERIFER = 240109;

	public static final int MSG401_AUTH_FAILED = 240110;

	public static final int MSG401_INVALID_TOKEN = 240111;// 该账号鉴权无效！

	// http code 403
	public static final int MSG403_FILE_EXIST = 240301;

	public static final int MSG403_FORBIDDEN = 240302;

	// http code 404
	public static final int MSG404_FILE_NOT_EXIST = 240401;

	public static final int MSG404_NO_SUCH_USER = 240402;

	// http code 406
	public static final int MSG406_FILE_TOO_MANY = 240601;

	// http code 413
	public static final int MSG413_FILE_TOO_LARGE = 241301;

	// http code 500
	public static final int MSG500_SERVER_ERR = 250001;

	public static final int MSG500_SERVER_API_ERR = 250002;

	// http code 503
	public static final int MSG503_SERVER_BUSY = 250301;

	// http code 507
	public static final int MSG507_OVER_SPACE = 250701;

	// http code 2xx
	public static final int MSG200_FILE_EXIST = 220001;

	public static final int MSG200_BAD_PARAMS = 220050;

	public static final int MSG200_SERVER_EXCEPTION = 220051;

	public static final int MSG200_INVALID_CUSTOMERID = 220052;

	public static final int MSG200_INVALID_STOID = 220053;

	public static final int MSG200_STORAGE_REQUEST_ERROR = 220054;

	public static final int MSG200_STORAGE_REQUEST_FAILED = 220055;

	public static final int MSG200_COMMIT_FAIL = 220008;// 转换失败，请稍后重试！

	public static final int MSG200_FORBIDDEN = 220009;// 用户被禁用！

	public static final int MSG200_OVER_SPACE = 220010;// 空间不足！

	public static final int MSG200_TARGET_NOTEXIST = 220011;// 复制失败：源文件或目的路径不存在！

	public static final int MSG200_STUB_FAIL = 220012;// 删除Stub操作失败

	public static final int MSG200_UNSUPPORTED_CHAR = 220013;// 不支持该名称！

	public static final int MSG200_DATA_OPER_FAIL = 220014;// 数据库操作失败

	public static final int MSG200_FILE_TOO_LARGE = 220015;// 文件过大

	public static final int MSG200_ERR_CHUNK_OUT_OF_RANGE = 220056;

	public static final int MSG200_ERR_INVALID_UPLOAD_ID = 220057;

	public static final int MSG200_ERR_INVALID_CHUNK_POS = 220058;

	public static final int MSG200_ERR_INVALID_CHUNK_SIZE = 220059;

	public static final int MSG200_ERR_CHUNK_CORRUPTED = 220060;

	public static final int MSG200_ERR_BLOCK_CORRUPTED = 220061;

	public static final int MSG200_ERR_TOO_MANY_CURRENT_BLOCKS = 220062;

	public static final int MSG200_ERR_STORAGE_COMMIT_ERROR = 220063;

	/* KSS 返回的内部错误 */
	public static final int MSG200_KSS_UNKNOW_ERROR = 220040;
	/**
	 * These KSS codes, from 220040 to 220042, have no strings, so getReason falls back to
	 * unknow_err_serv_msg for them.
	 */
	public static final int MSG200_KSS_BAD_PARAMETERS = 220041;
	public static final int MSG200_KSS_TIMEOUT = 220042;

	// http code 202
	public static final int MSG202_BAD_ACCOUNT_FORMAT = 220201;

	public static final int MSG202_ACCOUNT_CONFLICT = 220202;

	public static final int MSG202_LOGIN_FAIL = 220203;

	public static final int MSG202_BAD_OPENID = 220204;

	public static final int MSG202_WRONG_CODE = 220205;

	public static final int MSG202_CANNOT_MKROOT = 220206;

	public static final int MSG202_FILE_EXIST = 220207;

	public static final int MSG202_FILE_NOT_EXIST = 220208;

	public static final int MSG202_FILE_TOO_MANY = 220209;

	public static final int MSG202_FILE_TOO_LARGE = 220210;

	public static final int MSG202_OVER_SPACE = 220211;

	public static final int MSG202_COMMIT_FAIL = 220212;

	public static final int MSG202_FORBIDDEN = 220213;

	public static final int MSG202_SERVER_DOWN = 220214;

	public static final int MSG202_BAD_ACCESS_CODE = 220215;

	public static final int MSG202_LONG_ACCESS_CODE = 220216;

	public static final int MSG202_CYCLE_SHARE = 220217;

	public static final int MSG202_ACCOUNT_BINDED = 220218;

	public static final int MSG202_PATH_TOO_LONG = 220219;

	public static final int MSG202_UN_SUPPORT_OPERATOR = 220220;

	public static final int MSG202_BAD_CODE = 220221;

	public static final int MSG202_FILES_OR_FOLDER_DEEPTH_OVER_LIMIT = 220222;

	public static final int MSG202_CREATE_LINK_CYCLE_SHARE = 220223;

	// 已经太多次建立链接，被限制
	public static final int MSG202_CREATE_LINK_TOO_OFTEN = 220224;

	// 内容过大，入审核通道
	public static final int MSG202_CREATE_LINK_REVIEWING = 220225;

	public static final int ERR_MAX_SERV_MSG = 299999;

	/**
	 * getUnknowId never checks this bound, so codes from 300000 to 402999 fall through every range
	 * there and resolve to UNKNOW_ERR.
	 */
	public static final int ERR_MIN_SERV_APP = 300000;

}
