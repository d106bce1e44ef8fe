/*
 * Request token key and secret, held as a Token pair.
 */
package cn.sybedor.android.sdk.oauth;

public class RequestToken extends Token {

	public RequestToken(String key, String secret) {
		super(key, secret);
	}

}
