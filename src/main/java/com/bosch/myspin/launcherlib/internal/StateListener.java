package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.serversdk.launcher.LauncherVisibility;

/**
 * Simple interface for notifying listeners of state changes.
 */
public interface StateListener {
    /**
     * Call this method to notify the listener that the state has changed.
     *
     * @param state the new state
     */
    void onStateChanged(LauncherVisibility state);
}
