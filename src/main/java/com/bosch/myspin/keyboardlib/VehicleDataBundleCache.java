/*
 * Keeps the latest Bundle for each vehicle data id. A put replaces the earlier Bundle for that id,
 * and getBundle returns null for an unknown id.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last values per vehicle data id; iterates over the ids.
 */
public final class VehicleDataBundleCache implements Iterable<Long> {
    /**
     * Uses a ConcurrentHashMap, so its iterator does not throw while other threads put or clear
     * entries.
     */
    private final Map<Long, Bundle> bundles = new ConcurrentHashMap<>();

    public Bundle getBundle(long vehicleDataId) {
        return bundles.get(vehicleDataId);
    }

    public void putBundle(long vehicleDataId, Bundle bundle) {
        bundles.put(vehicleDataId, bundle);
    }

    public void clear() {
        bundles.clear();
    }

    @Override
    public Iterator<Long> iterator() {
        return bundles.keySet().iterator();
    }
}
