/*
 * Keeps the resource id of the default font as a constant.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Font resource ids.
 */
public final class FontIds {
    public static final int DEFAULT = R.font.default_font;
}
