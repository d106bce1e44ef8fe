package cn.sybedor.android.sdk;

import android.content.Context;
import android.net.Uri;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.http.KscHttpTransmitter;
import cn.sybedor.android.openapi.session.AbstractSession;
import cn.sybedor.android.sdk.api.ApiMethod;
import cn.sybedor.android.sdk.api.DefaultHeaders;
import cn.sybedor.android.sdk.api.ResponseHandler;
import cn.sybedor.android.sdk.api.ResultMsgChecker;
import cn.sybedor.android.sdk.api.ServerErrorChecker;
import cn.sybedor.android.sdk.exception.ErrorCode;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.exception.ServerMsgException;
import cn.sybedor.android.sdk.model.IKscData;
import cn.sybedor.android.sdk.model.ResultMsg;
import cn.sybedor.android.sdk.oauth.OAuthRedirector;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.Token;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the SDK's calls: builds the request, signs it, sends it and judges the answer. The
 * parameters of a GET go in the query, those of a POST in a form body.
 */
public class PublicApi {
	/** What documentView turns a document into. */
	public enum DocType {
		HTML, PDF, TEXT
	}

	/** The order of a folder listing. */
	public enum SortType {
		NAME, TIME, SIZE
	}

	private static final ResponseHandler SERVER_ERRORS = new ServerErrorChecker();
	private static final ResponseHandler RESULTS = new ResultMsgChecker();

	protected final Context mContext;
	protected final AbstractSession mAbsSession;
	protected final OAuthSession mSession;
	protected final DefaultHeaders mHeaders;
	protected final KscHttpTransmitter mTransmitter = new KscHttpTransmitter();

	public PublicApi(Context context, AbstractSession session) {
		mContext = context;
		mAbsSession = session;
		// The OAuth session starts from the session's consumer; its token is set later by the
		// token calls.
		mSession = new OAuthSession(session.getConsumer());
		mHeaders = new DefaultHeaders(context);
		// Every request gets the default headers, and every redirect is followed through the same
		// OAuth session.
		mTransmitter.setRequestConfigurator(mHeaders);
		mTransmitter.setURIRedirector(new OAuthRedirector(mSession));
	}

	/**
	 * Makes the call and reads its JSON answer as the type. The parameter (a cloud path, say) is
	 * added to the call's URL; the token signs the call in place of the session's.
	 */
	public <T extends IKscData> T execute(ApiMethod method, String parameter, Map<String, ? extends Object> params,
			Token token, Class<T> type) throws KscException, KscRuntimeException, InterruptedException {
		// Never a body, a range or a listener: execute is for calls whose answer is a JSON object.
		KscHttpResponse response = send(method, url(method.url, parameter), params, token, null, 0, null);
		return XiaomiAccountHelper.parseResponse(response, XiaomiAccountHelper.parseJsonMap(response), type);
	}

	/**
	 * The token swap's answer: anything but "ok" fails the call.
	 */
	public static void handleSwapResult(String method, String msg) throws KscException {
		if (!ResultMsg.MSG_OK.equals(msg)) {
			throw new KscException(ErrorCode.UNKNOW_ERR_SERV_MSG, method + ": " + msg);
		}
	}

	protected static String url(String url, String parameter) {
		// The "/" are left as they are so a cloud path keeps its segments: "/a b/c" is added as
		// "/a%20b/c". A null parameter leaves the URL unchanged.
		return parameter == null ? url : url + Uri.encode(parameter, "/");
	}

	/**
	 * Sends one call and returns the answer it accepts. A body goes as it is, with the params in
	 * the query; from > 0 asks for the rest of a file from that byte on. An answer telling of a
	 * stale time stamp has set the clock: the call is signed and sent once more.
	 */
	protected KscHttpResponse send(ApiMethod method, String url, Map<String, ? extends Object> params, Token token,
			HttpEntity body, long from, IKscTransferListener listener)
			throws KscException, KscRuntimeException, InterruptedException {
		Uri uri = Uri.parse(url);
		List<NameValuePair> form = null;
		// Only a POST with no body of its own sends its params as a form; every other call puts
		// them in the query.
		if (method.httpMethod == KscHttpRequest.HttpMethod.POST && body == null) {
			form = new ArrayList<NameValuePair>();
		}
		if (params != null) {
			Uri.Builder builder = uri.buildUpon();
			for (Map.Entry<String, ? extends Object> e : params.entrySet()) {
				// A null value leaves the parameter out, so optional ones may be passed as null.
				if (e.getValue() == null) {
					continue;
				}
				if (form != null) {
					form.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
				} else {
					builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
				}
			}
			uri = builder.build();
		}
		// At most two passes: the second is made only after an expired-request error on the first.
		for (int attempt = 0;; attempt++) {
			// Signed inside the loop so a second pass gets a new signature and time stamp; the
			// form is part of what is signed.
			Uri signed = method.signType == OAuthSession.SignType.NONE ? uri
					: mSession.sign(token, method.httpMethod, uri, form);
			KscHttpRequest request = new KscHttpRequest(method.httpMethod, signed.toString());
			try {
				request.setEntity(form != null ? new UrlEncodedFormEntity(form, "UTF-8") : body);
			} catch (UnsupportedEncodingException e) {
				throw new KscRuntimeException(ErrorCode.INVALID_PARAM, e.getMessage(), e);
			}
			// from 1000 asks for "bytes=1000-", the rest of the file from that byte.
			if (from > 0) {
				request.addHeader(new BasicHeader("Range", "bytes=" + from + "-"));
			}
			KscHttpResponse response = mTransmitter.execute(request, listener);
			try {
				int code = response.getStatusCode();
				(code == 298 || code == 599 ? SERVER_ERRORS : RESULTS).checkResponse(response, from > 0);
				return response;
			} catch (ServerMsgException e) {
				// Any other error, or a second expired request, goes to the caller.
				if (e.getErrorCode() != ErrorCode.SERV_SYS_EXPIRED_REQUEST || attempt > 0) {
					throw e;
				}
			}
		}
	}
}
