/*
 * Immutable holder for a destination description and a Location, always created with the
 * NavigateToPositionOnly navigation kind; neither value is checked for null.
 */
package com.bosch.myspin.keyboardlib;

import android.location.Location;

/**
 * Navigation to a position described by a name and a geographical location.
 */
public final class NavigateToPositionAction extends DisplayOptions {
    private final String destinationDescription;
    private final Location location;

    public NavigateToPositionAction(String destinationDescription, Location location) {
        super(DisplayOptions.NavigationKind.NavigateToPositionOnly);
        this.destinationDescription = destinationDescription;
        this.location = location;
    }

    public final String getDestinationDescription() {
        return destinationDescription;
    }

    public final Location getLocation() {
        return location;
    }
}
