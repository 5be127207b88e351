package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.core.models.Location;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;
import com.bosch.softtec.components.midgard.core.directions.models.WayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a RouteData object into segments.
 */
public final class RouteSplitter {

    private final SegmentCounter segmenter = new SegmentCounter();

    /**
     * Builds a single sgement.
     *
     * @param index        Index of the current sgement. Starting by 0;
     * @param routeData    Route Data that should be segmented.
     * @return RouteData containing the current sgement.
     */
    private final RouteData buildSegment(
            final int index,
            final RouteData routeData,
            final int overlap,
            final int segmentCount

    ) {
        // Each segment's origin is the previous segment's destination, so consecutive segments
        // join at a shared waypoint.
        final Location origin = getSegmentOrigin(index, routeData, overlap);
        final LatLng destination = getSegmentDestination(index, routeData, overlap, segmentCount);
        final List<WayPoint> wayPoints = getSegmentWayPoints(index, routeData, overlap);
        return new RouteData(origin, destination, routeData.getRoutePurpose(), wayPoints);
    }

    /**
     * Build modified {@link RouteOptions} with a route limit of 1.
     *
     * @param baseOptions options that should be used as base.
     * @return modified RouteOptions
     */
    private final RouteOptions buildOptions(
            final RouteOptions baseOptions
    ) {
        // Every segment requests a single route; all other options come from the base.
        return new RouteOptions.Builder()
                .copyFrom(baseOptions)
                .setRouteLimit(1)
                .build();
    }

    /**
     * Get waypoints for a given segment.
     *
     * @param index     Index of the current segment. Starting by 0;
     * @param routeData Route Data that will be segmented.
     * @return A list with way points for the current segment.
     */
    private final List<WayPoint> getSegmentWayPoints(
            final int index,
            final RouteData routeData,
            final int overlap
    ) {
        // With step = 1 + overlap, segment i uses waypoints [i*step, (i+1)*step - 1), which is
        // overlap waypoints. The waypoint at the exclusive end becomes its destination.
        final int startOfSegment = index * (1 + overlap);
        final int endOfSegment = ((index + 1) * (1 + overlap)) - 1;
        // Clamps the last segment's end. For example, with 7 waypoints and overlap 2, segment 2
        // has start 6 and end 8, clamped to 7, leaving only waypoint 6.
        final int safeEndOfSegment = routeData.getWayPoints().size() >= endOfSegment ?
                endOfSegment : routeData.getWayPoints().size();
        return routeData.getWayPoints().subList(startOfSegment, safeEndOfSegment);
    }

    /**
     * @param index          Index of the current sgement. Starting by 0;
     * @param routeData      Route Data that should be segmented.
     * @return The destination for the current segment.
     */
    private final LatLng getSegmentDestination(
            final int index,
            final RouteData routeData,
            final int joinPointCount,
            final int segmentCount
    ) {
        // Only the last segment ends at the route's own destination.
        if (index == segmentCount - 1) {
            return routeData.getDestination();
        } else {
            // Example with overlap 2: segment 0 ends at waypoint 2, segment 1 at waypoint 5.
            return routeData
                    .getWayPoints()
                    .get(((index + 1) * (1 + joinPointCount)) - 1)
                    .getLatLng();
        }
    }

    /**
     * @param index     Index of the current sgement. Starting by 0;
     * @param routeData Route Data that should be segmented.
     * @return The origin for the current segment.
     */
    private final Location getSegmentOrigin(
            final int index,
            final RouteData routeData,
            final int overlap
    ) {
        // Only the first segment starts at the route origin. Segment i starts at waypoint
        // i*(1+overlap) - 1, e.g. waypoint 2 for segment 1 with overlap 2.
        if (index == 0) {
            return routeData.getOrigin();
        } else {
            final LatLng startPoint = routeData
                    .getWayPoints()
                    .get((index * (1 + overlap)) - 1)
                    .getLatLng();
            // RouteData needs a Location origin, so the waypoint's coordinates are copied into
            // one.
            return new Location(startPoint.getLatitude(), startPoint.getLongitude());
        }
    }

    /**
     * Checks if the given {@link RouteData} needs to be segmented to fulfill the limits defined by the given integers.
     *
     * @param routeData that might exceed limits.
     * @param overlap   that should be used for the segments.
     * @return true if the given route exceeds limits, otherwise false.
     */
    public final boolean needsSplit(
            final RouteData routeData,
            final int overlap
    ) {
        // A single segment means no split is needed.
        return segmenter.countSegments(routeData.getWayPoints().size(), overlap) > 1;
    }

    /**
     * Split a given {@link RouteData} and corresponding {@link RouteOptions} into multiple segments.
     *
     * @param routeData that should be segmented.
     * @param baseOptions  {@link RouteOptions} that will be the base for the segmentation process.
     * @return A List of {@link RouteSegment}s.
     */
    public final List<RouteSegment> split(
            final RouteData routeData,
            final RouteOptions baseOptions,
            final int overlap
    ) {
        final List<RouteSegment> segments = new ArrayList<>();
        // The segment count depends only on the waypoint count and overlap.
        final int segmentCount = segmenter.countSegments(routeData.getWayPoints().size(), overlap);

        // Each segment gets its own options object and its index as sequence number.
        for (int i = 0; i < segmentCount; i++) {
            final RouteData segmentedRouteData = buildSegment(i, routeData, overlap, segmentCount);
            final RouteOptions segmentedOptions = buildOptions(baseOptions);
            segments.add(new RouteSegment(i, segmentedRouteData, segmentedOptions));
        }

        return segments;
    }
}
