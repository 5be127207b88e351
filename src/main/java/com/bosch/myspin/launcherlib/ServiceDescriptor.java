package com.bosch.myspin.launcherlib;

import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.ServerSdk;

/**
 * Describes a service the launcher can connect to, as returned by LauncherController.getServices.
 */
public interface ServiceDescriptor {
    /**
     * Get the label of the unit config.
     *
     * @return the label. Maybe null.
     */
    String getLabel();

    /**
     * Get the id of the icon, which relates to the service
     */
    int getIconResId();

    /**
     * Get subtitle. This is for exemple "MCU", "myspinKit", "emulator".
     */
    String getSubtitle();

    /**
     * Get the focus control capabilities of the connected head unit: bit 1 focus control without
     * focus priority, bit 2 with focus priority; 0 while no head unit is connected.
     */
    default int getFocusControlCapabilities() {
        try {
            return ServerSdk.getInstance().getFocusControlCapabilities();
        } catch (MySpinException e) {
            return 0;
        }
    }
}
