package com.bosch.myspin.keyboardlib;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.bosch.softtec.components.midgard.core.directions.models.LaneManeuverType;
import com.bosch.softtec.components.midgard.core.directions.models.ManeuverType;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores lane maneuvers against a given maneuver in order to select the best matching lane.
 */
public final class LaneManeuverSelector {

    /**
     * Calculates the similarity score  between an extracted maneuver and discrete lane values.
     */
    private final double matchScore(ManeuverType type, LaneManeuverType laneType) {
        // A matching name scores the length ratio, not 1, so on a name match the longer lane name
        // wins.
        if (StringsKt.equals(type.toString(), laneType.toString(), true)) {
            return lengthRatio(type, laneType);
        }

        return isCompatible(type, laneType) ? 1 : 0;
    }

    private final int indexOfMax(List<Double> list) {
        // Starting from 0.0 means lanes scoring 0 are never picked; when all scores are 0, the
        // result is -1.
        double max = 0.0;
        int index = -1;
        int idx = 0;
        for (Double e : list) {
            if (e > max) {
                max = e;
                index = idx;
            }
            ++idx;
        }
        return index;
    }

    /**
     * Calculates the ratio of the length of the lane maneuver's name to the length of the maneuver's name.
     */
    private final double lengthRatio(ManeuverType other, LaneManeuverType source) {
        // For example, a lane name of 10 characters against a maneuver name of 5 gives 2.0.
        return (double) source.toString().length() / other.toString().length();
    }

    private final boolean isCompatible(ManeuverType extracted, LaneManeuverType source) {
        // Only a STRAIGHT lane is compatible with another maneuver: MERGE or ONRAMP.
        if (source == LaneManeuverType.STRAIGHT) {
            switch (extracted) {
                case MERGE:
                case ONRAMP:
                    return true;
            }
        }
        return false;
    }

    /**
     * Selects the best matching lane for the provided {@link ManeuverType}.
     *
     * @param enableRecommendations
     *         Whether to select a lane (true) or not (false)
     * @param allManeuvers
     *         All available maneuvers existing on the road ahead
     * @param extractedManeuverType
     *         The {@link ManeuverType extracted maneuver}
     *
     * @return best matching {@link LaneManeuverType maneuver} out of all,
     * <p>&nbsp;<p/>
     * <code>null</code> if nothing could be found
     * <p>&nbsp;<p/>
     */
    public final LaneManeuverType selectLane(boolean enableRecommendations, List<? extends LaneManeuverType> allManeuvers, ManeuverType extractedManeuverType) {
        Intrinsics.checkNotNullParameter(allManeuvers, "allManeuvers");
        Intrinsics.checkNotNullParameter(extractedManeuverType, "extractedManeuverType");

        // Recommendations are disabled only after both arguments have passed their checks.
        if (!enableRecommendations) {
            return null;
        }

        List<Double> matchScores = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allManeuvers, 10));
        for (LaneManeuverType lane : allManeuvers) {
            matchScores.add(matchScore(extractedManeuverType, lane));
        }

        // Index -1 is passed on when no lane scored above zero.
        return CollectionsKt.getOrNull(allManeuvers, indexOfMax(matchScores));
    }

}
