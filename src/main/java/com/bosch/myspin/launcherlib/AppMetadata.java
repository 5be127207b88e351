package com.bosch.myspin.launcherlib;

import java.util.Map;

/**
 * Contains app metadata connected with service and version
 */

public interface AppMetadata {
    /**
     * Returns application feature id, for example "browser" or "audio"
     */
    public String getFeatureId();

    /**
     * Key and value pairs that describe the feature given by getFeatureId.
     */
    public Map<String, String> getMetadata();
}
