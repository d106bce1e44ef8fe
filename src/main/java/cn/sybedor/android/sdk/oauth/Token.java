/*
 * Key and secret pair stored in Android's Pair, with the key as first and the secret as second.
 * Subclasses only add constructors. toString prints both parts and writes nothing after a label
 * whose part is null.
 */
package cn.sybedor.android.sdk.oauth;

import android.util.Pair;

public abstract class Token extends Pair<String, String> {

	public Token(String key, String secret) {
		super(key, secret);
	}

	public final String getKey() {
		return first;
	}

	public final String getSecret() {
		return second;
	}

	public String toString() {
		// The base of 20 is the length of the fixed text "Token{", "key=", ", secret=" and "}" (6
		// + 4 + 9 + 1).
		int size = 20;
		size += first == null ? 0 : first.length();
		size += second == null ? 0 : second.length();
		StringBuffer result = new StringBuffer(size);

		result.append("Token{");
		result.append("key=");
		if (first != null) {
			result.append(first);
		}
		result.append(", secret=");
		if (second != null) {
			result.append(second);
		}
		result.append("}");
		return result.toString();
	}
}
