/*
 * Wraps a ConnectedScreenConfiguration and its name behind the AppFilter interface. The two icon
 * setters only log the id they are given and store nothing, so no getter later returns it.
 */
package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.launcherlib.AppFilter;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * Holds a connected screen configuration together with its name.
 */
public class BlockScreenConfigurationImpl implements AppFilter {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    private ConnectedScreenConfiguration configuration;
    private String name;

    public BlockScreenConfigurationImpl(ConnectedScreenConfiguration configuration, String name) {
        this.configuration = configuration;
        this.name = name;
    }

    /**
     * Package-private, so only classes in this package can read back the wrapped configuration.
     */
    ConnectedScreenConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setMainIconResourceId(int mainIconResourceId) {
        // The id is written to the LauncherSDK log category and then dropped, so calling this has
        // no effect on the configuration or the name.
        Logger2.logInfo(logCategory, "MS-LL:MySpinBlockScreenConfigurationImpl/setMainIconResourceId() called with: " +
                "mainIconResourceId = [" + mainIconResourceId + "]");
    }

    @Override
    public void setManualDisconnectIconResourceId(int manualDisconnectIconResourceId) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinBlockScreenConfigurationImpl/setManualDisconnectIconResourceId() called with: " +
                "manualDisconnectIconResourceId = [" + manualDisconnectIconResourceId + "]");
    }


}
