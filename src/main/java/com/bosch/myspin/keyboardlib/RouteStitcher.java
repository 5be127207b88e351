/*
 * Concatenates segment routes in list order. Legs and edge infos are appended, polylines are
 * joined, and distances and durations are summed. The new Route takes the given options and data
 * together with the capabilities of the first segment. When a RouteChooser is present, it receives
 * the segments and the stitched route and picks the result; otherwise the stitched route is
 * returned as it is.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.Duration;
import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.directions.models.EdgeInfo;
import com.bosch.softtec.components.midgard.core.directions.models.Leg;
import com.bosch.softtec.components.midgard.core.directions.models.Polyline;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;
import com.bosch.softtec.components.midgard.core.directions.models.RouteTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the routes of consecutive segments into one route over the whole route data.
 */
public final class RouteStitcher {
    /**
     * May be null; stitch then returns its own stitched route.
     */
    private final RouteChooser routeChooser;

    public RouteStitcher(RouteChooser routeChooser) {
        this.routeChooser = routeChooser;
    }

    /**
     * Throws IllegalArgumentException when there is no segment route to join.
     */
    public final Route stitch(RouteData routeData, RouteOptions routeOptions, List<Route> segmentRoutes) {
        if (segmentRoutes.isEmpty()) {
            throw new IllegalArgumentException("No routes to stitch");
        }
        List<Leg> legs = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        List<EdgeInfo> edgeInfos = new ArrayList<>();
        Distance distance = null;
        Duration duration = null;
        for (Route route : segmentRoutes) {
            legs.addAll(route.getLegs());
            RouteTrace trace = route.getRouteTrace();
            List<LatLng> segmentPoints = trace.getPolyline().getPoints();
            // the first point of a segment is the last point of the one before
            points.addAll(points.isEmpty() ? segmentPoints : segmentPoints.subList(1, segmentPoints.size()));
            edgeInfos.addAll(trace.getEdgeInfos());
            // The first segment's value starts each sum, so no zero Distance or Duration is
            // needed, and a single segment keeps its own values unchanged.
            distance = distance == null ? route.getDistance() : distance.plus(route.getDistance());
            duration = duration == null ? route.getDuration() : duration.plus(route.getDuration());
        }
        Route first = segmentRoutes.get(0);
        // Only the first segment supplies the route capabilities; those of later segments are not
        // looked at.
        Route stitched = new Route(routeOptions, routeData, first.getRouteCapabilities(), legs, distance, duration,
                new RouteTrace(new Polyline(points), edgeInfos));
        return routeChooser != null ? routeChooser.choose(segmentRoutes, stitched) : stitched;
    }
}
