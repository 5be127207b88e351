/*
 * Five route confidence levels, NO to HIGH in rising order, then UNKNOWN last, so ordinal
 * comparisons rank UNKNOWN above HIGH.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

public enum RouteConfidence {
    NO,
    LOW,
    MEDIUM,
    HIGH,
    UNKNOWN;
}
