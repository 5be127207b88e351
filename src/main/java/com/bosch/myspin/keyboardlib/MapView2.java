/*
 * Draws a simple map and handles its gestures. A shared Controller keeps the camera, zoom, own
 * location and routes; it converts coordinates to pixels for onDraw and turns drags into camera
 * moves. The Controller belongs to one view at a time: each constructor and each onResume hands it
 * to the current view. That view's resumed flag decides whether location updates run. Route
 * results arrive through a callback and are applied on the main thread before the view redraws.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bosch.softtec.components.core.conversion.LengthUnit;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.search.models.SearchOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map view of the maps app. It keeps the camera, the own location and the routes, searches
 * places through {@link PlaceSearcher} and calculates routes through {@link MySpinRouteCalculator}.
 * Map tiles are not rendered here: a plain background stands in for them, with the route and the own position drawn on it.
 * As in the map library that it stands for, the app has one map ({@code sMap}), which its views
 * show in turn: a map view that is made again when its screen comes back keeps the routes.
 */
public class MapView2 extends FrameLayout {
    public static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.Maps;
    private static final String ATTRIBUTION = "\u00a9 OpenStreetMap contributors";
    /**
     * Made by the first view and kept for the process, so zoom, camera centre and listeners also
     * carry over to later views.
     */
    private static Controller sMap;

    private final MySpinMapOptions options;
    private final Controller controller;
    /**
     * Posts work to the main thread, where onDraw reads the routes.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint routePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapViewListener mapViewListener;
    /**
     * Set by onResume and cleared by onPause; the Controller reads it to decide whether to listen
     * for locations.
     */
    private boolean resumed;
    /**
     * Made on the first search and reused by later searches in this view.
     */
    private PlaceSearcher placeSearcher;

    public MapView2(Context context, MySpinMapOptions options) {
        super(context);
        this.options = options;
        // Without this, a FrameLayout skips onDraw, and neither routes nor position would show.
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        routePaint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        routePaint.setStyle(Paint.Style.STROKE);
        routePaint.setStrokeWidth(8f);
        positionPaint.setColor(Color.rgb(0xD9, 0x30, 0x25));
        if (sMap == null) {
            sMap = new Controller();
            // Only the first view sets the zoom; later views take the shared map as it is.
            sMap.zoom = options.getMinZoom();
        }
        controller = sMap;
        // Hands the shared map to this view and stops location updates that were running for the
        // previous view.
        controller.show(this);
    }

    public MapController getMap() {
        return controller;
    }

    /**
     * The listener hears onMapLoaded once the view is resumed; null removes it.
     */
    public void setOnMapLoadedListener(MapViewListener listener) {
        mapViewListener = listener;
        // Fires at once if the view is already resumed, otherwise on the next onResume.
        notifyLoaded();
    }

    public void onResume() {
        resumed = true;
        controller.show(this);
        // If show just took the map from another view, listening is now false, so updates are
        // requested again with this view's context.
        controller.updateLocationUpdates();
        notifyLoaded();
    }

    public void onPause() {
        resumed = false;
        controller.updateLocationUpdates();
    }

    public void onDestroy() {
        // Stops location updates as a pause does, and forgets the listener so a pending post does
        // not reach it.
        onPause();
        mapViewListener = null;
    }

    private void notifyLoaded() {
        final MapViewListener listener = mapViewListener;
        if (listener != null && resumed) {
            mainHandler.post(() -> {
                // Checked again when the post runs, so a listener replaced or removed in the
                // meantime is skipped.
                if (mapViewListener == listener) {
                    listener.onMapLoaded();
                }
            });
        }
    }

    /**
     * Like a map view, it takes all the room that its parent offers, also when added without layout parameters.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for both AT_MOST and EXACTLY, so wrap_content
        // also fills the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (List<LatLng2> route : controller.routes) {
            Path path = new Path();
            for (int i = 0; i < route.size(); i++) {
                float x = controller.toScreenX(route.get(i));
                float y = controller.toScreenY(route.get(i));
                // The first point starts the path, and each later point adds a straight segment.
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, routePaint);
        }
        Location position = controller.myLocation;
        // Drawn only when the own location is enabled and known, as a 12-pixel-radius dot.
        if (controller.myLocationEnabled && position != null) {
            LatLng2 point = new LatLng2(position.getLatitude(), position.getLongitude());
            canvas.drawCircle(controller.toScreenX(point), controller.toScreenY(point), 12f, positionPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouch(event);
    }

    public interface MapViewListener {
        void onMapLoaded();
    }

    private static final class Controller implements MapController, MapController.UiSettings, LocationListener {
        /**
         * One polyline per route result; the route callback adds to it on the main thread, and
         * onDraw reads it.
         */
        final List<List<LatLng2>> routes = new ArrayList<>();
        MapView2 view;
        /**
         * Kept between the current view's minimum and maximum zoom by moveCamera.
         */
        float zoom;
        /**
         * The geographic point shown at the middle of the view.
         */
        LatLng2 center = new LatLng2(0, 0);
        Location myLocation;
        boolean myLocationEnabled;
        /**
         * Whether the Controller is registered with the LocationManager. updateLocationUpdates
         * compares against it, so a second identical request is skipped.
         */
        boolean listening;
        /**
         * The last touch position, so that each move becomes a pixel difference.
         */
        float lastX;
        float lastY;
        OnSearchForPlacesFinishedListener searchListener;
        OnMapDragListener dragListener;
        OnCameraChangeListener cameraListener;
        OnLocationChangedListener locationListener;

        /** The map is shown in the given view from now on; its own location is followed for that view. */
        void show(MapView2 newView) {
            if (view == newView) {
                return;
            }
            // The updates were requested with the old view's context, so they are removed before
            // the switch. The new view starts its own in onResume.
            if (listening) {
                ((LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
                listening = false;
            }
            view = newView;
            view.invalidate();
        }

        @Override
        public UiSettings getUiSettings() {
            return this;
        }

        @Override
        public void setZoomControlsEnabled(boolean enabled) {
            // Writes to the options of the view that currently shows the map.
            view.options.zoomControlsEnabled(enabled);
        }

        @Override
        public void moveCamera(CameraUpdates.CameraUpdate update) {
            // A null target keeps the centre and a NaN zoom keeps the zoom, so one update can
            // change either alone.
            if (update.target != null) {
                center = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                // Clamped to the current view's options: with a range of 3 to 18, zoom 20 becomes
                // 18.
                zoom = Math.max(view.options.getMinZoom(), Math.min(view.options.getMaxZoom(), update.zoom));
            }
            view.invalidate();
            if (cameraListener != null) {
                // Listeners hear every change, drags included, because onTouch moves the camera
                // through here.
                cameraListener.onCameraChange(center, zoom);
            }
        }

        @Override
        public void setMyLocationEnabled(boolean enabled) {
            myLocationEnabled = enabled;
            updateLocationUpdates();
        }

        @SuppressLint("MissingPermission")
        void updateLocationUpdates() {
            LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Listens only while the own location is enabled and the current view is resumed.
            boolean listen = myLocationEnabled && view.resumed;
            // Returns when the wanted state already holds; without a LocationManager, no updates
            // are requested.
            if (listen == listening || locationManager == null) {
                return;
            }
            listening = listen;
            if (listen) {
                for (String provider : locationManager.getProviders(true)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    // Keeps the newest of the enabled providers' last known fixes, judged by fix
                    // time.
                    if (last != null && (myLocation == null || last.getTime() > myLocation.getTime())) {
                        myLocation = last;
                    }
                    // Every enabled provider reports at most once per second, with no minimum
                    // distance, on the main thread.
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
                }
                if (myLocation != null) {
                    // Sends the best known fix right away, so the dot and the listener need not
                    // wait for the first update.
                    onLocationChanged(myLocation);
                }
            } else {
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Each fix replaces the last one, whichever provider sent it.
            myLocation = location;
            view.invalidate();
            if (locationListener != null) {
                locationListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void addRoute(LatLng2 destination) {
            // Routes start at the own location; without one, the request is dropped with a
            // warning.
            if (myLocation == null) {
                Logger2.logWarning(LOG_CATEGORY, "MapView2/addRoute: no own location to route from");
                return;
            }
            LatLng2 start = new LatLng2(myLocation.getLatitude(), myLocation.getLongitude());
            new MySpinRouteCalculator(view.getContext()).calculateRoute(
                    new MySpinRouteData(start, destination, Collections.<LatLng2>emptyList()), new RouteCallback() {
                        @Override
                        public void onSuccess(final List<RouteResult> results) {
                            // Added on the main thread, where onDraw reads the routes. Each result
                            // adds one polyline, so repeated calls show several routes.
                            view.mainHandler.post(() -> {
                                for (RouteResult result : results) {
                                    routes.add(result.getPolyline());
                                }
                                view.invalidate();
                            });
                        }

                        @Override
                        public void onError(String message) {
                            // Failures are only logged, and existing routes stay.
                            Logger2.logWarning(LOG_CATEGORY, "MapView2/addRoute failed: " + message);
                        }
                    });
        }

        @Override
        public void removeRoutes() {
            routes.clear();
            view.invalidate();
        }

        @Override
        public void searchForLocation(String query, LatLng2 center, int radius) {
            if (view.placeSearcher == null) {
                view.placeSearcher = new PlaceSearcher(view.getContext());
            }
            // The listener is set before each search, so results go to the one set last.
            view.placeSearcher.placesListener = searchListener;
            // Limits hits to radius metres around center.
            SearchOptions searchOptions = new SearchOptions.SearchOptionsBuilder()
                    .withMaxDistance(new Distance(radius, LengthUnit.METERS), new LatLng(center.getLatitude(), center.getLongitude()))
                    .build();
            view.placeSearcher.searchClient.search(query, searchOptions, view.placeSearcher.searchCallback);
        }

        @Override
        public void setOnSearchForPlacesFinishedListener(OnSearchForPlacesFinishedListener listener) {
            searchListener = listener;
            // An existing searcher gets the new listener too; otherwise the next search copies it
            // in.
            if (view.placeSearcher != null) {
                view.placeSearcher.placesListener = listener;
            }
        }

        @Override
        public void setOnMapDragListener(OnMapDragListener listener) {
            dragListener = listener;
        }

        @Override
        public void setOnCameraChangeListener(OnCameraChangeListener listener) {
            cameraListener = listener;
        }

        @Override
        public void setOnLocationChangedListener(OnLocationChangedListener listener) {
            locationListener = listener;
        }

        @Override
        public String getAttribution() {
            return ATTRIBUTION;
        }

        /** Pixels per degree of longitude at the current zoom (256 pixels for the world at zoom 0). */
        private double scale() {
            // Zoom 0 gives about 0.711 pixels per degree, and zoom 10 gives about 728.
            return 256.0 * Math.pow(2, zoom) / 360.0;
        }

        float toScreenX(LatLng2 point) {
            // The centre longitude lands at the middle of the view, with east to the right. Both
            // axes use the same pixels-per-degree scale.
            return (float) (view.getWidth() / 2.0 + (point.getLongitude() - center.getLongitude()) * scale());
        }

        float toScreenY(LatLng2 point) {
            // Screen y grows downwards, so a larger latitude gives a smaller y.
            return (float) (view.getHeight() / 2.0 - (point.getLatitude() - center.getLatitude()) * scale());
        }

        boolean onTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN makes the following move and up events come to
                    // this view.
                    lastX = event.getX();
                    lastY = event.getY();
                    if (dragListener != null) {
                        dragListener.onMapDragStart();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    double s = scale();
                    // Moves the centre against the finger so the map follows it. At zoom 10,
                    // dragging 728 pixels to the right moves the centre about one degree west, and
                    // dragging down moves it north.
                    moveCamera(CameraUpdates.newLatLng(new LatLng2(center.getLatitude() + (event.getY() - lastY) / s,
                            center.getLongitude() - (event.getX() - lastX) / s)));
                    // Each move is measured from the last event, not the first, so it adds only
                    // its own step.
                    lastX = event.getX();
                    lastY = event.getY();
                    if (dragListener != null) {
                        dragListener.onMapDrag();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragListener != null) {
                        dragListener.onMapDragEnd();
                    }
                    return true;
                default:
                    // Other actions, such as a second finger, are not consumed.
                    return false;
            }
        }
    }
}
