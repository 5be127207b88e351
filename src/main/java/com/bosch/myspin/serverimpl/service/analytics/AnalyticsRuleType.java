package com.bosch.myspin.serverimpl.service.analytics;

/**
 * Defines the possible event groups.
 */
public enum AnalyticsRuleType {
    /**
     * Names are sent as strings through parcels, so renaming a constant breaks decoding.
     */
    PROTOCOL_CONNECTION,
    APP_REGISTRATION,
    APP_VISIBILITY
}
