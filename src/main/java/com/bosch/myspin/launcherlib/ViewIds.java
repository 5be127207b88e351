package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for view ids.
 */
public final class ViewIds {

  public static final int connectedScreenImage = DimenIds.dimenIdOne;

}
