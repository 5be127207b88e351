/*
 * Draws a square of the inherited size and color, either filled or as an outline, depending on the
 * constructor flag.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Square page indicator, filled or as a frame.
 */
public class SquareIndicatorDrawable extends StrokeDrawable {

    public SquareIndicatorDrawable(final int size, final int color, final boolean filled) {
        super(size, color, true);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    @Override
    public void draw(final Canvas canvas) {
        // The rect is inset by half the stroke width on every side so that a stroke centered on
        // the edge stays inside the bounds; e.g. stroke 4 and size 20 draws from 2 to 18.
        float inset = paint.getStrokeWidth() / 2f;
        canvas.drawRect(inset, inset, size - inset, size - inset, paint);
    }
}
