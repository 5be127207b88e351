/*
 * Groups a route's start, end and way points into one value; the fields are final, but the list is
 * stored as given rather than copied.
 */
package com.bosch.myspin.keyboardlib;

import java.util.List;

/**
 * Start, end and way points of a route on the map.
 */
public final class MySpinRouteData {
    public final LatLng2 start;
    public final LatLng2 end;
    public final List<LatLng2> wayPoints;

    public MySpinRouteData(LatLng2 start, LatLng2 end, List<LatLng2> wayPoints) {
        this.start = start;
        this.end = end;
        this.wayPoints = wayPoints;
    }
}
