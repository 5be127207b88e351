/*
 * Draws a circle centred in a size-by-size square, filled or outlined as the constructor flag
 * chooses.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Round page indicator, filled or as a ring.
 */
public class CircleIndicatorDrawable extends StrokeDrawable {

    public CircleIndicatorDrawable(final int size, final int color, final boolean filled) {
        super(size, color, true);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    @Override
    public void draw(final Canvas canvas) {
        float half = size / 2f;
        // The radius is reduced by half the stroke width so the outline stays inside the square:
        // size 20 with stroke 2 gives radius 9.
        canvas.drawCircle(half, half, half - paint.getStrokeWidth() / 2f, paint);
    }
}
