/*
 * Holds one fixed int constant for use by other classes.
 */
package com.bosch.myspin.launcherlib;

public final class MenuIds {

  public static final int menuIdOne = 2131558588;

}
