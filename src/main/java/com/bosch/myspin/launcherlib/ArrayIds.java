/*
 * Constants for string-array resources, each taking its value from a LayoutIds field.
 */
package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for string arrays (pinned in public.xml).
 */
public final class ArrayIds {

  public static final int cloudComponents_en_ISO = LayoutIds.layoutIdOne;

  public static final int cloudComponents_zh_ISO = LayoutIds.layoutIdTwo;

  public static final int cloudComponents_zh_CN = LayoutIds.layoutIdThree;

}
