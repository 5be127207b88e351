/*
 * Holds one fixed int constant for use by other classes.
 */
package com.bosch.myspin.launcherlib;

public final class DimenIds {

  public static final int dimenIdOne = 2131361858;

}
