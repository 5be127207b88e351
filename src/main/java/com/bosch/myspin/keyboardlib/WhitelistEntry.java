/*
 * Pairs a whitelist name with a Region. Both are checked once in the constructor, and neither
 * field has a setter, so every instance keeps a non-empty name and a non-null region.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

public class WhitelistEntry {

    private Region region;
    private String whitelistName;

    public WhitelistEntry(String whitelistName, Region region) {

        // Null and zero-length names are both rejected, but isEmpty only checks length, so a name
        // made of spaces passes.
        if (whitelistName == null || whitelistName.isEmpty()) {
            throw new IllegalArgumentException("whitelistName must not be empty.");
        }

        if (region == null) {
            throw new IllegalArgumentException("Region must be provided.");
        }

        this.region = region;
        this.whitelistName = whitelistName;
    }

    public Region getRegion() {
        return this.region;
    }

    public String getWhitelistName() {
        return this.whitelistName;
    }

}
