/*
 * Chooses the active whitelist from the list in CloudConfiguration by matching the label stored in
 * LauncherPreferences, falling back to the whitelist named by getQuaternaryText. Switching
 * whitelists checks the new one against that list and stores its label. On a real change it resets
 * the cloud service, rechecks the stored region, reloads the app list and notifies an UPDATE. If
 * neither the stored nor the default whitelist is found, reading the current one throws a
 * RuntimeException.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import com.bosch.myspin.keyboardlib.CloudConfiguration;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.keyboardlib.WhitelistRejectedException;
import com.bosch.myspin.launcherlib.ApplicationRepository;

import java.util.ArrayList;
import java.util.List;

class WhitelistManager {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    private Context context;
    private ServiceLocator cloudService;

    WhitelistManager(final Context context) {
        this.context = context;
        this.cloudService = LiveServiceFactory.getInstance(context);
    }

    synchronized WhitelistImpl getCurrentWhitelist() {
        String currentName = LauncherPreferences.getInstance(context).getCurrentWhitelist();
        WhitelistImpl currentWhitelist = null;
        WhitelistImpl defaultWhitelist = null;
        String defaultWhitelistName = CloudConfiguration.getInstance(context).getQuaternaryText();
        // Because of the else-if, an entry matching the stored name is never taken as the default,
        // and when labels repeat the last matching entry wins.
        for (WhitelistImpl whitelist : getWhitelists()) {
            if (whitelist.getLabel().equals(currentName)) {
                currentWhitelist = whitelist;
            } else if (whitelist.getLabel().equals(defaultWhitelistName)) {
                defaultWhitelist = whitelist;
            }
        }

        if (currentWhitelist != null) {
            return currentWhitelist;
        } else if (defaultWhitelist != null) {
            return defaultWhitelist;
        } else {
            throw new RuntimeException("No default whitelist defined!");
        }
    }

    synchronized void setCurrentWhitelist(WhitelistImpl whitelist) throws WhitelistRejectedException {
        // Reading the old whitelist first means this throws RuntimeException when no current or
        // default whitelist exists, before the new one is checked.
        WhitelistImpl oldWhitelist = getCurrentWhitelist();
        if (!isWhitelistAvailable(whitelist)) {
            Logger2.logWarning(logCategory, "MS-LL:WhitelistManager/setCurrentWhitelist(): Invalid whitelist " + whitelist.getLabel());
            throw new WhitelistRejectedException(whitelist);
        }
        LauncherPreferences.getInstance(context).setCurrentWhitelist(whitelist.getLabel());
        if(!whitelist.equals(oldWhitelist))
        {
            cloudService.reset();
            try {
                RegionManager regionManager = new RegionManager(context);
                // If the stored region is not on the new whitelist, the reload and UPDATE
                // notification are skipped and only a log entry is made, though the cloud reset
                // has already happened.
                regionManager.validateCurrentRegion();
                AppListManagerImpl.getInstance(context).getInternalAllApps();
                AppListManagerImpl.getInstance(context).notifyAppListChanged(ApplicationRepository.ChangeType.UPDATE);
            }
            catch(final UnsupportedRegionException e) {
                Logger2.logInfo(logCategory, "MS-LL:WhitelistManager/Selected Region not on replaced whitelist.");
            }
        }

    }

    List<WhitelistImpl> getWhitelists() {
        // A new copy is returned on each call, so callers may change it without affecting the
        // configuration.
        return new ArrayList<>(CloudConfiguration.getInstance(context).getWhitelist());
    }

    private synchronized boolean isWhitelistAvailable(WhitelistImpl whitelist) {
        List<WhitelistImpl> availableWhitelists = getWhitelists();
        // Uses WhitelistImpl equality, so name, display name and options must all match a listed
        // entry; a matching label with other options is rejected.
        return availableWhitelists.contains(whitelist);
    }
}
