package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.directions.models.EdgeInfo;
import com.bosch.softtec.components.midgard.core.directions.models.Polyline;
import com.bosch.softtec.components.midgard.core.directions.models.RouteTrace;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RouteTraceParser class to parse the steps in the parsed route.
 */
public final class RouteTraceParser {

    /**
     * Polyline parser.
     */
    private final PolylineParser polylineParser = new PolylineParser();

    /**
     * Parses a JSONObject into a RouteTrace object.
     *
     * @param stepObject The JSONObject containing the details of a step in a route.
     * @return RouteTrace object containing the details mentioned in a RouteTrace.
     * @throws JSONException while parsing the JSONObject.
     */
    public final RouteTrace parseRouteTrace(final JSONObject stepObject) throws JSONException {
        // Edges are computed from the parsed polyline, so the polyline must be parsed first. A
        // JSONException while parsing propagates to the caller, and no trace is built.
        final Polyline polyline = polylineParser.parsePolyline(stepObject);
        final List<EdgeInfo> edgeInfos = PolylineEdges.INSTANCE.getEdges(polyline);
        return new RouteTrace(polyline, edgeInfos);
    }
}
