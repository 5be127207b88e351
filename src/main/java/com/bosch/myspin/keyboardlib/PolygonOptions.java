/*
 * Builder-style options for a polygon. Each setter returns this so calls can be chained, points
 * build up in a list, and every instance gets a random UUID string as its id when constructed. The
 * defaults are a black stroke of width 10, visible, not geodesic, with zIndex 0. The fields are
 * public and mutable, so they can also be changed without the setters.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public final class PolygonOptions {
    public int fillColor;
    public float zIndex;
    public boolean geodesic;
    /**
     * Random for each instance, so two option objects with identical settings still have different
     * ids.
     */
    public final java.lang.String id;
    /**
     * getPoints returns this list itself, so changes made through it change the polygon's points.
     */
    public final java.util.List<com.bosch.myspin.keyboardlib.LatLng2> points = new java.util.ArrayList();
    public int strokeColor;
    public float strokeWidth;
    public boolean visible;

    public PolygonOptions() {
        java.lang.String uuid = java.util.UUID.randomUUID().toString();
        // Throws if toString returned null, before the id is assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
        this.id = uuid;
        // fillColor stays 0, fully transparent.
        this.strokeColor = android.graphics.Color.BLACK;
        this.strokeWidth = 10.0f;
        this.visible = true;
    }

    public final boolean isGeodesic() {
        return this.geodesic;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final float getZIndex() {
        return this.zIndex;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final java.util.List<com.bosch.myspin.keyboardlib.LatLng2> getPoints() {
        return this.points;
    }

    public final java.lang.String getId() {
        return this.id;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions add(com.bosch.myspin.keyboardlib.LatLng2 point) {
        // A null point is rejected; duplicates are kept and the insertion order is preserved.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point, "point");
        this.points.add(point);
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions add(com.bosch.myspin.keyboardlib.LatLng2... points) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(points, "points");
        // Only the array itself is checked for null; its elements are appended in array order.
        kotlin.collections.CollectionsKt.addAll(this.points, points);
        return this;
    }

    public final com.bosch.myspin.keyboardlib.PolygonOptions addAll(java.lang.Iterable<com.bosch.myspin.keyboardlib.LatLng2> points) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(points, "points");
        // Appends in the Iterable's iteration order, after any points already present.
        kotlin.collections.CollectionsKt.addAll(this.points, points);
        return this;
    }
}
