/*
 * Holds the request metadata as a string map that starts out empty.
 */
package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.Map;

/**
 * A news update: the vehicle data that the news request sends as its metadata.
 */
public class NewsRequest {
    private Map<String, String> metadata = new HashMap<>();

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setVehicleData(Map<String, String> vehicleData) {
        // The map is copied, so later changes to the caller's map don't reach this request. A null
        // argument throws from the HashMap constructor.
        this.metadata = new HashMap<>(vehicleData);
    }
}
