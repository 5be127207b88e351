/*
 * Stores Bundle values under long keys in a HashMap; put replaces any earlier value for the same
 * key, and iteration walks the keys in no fixed order.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("UseSparseArrays")
class BundleStore implements Iterable<Long> {

	private final HashMap<Long, Bundle> bundles = new HashMap<Long, Bundle>();

	public void put(final long key, final Bundle value) {
		this.bundles.put(key, value);
	}

	public void clear() {
		this.bundles.clear();
	}

	public Bundle get(final long key) {
		// Returns null for a key that was never put or was removed by clear.
		return this.bundles.get(key);
	}

	@Override
	public Iterator<Long> iterator() {
		return this.bundles.keySet().iterator();
	}
}
