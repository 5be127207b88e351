/*
 * A receiver interface with a success path that carries RouteResult entries and an error path that
 * carries only a text message.
 */
package com.bosch.myspin.keyboardlib;

import java.util.List;

/**
 * Receives the routes calculated by {@link MySpinRouteCalculator}, or the error message.
 */
public interface RouteCallback {

    void onSuccess(List<RouteResult> routes);

    void onError(String message);
}
