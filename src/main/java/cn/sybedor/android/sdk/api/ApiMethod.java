package cn.sybedor.android.sdk.api;

import android.net.Uri;

import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.sdk.oauth.OAuthSession;

import java.util.Map;
import java.util.TreeMap;

/**
 * One call of the open platform: its URL, HTTP method and how it is signed.
 */
public final class ApiMethod {
	public final String name;
	public final String url;
	public final KscHttpRequest.HttpMethod httpMethod;
	public final OAuthSession.SignType signType;

	ApiMethod(String name, String url, KscHttpRequest.HttpMethod httpMethod,
			OAuthSession.SignType signType) {
		this.name = name;
		this.url = url;
		this.httpMethod = httpMethod;
		this.signType = signType;
	}

	/**
	 * The parameters as a query string, sorted by name and encoded; null values are left out.
	 */
	public String formatParams(Map<String, ? extends Object> params) {
		StringBuilder query = new StringBuilder();
		// The TreeMap sorts by name, so the order of the given map does not matter: {b=2, a=1,
		// c=null} gives "a=1&b=2".
		for (Map.Entry<String, ? extends Object> e : new TreeMap<String, Object>(params).entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(String.valueOf(e.getValue())));
		}
		return query.toString();
	}

	/**
	 * True when the uri names this call, whatever its query or the path after the call's own. A
	 * call whose host is only known when it is made (the upload host) matches by its path alone.
	 */
	boolean matches(Uri uri) {
		Uri own = Uri.parse(url);
		// An uri with no path matches no call.
		String path = uri.getEncodedPath();
		// A call URL with no host matches on any host. The path must equal the call's own or go on
		// after a "/": "/x" matches "/x/y" but not "/xy".
		return (own.getEncodedAuthority() == null || own.getEncodedAuthority().equals(uri.getEncodedAuthority()))
				&& path != null && (path.equals(own.getEncodedPath()) || path.startsWith(own.getEncodedPath() + "/"));
	}
}
