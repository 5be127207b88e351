/*
 * Re-exports four style resource ids as constants; searchDialog resolves to the maps_dialog style.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Style resource ids.
 */
public final class StyleRes {
    public static final int messageDialog = R.style.messageDialog;
    public static final int textDialog = R.style.textDialog;
    public static final int image_dialog = R.style.image_dialog;
    public static final int searchDialog = R.style.maps_dialog;
}
