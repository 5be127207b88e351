/*
 * Holds static helpers only; the private constructor stops instances.
 */
package com.bosch.myspin.virtualapps.contacts;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Helpers of the contacts screens and the contacts widget.
 */
public final class ContactsUtils {

    private ContactsUtils() {
    }

    /**
     * Shows the image of the view in grey, for entries that can't be used.
     */
    public static void desaturate(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every colour into its grey value; the new filter replaces whatever
        // filter the view had before.
        matrix.setSaturation(0);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
