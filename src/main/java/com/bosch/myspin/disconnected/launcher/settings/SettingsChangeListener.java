package com.bosch.myspin.disconnected.launcher.settings;

/**
 * Callback for changes of internal settings.
 */
interface SettingsChangeListener
{
    /**
     * Called after a setting changed so the owner rebuilds its view.
     */
    void refresh();
}
