package cn.sybedor.android.openapi.session;

/**
 * The user's access token and its secret.
 */
public class AccessTokenPair {
	public final String key;
	public final String secret;

	/**
	 * Both fields are final; a new sign-in makes a new pair.
	 */
	public AccessTokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
