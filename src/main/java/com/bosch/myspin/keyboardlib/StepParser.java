/*
 * Turns each object of a leg's "steps" JSON array into a Step, in array order. Each step combines
 * distance, duration, a polyline trace with its edge infos, a maneuver, lanes and a name. Each
 * part comes from its own helper parser held in a field. The maneuver is parsed before the Step is
 * built because the lane parser needs its maneuver type.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.EdgeInfo;
import com.bosch.softtec.components.midgard.core.directions.models.Maneuver;
import com.bosch.softtec.components.midgard.core.directions.models.Polyline;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;
import com.bosch.softtec.components.midgard.core.directions.models.RouteTrace;
import com.bosch.softtec.components.midgard.core.directions.models.Step;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "steps" of an OSRM route leg.
 */
public final class StepParser {
    /**
     * Used only for parseDistance on each step object.
     */
    private final NavigationStepParser distanceParser = new NavigationStepParser();
    private final DurationParser durationParser = new DurationParser();
    private final PolylineParser polylineParser = new PolylineParser();
    private final PolylineEdgeMatcher edgeMatcher = new PolylineEdgeMatcher();
    private final ManeuverParser maneuverParser = new ManeuverParser();
    private final LaneParser laneParser = new LaneParser();

    public final List<Step> parseSteps(JSONObject legObject, List<EdgeInfo> routeEdgeInfos, RouteOptions routeOptions) throws JSONException {
        List<Step> steps = new ArrayList<>();
        JSONArray stepArray = legObject.optJSONArray("steps");
        // A leg without a "steps" array yields an empty list, not an exception; an element that is
        // not an object throws JSONException from getJSONObject.
        if (stepArray == null) {
            return steps;
        }
        for (int i = 0; i < stepArray.length(); i++) {
            JSONObject stepObject = stepArray.getJSONObject(i);
            Polyline polyline = polylineParser.parsePolyline(stepObject);
            // With route-wide edge infos, the edges belonging to this step are matched against its
            // polyline; without them, edges are taken from the polyline alone through
            // PolylineEdges.
            List<EdgeInfo> edgeInfos = routeEdgeInfos != null
                    ? edgeMatcher.getEdgeInfosForStep(routeEdgeInfos, polyline)
                    : PolylineEdges.INSTANCE.getEdges(polyline);
            Maneuver maneuver = maneuverParser.parse(stepObject);
            // optString means a step without a name does not throw.
            steps.add(new Step(distanceParser.parseDistance(stepObject), durationParser.parseDuration(stepObject),
                    new RouteTrace(polyline, edgeInfos), maneuver,
                    laneParser.extractLanes(stepObject, maneuver.getManeuverType()), stepObject.optString("name")));
        }
        return steps;
    }
}
