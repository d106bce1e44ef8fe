/*
 * Keeps one inner map per first key, created by the first put for that key; get and containsKey
 * never create one. No locking is done.
 */
package cn.sybedor.android.utils;

import java.util.HashMap;

/**
 * A map keyed by a pair of keys.
 */
public class TwoKeyHashMap<K1, K2, V> {
	private final HashMap<K1, HashMap<K2, V>> map = new HashMap<K1, HashMap<K2, V>>();

	public void put(K1 key1, K2 key2, V value) {
		HashMap<K2, V> inner = map.get(key1);
		if (inner == null) {
			inner = new HashMap<K2, V>();
			map.put(key1, inner);
		}
		inner.put(key2, value);
	}

	public boolean containsKey(K1 key1, K2 key2) {
		HashMap<K2, V> inner = map.get(key1);
		// Unlike get, this tells a pair stored with a null value apart from an absent pair, since
		// get gives null for both.
		return inner != null && inner.containsKey(key2);
	}

	public V get(K1 key1, K2 key2) {
		HashMap<K2, V> inner = map.get(key1);
		return inner == null ? null : inner.get(key2);
	}
}
