/*
 * Builds the CloudLiveServiceBase that matches the runtime type of a config. It checks
 * WhitelistConfig, NewsStorageConfig and AnalyticsConfig in that order, so the first match wins.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;

public class ConfigFactory {

    public CloudLiveServiceBase create(FeatureListener config) throws InvalidServiceConfigException {
        if (config instanceof WhitelistConfig) {
            return new WhitelistService((WhitelistConfig)config);
        } else if (config instanceof NewsStorageConfig) {
            return new NewsService((NewsStorageConfig)config);
        } else if(config instanceof AnalyticsConfig){
            return new AnalyticsService((AnalyticsConfig)config);
        } else {
            // A null config reaches this line because instanceof is false for null, and the
            // message then reads "Unknown config type null".
            throw new IllegalArgumentException("Unknown config type " + (config == null ? null : config.getClass()));
        }
    }
}
