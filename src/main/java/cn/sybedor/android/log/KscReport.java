/*
 * Turns a failed API call into a Report whose type comes from classifyError. Fields record the
 * method, optional parameter text and, when a throwable is given, its error code, message, stack
 * trace and any server status code. The ApiMethod constructor also formats the parameter map
 * through the method before storing it.
 */
package cn.sybedor.android.log;

import android.text.TextUtils;

import cn.sybedor.android.sdk.api.ApiMethod;
import cn.sybedor.android.sdk.exception.ErrorHelper;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServerMsgException;

import java.util.Map;

public class KscReport extends Report {

	public KscReport(final String method, String parameter, Throwable e) {
		super(classifyError(e));
		addField("method", method);
		if(!TextUtils.isEmpty(parameter)) {
			addField("parameter", parameter);
		}
		if(e != null) {
			// An IKscError supplies its own code; any other throwable records "0".
			String eType = e instanceof IKscError ? String.valueOf(((IKscError) e).getErrorCode()) : String.valueOf(0); 
			addField("errCode", String.valueOf(e == null ? -1 : eType));
			if(e instanceof IKscError) {
				addField("msg", ((IKscError) e).getSimpleMessage());
			} else {
				addField("msg", e.getMessage());
			}
			addField("detail", android.util.Log.getStackTraceString(e));
			
			// ServerMsgException is checked before ServerException, and at most one statusCode
			// field is added.
			if (e instanceof ServerMsgException){
				 addField("statusCode", String.valueOf(((ServerMsgException) e).getStatusCode()));
			}
			else if (e instanceof ServerException){
				 addField("statusCode", String.valueOf(((ServerException) e).getStatusCode()));
			}	
		}

	}

	public KscReport(final String method, Throwable e) {
		this(method, null, e);
	}

	public KscReport(final ApiMethod method, final String parameter, final Map<String, ? extends Object> params, Throwable e) {
		super(classifyError(e));
		addField("method", method.name);
		// The parameter text and the formatted map are joined with a comma, so "id=1" plus a map
		// gives "id=1,<formatted map>". When both are empty, no parameter field is added.
		String query = "";
		if(!TextUtils.isEmpty(parameter)){
			query += parameter;
		}
		if(null != params && !params.isEmpty()){
			if(!TextUtils.isEmpty(query)){
				query += ",";
			}
			query += method.formatParams(params);
		}
		if(!TextUtils.isEmpty(query)){
			addField("parameter", query);
		}
		if(e != null) {
			String eType = e instanceof IKscError ? String.valueOf(((IKscError) e).getErrorCode()) : String.valueOf(0); 
			addField("errCode", String.valueOf(e == null ? -1 : eType));
			if(e instanceof IKscError) {
				addField("msg", ((IKscError) e).getSimpleMessage());
			} else {
				addField("msg", e.getMessage());
			}
			addField("detail", android.util.Log.getStackTraceString(e));
			if (e instanceof ServerMsgException){
				 addField("statusCode", String.valueOf(((ServerMsgException) e).getStatusCode()));
			}
			else if (e instanceof ServerException){
				 addField("statusCode", String.valueOf(((ServerException) e).getStatusCode()));
			}	
		}
	}

	/**
	 * A null throwable gives "apiError", and a ServerMsgException gives "remoteReqFaild". An
	 * IKscError with code 504110 gives "connectFaild". Anything else is "netError" or "apiError",
	 * depending on ErrorHelper.isNetworkException.
	 */
	private static final String classifyError(Throwable e) {
		String classInfo = null;
		if(e != null) {
			if(e instanceof ServerMsgException) {
				classInfo = "remoteReqFaild";
			} else if(e instanceof IKscError 
					&& ((IKscError) e).getErrorCode() == 504110){
				classInfo = "connectFaild";
			} else {
				classInfo = ErrorHelper.isNetworkException(e) ? "netError" : "apiError";
			}
		}
		if(classInfo == null) {
			classInfo = "apiError";
		}
		return classInfo ;
	}
}
