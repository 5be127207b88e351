package com.bosch.myspin.disconnected;

/**
 * The ThemeIds class wraps all needed theme ID information of resources defined
 * by the Android resource system (aapt).
 */
public final class ThemeIds {
    /**
     * This is the style applied as the app theme. It is bound to a generated ID, so it is only
     * valid within this build.
     */
    public static final int themeId = R.style.AppTheme_Day;
}
