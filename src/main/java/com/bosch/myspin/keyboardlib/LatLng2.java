/*
 * An immutable latitude and longitude pair with value equality.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Objects;

/**
 * A position on the map, in degrees.
 */
public final class LatLng2 {
    private final double latitude;
    private final double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LatLng2)) {
            return false;
        }
        LatLng2 latLng = (LatLng2) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals in line with hashCode.
        return Double.compare(latitude, latLng.latitude) == 0 && Double.compare(longitude, latLng.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Boxes both doubles, whose hashes agree with Double.compare equality.
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "LatLng2(" + latitude + ", " + longitude + ")";
    }
}
