/*
 * Gives route calculators one helper that returns the RouteOptions it is given, or a new set of
 * default options built on each call when given null.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.RouteCalculator;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

/**
 * Base of the route calculators: fills in default options where none are given.
 */
public abstract class AbstractRouteCalculator implements RouteCalculator {

    protected final RouteOptions getEffectiveRouteOptions(RouteOptions routeOptions) {
        return routeOptions != null ? routeOptions : new RouteOptions.Builder().build();
    }
}
