/*
 * Runs the ResultMsgChecker status check first, then parses the body again as SignInfo and accepts
 * only states 1, 0 and -102. Any other state is translated through errorCodeMap into a
 * ServerMsgException code, with 200000 used when the state is missing, unparseable or unmapped.
 */
package cn.sybedor.android.sdk.api;

import android.util.SparseIntArray;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.exception.ServerMsgException;
import cn.sybedor.android.sdk.model.SignInfo;
import cn.sybedor.android.utils.IObtainable;

import java.util.Map;

public final class SignInfoChecker extends ResultMsgChecker {
	/**
	 * Maps sign states to error codes; -3 and -5 share one code, as do -6 and -500.
	 */
	private static final SparseIntArray errorCodeMap = new SparseIntArray();
	static {
		errorCodeMap.append(-1, 240001);
		errorCodeMap.append(-2, 240110);
		errorCodeMap.append(-3, 250002);
		errorCodeMap.append(-4, 220214);
		errorCodeMap.append(-5, 250002);
		errorCodeMap.append(-6, 250001);
		errorCodeMap.append(-500, 250001);
	}

	@Override
	public final void checkResponse(KscHttpResponse response,
			boolean partialContent) throws KscException, KscRuntimeException,
			InterruptedException {
		super.checkResponse(response, partialContent);
		int code = response.getStatusCode();
		Map<String, Object> resultMap = null;
		Integer state = null;
		try {
			resultMap = XiaomiAccountHelper.parseJsonMap(response);
			SignInfo result = XiaomiAccountHelper.parseResponse(response, resultMap, SignInfo.class);
			if(result!=null){
				state = result.state;
			}
		} catch (InterruptedException e) {
			// Parse errors other than interruption are swallowed, so they surface as a null state.
			throw e;
		} catch (Exception e) {
		}finally{
			if (resultMap != null && resultMap instanceof IObtainable) {
				((IObtainable)resultMap).recycle();
			}
		}
		// Example: state -4 throws with code 220214, state 7 with 200000, and a body that fails to
		// parse leaves state null and also gives 200000.
		if (state == null
				|| (state != 1 && state != -102 && state != 0)) {
			throw new ServerMsgException(code,
					state == null ? 200000
							: errorCodeMap.get(state, 200000),
					response == null ? "Response is null" : response
							.dump());
		}
	}
}
