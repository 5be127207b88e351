package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

/**
 * A type in the context of myspin analytics.
 */
public enum AnalyticsEventType {

    /**
     * Values are stored by name in the event table.
     */
    CRASH,

    PROTOCOL_CONNECTION,

    APP_REGISTRATION,

    APP_VISIBILITY,

    VIEW,

    USER_ACTION,

    LAUNCHER_VISIBILITY
}
