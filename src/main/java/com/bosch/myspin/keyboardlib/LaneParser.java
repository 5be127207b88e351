/*
 * Converts the lane list of a JSON route step into Lane objects. Only the first entry of the
 * step's "intersections" array is read. Each lane's "indications" strings are mapped to
 * LaneManeuverType; "none" and any unrecognized string are dropped, and the unrecognized ones are
 * logged. A LaneManeuverSelector then chooses a maneuver per lane from its valid flag, its
 * indications and the step's maneuver. The list is returned only when it has more than one lane
 * and at least one lane has a valid maneuver type; otherwise the result is null.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.bosch.softtec.components.midgard.core.directions.models.Lane;
import com.bosch.softtec.components.midgard.core.directions.models.LaneManeuverType;
import com.bosch.softtec.components.midgard.core.directions.models.ManeuverType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LaneParser {
    private static final String TAG;
    /**
     * Created per parser and asked once per lane for that lane's maneuver type.
     */
    private final LaneManeuverSelector helper;

    /**
     * getBoolean and getJSONArray throw JSONException when "valid" or "indications" is missing,
     * and that exception escapes from extractLanes; with indications ["straight","none","foo"] the
     * list becomes [STRAIGHT] and "foo" is logged.
     */
    private final Lane parseLane(JSONObject laneDataJson, String drivingSide, ManeuverType extractedManeuverType) throws JSONException {
        boolean valid = laneDataJson.getBoolean("valid");
        JSONArray indications = laneDataJson.getJSONArray("indications");
        List<LaneManeuverType> laneIndications = new ArrayList<>();

        for (int i = 0; i < indications.length(); ++i) {
            String indication = indications.getString(i);
            LaneManeuverType maneuverType;
            if (indication != null) {
                switch (indication) {
                    case "slight right":
                        maneuverType = LaneManeuverType.SLIGHT_RIGHT;
                        break;
                    case "sharp left":
                        maneuverType = LaneManeuverType.SHARP_LEFT;
                        break;
                    case "slight left":
                        maneuverType = LaneManeuverType.SLIGHT_LEFT;
                        break;
                    case "sharp right":
                        maneuverType = LaneManeuverType.SHARP_RIGHT;
                        break;
                    case "left":
                        maneuverType = LaneManeuverType.LEFT;
                        break;
                    case "none":
                        // "none" yields null, so it is dropped without a warning, unlike unknown
                        // strings.
                        maneuverType = null;
                        break;
                    case "right":
                        maneuverType = LaneManeuverType.RIGHT;
                        break;
                    case "uturn":
                        // the u-turn direction depends on the side of the road that is driven on
                        if (drivingSide != null) {
                            int sideHash = drivingSide.hashCode();
                            if (sideHash == 3317767) {
                                if (drivingSide.equals("left")) {
                                    maneuverType = LaneManeuverType.U_TURN_RIGHT;
                                    break;
                                }
                            } else if (sideHash == 108511772 && drivingSide.equals("right")) {
                                maneuverType = LaneManeuverType.U_TURN_LEFT;
                                break;
                            }
                        }

                        // Reached when the driving side is null or is neither "left" nor "right";
                        // the u-turn is then logged and left out.
                        maneuverType = this.logUnknownType(indication);
                        break;
                    case "straight":
                        maneuverType = LaneManeuverType.STRAIGHT;
                        break;
                    default:
                        Intrinsics.checkNotNull(indication, "laneManeuverTypeJson");
                        maneuverType = logUnknownType(indication);
                }
            } else {
                Intrinsics.checkNotNull(indication, "laneManeuverTypeJson");
                maneuverType = logUnknownType(indication);
            }

            if (maneuverType != null) {
                laneIndications.add(maneuverType);
            }
        }

        // The selector gets the raw valid flag, the recognized indications only, and the step's
        // maneuver, and its result goes into the Lane together with that list.
        LaneManeuverType laneManeuverType = this.helper.selectLane(valid, laneIndications, extractedManeuverType);
        return new Lane(laneIndications, laneManeuverType);
    }

    /**
     * Always returns null, so assigning its result excludes the indication from the lane.
     */
    private final LaneManeuverType logUnknownType(String laneManeuverTypeJson) {
        Log.w(TAG, "Can't match provided lane maneuver type to any existing one: " + laneManeuverTypeJson + ". Please report!");
        return null;
    }

    private final boolean hasValidLanes(List<Lane> lanesList) {
        // A single lane is rejected even when it is valid, e.g. one lane ["straight"] gives false.
        if (lanesList.size() <= 1) {
            Log.d(TAG, "The extracted lane-data consists out of one lane-entry only");
            return false;
        } else {
            Collection<Lane> indicatedLanes = new ArrayList<>();

            for (Lane lane : lanesList) {
                // A lane counts as indicated when it has a valid maneuver; lanes without one are not
                // counted.
                if (lane.getValidLaneManeuverType() != null) {
                    indicatedLanes.add(lane);
                }
            }

            if (indicatedLanes.isEmpty()) {
                Log.d(TAG, "The extracted lane-data did not have any valid lane indicated");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns null when "intersections" is missing, its first element is not an object, or that
     * object has no "lanes"; a lane entry that is not an object makes getJSONObject throw
     * JSONException.
     */
    public final List<Lane> extractLanes(JSONObject stepObject, ManeuverType extractedManeuverType) throws JSONException {
        Intrinsics.checkNotNullParameter(stepObject, "stepObject");
        Intrinsics.checkNotNullParameter(extractedManeuverType, "extractedManeuverType");
        // optString does not throw on a missing key; the value is only consulted for u-turn
        // indications.
        String drivingSide = stepObject.optString("driving_side");
        JSONArray intersectionArray = stepObject.optJSONArray("intersections");
        JSONObject intersection = null;
        if (intersectionArray != null) {
            intersection = intersectionArray.optJSONObject(0);
        }

        if (intersection == null) {
            return null;
        } else {
            JSONArray lanesArray = intersection.optJSONArray("lanes");
            if (lanesArray == null) {
                return null;
            } else {
                List<Lane> result = new ArrayList<>();
                int i = 0;

                for (int length = lanesArray.length(); i < length; ++i) {
                    JSONObject laneDataJson = lanesArray.getJSONObject(i);
                    Intrinsics.checkNotNull(laneDataJson, "laneDataJson");
                    Lane lane = this.parseLane(laneDataJson, drivingSide, extractedManeuverType);
                    if (lane != null) {
                        result.add(lane);
                    }
                }

                // Callers get either a list of at least two lanes that has at least one lane with
                // a valid maneuver type, or null.
                result = this.hasValidLanes(result) ? result : null;
                return result;
            }
        }
    }

    static {
        TAG = LogTags.Companion.forClass(LaneParser.class);
    }

    public LaneParser() {
        super();
        // Each parser owns its own selector instance.
        this.helper = new LaneManeuverSelector();
    }
}
