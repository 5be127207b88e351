/*
 * Holds a zoom event's source osmdroid MapView and its zoom level, as protected fields that
 * subclasses can read. toString gives text such as "ZoomEvent [source=…, zoomLevel=12.5]".
 */
package com.bosch.myspin.keyboardlib;

import org.osmdroid.views.MapView;

public class ZoomEvent {
    protected MapView source;
    protected double zoomLevel;

    public ZoomEvent(MapView source, double zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ZoomEvent [source=");
        sb.append(this.source);
        sb.append(", zoomLevel=");
        sb.append(this.zoomLevel);
        sb.append("]");
        return sb.toString();
    }
}
