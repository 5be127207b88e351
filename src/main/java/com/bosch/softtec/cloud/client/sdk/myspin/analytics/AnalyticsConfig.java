package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.myspin.keyboardlib.FeatureListener;
import com.bosch.myspin.keyboardlib.InvalidServiceConfigException;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

/**
 * Container for the configuration parameters a client uses to set-up the {@code AnalyticsService}, such as enabling
 * the service and the region.
 */
public class AnalyticsConfig implements FeatureListener {

    /**
     * Interval in seconds (not milliseconds!) between heartbeats.
     */
    private int batchSize = 10;

    /**
     * When false, activation starts nothing and logEvent ignores all events.
     */
    private boolean enabled;

    /**
     * Open events are closed with artificial stop events on activation only if this property is set.
     */
    private boolean uploadEnabled = true;

    /**
     * Event stored once on activation, then cleared. Its timestamp also counts as the last known
     * time when open events are closed.
     */
    private AnalyticsEvent lastEvent;

    /**
     * Required, and checked by validateRegion when the service is constructed.
     */
    private Region region;

    /**
     * Create a default config.
     * 
     * @param enabled
     *            set to false to disable the whole service
     * @param region
     *            the region, must not be null
     */
    public AnalyticsConfig(final boolean enabled,
                           final Region region) {
        this.enabled = enabled;
        this.region = region;
    }

    public AnalyticsEvent getLastEvent() {
        return lastEvent;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public Region getRegion() {
        return region;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(final boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public void setLastEvent(AnalyticsEvent ev) {
        lastEvent = ev;
    }

    /**
     * Checks whether a region has been set and throws an exception if not.
     *
     * @throws InvalidServiceConfigException
     *             if no region was set
     */
    public void validateRegion() throws InvalidServiceConfigException {
        // Only null is rejected. The region's content is not checked.
        if (region == null) {
            throw new InvalidServiceConfigException("A region must be provided.");
        }
    }
}
