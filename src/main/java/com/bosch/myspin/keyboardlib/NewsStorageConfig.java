/*
 * Holds the path and region for stored news. validate rejects a path that is null or whitespace
 * only, then a null region, throwing InvalidServiceConfigException for each.
 */
package com.bosch.myspin.keyboardlib;

public class NewsStorageConfig implements com.bosch.myspin.keyboardlib.FeatureListener {
    private com.bosch.softtec.cloud.client.sdk.myspin.common.Region region;
    private java.lang.String storagePath;

    public NewsStorageConfig(java.lang.String storagePath, com.bosch.softtec.cloud.client.sdk.myspin.common.Region region) {
        this.storagePath = storagePath;
        this.region = region;
    }

    public java.lang.String getStoragePath() {
        return this.storagePath;
    }

    public com.bosch.softtec.cloud.client.sdk.myspin.common.Region getRegion() {
        return this.region;
    }

    /**
     * The path is checked first, so when both values are missing the message names the path. A
     * path such as "   " trims to empty and fails.
     */
    public void validate() throws com.bosch.myspin.keyboardlib.InvalidServiceConfigException {
        if (this.storagePath == null || this.storagePath.trim().isEmpty()) {
            throw new com.bosch.myspin.keyboardlib.InvalidServiceConfigException("A storage path for the news must be provided.");
        } else if (this.region == null) {
            throw new com.bosch.myspin.keyboardlib.InvalidServiceConfigException("A region must be provided.");
        }
    }
}
