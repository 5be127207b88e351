/*
 * Holds an accessory whitelist as a list of identification maps, each mapping a key to its
 * accepted values. It is Serializable so it can travel as an intent extra.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessoryWhitelist implements Serializable {
    public enum IdentificationKey {
        MANUFACTURER,
        MODEL,
        VENDOR,
        VERSION
    }

    private List<Map<IdentificationKey, List<String>>> identifications = new ArrayList<>();

    public void addIdentification(Map<IdentificationKey, List<String>> identification) {
        // Empty maps are dropped, so every stored map has at least one key to check.
        if (!identification.isEmpty()) {
            identifications.add(identification);
        }
    }

    public List<Map<IdentificationKey, List<String>>> getIdentifications() {
        return identifications;
    }

    public boolean isEmpty(){
        return identifications.isEmpty();
    }

}
