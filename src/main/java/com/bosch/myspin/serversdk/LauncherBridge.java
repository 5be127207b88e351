/*
 * Singleton that passes the launcher's visibility on to ServerSdk, which sends it to the service.
 */
package com.bosch.myspin.serversdk;

import com.bosch.myspin.serversdk.launcher.LauncherVisibility;

/**
 * Hands the launcher's visibility on the head unit to the connection service.
 */
public final class LauncherBridge {
    private static final LauncherBridge INSTANCE = new LauncherBridge();

    private LauncherBridge() {
    }

    public static LauncherBridge getInstance() {
        return INSTANCE;
    }

    public void setLauncherVisibility(LauncherVisibility visibility) {
        ServerSdk.getInstance().setLauncherVisibility(visibility);
    }
}
