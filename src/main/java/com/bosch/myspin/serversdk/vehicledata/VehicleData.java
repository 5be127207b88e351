/*
 * Copies every field of a head-unit Bundle into this map under the same name, so each value can be
 * read by its key.
 */
package com.bosch.myspin.serversdk.vehicledata;

import android.os.Bundle;

import java.util.HashMap;

/**
 * One vehicle data value as the head unit sent it: named fields such as "value" and "status".
 */
public class VehicleData extends HashMap<String, Object> {

    public VehicleData(Bundle fields) {
        for (String name : fields.keySet()) {
            put(name, fields.get(name));
        }
    }
}
