package cn.sybedor.android.sdk.oauth;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.sdk.api.ApiMethod;
import cn.sybedor.android.sdk.api.ApiRegistry;
import cn.sybedor.android.utils.OAuthTimeUtils;
import cn.sybedor.android.utils.UriUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The OAuth 1.0 side of a session: the app's consumer pair, the user's token pair once authorized,
 * and the HMAC-SHA1 signature each call carries in its query (key "consumer secret&token secret";
 * the query and form parameters are signed with the oauth_* ones).
 */
public class OAuthSession {
	/**
	 * NONE: sent as it is; CONSUMER: signed by the app alone; TOKEN: signed by the app and a token.
	 */
	public enum SignType {
		NONE, CONSUMER, TOKEN
	}

	/**
	 * These are removed from an incoming query so signing again replaces them; oauth_token is
	 * removed only when a token signs.
	 */
	private static final List<String> SIGN_PARAMS = Arrays.asList("oauth_consumer_key", "oauth_nonce",
			"oauth_timestamp", "oauth_signature_method", "oauth_version", "oauth_signature");

	private final Consumer mConsumer;
	private volatile AccessToken mToken;

	public OAuthSession(Consumer consumer) {
		mConsumer = consumer;
	}

	public boolean isAuth() {
		return mToken != null;
	}

	public void setAuthToken(String key, String secret) {
		mToken = new AccessToken(key, secret);
	}

	public AccessToken getAuthToken() {
		return mToken;
	}

	public void unAuth() {
		mToken = null;
	}

	/**
	 * How a call is signed: the method's own way, or (method null) that of the call the uri names;
	 * a uri of no call of the SDK is not signed.
	 */
	public SignType testSignType(Uri uri, ApiMethod method) {
		if (method == null) {
			method = ApiRegistry.find(uri);
		}
		return method == null ? SignType.NONE : method.signType;
	}

	/**
	 * The uri with the oauth parameters and the signature in its query; any it carried before are
	 * replaced. The token signs with the consumer; null means the session's own token for a call
	 * signed by a token.
	 */
	public Uri sign(Token token, KscHttpRequest.HttpMethod method, Uri uri, List<NameValuePair> postParams) {
		// An explicit token is used for any sign type; a null token on a non-token call signs with
		// the consumer alone.
		if (token == null && testSignType(uri, null) == SignType.TOKEN) {
			token = mToken;
		}
		List<NameValuePair> query = new ArrayList<NameValuePair>();
		for (NameValuePair p : UriUtils.parseQuery(uri)) {
			if (!SIGN_PARAMS.contains(p.getName()) && !(token != null && p.getName().equals("oauth_token"))) {
				query.add(p);
			}
		}
		byte[] nonce = new byte[8];
		new SecureRandom().nextBytes(nonce);
		query.add(new BasicNameValuePair("oauth_consumer_key", mConsumer.getKey()));
		// 8 random bytes give 16 hex digits, zero-padded: bytes ending in 01 after seven zero
		// bytes give "0000000000000001".
		query.add(new BasicNameValuePair("oauth_nonce", String.format("%016x", new BigInteger(1, nonce))));
		// OAuth wants seconds, so the milliseconds are divided by 1000.
		query.add(new BasicNameValuePair("oauth_timestamp", String.valueOf(OAuthTimeUtils.getTime() / 1000)));
		query.add(new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1"));
		query.add(new BasicNameValuePair("oauth_version", "1.0"));
		if (token != null) {
			query.add(new BasicNameValuePair("oauth_token", token.getKey()));
		}
		// Form parameters are signed but never put into the query.
		List<NameValuePair> all = new ArrayList<NameValuePair>(query);
		if (postParams != null) {
			all.addAll(postParams);
		}
		// Base string: method, then the encoded scheme, authority and path with no query, then the
		// encoded sorted parameters.
		String base = method.name() + "&" + encode(uri.getScheme() + "://" + uri.getEncodedAuthority() + uri.getEncodedPath())
				+ "&" + encode(normalize(all));
		// Without a token the key still ends in "&", as the consumer secret alone.
		String key = encode(mConsumer.getSecret()) + "&" + encode(token == null ? "" : token.getSecret());
		Uri.Builder builder = uri.buildUpon().clearQuery();
		for (NameValuePair p : query) {
			builder.appendQueryParameter(p.getName(), p.getValue());
		}
		return builder.appendQueryParameter("oauth_signature", hmacSha1(key, base)).build();
	}

	/**
	 * Percent-encoding as OAuth wants it: everything but letters, digits and "-._~".
	 */
	static String encode(String s) {
		try {
			// URLEncoder form-encodes: space becomes "+", "*" stays and "~" becomes "%7E"; the
			// replacements undo these, so "a b*~" gives "a%20b%2A~".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this cannot happen.
			throw new AssertionError(e);
		}
	}

	/**
	 * The parameters encoded, sorted by name then value, joined as a query.
	 */
	private static String normalize(List<NameValuePair> params) {
		List<String> pairs = new ArrayList<String>();
		for (NameValuePair p : params) {
			// "\0" sorts before any character, so a name sorts before the longer names it begins
			pairs.add(encode(p.getName()) + "\0" + encode(p.getValue() == null ? "" : p.getValue()));
		}
		Collections.sort(pairs);
		// encode turns any "\0" in the data into "%00", so the only "\0" characters left are the
		// separators added above.
		return TextUtils.join("&", pairs).replace('\0', '=');
	}

	private static String hmacSha1(String key, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			// NO_WRAP keeps the signature free of line breaks, as a query value needs.
			return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new AssertionError(e);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
