/*
 * Static factories build immutable CameraUpdate values for MapController.moveCamera, each changing
 * either the zoom or the position and leaving the other as it is.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Camera moves for {@link MapController#moveCamera}: to a zoom level or to a position.
 */
public final class CameraUpdates {

    /**
     * Private, so the class can only serve as a holder of the static factories.
     */
    private CameraUpdates() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng2 target) {
        return new CameraUpdate(target, Float.NaN);
    }

    /**
     * A target of null keeps the position, a zoom of NaN keeps the zoom level.
     */
    public static final class CameraUpdate {
        public final LatLng2 target;
        public final float zoom;

        CameraUpdate(LatLng2 target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }
}
