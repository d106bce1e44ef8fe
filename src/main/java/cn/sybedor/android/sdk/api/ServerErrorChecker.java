/*
 * Turns a response status into an exception, except status 298, which returns normally. For 599 it
 * reads the JSON body as an ErrorMsg and throws a ServerMsgException carrying the server's error
 * code and message, falling back to a plain ServerException when the body yields no ErrorMsg.
 * Every other status throws ServerException with a dump of the response.
 */
package cn.sybedor.android.sdk.api;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServerMsgException;
import cn.sybedor.android.sdk.model.ErrorMsg;
import cn.sybedor.android.utils.IObtainable;

import java.util.Map;

public final class ServerErrorChecker extends ResponseHandler {
	@Override
	public final void checkResponse(KscHttpResponse response,
			boolean partialContent) throws KscException, KscRuntimeException,
			InterruptedException {
		int code = response.getStatusCode();
		if (code == 298) {
			return;
		}
		if (code == 599) {
			Map<String, Object> resultMap = null;
			ErrorMsg errorMsg = null;
			try {
				resultMap = XiaomiAccountHelper.parseJsonMap(response);
				errorMsg = XiaomiAccountHelper.parseResponse(response, resultMap, ErrorMsg.class);
			} catch (InterruptedException e) {
				// Interruption is rethrown; other parse failures leave errorMsg null, which
				// selects the plain ServerException branch.
				throw e;
			} catch (Exception e) {
			}finally{
				if (resultMap != null && resultMap instanceof IObtainable) {
					((IObtainable)resultMap).recycle();
				}
			}
			
			if (errorMsg != null) {
				ServerMsgException exception = new ServerMsgException(
						code, errorMsg.errCode, errorMsg.errMsg,
						response.dump());
				// For this error code the raw response is first passed to handleRawResponse from
				// ResponseHandler; the prepared exception is still thrown afterwards unless that
				// call throws first.
				if (errorMsg.errCode == 10026) {
					handleRawResponse(response.getResponse());
				}
				throw exception;
			} else {
				throw new ServerException(code, response.dump());
			}
		}

		throw new ServerException(code, response.dump());
	}
}
