/*
 * Turns a maneuver JSON object into a Roundabout holding its exit number, or null when the
 * maneuver is not a roundabout or has no exit.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.text.StringsKt;
import com.bosch.softtec.components.midgard.core.directions.models.Roundabout;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoundaboutParser {

    public final Roundabout parse(JSONObject stepManeuverObject) throws JSONException {
        String type = stepManeuverObject.getString("type");
        // Case-sensitive substring test.
        if (!StringsKt.contains(type, "roundabout", false)) {
            return null;
        }
        if (!stepManeuverObject.has("exit")) {
            return null;
        }
        int exit = stepManeuverObject.getInt("exit");
        return new Roundabout(exit);
    }
}
