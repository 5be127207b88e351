/*
 * Fills its bounds with one colour in a pill shape. The corner radius is recomputed from the
 * current bounds on every draw, so the ends stay round at any size; alpha and colour filter act on
 * the single paint.
 */
package com.bosch.myspin.virtualapps.common.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rectangle in one colour whose short sides are half circles.
 */
public class RoundRectDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundRectDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // Half the shorter side: 200×40 bounds give radius 20, so each end is a half circle.
        float radius = Math.min(rect.width(), rect.height()) / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
