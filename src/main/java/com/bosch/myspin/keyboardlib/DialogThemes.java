/*
 * Holds one style id, the default theme of the car-screen dialogs.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Theme resource ids of the car-screen dialogs.
 */
public final class DialogThemes {
    public static final int DEFAULT = R.style.messageDialog;
}
