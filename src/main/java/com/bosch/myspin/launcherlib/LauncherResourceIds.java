/*
 * Resource identifier for the default UDP port string.
 */
package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for the launcher strings.
 */
public final class LauncherResourceIds {

  public static final int resIdDefaultUdpPort = R.string.defaultUdpListenerPort;

}
