/*
 * Accepts status 200, or 206 when partial content is allowed; for any other status it tries to
 * read a server message from the JSON body and passes code and message to handleServerError from
 * ResponseHandler.
 */
package cn.sybedor.android.sdk.api;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.ResultMsg;
import cn.sybedor.android.utils.IObtainable;

import java.util.Map;

public class ResultMsgChecker extends ResponseHandler {
	@Override
	public void checkResponse(KscHttpResponse response, boolean partialContent)
			throws KscException, KscRuntimeException, InterruptedException {
		int code = response.getStatusCode();
		if (code != 200 && !(partialContent && code == 206)) {
			Map<String, Object> result = null;

			String msg = null;
			try {
				result = XiaomiAccountHelper.parseJsonMap(response);
				ResultMsg resultMsg = XiaomiAccountHelper.parseResponse(response, result, ResultMsg.class);
				if (resultMsg!=null) {
					msg = resultMsg.msg;
				}
			} catch (InterruptedException e) {
				// Interruption is rethrown; any other parse failure is swallowed, leaving msg
				// null.
				throw e;
			} catch (Exception e) {
			}finally {
				// Runs whether or not ResultMsg parsing succeeded, so the parsed map is always
				// recycled when it implements IObtainable.
				if (result != null && result instanceof IObtainable) {
					((IObtainable)result).recycle();
				}
			}
			handleServerError(code, msg, response);
		}
	}
}
