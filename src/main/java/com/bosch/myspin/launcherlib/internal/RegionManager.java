/*
 * Stores the user's preferred region as an ISO code in LauncherPreferences and checks it against
 * the region list served by the cloud NavigationFeature. setCurrentRegion checks the region before
 * writing it. On an actual change it updates the live service's regions, reloads the app list and
 * notifies an UPDATE. validateCurrentRegion rechecks the stored code, as WhitelistManager does
 * after switching whitelists. The synchronized methods lock only this instance, so separate
 * RegionManager objects do not exclude each other, and getAvailableRegions itself is
 * unsynchronized.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import com.bosch.myspin.keyboardlib.CloudException;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.NavigationFeature;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.Region;

import java.util.ArrayList;
import java.util.List;

class RegionManager {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    private Context context;

    private ServiceLocator cloudService;

    RegionManager(final Context context) {
        // The application context is stored instead of the passed one, so the object does not
        // retain a shorter-lived context.
        this.context = context.getApplicationContext();
        this.cloudService = LiveServiceFactory.getInstance(this.context);
    }

    private synchronized void ensureValidRegion(Region region)
            throws UnsupportedRegionException {
        // If the regions cannot be fetched, getAvailableRegions returns null and the region is
        // treated as unsupported.
        List<Region> regions = getAvailableRegions();
        // Membership uses Region equality, so the given region must equal one built from the cloud
        // list.
        if (regions == null || !regions.contains(region)) {
            throw new UnsupportedRegionException(region);
        }

    }

    synchronized RegionImpl getCurrentRegion() {
        RegionImpl region = null;
        // Returns null when no code is stored; a new RegionImpl is built from the code on each
        // call.
        String isoCode = LauncherPreferences.getInstance(context).getPreferredRegion();
        if (isoCode != null) {
            region = new RegionImpl(isoCode);
        }
        return region;
    }

    List<Region> getAvailableRegions () {
        try {
            // A CloudException is logged and turns into null, not an empty list.
            List<com.bosch.softtec.cloud.client.sdk.myspin.common.Region> regions = cloudService.getService(NavigationFeature.class).getRegions();
            List<Region> result = new ArrayList<>();
            for (com.bosch.softtec.cloud.client.sdk.myspin.common.Region r : regions) {
                RegionImpl region = new RegionImpl(r);
                result.add(region);
            }
            return result;
        } catch (CloudException e) {
            Logger2.logError(logCategory, "MS-LL:RegionManager/Can not get regions from WhitelistService due to a CloudException", e);
        }
        return null;
    }

    synchronized void setCurrentRegion(Region region) throws UnsupportedRegionException {
        try {
            // The old region is read before validating and writing so that a change can be
            // detected afterwards.
            RegionImpl oldRegion = getCurrentRegion();
            ensureValidRegion(region);
            LauncherPreferences.getInstance(context).setPreferredRegion(region.getIsoCode());

            // Since region.equals(null) is false, setting a region when none was stored before
            // counts as a change.
            if(!region.equals(oldRegion))
            {
                LiveServiceFactory.getInstance(context).updateRegions(oldRegion, region);
                // The app list is reloaded before listeners are told about the update.
                AppListManagerImpl.getInstance(context).getInternalAllApps();
                AppListManagerImpl.getInstance(context).notifyAppListChanged(ApplicationRepository.ChangeType.UPDATE);
            }
        } catch (UnsupportedRegionException e) {
            // An invalid region is logged and rethrown before the preference is written, so the
            // stored region stays as it was.
            Logger2.logWarning(logCategory, "MS-LL:RegionManager/setCurrentRegion: tried to set invalid region:", e);
            throw e;
        }
    }

    synchronized void validateCurrentRegion() throws UnsupportedRegionException {
        String currentRegionName = LauncherPreferences.getInstance(context).getPreferredRegion();

        try {
            // Rejection of the stored code by the RegionImpl constructor surfaces as
            // UnsupportedRegionException, as does a code missing from the cloud list.
            RegionImpl currentRegion = new RegionImpl(currentRegionName);
            ensureValidRegion(currentRegion);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedRegionException("The region ISO-Code: (" + currentRegionName + ") is not supported.", e);
        }


    }
}
