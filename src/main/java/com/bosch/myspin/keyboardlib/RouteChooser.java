package com.bosch.myspin.keyboardlib;

import android.support.annotation.NonNull;

import com.bosch.softtec.components.midgard.core.directions.models.Route;

import java.util.List;

/**
 * Chooses one {@code Route} among the available alternatives.
 */
public interface RouteChooser {

    /**
     * Selects among the available {@code Route}s.
     *
     * @param routes   The available {@code Route}s.
     * @param defaultRoute The default {@code Route}.
     * @return The chosen {@code Route}.
     */
    Route choose(@NonNull List<? extends Route> routes, @NonNull Route defaultRoute);
}
