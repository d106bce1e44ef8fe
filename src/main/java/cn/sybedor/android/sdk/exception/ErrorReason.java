/*
 * Turns numeric error codes into localized text from Android string resources. A static table,
 * filled once when the class loads, maps codes to string resource ids. getReason looks a code up
 * there; when the code is absent, getUnknowId picks the catch-all code of the range the code falls
 * in, and that catch-all is looked up instead, with R.string.unknow_err as the last default.
 * Nothing outside the static block writes to the table, so getReason only reads it.
 */
package cn.sybedor.android.sdk.exception;

import android.content.res.Resources;
import android.util.SparseIntArray;

import cn.sybedor.android.R;

/**
 * Implementing ErrorCode lets the static block and getUnknowId name its constants unqualified. The
 * private constructor leaves only the static methods usable.
 */
public final class ErrorReason implements ErrorCode {

	/**
	 * Maps an error code to the id of its string resource. The table is filled in the static
	 * initializer, which finishes before getReason can run on any thread.
	 */
	private static final SparseIntArray sErrResMap = new SparseIntArray();

	static {
		// These seven catch-alls, together with SERV_ERR_5xx further down, are the values
		// getUnknowId can return. Each of them has an entry here.
		sErrResMap.put(UNKNOW_ERR_RUNTIME, R.string.unknow_err_runtime);
		sErrResMap.put(UNKNOW_ERR_DATA, R.string.unknow_err_data);
		sErrResMap.put(UNKNOW_ERR_NETWORK, R.string.unknow_err_network);
		sErrResMap.put(UNKNOW_ERR_SERVER, R.string.unknow_err_server);
		sErrResMap.put(UNKNOW_ERR_SERV_MSG, R.string.unknow_err_serv_msg);
		sErrResMap.put(UNKNOW_ERR_LOCAL_IO, R.string.unknow_err_local_io);
		sErrResMap.put(UNKNOW_ERR, R.string.unknow_err);

		// 系统内部错误
		sErrResMap.put(MISS_USER_TOKEN, R.string.miss_user_token);

		sErrResMap.put(NULL_PARAM, R.string.null_param);
		sErrResMap.put(INVALID_PARAM, R.string.invalid_param);

		sErrResMap.put(LIMIT_NO_SPACE, R.string.limit_no_space);

		sErrResMap.put(FRAMEWORK_UNSUPPORT, R.string.framework_unsupport);

		sErrResMap.put(DATA_MISS_PARSER, R.string.data_miss_parser);

		sErrResMap.put(BAD_DATA_PARSER, R.string.bad_data_parser);

		// data
		sErrResMap.put(DATA_IS_NOT_JSON, R.string.data_is_not_json);
		sErrResMap.put(DATA_UNSCHEDULE, R.string.data_unschedule);
		sErrResMap.put(DATA_TYPE_INVALID, R.string.data_type_invalid);
		sErrResMap.put(DATA_IS_EMPTY, R.string.data_is_empty);
		// server
		sErrResMap.put(SERV_ERR_202, R.string.serv_err_202);
		sErrResMap.put(SERV_ERR_400, R.string.serv_err_400);
		sErrResMap.put(SERV_ERR_401, R.string.serv_err_401);
		sErrResMap.put(SERV_ERR_403, R.string.serv_err_403);
		sErrResMap.put(SERV_ERR_404, R.string.serv_err_404);
		sErrResMap.put(SERV_ERR_406, R.string.serv_err_406);
		sErrResMap.put(SERV_ERR_413, R.string.serv_err_413);
		sErrResMap.put(SERV_ERR_500, R.string.serv_err_500);
		sErrResMap.put(SERV_ERR_504, R.string.serv_err_504);
		sErrResMap.put(SERV_ERR_507, R.string.serv_err_507);
		sErrResMap.put(SERV_ERR_5xx, R.string.serv_err_5xx);
		// network
		sErrResMap.put(NET_SOCKET_EINVAL, R.string.net_socket_einval);
		sErrResMap.put(NET_SOCKET_ENETUNREACH, R.string.net_socket_enetunreach);
		sErrResMap.put(NET_SOCKET_ETIMEDOUT, R.string.net_socket_etimedout);
		sErrResMap.put(NET_ECONNREFUSED, R.string.net_econnrefused);
		sErrResMap.put(NET_SOCKET_EHOSTUNREACH, R.string.net_socket_ehostunreach);
		sErrResMap.put(NET_SOCKET_TIMEOUT, R.string.net_socket_timeout);
		sErrResMap.put(NET_ERROR_HTTP_PROTOCOL, R.string.net_error_http_protocol);
		sErrResMap.put(NET_ERROR_UNKNOW_HOST, R.string.net_error_unknow_host);

		// msg
		// 220xxx
		// 1
		sErrResMap.put(MSG200_FILE_EXIST, R.string.msg200_file_exist);
		// 50
		sErrResMap.put(MSG200_BAD_PARAMS, R.string.msg200_bad_params);
		sErrResMap.put(MSG200_SERVER_EXCEPTION, R.string.msg200_server_exception);
		sErrResMap.put(MSG200_INVALID_CUSTOMERID, R.string.msg200_invalid_customerid);
		sErrResMap.put(MSG200_INVALID_STOID, R.string.msg200_invalid_stoid);
		sErrResMap.put(MSG200_STORAGE_REQUEST_ERROR, R.string.msg200_storage_request_error);
		sErrResMap.put(MSG200_STORAGE_REQUEST_FAILED, R.string.msg200_storage_request_failed);
		// 8
		sErrResMap.put(MSG200_COMMIT_FAIL, R.string.msg200_commit_fail);

		// 201
		sErrResMap.put(MSG202_BAD_ACCOUNT_FORMAT, R.string.msg202_bad_account_format);
		sErrResMap.put(MSG202_ACCOUNT_CONFLICT, R.string.msg202_account_conflict);
		sErrResMap.put(MSG202_LOGIN_FAIL, R.string.msg202_login_fail);
		sErrResMap.put(MSG202_BAD_OPENID, R.string.msg202_bad_openid);
		sErrResMap.put(MSG202_WRONG_CODE, R.string.msg202_wrong_code);
		sErrResMap.put(MSG202_CANNOT_MKROOT, R.string.msg202_cannot_mkroot);
		sErrResMap.put(MSG202_FILE_EXIST, R.string.msg202_file_exist);
		sErrResMap.put(MSG202_FILE_NOT_EXIST, R.string.msg202_file_not_exist);
		sErrResMap.put(MSG202_FILE_TOO_MANY, R.string.msg202_file_too_many);
		sErrResMap.put(MSG202_FILE_TOO_LARGE, R.string.msg202_file_too_large);
		sErrResMap.put(MSG202_OVER_SPACE, R.string.msg202_over_space);
		sErrResMap.put(MSG202_COMMIT_FAIL, R.string.msg202_commit_fail);
		sErrResMap.put(MSG202_FORBIDDEN, R.string.msg202_forbidden);
		sErrResMap.put(MSG202_SERVER_DOWN, R.string.msg202_server_down);
		sErrResMap.put(MSG202_BAD_ACCESS_CODE, R.string.msg202_bad_access_code);
		sErrResMap.put(MSG202_LONG_ACCESS_CODE, R.string.msg202_long_access_code);
		sErrResMap.put(MSG202_CYCLE_SHARE, R.string.msg202_cycle_share);
		sErrResMap.put(MSG202_ACCOUNT_BINDED, R.string.msg202_account_binded);
		sErrResMap.put(MSG202_FILES_OR_FOLDER_DEEPTH_OVER_LIMIT, R.string.msg202_files_or_folder_deepth_over_limit);

		// 40
		sErrResMap.put(MSG400_BAD_PARAMS, R.string.msg400_bad_params);
		sErrResMap.put(MSG400_BAD_REQEST, R.string.msg400_bad_reqest);
		sErrResMap.put(MSG400_BAD_API, R.string.msg400_bad_api);
		sErrResMap.put(MSG400_SERVER_ERR, R.string.msg400_server_err);
		sErrResMap.put(MSG400_ACCOUNT_SERVER_ERR, R.string.msg400_account_server_err);
		sErrResMap.put(MSG400_UNKNOW_ERR, R.string.msg400_unknow_err);
		sErrResMap.put(MSG400_REQUEST_FAIL, R.string.msg400_request_fail);
		sErrResMap.put(MSG400_MOBILE_BINDED, R.string.msg400_mobile_binded);
		sErrResMap.put(MSG400_SEND_MSG_ERR, R.string.msg400_send_msg_err);
		sErrResMap.put(MSG400_MANY_REQUEST, R.string.msg400_many_request);
		sErrResMap.put(MSG400_FREQ_REQUEST, R.string.msg400_freq_request);
		sErrResMap.put(MSG400_INVALID_CODE, R.string.msg400_invalid_code);
		sErrResMap.put(MSG400_INVALID_MOBILE, R.string.msg400_invalid_mobile);
		sErrResMap.put(MSG400_EMPTY_PASSWORD, R.string.msg400_empty_password);
		sErrResMap.put(MSG400_LONG_PASSWORD, R.string.msg400_long_password);
		sErrResMap.put(MSG400_NOT_FOUND_USER, R.string.msg400_not_found_user);
		// 40
		sErrResMap.put(MSG400_MOBILE_BINDED, R.string.msg400_mobile_binded);

		sErrResMap.put(MSG400_CANNOT_SET_PWD, R.string.msg400_cannot_set_pwd);
		sErrResMap.put(MSG400_NOT_REQUEST, R.string.msg400_not_request);
		sErrResMap.put(MSG400_FILE_NOT_EXIST, R.string.msg400_file_not_exist);

		// 401
		sErrResMap.put(MSG401_BAD_SIGN, R.string.msg401_bad_sign);
		sErrResMap.put(MSG401_REUSED_NONCE, R.string.msg401_reused_nonce);
		sErrResMap.put(MSG401_BAD_CONSUMER, R.string.msg401_bad_consumer);
		sErrResMap.put(MSG401_REQUEST_EXPIRED, R.string.msg401_request_expired);
		sErrResMap.put(MSG401_AUTHMODE_UNSUPPORT, R.string.msg401_authmode_unsupport);
		sErrResMap.put(MSG401_AUTH_EXPIRED, R.string.msg401_auth_expired);
		sErrResMap.put(MSG401_APICALL_LIMIT, R.string.msg401_apicall_limit);
		sErrResMap.put(MSG401_NOAPI_PERMISSION, R.string.msg401_noapi_permission);
		sErrResMap.put(MSG401_BAD_VERIFER, R.string.msg401_bad_verifer);
		sErrResMap.put(MSG401_AUTH_FAILED, R.string.msg401_auth_failed);
		// 403
		sErrResMap.put(MSG403_FILE_EXIST, R.string.msg403_file_exist);
		sErrResMap.put(MSG403_FORBIDDEN, R.string.msg403_forbidden);
		// 404
		sErrResMap.put(MSG404_FILE_NOT_EXIST, R.string.msg404_file_not_exist);
		sErrResMap.put(MSG404_NO_SUCH_USER, R.string.msg404_no_such_user);
		// 406
		sErrResMap.put(MSG406_FILE_TOO_MANY, R.string.msg406_file_too_many);
		// 413
		sErrResMap.put(MSG413_FILE_TOO_LARGE, R.string.msg413_file_too_large);
		// 500
		sErrResMap.put(MSG500_SERVER_ERR, R.string.msg500_server_err);
		sErrResMap.put(MSG500_SERVER_API_ERR, R.string.msg500_server_api_err);
		// 507
		sErrResMap.put(MSG507_OVER_SPACE, R.string.msg507_over_space);

		// IO
		sErrResMap.put(IO_ERRNO_ENOENT, R.string.io_errno_enoent); // ENOENT 2 No
																	// such file
																	// or
																	// directory
		sErrResMap.put(IO_CUSTOM_FILE_CHANGED, R.string.io_custom_file_changed);
		// Only three local I/O codes get their own string. For example, IO_ERRNO_ENOSPC 403028
		// resolves through the range check to unknow_err_local_io.
		sErrResMap.put(IO_ERRNO_EACCES, R.string.io_errno_eacces);

		// 220220=不支持该操作
		sErrResMap.put(MSG202_UN_SUPPORT_OPERATOR, R.string.msg202_un_support_operator);

		// 220221=提交码错误
		sErrResMap.put(MSG202_BAD_CODE, R.string.msg202_bad_code);
		// 220223=建立链接会引起目录循环
		sErrResMap.put(MSG202_CREATE_LINK_CYCLE_SHARE, R.string.msg202_create_link_cycle_share);
		// 220225=内容过大正在审核中
		sErrResMap.put(MSG202_CREATE_LINK_REVIEWING, R.string.msg202_create_link_reviewing);
		// 220224=已经太多次建立链接，被限制，需要一段时间恢复
		sErrResMap.put(MSG202_CREATE_LINK_TOO_OFTEN, R.string.msg202_create_link_too_often);
	}

	private ErrorReason() {
	}

	/**
	 * Returns resources.getString for the id found, so resources must not be null. For example,
	 * 240404 has no entry, lies in 200000 to 299999 and therefore yields the unknow_err_serv_msg
	 * string.
	 */
	public static String getReason(Resources resources, int errorCode) {
		// -1 is returned when the code has no entry, which sends the lookup down the fallback
		// path.
		int strId = sErrResMap.get(errorCode, -1);
		if (strId == -1) {
			// Every code getUnknowId returns is a key in the table, so the unknow_err default here
			// is reached only if one of those entries is taken out.
			strId = sErrResMap.get(getUnknowId(errorCode),
					R.string.unknow_err);
		}
		return resources.getString(strId);
	}

	/**
	 * Checks the blocks in turn. Because the ranges do not overlap, their order does not change
	 * the result. Zero, negative codes, the 10001 to 10029 codes and anything from 300000 to
	 * 402999 end at UNKNOW_ERR.
	 */
	private static int getUnknowId(int errorCode) {
		if (errorCode >= ERR_MIN_SERV_MSG && errorCode <= ERR_MAX_SERV_MSG) {
			return UNKNOW_ERR_SERV_MSG;
		} else if (errorCode >= ERR_MIN_LOCAL_IO
				&& errorCode <= ERR_MAX_LOCAL_IO) {
			return UNKNOW_ERR_LOCAL_IO;
		} else if (errorCode >= ERR_MIN_RUNTIME
				&& errorCode <= ERR_MAX_RUNTIME) {
			return UNKNOW_ERR_RUNTIME;
		} else if (errorCode >= ERR_MIN_DATA && errorCode <= ERR_MAX_DATA) {
			return UNKNOW_ERR_DATA;
		} else if (errorCode >= ERR_MIN_SERVER && errorCode <= ERR_MAX_SERVER) {
			// The strict > excludes 503500, which has its own entry anyway. 503501 to 503599 map
			// to the 5xx catch-all, while codes from 503000 to 503499 and from 503600 upward get
			// UNKNOW_ERR_SERVER.
			if (errorCode > SERV_ERR_500 && errorCode <= SERV_ERR_5xx) {
				return SERV_ERR_5xx;
			}
			return UNKNOW_ERR_SERVER;
		} else if (errorCode >= ERR_MIN_NETWORK
				&& errorCode <= ERR_MAX_NETWORK) {
			return UNKNOW_ERR_NETWORK;
		}
		return UNKNOW_ERR;
	}
}
