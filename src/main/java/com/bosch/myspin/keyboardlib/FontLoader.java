/*
 * Static helper that turns a font resource id into a Typeface through the support library's
 * ResourcesCompat.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

/**
 * Loads the fonts of the app's font resources.
 */
public final class FontLoader {

    private FontLoader() {
    }

    /**
     * @return the typeface of the font resource, or null when it can't be loaded
     */
    public static Typeface getFont(final Context context, final int fontResId) {
        return ResourcesCompat.getFont(context, fontResId);
    }
}
