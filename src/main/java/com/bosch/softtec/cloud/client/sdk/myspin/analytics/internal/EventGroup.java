package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class groups multiple {@link AnalyticsEvent}s which belong together, i.e. share SDK version, application id
 * and application version.
 */
public class EventGroup {

    private List<AnalyticsEvent> events;

    public EventGroup() {
        // The list is created here and is never replaced, so getEvents() never returns null.
        this.events = new ArrayList<AnalyticsEvent>();
    }

    /**
     * setter for SDK version - <b>No effect.</b>
     *
     * @param sdkVersion the given sdkVersion
     */
    public void setSdkVersion(String sdkVersion) {
        // pass.
    }

    /**
     * setter for application id - <b>No effect.</b>
     *
     * @param appId the given applicationId to be set
     */
    public void setAppId(String appId) {
        // pass.
    }

    /**
     * setter for application version - <b>No effect.</b>
     *
     * @param appVersion the given appVersion to be set
     */
    public void setAppVersion(String appVersion) {
        // pass.
    }

    /**
     * @return {@link #events}
     */
    public List<AnalyticsEvent> getEvents() {
        // The live list is returned, so callers that change it change this group.
        return events;
    }

    /**
     * Computes and retrieves the set of the current event identifiers stored in this batch.
     *
     * @return the {@link Set} of unique eventIds
     */
    public Set<Long> getEventIds() {
        // A new set is built on each call, so changes to it do not affect the events list.
        final Set<Long> eventIds = new HashSet<Long>();
        for (final AnalyticsEvent event : events) {
            eventIds.add(event.getEventId());
        }
        return eventIds;
    }
}
