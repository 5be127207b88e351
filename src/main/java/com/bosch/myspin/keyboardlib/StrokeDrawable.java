package com.bosch.myspin.keyboardlib;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base class for stroke symbols.
 * It does the paint setup and provides the generic drawable methods.
 */
public abstract class StrokeDrawable extends Drawable {

    /**
     * Object used for actually drawing
     */
    protected Paint paint;

    protected boolean enabled;

    /**
     * Size of the symbol
     */
    protected final float size;

    /**
     * Create a StrokeDrawable 
     * @param size width and height of the square symbol
     * @param foregroundColor of the symbol
     * @param enabled enabled flag of the symbol
     */
    public StrokeDrawable(final int size, final int foregroundColor, final boolean enabled) {
        super();
        this.size = size;
        paint = new Paint();
        paint.setColor(foregroundColor);
        // Stroke width is a sixth of the size, so a 48 pixel symbol draws 8 pixel lines.
        paint.setStrokeWidth(this.size / 6f);
        paint.setAntiAlias(true);

        this.enabled = enabled;
    }

    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Reports OPAQUE even though a stroke symbol may not cover its whole square.
        return PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicHeight() {
        // The float size comes from an int, so this cast loses nothing.
        return (int) this.size;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) this.size;
    }


}
