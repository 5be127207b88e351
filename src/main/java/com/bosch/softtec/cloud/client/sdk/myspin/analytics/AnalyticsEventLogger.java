package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.myspin.keyboardlib.Feature;

/**
 * Feature for logging analytics events.
 */
public interface AnalyticsEventLogger extends Feature {

    /**
     * Save an event in the DB, ready for uploading
     * 
     * @param event
     *            event to be persisted and finally uploaded
     * @see AnalyticsConfig
     */
    void logEvent(AnalyticsEvent event) throws IllegalStateException;
}
