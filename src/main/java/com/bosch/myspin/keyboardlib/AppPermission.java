/*
 * Immutable value made of a permission key and a priority flag; two values are equal and hash
 * alike only when both parts match.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A kind of vehicle data that an app may read, and whether it needs it urgently.
 */
public class AppPermission {
    private final long key;
    private final boolean priority;

    public AppPermission(long key, boolean priority) {
        this.key = key;
        this.priority = priority;
    }

    public long getKey() {
        return key;
    }

    public boolean getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppPermission && ((AppPermission) o).key == key && ((AppPermission) o).priority == priority;
    }

    @Override
    public int hashCode() {
        // Key hash times 31, plus 1 for priority, so the same key hashes differently with and
        // without priority; for example key 5 gives 155 or 156.
        return Long.hashCode(key) * 31 + (priority ? 1 : 0);
    }
}
