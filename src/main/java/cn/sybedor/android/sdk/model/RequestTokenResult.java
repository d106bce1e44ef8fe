/*
 * Turns a decoded JSON object into an immutable token pair. Both keys go through asStringOrThrow,
 * so a missing one throws IllegalArgumentException and no half-filled result is made.
 */
package cn.sybedor.android.sdk.model;

import java.util.Map;

/**
 * A temporary token: {"oauth_token","oauth_token_secret"}, both required.
 */
public class RequestTokenResult extends AbsKscData {
	public static final Parser<RequestTokenResult> PARSER = new Parser<RequestTokenResult>() {

		@Override
		public RequestTokenResult parserMap(Map<String, Object> message, String... params) {
			// The token is read before the secret, so when both are absent the error names
			// oauth_token.
			return new RequestTokenResult(asStringOrThrow(message, "oauth_token"),
					asStringOrThrow(message, "oauth_token_secret"));
		}
	};

	public final String token;
	public final String tokenSecret;

	RequestTokenResult(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
