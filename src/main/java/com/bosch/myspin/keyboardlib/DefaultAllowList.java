/*
 * Accepts a name only when its upper-cased form is a valid Bluetooth address, and matches an
 * address to an endpoint ignoring case.
 */
package com.bosch.myspin.keyboardlib;

import android.bluetooth.BluetoothAdapter;

/**
 * Allow list for a query about one Bluetooth endpoint: the name must be a valid Bluetooth address,
 * and a connected device matches when its address is that endpoint's.
 */
class DefaultAllowList implements AllowList {

    @Override
    public boolean isAllowed(String address) {
        // Upper-casing first lets lower-case hex addresses pass, because Android's address check
        // accepts upper-case hex digits only.
        return address != null && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase());
    }

    @Override
    public boolean isAllowedFor(String address, String endpoint) {
        // A null address never matches, and neither does a null endpoint, since
        // equalsIgnoreCase(null) is false.
        return address != null && address.equalsIgnoreCase(endpoint);
    }
}
