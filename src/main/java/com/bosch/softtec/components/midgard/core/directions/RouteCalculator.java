package com.bosch.softtec.components.midgard.core.directions;

import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

/**
 * <p>The {@link RouteCalculator} allows the calculation of routes using {@link RouteData} and {@link RouteOptions}.
 * The calculation will be done based on the provided {@link RouteData} and the route options that will
 * modify the calculation in some way defined by the implementation of RouteCalculator.</p>
 */
public interface RouteCalculator {

    /**
     * <p>The {@code calculateRoute} method allows for the determination of routes for a given geographical location.
     * The resulting routes will be given to {@link RouteCallback#onRoutesCalculated(java.util.List)}, calculation
     * problems to {@link RouteCallback#onRouteError}.</p>
     *
     * @param routeData    the {@link RouteData} containing the geographical coordinates for
     *                     which to calculate directions.
     * @param routeOptions the {@link RouteOptions} that help to change the resulting routes.
     * @param callback     the {@link RouteCallback} which will be used for
     *                     delegating the calculated route or calculation errors.
     */
    void calculateRoute(RouteData routeData, RouteOptions routeOptions, RouteCallback callback);
}
