/*
 * Holder that cannot be instantiated and copies two generated drawable IDs into package-private
 * constants, so that other classes in the package refer to them without R.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The ButtonDrawableIds class wraps the drawable resource IDs of the map buttons, as defined by the
 * Android resource system (aapt).
 */
final class ButtonDrawableIds {
    static final int default_button = R.drawable.default_button;
    static final int focused_button = R.drawable.focused_button;

    private ButtonDrawableIds() {
    }
}
