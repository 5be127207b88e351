package com.bosch.myspin.launcherlib;

/**
 * Fixed Android resource identifiers for strings.
 */
public final class StringIds {

  public static final int stringIdOne = 2131034115;

  public static final int stringIdTwo = 2131034117;

}
