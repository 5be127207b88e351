package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Adds or clears the lock screen window flags for a window according to the stored settings.
 */
public class AppOverLockHelper {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AppOverLockScreen;
    private boolean turnScreenOn = false;
    private boolean showOnLock = false;
    private int addedFlags = 0;

    public void disable(final Window window) {
        Logger2.logDebug(logCategory, "AppOverLockHelper/disable");
        final boolean sdkAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // The flags are recomputed from the current settings and combined with the flags
        // added by enable, so flags added earlier are cleared even if settings changed.
        int windowFlags = AppOverLockScreenFeature.Configurator.getAppOverLockScreenFlags(turnScreenOn, showOnLock, sdkAtLeastO);

        window.clearFlags(windowFlags | addedFlags);
        addedFlags = 0;
    }

    public void enable(final Activity activity, final Window window) {
        Logger2.logDebug(logCategory, "AppOverLockHelper/enable");
        final boolean sdkAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // first dismissKeyguard if required
        AppOverLockScreenFeature.Configurator.dismissKeyguard(activity, turnScreenOn, showOnLock, sdkAtLeastO);

        // now add the window flags
        int windowFlags = AppOverLockScreenFeature.Configurator.getAppOverLockScreenFlags(turnScreenOn, showOnLock, sdkAtLeastO);

        window.addFlags(windowFlags);
        addedFlags |= windowFlags;
    }

    /**
     * Only stores the values; they take effect on the next enable or disable.
     */
    public void setSettings(boolean turnScreenOn, boolean showOnLock) {
        Logger2.logDebug(logCategory, "AppOverLockHelper/set Settings called with: turnScreenOn = [" + turnScreenOn + "], showOnLock = [" + showOnLock + "]");
        this.turnScreenOn = turnScreenOn;
        this.showOnLock = showOnLock;
    }
}
