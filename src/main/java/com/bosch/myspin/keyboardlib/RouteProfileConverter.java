/*
 * Maps a calculation mode to the profile text used in the route URL.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.RouteCalculationMode;

/**
 * Converts a {@link RouteCalculationMode} into the OSRM profile of the route URL.
 */
public final class RouteProfileConverter implements Converter2<RouteCalculationMode, String> {

    @Override
    public String convert(RouteCalculationMode mode) {
        switch (mode) {
            case BICYCLE:
                return "cycling";
            case PEDESTRIAN:
                return "walking";
            default:
                // Every other mode falls back to "driving", including modes added later. A null
                // mode throws NullPointerException in the switch.
                return "driving";
        }
    }
}
