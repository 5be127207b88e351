/*
 * Parses whitelist responses and merges a newly received whitelist into the previous one. merge
 * indexes the updated apps by id, and mergeApps combines them with the previous apps, keeping
 * their first-seen time and integrated-icon state. collectRegionApps then keeps only apps that
 * some region still lists, stamping brand-new ones with the current time. When the customer or
 * whitelist name differs, the update replaces the old list outright. collectPackageNames gathers
 * icon and tile names of updated apps without an integrated icon.
 */
package com.bosch.myspin.keyboardlib;

import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Whitelist request/response thrift specific methods.
 */
public class WhitelistThriftTool extends ThriftSerializer {

    private static final Logger LOG = LoggerFactory.getLogger("WhitelistThriftTool");

    /**
     * Parse the given thrift encoded input stream as a {@link WhitelistResponse}.
     *
     * @param inputStream the stream holding the thrift representation of a whitelist response
     *
     * @return a new response instance
     *
     * @throws IOException if an I/O error happens
     */
    public static WhitelistResponse parseWhitelist(InputStream inputStream) throws IOException {
        return AppCatalogParser.parse(inputStream);
    }

    /**
     * Unites the app ids of all regions, skipping regions with a null list, and resolves each id
     * first in the merged previous apps, then in the update. For example, regions listing 5, 7 and
     * 9, with 5 known before and 7 only in the update, yield 5 with its old time, 7 stamped now,
     * and 9 dropped.
     */
    private static Set<ClientApp> collectRegionApps(SparseArray<ClientApp> previousApps,
            SparseArray<ClientApp> updatedAppArray, Set<RegionList> regions) {
        Set<Integer> ids = new HashSet<>();
        Set<ClientApp> apps = new HashSet<>();

        for (RegionList region : regions) {
            if (region.getApps() != null) {
                ids.addAll(region.getApps());
            } else {
                LOG.info("Got null for the following region's app list: {}", region);
            }
        }
        for (Integer id : ids) {
            if (previousApps.get(id) != null) {
                // take existing app from previous version of whitelist
                apps.add(previousApps.get(id));
            } else if (updatedAppArray.get(id) != null) {
                // take updated app
                ClientApp app = updatedAppArray.get(id);
                // Stamps the update's own object in place, so the caller's response sees the new
                // time too.
                app.setAvailableSince(System.currentTimeMillis());
                apps.add(app);
            }
        }

        return apps;
    }

    /**
     * Collect the packageNames of all modified apps.
     */
    public static Set<String> collectPackageNames(WhitelistResponse updatedWhitelist) {
        Set<String> updatePackageNames = new HashSet<>();
        // A whitelist with no updated apps gives an empty set.
        if (!updatedWhitelist.isSetUpdatedApps()) {
            return updatePackageNames;
        }
        for (ClientApp clientApp : updatedWhitelist.getUpdatedApps()) {
            AppInfo updatedApp = clientApp.getAppInfo();
            // Only apps whose icon is not integrated contribute, each adding both its icon and
            // tile names; the set removes duplicates.
            if (!updatedApp.isIntegratedIcon()) {
                updatePackageNames.add(updatedApp.getIcon());
                updatePackageNames.add(updatedApp.getTile());
            }
        }
        return updatePackageNames;
    }

    private static SparseArray<ClientApp> mergeApps(SparseArray<ClientApp> updatedAppArray,
            Set<ClientApp> previousApps) {
        SparseArray<ClientApp> appArray = new SparseArray<>();

        for (ClientApp clientApp : previousApps) {
            AppInfo previousApp = clientApp.getAppInfo();
            // An app present in both versions takes the updated content but keeps the previous
            // first-seen time; one missing from the update is copied as it was.
            ClientApp mergeApp = updatedAppArray.get(previousApp.getId());
            if (mergeApp != null) {
                AppInfo updatedApp = mergeApp.getAppInfo();
                // the icon stays integrated only if icon and tile are both unchanged
                if (previousApp.isIntegratedIcon() &&
                        previousApp.getIcon().equals(updatedApp.getIcon()) &&
                        previousApp.getTile().equals(updatedApp.getTile())) {
                    updatedApp.setIntegratedIcon(true);
                } else {
                    updatedApp.setIntegratedIcon(false);
                }
                ClientApp merge = new ClientApp(mergeApp);
                merge.setAvailableSince(clientApp.getAvailableSince());
                appArray.put(updatedApp.getId(), merge);
            } else {
                appArray.put(previousApp.getId(), new ClientApp(clientApp));
            }
        }

        return appArray;
    }

    /**
     * Return merged whitelist, or the updated whitelist if customer or whitelist name differ.
     */
    public static WhitelistResponse merge(WhitelistResponse previousWhitelist, WhitelistResponse
            updatedWhitelist) {
        // The same customer and whitelist name mean an incremental update to merge; otherwise the
        // update replaces everything.
        if (updatedWhitelist.getCustomer().equals(previousWhitelist.getCustomer())
                && updatedWhitelist.getWhitelistName().equals(previousWhitelist.getWhitelistName())) {
            WhitelistResponse newWhitelist = new WhitelistResponse();

            newWhitelist.setRegionLists(updatedWhitelist.getRegionLists());
            // Struct info is the only field taken from the previous whitelist.
            newWhitelist.setStructInfo(previousWhitelist.getStructInfo());
            newWhitelist.setLastUpdated(updatedWhitelist.getLastUpdated());
            newWhitelist.setResponseInfo(updatedWhitelist.getResponseInfo());

            // previousWhitelist == updatedWhitelist as above
            newWhitelist.setWhitelistName(updatedWhitelist.getWhitelistName());
            newWhitelist.setCustomer(updatedWhitelist.getCustomer());
            newWhitelist.setCategories(updatedWhitelist.getCategories());

            SparseArray<ClientApp> updatedAppArray = new SparseArray<>();

            if (updatedWhitelist.isSetUpdatedApps()) {
                // put updated apps in array
                for (ClientApp clientApp : updatedWhitelist.getUpdatedApps()) {
                    updatedAppArray.put(clientApp.getAppInfo().getId(), clientApp);
                }
            }

            // Previous apps are merged first, then filtered and extended by the current region
            // lists.
            SparseArray<ClientApp> newApps = mergeApps(updatedAppArray, previousWhitelist.getUpdatedApps());

            // update previous apps of previous whitelist
            newWhitelist.setUpdatedApps(collectRegionApps(newApps, updatedAppArray, newWhitelist
                    .getRegionLists()));

            return newWhitelist;
        } else {
            LOG.debug("Using updated whitelist because customer/whitelist name is different from " +
                    "current.");
            // Every app of a replacing whitelist counts as new and gets the current time.
            if (updatedWhitelist.isSetUpdatedApps()) {
                for (ClientApp clientApp : updatedWhitelist.getUpdatedApps()) {
                    clientApp.setAvailableSince(System.currentTimeMillis());
                }
            }
            return updatedWhitelist;
        }
    }

}
