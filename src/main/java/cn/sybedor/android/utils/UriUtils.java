package cn.sybedor.android.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UriUtils {
	private UriUtils() {
	}

	/**
	 * The query parameters of the uri, decoded, in their order; a name may come more than once.
	 */
	public static List<NameValuePair> parseQuery(Uri uri) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The still-encoded query is split, so an escaped '&' or '=' inside a value does not cut a
		// pair.
		String query = uri.getEncodedQuery();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			// Empty pieces, as in "a=1&&b=2" or after a trailing '&', are skipped.
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			// Only the first '=' splits, so "a=b=c" gives a and "b=c". A bare name gets "".
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// '+' becomes a space before decoding, so an escaped %2B still comes out as a plus.
			params.add(new BasicNameValuePair(Uri.decode(name), Uri.decode(value.replace('+', ' '))));
		}
		return params;
	}
}
