package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.directions.models.EdgeInfo;
import com.bosch.softtec.components.midgard.core.directions.models.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to match an EdgeInfo for each point of a polyline.
 */
public final class PolylineEdgeMatcher {

    /**
     * find a start index in routeEdgeInfos from which the edges match the step polyline points.
     * @param indexes possible start indexes for the step polyline.
     * @param polyline step polyline.
     * @param routeEdgeInfos list of edge data for complete route.
     * @return the last start index that matches, or -1 if none matches.
     */
    private final int findValidIndex(List<Integer> indexes, Polyline polyline, List<? extends EdgeInfo> routeEdgeInfos) {

        // Later matching indexes overwrite earlier ones, so the last match wins.
        int validIndex = -1;

        Log.v(TAG, "Checking the following indexes: " + indexes);

        for (int i : indexes) {

            Log.v(TAG, "Starting search at index " + i);

            Iterable<LatLng> points = polyline.getPoints();

            boolean matchNotFound = false;
            int pointIndex = 0;

            // Step point n is compared with route edge i+n.
            for (LatLng point : points) {
                // the position right at the end of the route edges is not compared
                if (i + pointIndex != routeEdgeInfos.size()) {
                    // Indexes past the end yield null, and null never matches a point.
                    EdgeInfo edgeInfo = CollectionsKt.getOrNull(routeEdgeInfos, i + pointIndex);

                    if (!Intrinsics.areEqual(edgeInfo == null ? null : edgeInfo.getStart(), point)) {
                        matchNotFound = true;
                        break; // with i loop
                    }
                }
                pointIndex++;
            }
            if (!matchNotFound) {
                validIndex = i;
            } else {
                Log.v(TAG, "No Match found; trying next index");
            }
        }

        Log.v(TAG, "validIndex is " + validIndex);

        return validIndex;
    }

    /**
     *
     * @param routeEdgeInfos list of edge data for complete route.
     * @param routeCoordinate first coordinate point of the step polyline.
     * @return list of indexes where `routeCoordinate` matches the coordinate of an edge from routeEdgeInfos.
     */
    private final List<Integer> findMatchingIndexes(List<? extends EdgeInfo> routeEdgeInfos, LatLng routeCoordinate) {

        List<Integer> indexes = new ArrayList<>();

        int index = 0;
        for (EdgeInfo edgeInfo : routeEdgeInfos) {
            if (Intrinsics.areEqual(edgeInfo.getStart(), routeCoordinate)) {
                indexes.add(index);
            }
            index++;
        }

        return indexes;
    }

    /**
     * get list of EdgeInfos starting by the valid index match in routeEdgeInfos till item counts equals
     * to step polyline points count.
     * @param routeEdgeInfos list of EdgeInfos for route.
     * @param stepPolyline polyline for selected route step.
     * @return list of EdgeInfos which contains the EdgeInfo of step polyline.
     */
    public final List<EdgeInfo> getEdgeInfosForStep(List<? extends EdgeInfo> routeEdgeInfos, Polyline stepPolyline) {

        List<LatLng> stepPoints = stepPolyline.getPoints();

        // An empty step yields an empty list.
        if (stepPoints.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        // Candidates are found by the step's first point, then checked point by point from each
        // start.
        LatLng firstRoutePoint = stepPoints.get(0);

        int validIndex = findValidIndex(findMatchingIndexes(routeEdgeInfos, firstRoutePoint), stepPolyline, routeEdgeInfos);

        if (validIndex == -1) {
            Log.e(TAG, "Could not find the corresponding edgeInfos for: " + firstRoutePoint);
            // With no match the edges are taken from the step polyline itself.
            return PolylineEdges.INSTANCE.getEdges(stepPolyline);
        } else {
            // The sublist holds one item fewer than the step points; for 5 points from index 3 it
            // spans 3 to 6. It is a view backed by routeEdgeInfos.
            return (List<EdgeInfo>) routeEdgeInfos.subList(validIndex, stepPoints.size() + validIndex - 1);
        }
    }

    private static final String TAG = LogTags.Companion.forClass(PolylineEdgeMatcher.class);
}
