/*
 * Lists the app's colour resources as IDs copied from the generated R.color class, with no logic
 * of its own.
 */
package com.bosch.myspin.disconnected;

/**
 * The ColorIds class wraps all needed color resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class ColorIds {
    /**
     * Each field holds a resource ID, not an ARGB colour, so it has to go through
     * ContextCompat.getColor or a similar lookup first, as ScreenLogger.setStatusBarColor does;
     * used directly as a colour, the ID would paint an unrelated value.
     */
    public static final int blockScreenButton = R.color.blockScreenButton;
    public static final int colorProgress = R.color.colorProgress;
    public static final int colorScrim = R.color.colorScrim;
    public static final int crumbActive = R.color.crumbActive;
    public static final int crumbCurrent = R.color.crumbCurrent;
    public static final int crumbInactive = R.color.crumbInactive;
    public static final int defaultText = R.color.defaultText;
    public static final int highlightColor = R.color.highlightColor;
    public static final int highlightText = R.color.highlightText;
    public static final int modalStatusBar = R.color.modalStatusBar;
    public static final int modalStatusBarColor = R.color.modalStatusBarColor;
    public static final int navigationBarBackground = R.color.navigationBarBackground;
    public static final int notificationColor = R.color.notificationColor;
    public static final int setupScreen = R.color.setupScreen;
    public static final int textColor = R.color.textColor;
    public static final int welcomeScreen = R.color.welcomeScreen;
}
