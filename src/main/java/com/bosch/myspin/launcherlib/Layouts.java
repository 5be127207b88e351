/*
 * Layout identifier taken from a MenuIds field.
 */
package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for layouts.
 */
public final class Layouts {

  public static final int connectedScreen = MenuIds.menuIdOne;

}
