/*
 * Declares the operations on the cloud's whitelist. Every method declares IllegalStateException,
 * so callers must be ready to catch it. Fetching and using an update are two steps: startUpdate
 * reports through the handler, and applyUpdate then swaps the fetched whitelist in.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import org.apache.thrift.TException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * The cloud's app whitelist: the regions, the apps of a region and their updates
 * (implemented by {@link WhitelistService}).
 */
public interface NavigationFeature extends Feature {

    /**
     * Asks the cloud for a newer whitelist; the handler receives the outcome.
     */
    void startUpdate(ResponseHandler handler, WhitelistEntry request) throws IllegalStateException;

    List<Region> getRegions() throws IllegalStateException;

    Set<Category> getCategories(Region region) throws IllegalStateException;

    /**
     * Replaces the whitelist in use with the update that startUpdate fetched.
     */
    void applyUpdate() throws IllegalStateException, TException, IOException;

    RegionGroup getRegionGroup(Region region) throws IllegalStateException;
}
