/*
 * Draws the fallback icon in code as an anti-aliased circle filling a square bitmap, so no image
 * resource is needed.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The default icon of the connected screen, drawn in code: a filled circle.
 */
final class IconBitmaps {
    private IconBitmaps() {
    }

    /**
     * @param color the colour of the circle; 0 gives white
     * @return a 96dp square bitmap
     */
    static Bitmap createIcon(DisplayMetrics metrics, int color) {
        // applyDimension scales 96dp by the display density, e.g. 288 pixels at a density of 3.0;
        // the cast drops any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, metrics);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color != 0 ? color : Color.WHITE);
        // Centre and radius are all half the side, so the circle touches all four edges and the
        // corners stay transparent.
        new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return icon;
    }
}
