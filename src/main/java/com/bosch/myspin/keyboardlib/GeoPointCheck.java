/*
 * Interface for a test of whether a GeoPoint is accepted or rejected.
 */
package com.bosch.myspin.keyboardlib;

import org.osmdroid.util.GeoPoint;

public interface GeoPointCheck {
    boolean accepts(GeoPoint point);
    boolean rejects(GeoPoint point);
}
