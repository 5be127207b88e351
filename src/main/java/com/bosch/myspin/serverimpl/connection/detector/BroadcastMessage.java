/*
 * Parses one broadcast JSON text into a hostname, an optional IPv6 hostname, a port and a
 * four-field identification. It rejects the text with JSONException when required data is missing.
 * The constructor runs parse, which also fills the nested Identification, so a constructed message
 * always has an identification to match against the whitelist.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses and stores the JSON data of a broadcast message of mySPIN.service.
 *
 */
public class BroadcastMessage {
    private String hostname;

    private String hostnameV6;

    private int port;

    private Identification identification;

    BroadcastMessage(final String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        parse(json);
    }

    private void parse(JSONObject json) throws JSONException {
        if (json.has("hostname")) {
            hostname = json.getString("hostname");
        }
        if (json.has("hostname_v6")) {
            hostnameV6 = json.getString("hostname_v6");
        }
        //either hostname or hostname_v6 must be set!
        if (hostname == null && hostnameV6 == null) {
            // At least one hostname must be present; an empty string still counts as present.
            throw new JSONException("Broadcast does not contain a valid hostname");
        }

        // port, version and the identification object are required; getInt and getJSONObject throw
        // JSONException when a key is absent, which aborts construction.
        port = json.getInt("port");
        // the version must be present, its value is not used
        json.getInt("version");

        JSONObject identificationJSONObject = json.getJSONObject("identification");
        identification = new Identification();
        identification.parseIdentification(identificationJSONObject);
    }

    String getHostname() {
        return hostname;
    }

    String getHostnameV6() {
        return hostnameV6;
    }

    public Identification getIdentification() {
        return identification;
    }

    public int getPort() {
        return port;
    }

    /**
     * Holds the identification fields keyed by AccessoryWhitelist.IdentificationKey so the
     * whitelist check can look them up directly.
     */
    public static class Identification {
        private Map<AccessoryWhitelist.IdentificationKey, String> identificationMap;

        private void parseIdentification(JSONObject expectedIdentification) throws JSONException {
            // All four fields are required and stored, so hasKey is true for every key once
            // parsing succeeds.
            identificationMap = new HashMap<>();
            identificationMap.put(AccessoryWhitelist.IdentificationKey.MANUFACTURER, expectedIdentification.getString("manufacturer"));
            identificationMap.put(AccessoryWhitelist.IdentificationKey.MODEL, expectedIdentification.getString("model"));
            identificationMap.put(AccessoryWhitelist.IdentificationKey.VENDOR, expectedIdentification.getString("vendor"));
            identificationMap.put(AccessoryWhitelist.IdentificationKey.VERSION, expectedIdentification.getString("version"));
        }

        public boolean hasKey(AccessoryWhitelist.IdentificationKey key) {
            return identificationMap.containsKey(key);
        }

        public String getValue(AccessoryWhitelist.IdentificationKey key) {
            return identificationMap.get(key);
        }
    }
}
