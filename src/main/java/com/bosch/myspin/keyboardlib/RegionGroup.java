package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.ArrayList;
import java.util.List;

public class RegionGroup {

    private List<Application2> items;
    private Region region;

    public RegionGroup(Region region) {
        items = new ArrayList<Application2>();
        this.region = region;
    }

    public void addItem(Application2 item) {
        // Duplicates are ignored, using Application2's equals.
        if(!items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Returns the live list, so callers can change the group contents.
     */
    public List<Application2> getItems() {
        return items;
    }

    public Region getRegion() {
        return region;
    }

}
