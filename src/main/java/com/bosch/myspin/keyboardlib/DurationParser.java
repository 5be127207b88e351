/*
 * Converts the numeric "duration" field of a JSON object from seconds to a Duration in rounded
 * milliseconds, so 12.3456 becomes 12346 ms. A missing or non-numeric field throws JSONException.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.Duration;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "duration" (seconds) of an OSRM route, leg or step.
 */
public final class DurationParser {

    public final Duration parseDuration(JSONObject jsonObject) throws JSONException {
        return new Duration(Math.round(jsonObject.getDouble("duration") * 1000.0), TimeUnit.MILLISECONDS);
    }
}
