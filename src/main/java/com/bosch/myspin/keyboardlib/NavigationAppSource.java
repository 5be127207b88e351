package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.ConfigurationInfo;

/**
 * Navigation app description adding a second title, an app type option and a package name to
 * ConfigurationInfo.
 */
public interface NavigationAppSource extends ConfigurationInfo {


    String getTitle2();


    ConfigurationInfo.Option getAppType();


    String getPackageName();
}
