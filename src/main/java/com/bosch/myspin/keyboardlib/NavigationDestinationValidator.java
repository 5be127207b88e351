/*
 * Checks and tidies navigation destinations before they are used. Place marks are Bundles keyed by
 * the seven address extras, and locations are Android Location objects. isValidPlaceMark accepts a
 * bundle as soon as one address key holds non-blank text. normalizePlaceMark rewrites every
 * address key and the description, and unlike the checks it needs a non-null bundle. The class
 * keeps no state beyond its constant key list, so its methods can be called in any order.
 */
package com.bosch.myspin.keyboardlib;

import android.location.Location;
import android.os.Bundle;

/**
 * Checks navigation destinations given by apps or the head unit: a place mark needs at least one
 * address field, a location coordinates within range.
 */
class NavigationDestinationValidator {

    /**
     * The same list drives both the validity check and the normalization, so a key added here
     * counts as an address field in both.
     */
    private static final String[] ADDRESS_KEYS = {
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO"};

    boolean isValidPlaceMark(Bundle placeMark) {
        if (placeMark == null) {
            return false;
        }
        for (String key : ADDRESS_KEYS) {
            String value = placeMark.getString(key);
            // Whitespace-only values don't count, so a bundle whose only field is a street of
            // three spaces is rejected.
            if (value != null && !value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets every address field and the description, missing ones empty, others trimmed.
     */
    void normalizePlaceMark(Bundle placeMark) {
        for (String key : ADDRESS_KEYS) {
            normalize(placeMark, key);
        }
        normalize(placeMark, "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION");
    }

    /**
     * A missing key becomes an empty string, so after normalizePlaceMark getString returns a
     * trimmed, non-null value for every listed key.
     */
    private static void normalize(Bundle placeMark, String key) {
        String value = placeMark.getString(key);
        placeMark.putString(key, value == null ? "" : value.trim());
    }

    boolean isValidLocation(Location location) {
        // Both bounds are inclusive, so latitude 90 and longitude -180 pass, while latitude 90.5
        // fails.
        return location != null
                && location.getLatitude() >= -90 && location.getLatitude() <= 90
                && location.getLongitude() >= -180 && location.getLongitude() <= 180;
    }
}
