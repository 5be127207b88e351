/*
 * Draws three rounded rectangles inside a size-by-size square: the top-left and bottom-left
 * quarters, and the whole right half.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Icon used in the app.
 */
public class QuadrantIcon extends StrokeDrawable {

    public QuadrantIcon(final int size, final int color) {
        super(size, color, true);
    }

    @Override
    public void draw(final Canvas canvas) {
        // dist serves as both the gap and the corner radius. A size of 30 gives 2, so the top-left
        // box spans 2 to 13.
        float dist = size / 15f;
        // Top left
        canvas.drawRoundRect(new RectF(dist, dist, size / 2f - dist, size / 2f - dist), dist, dist, paint);
        // Right half
        canvas.drawRoundRect(new RectF(size / 2f + dist, dist, size - dist, size - dist), dist, dist, paint);
        // Bottom left
        canvas.drawRoundRect(new RectF(dist, size / 2f + dist, size / 2f - dist, size - dist), dist, dist, paint);
    }
}
