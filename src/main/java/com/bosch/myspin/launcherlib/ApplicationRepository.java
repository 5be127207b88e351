package com.bosch.myspin.launcherlib;

import java.util.List;
import java.util.Set;

public interface ApplicationRepository {

    /**
     * UPDATE signals an update of the repository; INSTALLATION_STATE signals that an application's
     * installed state changed.
     */
    enum ChangeType {
        UPDATE,
        INSTALLATION_STATE
    }

    interface ChangeListener {
        /**
         * Receives the kind of change so listeners can decide whether to reload.
         */
        void onChanged(ChangeType type);
    }

    interface ResultListener {
        /**
         * Receives one UpdateResult; ALREADY_RUNNING reports that a second update request
         * overlapped a running one.
         */
        void onResult(UpdateResult result);
    }

    /**
     * Returns a set of supported features. Implementation should combine features registered on SDK and features
     * provided by MySpin launcher
     * Should be invoked after AppRepository is connected to the car unit.
     */
    Set<AppMetadata> getSupportedFeatures();

    /**
     * Returns the apps of the list that are not installed.
     */
    List<LauncherApplication> getNotInstalledApps();

    /**
     * Returns list of web applications.
     * Should be invoked after AppRepository is connected to the car unit.
     */
    List<LauncherApplication> getWebApps();

    /**
     * Should be invoked after AppRepository is connected to the car unit.
     * Returns list of installed apps.
     */
    List<LauncherApplication> getInstalledApps();

    /**
     * Should be invoked after AppRepository is connected to the car unit.
     * Returns currently running app
     */
    LauncherApplication getCurrentApp();

    /**
     * Should be invoked after AppRepository is connected to the car unit.
     * Returns the installed navigation apps that can be sent a destination
     */
    List<LauncherApplication> getUpdatedApps();

    /**
     * Should be invoked after AppRepository is connected to the car unit.
     * Returns the virtual (built-in) applications
     */
    List<LauncherApplication> getVirtualApps();

    /**
     * Should be invoked after AppRepository is connected to the car unit.
     * App features could contain not only Launcher features. App isn't required to provide launcher.
     */
    List<LauncherApplication> getAppsByFeatures(Set<AppMetadata> requiredFeatures);

    /**
     * Should be invoked after AppRepository is connected to the car unit.
     * Returns the web apps that have at least one login provider.
     */
    List<LauncherApplication> getWebAppsWithLogin();

    /**
     * Returns a copy of the list of all applications.
     */
    List<LauncherApplication> getAllApps();

    /**
     * Adds a listener, which will be informed about application-repository changes. One possible reason could be an
     * update-action.
     */
    void addChangeListener(ChangeListener changeListener);

    /**
     * Removes a listener that was added with {@link #addChangeListener(ChangeListener)}.
     */
    void removeChangeListener(ChangeListener changeListener);

    /**
     * Register a {@link ResultListener}, which will be informed about the outcome of the update process.
     */
    void registerResultListener(ResultListener listener);
}
