/*
 * Singleton that turns a list of points into one EdgeInfo per consecutive pair, leaving the last
 * two EdgeInfo arguments null.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.directions.models.EdgeInfo;
import com.bosch.softtec.components.midgard.core.directions.models.Polyline;

import java.util.ArrayList;
import java.util.List;

public final class PolylineEdges {
    public static final PolylineEdges INSTANCE = new PolylineEdges();

    private PolylineEdges() {
    }

    public final List<EdgeInfo> getEdges(Polyline polyline) {
        return getEdgesFromPoints(polyline.getPoints());
    }

    public final List<EdgeInfo> getEdgesFromPoints(List<? extends LatLng> polylinePoints) {
        ArrayList edges = new ArrayList();
        // n points give n-1 edges: an empty list gives -1 and a single point gives 0, so both
        // return an empty list.
        int numPoints = polylinePoints.size() - 1;
        for (int i = 0; i < numPoints; i++) {
            edges.add(new EdgeInfo(polylinePoints.get(i), polylinePoints.get(i + 1), null, null));
        }
        return edges;
    }
}
