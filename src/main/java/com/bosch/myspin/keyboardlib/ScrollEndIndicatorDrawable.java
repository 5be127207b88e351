/*
 * Draws three lines with StrokeDrawable's paint in a size-by-size box: two lines meet at the
 * centre as an arrowhead pointing right, and a vertical bar stands at five sixths of the width.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;

/**
 * Indicator of the last page: an arrow pointing to a bar.
 */
public class ScrollEndIndicatorDrawable extends StrokeDrawable {

    public ScrollEndIndicatorDrawable(final int size, final int color) {
        super(size, color, true);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Example with size 60: lines from (10,10) and from (10,50) meet at (30,30), and the bar
        // runs at x = 50 from y = 0 to y = 60.
        canvas.drawLine(size / 6f, size / 6f, size / 2f, size / 2f, paint);
        canvas.drawLine(size / 6f, size * 5f / 6f, size / 2f, size / 2f, paint);
        canvas.drawLine(size * 5f / 6f, 0f, size * 5f / 6f, size, paint);
    }
}
