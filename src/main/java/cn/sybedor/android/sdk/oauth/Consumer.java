/*
 * Consumer key and secret, held as a Token pair.
 */
package cn.sybedor.android.sdk.oauth;

public class Consumer extends Token {

	public Consumer(String key, String secret) {
		super(key, secret);
	}

}
