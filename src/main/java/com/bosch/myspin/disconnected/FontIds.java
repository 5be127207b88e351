/*
 * Holds the two font resource IDs copied from the generated R.font class; they have to be resolved
 * to a typeface before use.
 */
package com.bosch.myspin.disconnected;

/**
 * The FontIds class wraps all needed font resource IDs of resources defined
 * by the Android resource system (aapt).
 */
public final class FontIds {
    public static final int itemFont = R.font.item_font;
    public static final int pinnedItemFont = R.font.pinned_item_font;
}
