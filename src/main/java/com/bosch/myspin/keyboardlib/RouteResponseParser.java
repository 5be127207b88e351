/*
 * Turns an OSRM-style JSON response into a list of Route objects, one per entry in its 'routes'
 * array or, failing that, its 'matchings' array. For each entry the trace is parsed first and
 * handed to the leg parser, then distance and duration are read from the same object. Every Route
 * shares the caller's RouteData and RouteOptions and this parser's single capabilities instance.
 * The helper parsers are created once per RouteResponseParser and reused across calls.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.Duration;
import com.bosch.softtec.components.midgard.core.directions.models.Leg;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;
import com.bosch.softtec.components.midgard.core.directions.models.RouteTrace;
import com.bosch.softtec.components.midgard.directions.osrm.OsrmRouteCapabilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteResponseParser {
    private final OsrmRouteCapabilities routeCapabilities = new OsrmRouteCapabilities();
    private final RouteLegParser legParser = new RouteLegParser();
    private final RouteTraceParser routeTraceParser = new RouteTraceParser();
    private final NavigationStepParser distanceParser = new NavigationStepParser();
    private final DurationParser durationParser = new DurationParser();

    public final List<Route> parseRoutes(RouteData routeData, RouteOptions routeOptions, JSONObject jsonData) throws JSONException {
        JSONArray jsonRouteObjects;
        List<Route> routes;
        Intrinsics.checkNotNullParameter(routeData, "routeData");
        Intrinsics.checkNotNullParameter(routeOptions, "routeOptions");
        Intrinsics.checkNotNullParameter(jsonData, "jsonData");
        routes = new ArrayList<>();
        // Route Match API call: Get routes from osrm map matching api json if the routes array was not found
        jsonRouteObjects = jsonData.optJSONArray("routes");
        if (jsonRouteObjects == null) {
            jsonRouteObjects = jsonData.optJSONArray("matchings");
        }
        // When neither array is present, the caller gets an IllegalArgumentException rather than
        // an empty result.
        if (jsonRouteObjects == null) {
            throw new IllegalArgumentException("jsonData neither contains 'routes' nor 'matchings' node");
        }
        int i = 0;
        int length = jsonRouteObjects.length();
        while (i < length) {
            // getJSONObject throws JSONException if an entry is not an object, which aborts the
            // whole parse.
            JSONObject route = jsonRouteObjects.getJSONObject(i);
            RouteTraceParser routeTraceParser = this.routeTraceParser;
            Intrinsics.checkNotNullExpressionValue(route, "jsonRouteObject");
            RouteTrace routeTrace = routeTraceParser.parseRouteTrace(route);
            // Legs are built after the trace because the leg parser takes the parsed trace as
            // input.
            List<Leg> legs = legParser.parseLegs(route, routeOptions, routeTrace);
            // The distance comes from the NavigationStepParser held in distanceParser.
            Distance routeDistance = distanceParser.parseDistance(route);
            Duration routeDuration = durationParser.parseDuration(route);
            routes.add(new Route(routeOptions, routeData, routeCapabilities, legs, routeDistance, routeDuration, routeTrace));
            i++;
        }
        // An empty array yields an empty list.
        return routes;
    }
}
