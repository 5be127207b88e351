/*
 * Keeps two HashMaps in step so each value maps back to exactly one key; put is the only writer
 * and updates both.
 */
package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose values are unique, with a view from each value back to its key.
 */
public final class BiMap<K, V> {
    private final Map<K, V> forward;
    private final Map<V, K> inverse;

    public BiMap() {
        forward = new HashMap<>();
        inverse = new HashMap<>();
    }

    /**
     * Throws IllegalArgumentException when the value is already bound to another key.
     */
    public V put(K key, V value) {
        // Example: after put(a, 1), put(b, 1) throws and put(a, 1) again is allowed. put(a, 2)
        // then returns 1 and leaves the inverse as {2: a}.
        K bound = inverse.get(value);
        if (bound != null && !bound.equals(key)) {
            throw new IllegalArgumentException("value already present: " + value);
        }
        V old = forward.put(key, value);
        if (old != null) {
            inverse.remove(old);
        }
        inverse.put(value, key);
        return old;
    }

    public V get(K key) {
        return forward.get(key);
    }

    /**
     * Returns the live inverse map, not a copy.
     */
    public Map<V, K> getInverse() {
        return inverse;
    }
}
