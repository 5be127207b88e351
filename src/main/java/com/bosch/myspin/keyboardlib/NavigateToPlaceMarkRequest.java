package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

/**
 * Instance of {@link NavigateToPlaceMarkRequest} is used to specify, that navigation application should be navigated
 * to a certain stored destination.
 */
public final class NavigateToPlaceMarkRequest extends DisplayOptions {
    private final String destinationDescription;
    private final Bundle placeMark;

    /**
     * Creates an instance of {@link NavigateToPlaceMarkRequest}.
     *
     * @param destinationDescription A string that may be shown as the destination description.
     * @param placeMark              A bundle that contains the exported saved destination in the corresponding format.
     */
    public NavigateToPlaceMarkRequest(String destinationDescription, Bundle placeMark) {
        // The kind is fixed, so this request only ever describes navigation to a stored place
        // mark.
        super(NavigationKind.NavigateToPlaceMarkOnly);
        // Both arguments are checked before any field is set, so an instance never holds null
        // here.
        Intrinsics.checkNotNull(destinationDescription, "destinationDescription");
        Intrinsics.checkNotNull(placeMark, "placeMark");
        this.destinationDescription = destinationDescription;
        this.placeMark = placeMark;
    }

    /**
     * Returns the name of the place mark that should be used for displaying the place mark navigation destination.
     */
    public final String getDestinationDescription() {
        return destinationDescription;
    }

    /**
     * Returns the exported place mark data in the corresponding format.
     */
    public final Bundle getPlaceMark() {
        return placeMark;
    }
}
