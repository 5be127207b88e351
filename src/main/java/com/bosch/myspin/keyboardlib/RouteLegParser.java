/*
 * Turns the "legs" array of a route JSON object into Leg objects, one per element in array order,
 * each built from steps the shared StepParser reads from that leg. Every leg receives the trace's
 * full edge info list, or null when no trace is given.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.Leg;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;
import com.bosch.softtec.components.midgard.core.directions.models.RouteTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteLegParser {
    private final StepParser stepParser = new StepParser();

    public final List<Leg> parseLegs(JSONObject routeObject, RouteOptions routeOptions, RouteTrace trace) throws JSONException {
        List legs = new ArrayList();

        // getJSONArray throws JSONException when "legs" is missing or not an array.
        JSONArray jsonLegsArray = routeObject.getJSONArray("legs");
        int arraySize = jsonLegsArray.length();
        for (int legIndex = 0; legIndex < arraySize; legIndex++) {
            JSONObject jsonLegObject = jsonLegsArray.getJSONObject(legIndex);
            List edgeInfos = trace != null ? trace.getEdgeInfos() : null;
            StepParser parser = this.stepParser;
            List steps = parser.parseSteps(jsonLegObject, edgeInfos, routeOptions);
            legs.add(new Leg(steps));
        }
        return legs;
    }
}
