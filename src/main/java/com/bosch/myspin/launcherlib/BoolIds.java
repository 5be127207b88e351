/*
 * Constants for boolean resources, whose values come from StringIds fields.
 */
package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for booleans (pinned in public.xml).
 */
public final class BoolIds {

  public static final int mySPINLauncherEnabled = StringIds.stringIdOne;

  public static final int useAdvancedEncoder = StringIds.stringIdTwo;

}
