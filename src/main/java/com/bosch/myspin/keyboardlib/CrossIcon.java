/*
 * Draws a plus sign, one horizontal and one vertical line through the centre of a size-by-size
 * square, with the paint StrokeDrawable prepares.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;

public class CrossIcon extends StrokeDrawable {
    public CrossIcon(int size, int strokeWidth) {
        super(size, strokeWidth, true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(0.0f, this.size / 2.0f, this.size, this.size / 2.0f, this.paint);
        canvas.drawLine(this.size / 2.0f, 0.0f, this.size / 2.0f, this.size, this.paint);
    }
}
