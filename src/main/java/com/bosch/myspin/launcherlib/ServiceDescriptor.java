package com.bosch.myspin.launcherlib;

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
     * Get the focus control capabilities of the service: bit 1 focus control without focus
     * priority (touch), bit 2 with focus priority (focus).
     */
    int getFocusControlCapabilities();
}
