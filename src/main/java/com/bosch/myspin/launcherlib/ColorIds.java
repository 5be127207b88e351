/*
 * Holds four fixed int constants and four aliases of them under version names; each alias copies
 * the value of the matching colorId field, so changing one changes both.
 */
package com.bosch.myspin.launcherlib;

public final class ColorIds {

  public static final int colorIdOne = 2131427339;

  public static final int colorIdTwo = 2131427340;

  public static final int colorIdThree = 2131427341;

  public static final int colorIdFour = 2131427342;

  /** Integer resources of the launcher version (R.integer.version*, pinned in public.xml). */
  public static final int versionMajor = colorIdOne;

  public static final int versionMinor = colorIdTwo;

  public static final int versionPatch = colorIdThree;

  public static final int versionBuild = colorIdFour;

}
