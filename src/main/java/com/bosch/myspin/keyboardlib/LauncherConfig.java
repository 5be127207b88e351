/*
 * Answers the launcher's feature questions from one shared instance with fixed values; since each
 * method returns a constant, changing a feature means editing its method.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Build configuration of the launcher: which of the launcher library's features this app uses.
 */
public final class LauncherConfig {

    private static final LauncherConfig INSTANCE = new LauncherConfig();

    public static LauncherConfig getInstance() {
        return INSTANCE;
    }

    /**
     * All known app ids may use the connection, not only the whitelisted ones.
     */
    public boolean isAllAppsAllowed() {
        return false;
    }

    public boolean isAppOverLockScreenAllowed() {
        return true;
    }

    /**
     * The connection service also looks for head units over the Bluetooth hands-free profile.
     */
    public boolean isHfpDetectionEnabled() {
        return true;
    }

    /**
     * This app is the launcher shown on the head unit.
     */
    public boolean isLauncherEnabled() {
        return true;
    }

    /**
     * Private so that getInstance is the only way to reach the instance.
     */
    private LauncherConfig() {
    }
}
