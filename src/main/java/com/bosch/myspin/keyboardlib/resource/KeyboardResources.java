/*
 * Draws the keyboard's key icons in code and caches them by id. loadBitmap is the only entry
 * point: it empties the cache whenever the density differs from the cached one, then draws a
 * missing id once and keeps it. draw builds square 24 dp icons from triangles, rectangles or a
 * circle, renders the language and symbols keys as words, and gives the prediction background a
 * single pixel of one colour.
 */
package com.bosch.myspin.keyboardlib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;

/**
 * The key art of the car-screen keyboards, drawn once per id at the screen density: one plain shape or word each,
 * white when active and grey when not.
 */
public final class KeyboardResources {

    public static final int SHIFT_OFF = 1;
    public static final int SHIFT_ON = 2;
    public static final int SHIFT_LOCKED = 3;
    public static final int DELETE = 4;
    public static final int HIDE = 5;
    public static final int LANGUAGE = 6;
    public static final int SYMBOLS = 7;
    public static final int ARROW_DOWN_OFF = 27;
    public static final int ARROW_DOWN_ON = 28;
    public static final int ARROW_UP_OFF = 29;
    public static final int ARROW_UP_ON = 30;
    public static final int CLOSE = 31;
    public static final int EXPAND = 32;
    public static final int PREDICTION_BACKGROUND = 33;

    private static final int ICON_SIZE_DP = 24;
    private static final int ACTIVE = 0xFFFFFFFF;
    private static final int INACTIVE = 0xFF8A8F92;

    /**
     * Shared by all callers and guarded by loadBitmap's class lock; every bitmap in it was drawn
     * for cachedDensity.
     */
    private static final SparseArray<Bitmap> CACHE = new SparseArray<>();
    /**
     * Starts at 0, so the first call clears the still empty cache and records the real density.
     */
    private static float cachedDensity;

    private KeyboardResources() {
    }

    /**
     * @param displayMetrics the metrics of the screen the keyboard is drawn on
     * @param id             one of the ids above
     * @return the bitmap of the id
     */
    public static synchronized Bitmap loadBitmap(DisplayMetrics displayMetrics, int id) {
        // Bitmaps drawn for another density have the wrong pixel size, so a density change drops
        // them all. Example: going from 1.5 to 2.0 redraws the next icon at 48 px instead of 36.
        if (cachedDensity != displayMetrics.density) {
            CACHE.clear();
            cachedDensity = displayMetrics.density;
        }
        Bitmap bitmap = CACHE.get(id);
        if (bitmap == null) {
            bitmap = draw(displayMetrics, id);
            CACHE.put(id, bitmap);
        }
        return bitmap;
    }

    private static Bitmap draw(DisplayMetrics displayMetrics, int id) {
        // A 1×1 bitmap that does not depend on the density; its single pixel carries the whole
        // colour.
        if (id == PREDICTION_BACKGROUND) {
            Bitmap background = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            background.eraseColor(0xFF191919);
            return background;
        }
        // Icon edge in pixels: 24 dp times the density, truncated, and at least 1; at density 2.0
        // it is 48.
        int size = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP, displayMetrics));
        if (id == LANGUAGE || id == SYMBOLS) {
            // These keys show a word instead of a shape, and their width follows the text rather
            // than the square size.
            return word(id == LANGUAGE ? "Lang" : "#+=", size);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // All coordinates below are fractions of the edge s, so the shapes scale with the density;
        // at s = 48 the shift arrow's tip lies at (24, 4.8).
        float s = size;
        switch (id) {
            case SHIFT_OFF:
            case SHIFT_ON:
            case SHIFT_LOCKED:
                // The three shift states share the arrow and the stem; only the off state uses the
                // inactive colour, and only the locked state adds a bar under the stem.
                paint.setColor(id == SHIFT_OFF ? INACTIVE : ACTIVE);
                canvas.drawPath(triangle(s / 2, s * 0.1f, s * 0.1f, s * 0.6f, s * 0.9f, s * 0.6f), paint);
                canvas.drawRect(s * 0.35f, s * 0.6f, s * 0.65f, s * 0.8f, paint);
                if (id == SHIFT_LOCKED) {
                    canvas.drawRect(s * 0.35f, s * 0.85f, s * 0.65f, s * 0.95f, paint);
                }
                break;
            case DELETE:
                paint.setColor(ACTIVE);
                canvas.drawPath(triangle(s * 0.05f, s / 2, s * 0.35f, s * 0.2f, s * 0.35f, s * 0.8f), paint);
                canvas.drawRect(s * 0.35f, s * 0.2f, s * 0.95f, s * 0.8f, paint);
                break;
            case HIDE:
            case ARROW_DOWN_OFF:
            case ARROW_DOWN_ON:
                // The hide key draws the same active down arrow as ARROW_DOWN_ON.
                paint.setColor(id == ARROW_DOWN_OFF ? INACTIVE : ACTIVE);
                canvas.drawPath(triangle(s * 0.1f, s * 0.25f, s * 0.9f, s * 0.25f, s / 2, s * 0.8f), paint);
                break;
            case ARROW_UP_OFF:
            case ARROW_UP_ON:
                paint.setColor(id == ARROW_UP_OFF ? INACTIVE : ACTIVE);
                canvas.drawPath(triangle(s * 0.1f, s * 0.75f, s * 0.9f, s * 0.75f, s / 2, s * 0.2f), paint);
                break;
            case CLOSE:
                paint.setColor(0xFFE04040);
                canvas.drawCircle(s / 2, s / 2, s * 0.4f, paint);
                break;
            case EXPAND:
                paint.setColor(ACTIVE);
                canvas.drawPath(triangle(s * 0.25f, s * 0.1f, s * 0.25f, s * 0.9f, s * 0.85f, s / 2), paint);
                break;
            default:
                // Ids between SYMBOLS and ARROW_DOWN_OFF, like any other unknown id, end here;
                // loadBitmap then caches nothing and the exception reaches its caller.
                throw new IllegalArgumentException("no keyboard bitmap with id " + id);
        }
        return bitmap;
    }

    /** The key's word, for a key whose function no plain shape tells: as high as an icon, as wide as the word. */
    private static Bitmap word(String word, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ACTIVE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(size * 0.7f);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(word))), size, Bitmap.Config.ARGB_8888);
        // Text size is 0.7 of the edge. Because ascent is negative, the baseline (size - ascent -
        // descent) / 2 centres the text vertically: at size 48 with ascent -30 and descent 8 it
        // lies at 35.
        new Canvas(bitmap).drawText(word, 0, (size - paint.ascent() - paint.descent()) / 2, paint);
        return bitmap;
    }

    private static Path triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        return path;
    }
}
