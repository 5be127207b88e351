/*
 * Declares a synchronous route calculation and an asynchronous variant.
 * DefaultImpls.calculateRoutesAsync gives implementations a ready body for the async method, built
 * on their own calculateRoutes: it runs that method in a new thread and turns its outcome into
 * exactly one callback call.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.DirectionsException;
import com.bosch.softtec.components.midgard.core.directions.RouteCallback;
import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

import java.io.IOException;
import java.util.List;

import kotlin.concurrent.ThreadsKt;

import org.json.JSONException;

/**
 * A routing engine: calculates routes in the calling thread, or in a thread of its own.
 */
public interface RouteCalculator {

    Thread calculateRoutesAsync(RouteData routeData, RouteOptions routeOptions, RouteCallback routeCalculationCallback);

    List<Route> calculateRoutes(RouteData routeData, RouteOptions routeOptions) throws IOException, InterruptedException, JSONException;

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Runs calculateRoutes in a new thread and reports its routes or its error to the callback.
         */
        public static Thread calculateRoutesAsync(final RouteCalculator calculator, final RouteData routeData,
                                                  final RouteOptions routeOptions, final RouteCallback callback) {
            // Starts right away a non-daemon, unnamed thread with the default class loader;
            // priority -1 leaves the priority unchanged. The caller gets the Thread back so it can
            // join or interrupt it.
            return ThreadsKt.thread(true, false, null, null, -1, () -> {
                try {
                    // The callback runs on the worker thread, not on the caller's thread. If
                    // onRoutesCalculated itself throws, the catches below report that exception
                    // through onRouteError as well.
                    callback.onRoutesCalculated(calculator.calculateRoutes(routeData, routeOptions));
                } catch (DirectionsException e) {
                    callback.onRouteError(e.getDirectionsError(), e.getMessage());
                } catch (Exception e) {
                    // Every other failure, including IOException, InterruptedException and
                    // JSONException, is reported as MISC with its message.
                    callback.onRouteError(DirectionsError.MISC, e.getMessage());
                }
                // The thread block is a Kotlin function returning Unit, so the lambda must return
                // Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
