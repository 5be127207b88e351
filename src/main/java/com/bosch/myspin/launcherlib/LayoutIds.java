/*
 * Holds three fixed int constants, none derived from another value.
 */
package com.bosch.myspin.launcherlib;

public final class LayoutIds {

  public static final int layoutIdOne = 2130903041;

  public static final int layoutIdTwo = 2130903042;

  public static final int layoutIdThree = 2130903059;

}
