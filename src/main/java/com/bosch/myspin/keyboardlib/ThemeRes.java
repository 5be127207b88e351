/*
 * Exposes a single dialog style resource under two field names for the built-in apps' dialogs.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Theme resource ids of the built-in apps' dialogs.
 */
public final class ThemeRes {
    public static final int dialog = R.style.appDialog;
    public static final int dialogTheme = R.style.appDialog;
}
