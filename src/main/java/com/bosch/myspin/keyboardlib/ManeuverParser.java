/*
 * Builds a Maneuver from one JSON step object. It reads the required "maneuver" child and the
 * optional "driving_side" string, then hands them to three helper parsers for the type, position
 * and roundabout. Both instruction strings are only the text form of the parsed type. A missing
 * "maneuver" key makes getJSONObject throw JSONException.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.directions.models.Maneuver;
import com.bosch.softtec.components.midgard.core.directions.models.ManeuverType;
import com.bosch.softtec.components.midgard.core.directions.models.Roundabout;

import org.json.JSONException;
import org.json.JSONObject;

public final class ManeuverParser {

    private final ManeuverJsonParser maneuverTypeParser = new ManeuverJsonParser();

    private final ConstantsHolder latLngParser = new ConstantsHolder();

    private final RoundaboutParser roundaboutParser = new RoundaboutParser();

    public final Maneuver parse(JSONObject jsonStepObject) throws JSONException {
        final JSONObject jsonManeuverObject = jsonStepObject.getJSONObject("maneuver");
        final String drivingSide = jsonStepObject.optString("driving_side");
        final ManeuverType maneuverType = maneuverTypeParser.parseManeuverType(jsonManeuverObject, drivingSide);
        // String.valueOf turns a null type into the text "null" rather than throwing, so the
        // instructions are never null.
        final String visualInstruction = String.valueOf(maneuverType);
        final String voiceInstruction = String.valueOf(maneuverType);
        final LatLng latLng = latLngParser.parse(jsonManeuverObject);
        final Roundabout roundabout = roundaboutParser.parse(jsonManeuverObject);

        return new Maneuver(maneuverType, visualInstruction, voiceInstruction, latLng, roundabout);
    }

}
