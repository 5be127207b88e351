/*
 * Turns the two-element location array into a LatLng by passing index 1 first and index 0 second.
 * For example, [9.18, 48.78] gives 48.78 then 9.18. A missing key or a non-numeric element throws
 * JSONException.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "location" of an OSRM maneuver, given as [longitude, latitude].
 */
public final class ConstantsHolder {

    public final LatLng parse(JSONObject jsonObject) throws JSONException {
        JSONArray location = jsonObject.getJSONArray("location");
        return new LatLng(location.getDouble(1), location.getDouble(0), null);
    }
}
