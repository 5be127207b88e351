/*
 * The map operations that screens use, apart from how the map is drawn: camera moves, the
 * own-location display, routes and place search. Results and gestures come back through the nested
 * listener interfaces. MapView2 implements it with one controller shared by all its views.
 */
package com.bosch.myspin.keyboardlib;

import android.location.Location;

import java.util.List;

/**
 * The map of a {@link MapView2}: camera, own location, routes and place search.
 */
public interface MapController {

    UiSettings getUiSettings();

    /**
     * In MapView2, a part of the update that is not set keeps its current camera value.
     */
    void moveCamera(CameraUpdates.CameraUpdate update);

    /**
     * In MapView2, the position is followed only while the map's view is resumed.
     */
    void setMyLocationEnabled(boolean enabled);

    /**
     * Calculates a route from the current location to the destination and shows it.
     */
    void addRoute(LatLng2 destination);

    /**
     * Removes every route added so far, not just the last one.
     */
    void removeRoutes();

    /**
     * Searches places matching query within radius meters of center; the answer goes to the
     * listener set with {@link #setOnSearchForPlacesFinishedListener}.
     */
    void searchForLocation(String query, LatLng2 center, int radius);

    void setOnSearchForPlacesFinishedListener(OnSearchForPlacesFinishedListener listener);

    void setOnMapDragListener(OnMapDragListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    void setOnLocationChangedListener(OnLocationChangedListener listener);

    /**
     * Text that must be shown with the map to credit its data source.
     */
    String getAttribution();

    interface UiSettings {
        void setZoomControlsEnabled(boolean enabled);
    }

    interface OnSearchForPlacesFinishedListener {
        /**
         * @param status "OK", or the reason the search failed
         */
        void onSearchForPlacesFinished(List<Place> places, String status);
    }

    interface OnMapDragListener {
        void onMapDrag();

        void onMapDragStart();

        void onMapDragEnd();
    }

    interface OnCameraChangeListener {
        /**
         * The empty default body means implementations override it only if they need camera
         * changes.
         */
        default void onCameraChange(LatLng2 target, float zoom) {
        }
    }

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
