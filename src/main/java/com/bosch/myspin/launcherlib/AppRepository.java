package com.bosch.myspin.launcherlib;

import java.util.List;

/**
 * Repository for accessing the Apps.
 */
public interface AppRepository {

    /**
     * Notified with a boolean whenever the repository's state flips.
     */
    interface StateListener {
        void onStateChanged(boolean state_a);
    }

    interface AppListListener {
        /**
         * Called when the list of apps changed.
         *
         * @param apps_a the new list of apps.
         */
        void onAppsChanged(List<AppEntry> apps_a);
    }

    void addStateListener(StateListener stateListener_a);

    /**
     * Call this to get notified whenever the list of apps changes.
     *
     * @param listener_a the listener that gets the new list of apps.
     */
    void addAppsListener(AppListListener listener_a);

    /**
     * Call this to stop getting notified about changes of the list of apps.
     *
     * @param listener_a the listener that should be removed.
     */
    void removeAppsListener(AppListListener listener_a);

    /**
     * Get all Apps.
     *
     * @return all Apps.
     */
    List<AppEntry> getApps();
}
