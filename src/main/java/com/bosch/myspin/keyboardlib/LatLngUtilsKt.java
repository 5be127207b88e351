/*
 * Converts a LatLng into a Location that carries its latitude, longitude and altitude, with fixed
 * null and constant arguments for the remaining parameters.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.core.models.Location;

public final class LatLngUtilsKt {
    public static final Location toLocation(LatLng $this$toLocation) {
        return new Location($this$toLocation.getLatitude(), $this$toLocation.getLongitude(), $this$toLocation.getAltitude(), null, null, null, -1L, 56, null);
    }
}
