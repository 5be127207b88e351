/*
 * Holds one fixed int constant for use by other classes.
 */
package com.bosch.myspin.launcherlib;

public final class IconIds {

  public static final int iconIdOne = 2131689481;

}
