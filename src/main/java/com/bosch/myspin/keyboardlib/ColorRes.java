package com.bosch.myspin.keyboardlib;

/**
 * Color resource ids.
 */
public final class ColorRes {
    public static final int background = R.color.home_background;
    public static final int sidebar_background = R.color.sidebar_background;
    public static final int primary = R.color.webapp_primary;
    public static final int secondary = R.color.webapp_secondary;
}
