/*
 * Turns the "geometry" string of an OSRM route or step JSON object into a Polyline through
 * PolylineDecoder; a missing or non-string field throws JSONException from getString.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.Polyline;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the encoded "geometry" (polyline with precision 5) of an OSRM route or step.
 */
public final class PolylineParser {
    private final PolylineDecoder decoder = new PolylineDecoder();

    public final Polyline parsePolyline(JSONObject jsonObject) throws JSONException {
        return new Polyline(decoder.decode(jsonObject.getString("geometry")));
    }
}
