/*
 * Receives true when a tap on VehicleLayoutFragment opened the apps list and false when it closed
 * it.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.apps.vehiclelayout;

/**
 * Told when the apps layer over the vehicle picture opens or closes.
 */
public interface VehicleLayoutListener {

    void setExpanded(boolean isAppLayer);
}
