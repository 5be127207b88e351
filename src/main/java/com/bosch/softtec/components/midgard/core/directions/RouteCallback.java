package com.bosch.softtec.components.midgard.core.directions;

import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;
import com.bosch.softtec.components.midgard.core.directions.models.Route;

import java.io.IOException;
import java.util.List;

/**
 * Defines a callback interface for receiving a list of routes or error cause to any given Route request.
 *
 * @see DirectionsError
 */
public interface RouteCallback {

    /**
     * This method should be called if the Route request was successful and routes are calculated.
     *
     * @param routes returned Route elements.
     * @throws IOException in the unlikely event an I/O exception occurs in the client
     */
    void onRoutesCalculated(List<? extends Route> routes) throws IOException;

    /**
     * This method should be called if the Route request was unsuccessful.
     *
     * @param cause        the DirectionsError why this request has failed.
     * @param errorMessage the message which is delivered from the service.
     * @see DirectionsError
     */
    void onRouteError(DirectionsError cause, String errorMessage);
}
