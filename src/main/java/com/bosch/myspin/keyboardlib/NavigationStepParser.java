package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.conversion.LengthUnit;
import com.bosch.softtec.components.core.models.Distance;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigationStepParser {

    /**
     * Reads the "distance" value of a step as a {@link Distance} in meters.
     * @throws JSONException if the value is missing or not a number
     */
    public final Distance parseDistance(JSONObject stepObject) throws JSONException {
        // A null step fails here instead of inside the JSON lookup.
        Intrinsics.checkNotNull(stepObject, "stepObject");

        // A missing or non-numeric "distance" throws a JSONException.
        double distance = stepObject.getDouble("distance");
        return new Distance(distance, LengthUnit.METERS);
    }
}
