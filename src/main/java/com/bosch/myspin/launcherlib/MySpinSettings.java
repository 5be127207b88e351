/*
 * Interface through which a caller reads and changes launcher settings. It covers
 * LauncherApplication states (apply, auto-start, navigation app, default) and the sets of
 * RegionInfo entries named by the keyboard methods. The setters and applyState report failure with
 * checked exceptions rather than return values, so callers must handle them: no region, app not
 * installed, no connection, an inactive feature or an app that is not for navigation. isAvailable
 * tells whether the launcher can be used, and refresh reloads its data.
 */
package com.bosch.myspin.launcherlib;

import com.bosch.myspin.keyboardlib.AppNotInstalledException;
import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.FeatureInactiveException;
import com.bosch.myspin.keyboardlib.KeyboardException3;
import com.bosch.myspin.keyboardlib.NotNavigationAppException;

import java.util.List;
import java.util.Set;

/**
 * Use this class to interact with the Launcher.
 */
public interface MySpinSettings {

    /**
     * Apply the given {@link LauncherApplication} state.
     *
     * @param launcherApplication_a the state to apply.
     */
    void applyState(LauncherApplication launcherApplication_a) throws NoRegionException,
            AppNotInstalledException, ConnectionException, KeyboardException3;

    /**
     * Retrieve a list of all apps.
     *
     * @return a list of all apps.
     */
    List<RegionInfo> getPreferredKeyboards();

    /**
     * Set the given {@link LauncherApplication} state.
     *
     * @param launcherApplication_a the state to set.
     */
    void setAutoStartApp(LauncherApplication launcherApplication_a) throws NoRegionException,
            AppNotInstalledException, FeatureInactiveException;

    /**
     * Replaces the set of visible apps.
     */
    void setPreferredKeyboards(Set<RegionInfo> visibleApps_a) throws ConnectionException;

    /**
     * Retrieve the list of visible apps.
     *
     * @return the visible apps.
     */
    List<RegionInfo> getAvailableKeyboards();

    /**
     * Get the current state.
     *
     * @return the current state
     */
    LauncherApplication getNavigationApp();

    /**
     * Like getState() but throws FeatureInactiveException instead of returning no state.
     */
    LauncherApplication getAutoStartApp() throws FeatureInactiveException;

    /**
     * Returns a LauncherApplication and, unlike getAutoStartApp, declares no checked exception.
     */
    LauncherApplication getDefaultState();

    /**
     * Check whether the Launcher is available.
     *
     * @return current available state
     */
    boolean isAvailable();

    /**
     * Reloads the launcher's data.
     */
    void refresh();

    /**
     * Set the given {@link LauncherApplication} as default state.
     *
     * @param launcherApplication_a the state to set as default.
     */
    void setNavigationApp(LauncherApplication launcherApplication_a) throws NoRegionException,
            NotNavigationAppException, AppNotInstalledException, ConnectionException;
}
