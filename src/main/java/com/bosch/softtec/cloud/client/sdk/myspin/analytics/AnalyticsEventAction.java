package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import java.io.Serializable;

/**
 * Action of an analytics event.
 */
public enum AnalyticsEventAction implements Serializable {

    START,

    /**
     * Closes an interval opened by a START of the same type.
     */
    STOP,

    /**
     * A single occurrence that is not part of a START/STOP pair.
     */
    SINGULAR
}
