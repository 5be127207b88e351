/*
 * Single-method callback that hands over a long key together with its VehicleData value.
 */
package com.bosch.myspin.serversdk;

import com.bosch.myspin.serversdk.vehicledata.VehicleData;

/**
 * Receives vehicle data that the head unit sends for a registered key.
 */
public interface VehicleDataListener {
    void onVehicleDataUpdate(long key, VehicleData data);
}
