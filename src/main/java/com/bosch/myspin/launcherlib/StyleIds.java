/*
 * Holds one fixed int constant for use by other classes.
 */
package com.bosch.myspin.launcherlib;

public final class StyleIds {

  public static final int styleIdOne = 2131951621;

}
