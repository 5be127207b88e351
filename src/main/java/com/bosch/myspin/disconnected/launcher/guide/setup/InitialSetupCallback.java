package com.bosch.myspin.disconnected.launcher.guide.setup;

import com.bosch.myspin.launcherlib.Region;

/**
 * Interface to connect callbacks of fragments to the initial setup activity.
 */
public interface InitialSetupCallback {

    /**
     * Called with the new state each time the user toggles the EULA checkbox.
     */
    void onEulaCheckedChanged(boolean isAccepted);
    void onDone(boolean vehicleMode);
    void onRegionSelected(Region region);
    void onPrivacyCheckedChanged(boolean isAccepted);
    /**
     * May return null; loadRegionContent shows the fallback page in that case.
     */
    Region getSelectedRegion();
}
