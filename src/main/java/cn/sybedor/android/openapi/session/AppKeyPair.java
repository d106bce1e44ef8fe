package cn.sybedor.android.openapi.session;

/**
 * The app's consumer key and secret.
 */
public class AppKeyPair {
	/**
	 * Both fields are stored as given; neither is checked for null.
	 */
	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
