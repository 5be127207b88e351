/*
 * Turns a JSON step-maneuver object into a ManeuverType. It reads the required "type" and the
 * optional "modifier" strings and passes them, with the caller's driving side, to one
 * ManeuverMapper that the parser keeps for its whole lifetime.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.ManeuverType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ManeuverJsonParser {

    private final ManeuverMapper maneuverTypeResolver = new ManeuverMapper();

    @SuppressWarnings("ConstantConditions")
    public final ManeuverType parseManeuverType(final JSONObject stepManeuverObject,
            final String drivingSide) throws JSONException {

        String maneuverType = stepManeuverObject.getString("type");
        // Unlike getString above, which throws JSONException when "type" is absent, optString
        // returns an empty string when "modifier" is missing.
        String maneuverModifier = stepManeuverObject.optString("modifier");

        return this.maneuverTypeResolver.toManeuverType(maneuverType, maneuverModifier, drivingSide);

    }

}
