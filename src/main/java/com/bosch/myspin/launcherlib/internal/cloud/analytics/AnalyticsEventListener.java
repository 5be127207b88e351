package com.bosch.myspin.launcherlib.internal.cloud.analytics;

/**
 * An interface to get informed about new analytics events
 */
public interface AnalyticsEventListener {

    /**
     * Called whenever a new analytics event was fired
     *
     * @param analyticsEvent
     *          the event to handle
     */
    void onDisconnectedEvent(AnalyticsEvent analyticsEvent);

}
