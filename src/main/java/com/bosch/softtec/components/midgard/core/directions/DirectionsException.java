/*
 * Unchecked exception that carries a DirectionsError next to its message, so a catcher can read
 * the kind of failure through getDirectionsError; no cause is passed to the superclass.
 */
package com.bosch.softtec.components.midgard.core.directions;

import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;

/**
 * A failed route calculation with the reason reported to {@link RouteCallback#onRouteError}.
 */
public class DirectionsException extends RuntimeException {
    private final DirectionsError directionsError;

    public DirectionsException(DirectionsError directionsError, String message) {
        super(message);
        this.directionsError = directionsError;
    }

    public DirectionsError getDirectionsError() {
        return directionsError;
    }
}
