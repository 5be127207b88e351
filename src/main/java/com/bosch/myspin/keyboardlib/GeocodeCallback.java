package com.bosch.myspin.keyboardlib;

import android.location.Address;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Callback interface for handling geocode result
 */
public interface GeocodeCallback {
    /**
     * Handle new locations
     * @param data locations
     * @param requestId request id
     */
    void onGeocoded(@NonNull List<Address> data, int requestId);
}
