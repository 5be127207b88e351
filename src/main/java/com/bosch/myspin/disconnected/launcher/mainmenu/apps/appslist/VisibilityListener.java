/*
 * AppsListController calls onRefresh at the end of every refreshApps reload.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist;

/**
 * Told when the visible content of the apps list changed.
 */
public interface VisibilityListener {

    void onRefresh();
}
