/*
 * Keeps the resource id of the avatar font as a constant.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Font resource ids of the built-in apps.
 */
public final class FontRes {
    public static final int avatarTypeface = R.font.avatar_font;
}
