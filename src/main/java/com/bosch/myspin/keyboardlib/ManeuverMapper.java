package com.bosch.myspin.keyboardlib;

import android.util.Log;

import com.bosch.softtec.components.midgard.core.directions.models.ManeuverType;

/**
 *
 * Mapper for mapping maneuver type and modifier strings to the corresponding maneuver.
 *
 */
public final class ManeuverMapper {

    private static final String logTag = LogTags.Companion.forClass(ManeuverMapper.class);

    private final ManeuverType ferryType() {
        return ManeuverType.FERRY;
    }

    /**
     * A null or unrecognised modifier yields plain ARRIVE rather than UNKNOWN, and nothing is
     * logged.
     */
    private final ManeuverType arriveType(String str) {
        ManeuverType maneuverType;
        if (str != null) {
            switch (str) {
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
            // code below it is reached only when str is null.
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = ManeuverType.ARRIVE;
        return maneuverType;
    }

    /**
     * Unlike arrive and merge, a null or unrecognised modifier is logged and mapped to UNKNOWN.
     */
    private final ManeuverType onRampType(String str, String str2) {
        ManeuverType maneuverType;
        if (str2 != null) {
            switch (str2) {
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
                    maneuverType = unknownManeuver(str, str2);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(str, str2);
        return maneuverType;
    }

    private final ManeuverType mergeType(String str) {
        ManeuverType maneuverType;
        if (str != null) {
            switch (str) {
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
                // Any other modifier, and null, gives plain MERGE without a log entry.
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
     * Logs at warning level and always returns UNKNOWN, so callers receive a value instead of
     * null.
     */
    private final ManeuverType unknownManeuver(String str, String str2) {
        Log.w(logTag, "Can't match provided maneuver to any existing maneuver: type(" + str + "), modifier(" + str2 + "). Please report!");
        return ManeuverType.UNKNOWN;
    }

    /**
     * str3 is read only for a "uturn" modifier; a null or unrecognised modifier falls back to
     * CONTINUE without logging.
     */
    private final ManeuverType continueType(String str, String str2, String str3) {
        ManeuverType maneuverType;
        if (str2 != null) {
            switch (str2) {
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
                    if (str3 != null) {
                        switch (str3) {
                            // The u-turn direction is inverted: str3 "left" gives U_TURN_RIGHT and
                            // "right" gives U_TURN_LEFT; the turn mapping does the same.
                            case "left":
                                maneuverType = ManeuverType.U_TURN_RIGHT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.U_TURN_LEFT;
                                break;
                            default:
                                // This logs once, and the null check below then passes, so the log
                                // line is not repeated.
                                maneuverType = unknownManeuver(str, str2);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(str, str2);
                    break;
                default:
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

    private final ManeuverType forkType(String str, String str2, String str3) {
        ManeuverType maneuverType;
        if (str2 != null) {
            switch (str2) {
                // A "straight" fork is resolved from str3, so "straight" with str3 "left" gives
                // FORK_LEFT; a null or other str3 gives UNKNOWN.
                case "straight":
                    if (str3 != null) {
                        switch (str3) {
                            case "left":
                                maneuverType = ManeuverType.FORK_LEFT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.FORK_RIGHT;
                                break;
                            default:
                                maneuverType = unknownManeuver(str, str2);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(str, str2);
                    break;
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
                    maneuverType = unknownManeuver(str, str2);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(str, str2);
        return maneuverType;
    }

    private final ManeuverType offRampType(String str, String str2, String str3) {
        ManeuverType maneuverType;
        if (str2 != null) {
            switch (str2) {
                // As with forks, a "straight" off ramp takes its side from str3, for example
                // "straight" with str3 "right" gives OFFRAMP_RIGHT.
                case "straight":
                    if (str3 != null) {
                        switch (str3) {
                            case "left":
                                maneuverType = ManeuverType.OFFRAMP_LEFT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.OFFRAMP_RIGHT;
                                break;
                            default:
                                maneuverType = unknownManeuver(str, str2);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(str, str2);
                    break;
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
                    maneuverType = unknownManeuver(str, str2);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(str, str2);
        return maneuverType;
    }

    /**
     * Used for the "turn", "new name" and "end of road" types; unlike continue, an unrecognised or
     * null modifier gives UNKNOWN.
     */
    private final ManeuverType turnType(String str, String str2, String str3) {
        ManeuverType maneuverType;
        if (str2 != null) {
            switch (str2) {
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
                    if (str3 != null) {
                        switch (str3) {
                            case "left":
                                maneuverType = ManeuverType.U_TURN_RIGHT;
                                break;
                            case "right":
                                maneuverType = ManeuverType.U_TURN_LEFT;
                                break;
                            default:
                                maneuverType = unknownManeuver(str, str2);
                                break;
                        }
                        if (maneuverType != null) {
                            break;
                        }
                    }
                    maneuverType = unknownManeuver(str, str2);
                    break;
                default:
                    maneuverType = unknownManeuver(str, str2);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(str, str2);
        return maneuverType;
    }

    /**
     * Only str3 decides the result; str2 is passed on only so it appears in the log message, so a
     * null str3 gives UNKNOWN whatever the modifier is.
     */
    private final ManeuverType roundaboutType(String str, String str2, String str3) {
        ManeuverType maneuverType;
        if (str3 != null) {
            switch (str3) {
                case "right":
                    maneuverType = ManeuverType.ROUNDABOUT_RIGHT;
                    break;
                case "left":
                    maneuverType = ManeuverType.ROUNDABOUT_LEFT;
                    break;
                default:
                    maneuverType = unknownManeuver(str, str2);
                    break;
            }
            if (maneuverType != null) {
                return maneuverType;
            }
        }
        maneuverType = unknownManeuver(str, str2);
        return maneuverType;
    }

    public final ManeuverType toManeuverType(String maneuverType, String str2, String str3) {
        // A switch on a null String throws NullPointerException, so the type must not be null;
        // only the modifiers may be null.
        switch (maneuverType) {
            case "turn":
                return turnType(maneuverType, str2, str3);
            case "new name":
                return turnType(maneuverType, str2, str3);
            case "end of road":
                return turnType(maneuverType, str2, str3);
            case "depart":
                return ManeuverType.DEPART;
            case "continue":
                return continueType(maneuverType, str2, str3);
            case "roundabout":
                return roundaboutType(maneuverType, str2, str3);
            case "rotary":
                return roundaboutType(maneuverType, str2, str3);
            case "roundabout turn":
                return roundaboutType(maneuverType, str2, str3);
            case "exit roundabout":
                return roundaboutType(maneuverType, str2, str3);
            case "exit rotary":
                return roundaboutType(maneuverType, str2, str3);
            case "off ramp":
                return offRampType(maneuverType, str2, str3);
            case "on ramp":
                // The on ramp mapping ignores str3.
                return onRampType(maneuverType, str2);
            case "fork":
                return forkType(maneuverType, str2, str3);
            case "merge":
                return mergeType(str2);
            case "arrive":
                return arriveType(str2);
            // The "notification" type is always mapped to FERRY, whatever the modifiers are.
            case "notification":
                return ferryType();
        }
        // Any type not listed above is logged and mapped to UNKNOWN.
        return unknownManeuver(maneuverType, str2);
    }
}
