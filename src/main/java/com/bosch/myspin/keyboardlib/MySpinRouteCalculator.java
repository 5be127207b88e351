/*
 * Calculates car routes with an OSRM route calculator and converts between the app's LatLng2-based
 * route data and the directions library's models. The constructor puts an optional base URL from
 * the default shared preferences into the OSRM configuration. calculateRoute builds a RouteData
 * from the start, end and way points and requests at most one route. The library callback converts
 * the returned routes through convertRoutes, which uses convertTrace and convertWayPoints, and
 * passes them to the caller's RouteCallback. On failure, only the error message is passed on.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.preference.PreferenceManager;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.core.models.Location;
import com.bosch.softtec.components.midgard.core.directions.RouteCalculator;
import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.RouteCalculationMode;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;
import com.bosch.softtec.components.midgard.core.directions.models.RoutePurpose;
import com.bosch.softtec.components.midgard.core.directions.models.RouteTrace;
import com.bosch.softtec.components.midgard.core.directions.models.WayPoint;
import com.bosch.softtec.components.midgard.directions.osrm.OsrmDirectionsConfiguration;
import com.bosch.softtec.components.midgard.directions.osrm.OsrmRouteCalculator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Calculates routes through an OSRM directions service.
 */
public final class MySpinRouteCalculator {
    /**
     * Setting with the base URL of the OSRM route service; without it the configuration's default
     * is used.
     */
    public static final String PREF_ROUTE_SERVICE_URL = "com.bosch.myspin.PREF_MAPS_ROUTE_SERVICE_URL";

    /**
     * Built once from the preference-based configuration and used by every calculateRoute call.
     */
    public final RouteCalculator directionsService;

    public MySpinRouteCalculator(final Context context) {
        OsrmDirectionsConfiguration.OsrmDirectionsConfigurationBuilder builder =
                new OsrmDirectionsConfiguration.OsrmDirectionsConfigurationBuilder();
        // A null value means the setting is unset, so the builder keeps its default base URL.
        final String baseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ROUTE_SERVICE_URL, null);
        if (baseUrl != null) {
            builder.setOsrmApiBaseUrl(baseUrl);
        }
        OsrmDirectionsConfiguration config = builder.build();
        directionsService = new OsrmRouteCalculator(config);
    }

    public List<LatLng2> convertTrace(final RouteTrace trace) {
        final Iterable<LatLng> latLngs = trace.getPolyline().getPoints();
        // collectionSizeOrDefault gives the real size when the Iterable is a Collection and 10
        // otherwise; it only sets the initial capacity.
        final ArrayList<LatLng2> polyline = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(latLngs, 10));
        for (final LatLng latLng : latLngs) {
            // Points are copied one by one, keeping the order of the trace.
            final LatLng2 e = new LatLng2(latLng.getLatitude(), latLng.getLongitude());
            polyline.add(e);
        }
        return polyline;
    }

    public List<RouteResult> convertRoutes(final List<? extends Route> routes) {
        final ArrayList<RouteResult> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(routes, 10));
        for (final Route inputRoute : routes) {
            final RouteData inputRouteData = inputRoute.getRouteData();
            // The endpoints come from each returned Route's own RouteData, not from the request
            // passed to calculateRoute.
            final LatLng2 start = new LatLng2(inputRouteData.getOrigin().getLatitude(), inputRouteData.getOrigin().getLongitude());
            final LatLng2 end = new LatLng2(inputRouteData.getDestination().getLatitude(), inputRouteData.getDestination().getLongitude());
            final List<LatLng2> polyline = convertTrace(inputRoute.getRouteTrace());
            final List<LatLng2> wayPoints = convertWayPoints(inputRouteData.getWayPoints());
            // Each route becomes one RouteResult that pairs its endpoints and way points with the
            // converted polyline, so an empty routes list gives an empty result.
            final MySpinRouteData outputRoute = new MySpinRouteData(start, end, wayPoints);
            final RouteResult result = new RouteResult(outputRoute, polyline);
            list.add(result);
        }
        return list;
    }

    /**
     * Calculates a single route.
     *
     * @param mySpinRouteData the start, end and way points of the route as {@link LatLng2}
     * @param callback        will be notified when the route calculation ends with success or failure
     */
    public void calculateRoute(final MySpinRouteData mySpinRouteData, final RouteCallback callback) {
        Intrinsics.checkNotNull(mySpinRouteData, "mySpinRouteData");
        Intrinsics.checkNotNull(callback, "callback");

        final LatLng2 startInput = mySpinRouteData.start;
        final LatLng2 endInput = mySpinRouteData.end;

        // The start is converted to a Location through LatLngUtilsKt while the end stays a LatLng,
        // as the RouteData constructor takes them.
        final Location routeStart =
                LatLngUtilsKt.toLocation(new LatLng(startInput.getLatitude(), startInput.getLongitude()));
        final LatLng routeEnd = new LatLng(endInput.getLatitude(), endInput.getLongitude());

        final List<LatLng2> inputWayPoints = mySpinRouteData.wayPoints;
        final ArrayList<WayPoint> wayPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inputWayPoints, 10));
        for (final LatLng2 pos : inputWayPoints) {
            final LatLng npos = new LatLng(pos.getLatitude(), pos.getLongitude());
            // Every way point gets the flag true, and the input order is kept.
            final WayPoint point = new WayPoint(npos, true);
            wayPoints.add(point);
        }

        final RouteData journey =
                new RouteData(routeStart, routeEnd, RoutePurpose.INITIAL, wayPoints);

        final RouteOptions.Builder builder = new RouteOptions.Builder();
        builder.setRouteCalculationMode(RouteCalculationMode.CAR);
        // The directions locale is read from the device default each time this method runs.
        final Locale defaultLocale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(defaultLocale, "Locale.getDefault()");
        builder.setDirectionsLocale(defaultLocale);
        // The service is asked for at most one route.
        builder.setRouteLimit(1);
        final RouteOptions directionsOptions = builder.build();
        // This anonymous callback bridges the library's RouteCallback to the caller's callback of
        // the same simple name.
        directionsService.calculateRoute(journey, directionsOptions, new com.bosch.softtec.components.midgard.core.directions.RouteCallback() {
            @Override
            public void onRoutesCalculated(List<? extends Route> routes) throws IOException {
                Intrinsics.checkNotNull(routes, "routes");
                final List<RouteResult> result = convertRoutes(routes);
                // The converted list is passed as is and may be empty.
                callback.onSuccess(result);
            }

            @Override
            public void onRouteError(DirectionsError routeCalculationError,
                    String errorMessage) {
                Intrinsics.checkNotNull(routeCalculationError, "routeCalculationError");
                // The DirectionsError is null-checked and then dropped, so only the message
                // reaches the caller.
                callback.onError(errorMessage);
            }
        });
    }

    public List<LatLng2> convertWayPoints(final List<? extends WayPoint> inputWayPoints) {
        final ArrayList<LatLng2> waypoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inputWayPoints, 10));
        for (final WayPoint wayPoint : inputWayPoints) {
            // Only the position of each WayPoint is kept; its flag is not carried into LatLng2.
            final LatLng latLng = wayPoint.getLatLng();
            final LatLng2 e = new LatLng2(latLng.getLatitude(), latLng.getLongitude());
            waypoints.add(e);
        }
        return waypoints;
    }
}
