package cn.sybedor.android.utils;

import java.util.HashMap;

/**
 * A map keyed by a pair of keys: a(k1, k2, v) puts, a(k1, k2) tells whether the pair is there,
 * b(k1, k2) gets.
 */
public class TwoKeyHashMap<K1, K2, V> {
	private final HashMap<K1, HashMap<K2, V>> map = new HashMap<K1, HashMap<K2, V>>();

	public void a(K1 key1, K2 key2, V value) {
		HashMap<K2, V> inner = map.get(key1);
		if (inner == null) {
			inner = new HashMap<K2, V>();
			map.put(key1, inner);
		}
		inner.put(key2, value);
	}

	public boolean a(K1 key1, K2 key2) {
		HashMap<K2, V> inner = map.get(key1);
		// containsKey, not get, so a pair stored with a null value counts as present; b gives null
		// for both.
		return inner != null && inner.containsKey(key2);
	}

	public V b(K1 key1, K2 key2) {
		HashMap<K2, V> inner = map.get(key1);
		return inner == null ? null : inner.get(key2);
	}
}
