/*
 * Groups cloud applications under one region, keeping each distinct application once, in the order
 * first added.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionGroup {

    private List<CloudApplication> items;
    private Region region;

    public RegionGroup(Region region) {
        items = new ArrayList<CloudApplication>();
        this.region = region;
    }

    public void addItem(CloudApplication item) {
        // Duplicates are ignored, using CloudApplication's equals.
        if(!items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Returns the internal list itself, so caller changes bypass the duplicate check in addItem.
     */
    public List<CloudApplication> getItems() {
        return items;
    }

    public Region getRegion() {
        return region;
    }

}
