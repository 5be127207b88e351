/*
 * Stands for the built-in navigation entry: always virtual, with a fixed marker package name and
 * empty version and activity; its installed state follows the embedded-navigation setting on every
 * call.
 */
package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.keyboardlib.FeatureSettings;

class EmbeddedNavigationApp extends AppImpl {

    @Override
    public boolean isInstalled() {
        return FeatureSettings.getInstance().isEmbeddedNavigationEnabled();
    }

    @Override
    public boolean isVirtualApp() {
        return true;
    }

    @Override
    public String getPackageName() {
        return "#EMBEDDED_NAVIGATION";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getActivityName() {
        return "";
    }
}
