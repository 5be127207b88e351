/*
 * A static helper that keeps the first routes of a list, up to a limit.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Trims a route list to the route limit of the options; a limit below 1 keeps one route.
 */
public final class RouteLimiter {

    private RouteLimiter() {
    }

    public static List<Route> limit(List<Route> routes, int routeLimit) {
        // Example: 5 routes with limit 3 keep the first 3. Limit 0 keeps 1, and an empty list
        // stays empty. The copy detaches the result from the input's subList view.
        return new ArrayList<>(routes.subList(0, Math.min(routes.size(), Math.max(routeLimit, 1))));
    }
}
