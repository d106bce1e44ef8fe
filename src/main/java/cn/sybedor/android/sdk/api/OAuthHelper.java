package cn.sybedor.android.sdk.api;

import cn.sybedor.android.openapi.session.AbstractSession;
import cn.sybedor.android.openapi.session.AccessTokenPair;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.oauth.OAuthSession;

/**
 * What the token calls have in common: the pair their answer carries becomes the token of both
 * sessions.
 */
public final class OAuthHelper {
	/**
	 * A step run with a token once it is had.
	 */
	public interface TokenHandler {
		/**
		 * Handed the api, the token and the ids the token call yielded.
		 */
		void handleToken(PublicApi api, String token, String consumerId, String consumerSecret, String userId,
				String openToken) throws KscException, KscRuntimeException, InterruptedException;
	}

	private OAuthHelper() {
	}

	/**
	 * Keeps the answer's {"oauth_token","oauth_token_secret"} in both sessions and returns its
	 * "user_id" (0 when it has none).
	 */
	static long keepToken(CommonData answer, OAuthSession session, AbstractSession absSession) throws KscException {
		String token = answer.getString("oauth_token");
		String secret = answer.getString("oauth_token_secret");
		// Both parts are needed; if either is missing, nothing is stored and neither session
		// changes.
		if (token == null || secret == null) {
			throw new KscException(KscException.DATA_TYPE_INVALID, "No token in the answer");
		}
		// The OAuth session signs the next calls; the abstract session holds the same pair as an
		// AccessTokenPair.
		session.setAuthToken(token, secret);
		absSession.setAccessTokenPair(new AccessTokenPair(token, secret));
		String uid = answer.getString("user_id");
		// A user_id that is not a number ends in NumberFormatException, after the pair has already
		// been kept.
		return uid == null ? 0 : Long.parseLong(uid);
	}
}
