package com.bosch.softtec.components.midgard.core.directions;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;

/**
 * {@link RouteCalculationException} is thrown in case of any problems during calculation of the route information.
 */
public final class RouteCalculationException extends RuntimeException {

    /**
     * The calculation {@link DirectionsError} of this exception. Must not be {@code null}!
     */
    private final DirectionsError calculationError;

    /**
     * Creates a new instance of {@link RouteCalculationException}.
     *
     * @param routeCalculationError the {@link DirectionsError} indicating the root cause.
     *                              Must not be {@code null}!
     * @param message               the detailed message of the exception.
     *                              May be {@code null}.
     */
    public RouteCalculationException(DirectionsError routeCalculationError, String message) {
        // Java requires the superclass call first, so the null check on the error can only run
        // after the message is handed to RuntimeException.
        super(message);
        Intrinsics.checkNotNullParameter(routeCalculationError, "routeCalculationError");
        calculationError = routeCalculationError;
    }

    /**
     * Returns the {@link DirectionsError} of this exception. The result is never {@code null}!
     *
     * @return the {@link DirectionsError} indicating the root cause.
     */
    public DirectionsError getCalculationError() {
        // The field is final and assigned once in the constructor, so every call returns the same
        // error.
        return calculationError;
    }
}
