/*
 * Pairs route data with polyline points. The list is stored as given, not copied, so the caller's
 * later changes to it show through getPolyline.
 */
package com.bosch.myspin.keyboardlib;

import java.util.List;

/**
 * A calculated route: its route data and the polyline to draw.
 */
public final class RouteResult {
    private final MySpinRouteData routeData;
    private final List<LatLng2> polyline;

    public RouteResult(MySpinRouteData routeData, List<LatLng2> polyline) {
        this.routeData = routeData;
        this.polyline = polyline;
    }

    public MySpinRouteData getRouteData() {
        return routeData;
    }

    public List<LatLng2> getPolyline() {
        return polyline;
    }
}
