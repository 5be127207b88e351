package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.ConfigurationInfo;

/**
 * Adds the IVI extended version, the SDK version and the IVI protocol version to
 * ConfigurationInfo.
 */
public interface NavigationAppSource extends ConfigurationInfo {


    String getIviExtendedVersion();


    ConfigurationInfo.Option getSdkVersion();


    String getIviProtocolVersion();
}
