/*
 * Declares the three navigation calls as a Binder interface, so they can be reached across
 * processes.
 */
package com.bosch.myspin.keyboardlib;

import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the navigate-to calls: to an address, to a location, and the current state.
 */
public interface NavigationListener extends IInterface {

    boolean navigateToAddress(Bundle placemark);

    boolean navigateToLocation(Location location, String description);

    int getNavigateToState();

    /**
     * Because the stub is both a Binder and a NavigationListener, a local implementation is its
     * own binder, and asBinder returns the object itself.
     */
    abstract class Stub extends Binder implements NavigationListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
