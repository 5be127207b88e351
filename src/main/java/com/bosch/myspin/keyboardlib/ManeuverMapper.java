/*
 * Turns a maneuver type string, a modifier string and a driving side string into one ManeuverType
 * constant. toManeuverType dispatches on the type to a helper for each maneuver family, and each
 * helper switches on the modifier, on the driving side, or on both. Combinations that no branch
 * handles go to unknownManeuver, which logs a warning and returns UNKNOWN. The arrive, merge and
 * continue helpers instead fall back silently to their plain constant. The mapper keeps no mutable
 * state; its only field is a static log tag.
 */
package com.bosch.myspin.keyboardlib;

import android.util.Log;

import com.bosch.softtec.components.midgard.core.directions.models.ManeuverType;

/**
 *
 * Mapper for mapping maneuver type and modifier strings to the corresponding maneuver.
 *
 */
public final class ManeuverMapper {

    /**
     * Tag for the warning that unknownManeuver writes.
     */
    private static final String logTag = LogTags.Companion.forClass(ManeuverMapper.class);

    /**
     * Takes no input and returns FERRY; it is reached only from the "notification" type.
     */
    private final ManeuverType ferryType() {
        return ManeuverType.FERRY;
    }

    /**
     * "left" and "right" give the sided arrivals. Every other modifier, null included, gives plain
     * ARRIVE without logging.
     */
    private final ManeuverType arriveType(String modifier) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                case "left":
                    maneuverType = ManeuverType.ARRIVE_LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.ARRIVE_RIGHT;
                    break;
                default:
                    maneuverType = ManeuverType.ARRIVE;
                    break;
            }
            // Every switch branch assigns a non-null constant, so this check always passes; the
            // code below it is reached only when modifier is null.
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = ManeuverType.ARRIVE;
        return maneuverType;
    }

    /**
     * Seven modifiers are recognised here, and this helper has no "uturn" case. So "on ramp" with
     * "uturn", or with a null modifier, logs a warning and gives UNKNOWN.
     */
    private final ManeuverType onRampType(String type, String modifier) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                case "straight":
                    maneuverType = ManeuverType.ONRAMP;
                    break;
                case "slight left":
                    maneuverType = ManeuverType.ONRAMP_SLIGHT_LEFT;
                    break;
                case "slight right":
                    maneuverType = ManeuverType.ONRAMP_SLIGHT_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.ONRAMP_LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.ONRAMP_RIGHT;
                    break;
                case "sharp left":
                    maneuverType = ManeuverType.ONRAMP_SHARP_LEFT;
                    break;
                case "sharp right":
                    maneuverType = ManeuverType.ONRAMP_SHARP_RIGHT;
                    break;
                default:
                    maneuverType = unknownManeuver(type, modifier);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(type, modifier);
        return maneuverType;
    }

    /**
     * There are no "straight" or "sharp" cases, so "sharp left" gives plain MERGE without logging.
     */
    private final ManeuverType mergeType(String modifier) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                case "slight right":
                    maneuverType = ManeuverType.MERGE_SLIGHT_RIGHT;
                    break;
                case "slight left":
                    maneuverType = ManeuverType.MERGE_SLIGHT_LEFT;
                    break;
                case "left":
                    maneuverType = ManeuverType.MERGE_LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.MERGE_RIGHT;
                    break;
                default:
                    maneuverType = ManeuverType.MERGE;
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = ManeuverType.MERGE;
        return maneuverType;
    }

    /**
     * Each call writes one warning. Null arguments appear as the text "null" through string
     * concatenation.
     */
    private final ManeuverType unknownManeuver(String type, String modifier) {
        Log.w(logTag, "Can't match provided maneuver to any existing maneuver: type(" + type + "), modifier(" + modifier + "). Please report!");
        return ManeuverType.UNKNOWN;
    }

    /**
     * drivingSide is read only for a "uturn" modifier; a null or unrecognised modifier falls back to
     * CONTINUE without logging.
     */
    private final ManeuverType continueType(String type, String modifier, String drivingSide) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                case "slight right":
                    maneuverType = ManeuverType.SLIGHT_RIGHT;
                    break;
                case "sharp left":
                    maneuverType = ManeuverType.SHARP_LEFT;
                    break;
                case "slight left":
                    maneuverType = ManeuverType.SLIGHT_LEFT;
                    break;
                case "sharp right":
                    maneuverType = ManeuverType.SHARP_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.RIGHT;
                    break;
                case "uturn":
                    if (drivingSide != null) {
                        switch (drivingSide) {
                            // The u-turn direction is inverted: drivingSide "left" gives U_TURN_RIGHT and
                            // "right" gives U_TURN_LEFT; the turn mapping does the same.
                            case "left":
                                maneuverType = ManeuverType.U_TURN_RIGHT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.U_TURN_LEFT;
                                break;
                            default:
                                maneuverType = unknownManeuver(type, modifier);
                                break;
                        }
                        // This break leaves the modifier switch. The inner default has already
                        // logged, so the unknownManeuver call below runs only for a null
                        // drivingSide, and no path logs twice.
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(type, modifier);
                    break;
                default:
                    // Any other modifier, such as "straight", continues ahead as CONTINUE rather
                    // than UNKNOWN, which differs from turnType.
                    maneuverType = ManeuverType.CONTINUE;
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = ManeuverType.CONTINUE;
        return maneuverType;
    }

    private final ManeuverType forkType(String type, String modifier, String drivingSide) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                // A "straight" fork is resolved from drivingSide, so "straight" with drivingSide "left" gives
                // FORK_LEFT; a null or other drivingSide gives UNKNOWN.
                case "straight":
                    if (drivingSide != null) {
                        switch (drivingSide) {
                            case "left":
                                maneuverType = ManeuverType.FORK_LEFT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.FORK_RIGHT;
                                break;
                            default:
                                maneuverType = unknownManeuver(type, modifier);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(type, modifier);
                    break;
                // "sharp left" and "sharp right" have no fork case, so they reach the default, log
                // a warning and give UNKNOWN.
                case "slight left":
                    maneuverType = ManeuverType.FORK_SLIGHT_LEFT;
                    break;
                case "slight right":
                    maneuverType = ManeuverType.FORK_SLIGHT_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.FORK_LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.FORK_RIGHT;
                    break;
                default:
                    maneuverType = unknownManeuver(type, modifier);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(type, modifier);
        return maneuverType;
    }

    private final ManeuverType offRampType(String type, String modifier, String drivingSide) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                // As with forks, a "straight" off ramp takes its side from drivingSide, for example
                // "straight" with drivingSide "right" gives OFFRAMP_RIGHT.
                case "straight":
                    if (drivingSide != null) {
                        switch (drivingSide) {
                            case "left":
                                maneuverType = ManeuverType.OFFRAMP_LEFT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.OFFRAMP_RIGHT;
                                break;
                            default:
                                maneuverType = unknownManeuver(type, modifier);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(type, modifier);
                    break;
                // With the "straight" case above, OFFRAMP_LEFT is produced both by modifier "left"
                // and by "straight" with drivingSide "left".
                case "slight left":
                    maneuverType = ManeuverType.OFFRAMP_SLIGHT_LEFT;
                    break;
                case "slight right":
                    maneuverType = ManeuverType.OFFRAMP_SLIGHT_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.OFFRAMP_LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.OFFRAMP_RIGHT;
                    break;
                default:
                    maneuverType = unknownManeuver(type, modifier);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(type, modifier);
        return maneuverType;
    }

    /**
     * Shared by the "turn", "new name" and "end of road" types. Here "straight" gives STRAIGHT,
     * and every unmatched modifier, including null, logs a warning and gives UNKNOWN.
     */
    private final ManeuverType turnType(String type, String modifier, String drivingSide) {
        ManeuverType maneuverType;
        if (modifier != null) {
            switch (modifier) {
                // The modifier match is exact and case-sensitive, so "Straight" or "slight  left"
                // falls to the default.
                case "straight":
                    maneuverType = ManeuverType.STRAIGHT;
                    break;
                case "slight left":
                    maneuverType = ManeuverType.SLIGHT_LEFT;
                    break;
                case "slight right":
                    maneuverType = ManeuverType.SLIGHT_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.LEFT;
                    break;
                case "right":
                    maneuverType = ManeuverType.RIGHT;
                    break;
                case "sharp left":
                    maneuverType = ManeuverType.SHARP_LEFT;
                    break;
                case "sharp right":
                    maneuverType = ManeuverType.SHARP_RIGHT;
                    break;
                case "uturn":
                    if (drivingSide != null) {
                        switch (drivingSide) {
                            case "left":
                                maneuverType = ManeuverType.U_TURN_RIGHT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.U_TURN_LEFT;
                                break;
                            default:
                                maneuverType = unknownManeuver(type, modifier);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(type, modifier);
                    break;
                default:
                    maneuverType = unknownManeuver(type, modifier);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(type, modifier);
        return maneuverType;
    }

    /**
     * Only drivingSide decides the result; modifier is passed on only so it appears in the log message, so a
     * null drivingSide gives UNKNOWN whatever the modifier is.
     */
    private final ManeuverType roundaboutType(String type, String modifier, String drivingSide) {
        ManeuverType maneuverType;
        if (drivingSide != null) {
            switch (drivingSide) {
                // Unlike the u-turn branches, the side is not inverted: drivingSide "right" gives
                // ROUNDABOUT_RIGHT.
                case "right":
                    maneuverType = ManeuverType.ROUNDABOUT_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.ROUNDABOUT_LEFT;
                    break;
                default:
                    maneuverType = unknownManeuver(type, modifier);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(type, modifier);
        return maneuverType;
    }

    /**
     * maneuverType must not be null, because switching on a null String throws
     * NullPointerException. modifier and drivingSide may be null, and each helper handles that
     * case. For example, ("rotary", "left", "left") reaches roundaboutType and gives
     * ROUNDABOUT_LEFT, and ("turn", "uturn", "right") gives U_TURN_LEFT.
     */
    public final ManeuverType toManeuverType(String maneuverType, String modifier, String drivingSide) {
        switch (maneuverType) {
            case "turn":
                return turnType(maneuverType, modifier, drivingSide);
            case "new name":
                return turnType(maneuverType, modifier, drivingSide);
            case "end of road":
                return turnType(maneuverType, modifier, drivingSide);
            // Departure ignores both modifier and drivingSide.
            case "depart":
                return ManeuverType.DEPART;
            case "continue":
                return continueType(maneuverType, modifier, drivingSide);
            case "roundabout":
                // All five roundabout and rotary spellings share one helper, so they map
                // identically for the same drivingSide.
                return roundaboutType(maneuverType, modifier, drivingSide);
            case "rotary":
                return roundaboutType(maneuverType, modifier, drivingSide);
            case "roundabout turn":
                return roundaboutType(maneuverType, modifier, drivingSide);
            case "exit roundabout":
                return roundaboutType(maneuverType, modifier, drivingSide);
            case "exit rotary":
                return roundaboutType(maneuverType, modifier, drivingSide);
            case "off ramp":
                return offRampType(maneuverType, modifier, drivingSide);
            case "on ramp":
                // The on ramp mapping ignores drivingSide.
                return onRampType(maneuverType, modifier);
            case "fork":
                return forkType(maneuverType, modifier, drivingSide);
            // Merge and arrive ignore drivingSide, so only the modifier picks among their sided
            // constants.
            case "merge":
                return mergeType(modifier);
            case "arrive":
                return arriveType(modifier);
            case "notification":
                // "notification" gives FERRY whatever the modifier and drivingSide are.
                return ferryType();
        }
        // Any type not listed above, including a differently cased one such as "Turn", logs a
        // warning and gives UNKNOWN.
        return unknownManeuver(maneuverType, modifier);
    }
}
