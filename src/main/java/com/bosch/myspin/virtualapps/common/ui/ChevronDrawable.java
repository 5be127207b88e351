/*
 * Draws an open arrowhead as two stroked lines that meet at a tip on the right. It has the fixed
 * size given to the constructor and is centred in the current bounds. That size also serves as the
 * intrinsic width and height and sets the stroke thickness, while alpha and colour filter change
 * the one shared paint.
 */
package com.bosch.myspin.virtualapps.common.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A chevron pointing to the end side, of the given size, centred in the bounds.
 */
public class ChevronDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float width;
    private final float height;

    public ChevronDrawable(int color, float width, float height) {
        this.width = width;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // A quarter of the width but never under 2 px: width 12 gives 3, and width 6 gives 2
        // instead of 1.5.
        paint.setStrokeWidth(Math.max(2f, width / 4f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float left = bounds.exactCenterX() - width / 2f;
        float top = bounds.exactCenterY() - height / 2f;
        // The same path object is reused by every draw, so it must be emptied before the new
        // segments are added.
        path.reset();
        path.moveTo(left, top);
        path.lineTo(left + width, top + height / 2f);
        path.lineTo(left, top + height);
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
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
