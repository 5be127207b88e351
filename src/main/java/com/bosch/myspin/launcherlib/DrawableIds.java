/*
 * Holds one fixed int constant for use by other classes.
 */
package com.bosch.myspin.launcherlib;

public final class DrawableIds {

  public static final int drawableIdOne = 2131230946;

}
