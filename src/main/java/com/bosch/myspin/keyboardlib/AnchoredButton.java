package com.bosch.myspin.keyboardlib;

import org.osmdroid.views.MapView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

/**
 * Two buttons that are drawn next to each other at an aligned position within a view.
 */
public class AnchoredButton {
    private Bitmap defaultBitmap;
    private Bitmap focusedBitmap;
    private Bitmap pressedBitmap;
    private Bitmap pressedFocusedBitmap;
    private float leftMargin, rightMargin, topMargin, bottomMargin;
    private float scale, marginRatio;
    /**
     * Distances from the view edges in pixels. Each is the matching margin plus scale *
     * buttonSize, and updateBounds recomputes them.
     */
    private float left, right, top, bottom;
    /**
     * When true the two buttons sit side by side with a gap of marginRatio * buttonSize, the
     * second button on the left. When false they share one x and are stacked, the first button on
     * top.
     */
    private boolean marginEnabled;
    private final MapView view;
    private Paint alphaPaint;
    /**
     * Taken from the bitmap width and used as both width and height. It is 0 until setBitmaps runs
     * or the first draw loads the bitmaps, so earlier touches can only hit a single point.
     */
    private int buttonSize;
    private HorizontalAlignment horizontalAlignment;
    private VerticalAlignment verticalAlignment;

    public enum VerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum HorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public AnchoredButton(MapView view) {
        new Point();
        this.view = view;
        // Defaults put the buttons side by side, centered horizontally at the bottom, with half a
        // button of spacing to the edges and between them.
        setAlignment(true, HorizontalAlignment.CENTER, VerticalAlignment.BOTTOM);
        setMargins(0.5f, 0.5f);
    }

    private Bitmap getBitmap(boolean isDefault, boolean highlighted) {
        // Built lazily on the first draw. The argument order follows setBitmaps: the first button
        // uses the image loaded with focused=true, the second the one with focused=false.
        if (defaultBitmap == null) {
            setBitmaps(
                    createBitmap(true, true),
                    createBitmap(true, false),
                    createBitmap(false, true),
                    createBitmap(false, false));
        }
        // highlighted selects the white background, otherwise the light gray one.
        if (isDefault) {
            return highlighted ? defaultBitmap : pressedBitmap;
        } else {
            return highlighted ? focusedBitmap : pressedFocusedBitmap;
        }
    }

    /**
     * Returns the leftmost x of the pair. For CENTER with the buttons side by side the pair is 2 *
     * buttonSize + gap wide. With w=400, buttonSize=50 and marginRatio=0.5 this gives 200 - (50 +
     * 12.5) = 137.5, so the pair spans 137.5 to 262.5.
     */
    private float computeX(int w) {
        float x;
        switch (horizontalAlignment) {
            case RIGHT:
                // With w=400, buttonSize=50 and scale=0.5 (so right=25): 400 - 25 - 50 = 325 for
                // the right button. With margins enabled, 325 - 75 = 250 for the left one.
                x = w - right - buttonSize;
                if (marginEnabled) {
                    x -= marginRatio * buttonSize + buttonSize;
                }
                break;
            case CENTER:
                float o = w / 2f;
                if (marginEnabled) {
                    o -= (buttonSize + marginRatio * buttonSize / 2f);
                } else {
                    o -= buttonSize / 2f;
                }
                x = o;
                break;
            case LEFT:
                x = left;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return x;
    }

    /**
     * Mirrors computeX for the stacked layout. Only stacked buttons need 2 * buttonSize + gap
     * vertically, so BOTTOM moves up by one more button and gap, and CENTER centers both buttons.
     */
    private float computeY(int h) {
        float y;
        switch (verticalAlignment) {
            case BOTTOM:
                y = h - bottom - buttonSize;
                if (!marginEnabled) {
                    y -= buttonSize + marginRatio * buttonSize;
                }
                break;
            case CENTER:
                float o = h / 2f;
                if (marginEnabled) {
                    o -= buttonSize / 2f;
                } else {
                    o -= (buttonSize + marginRatio * buttonSize / 2f);
                }
                y = o;
                break;
            case TOP:
                y = top;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return y;
    }

    /**
     * The first button is offset by one button plus gap along the axis the buttons are laid out
     * on. On the other axis both buttons share the position.
     */
    private float getPosition(boolean isDefault, boolean isX) {
        float pos;
        if (isX) {
            pos = computeX(view.getWidth());
            if (!marginEnabled) {
                return pos;
            }
            if (!isDefault) {
                return pos;
            }
            return pos + buttonSize + marginRatio * buttonSize;
        } else {
            pos = computeY(view.getHeight());
            if (marginEnabled) {
                return pos;
            }
            if (isDefault) {
                return pos;
            }
            return pos + buttonSize + marginRatio * buttonSize;
        }

    }

    private boolean isHit(int x, int y, boolean isDefault) {
        return isWithin(isDefault, true, x) && isWithin(isDefault, false, y);
    }

    /**
     * Both bounds are inclusive, so a button accepts buttonSize + 1 pixels per axis.
     */
    private boolean isWithin(boolean isDefault, boolean isX, float v) {
        float pos = getPosition(isDefault, isX);
        return v >= pos && v <= pos + buttonSize;
    }

    /**
     * Must run whenever buttonSize or scale changes, because the offsets scale with the button
     * size.
     */
    private void updateBounds() {
        float offset = scale * buttonSize;
        left = leftMargin + offset;
        top = topMargin + offset;
        right = rightMargin + offset;
        bottom = bottomMargin + offset;
    }

    /**
     * Draw both buttons onto the canvas.
     *
     * @param canvas The canvas to draw onto.
     * @param alpha The transparency value with which the buttons will be drawn.
     * @param focused Indicates whether the first button is drawn with the white background.
     * @param pressed Indicates whether the second button is drawn with the white background.
     * @see #onTouchEvent(MotionEvent, boolean)
     */
    public void draw(Canvas canvas, float alpha, boolean focused, boolean pressed) {
        if (alpha == 0f) {
            return;
        }
        Paint paint;
        // A null paint draws at full opacity. Otherwise one Paint is reused for both buttons;
        // alpha 0.5 gives 127 after truncation.
        if (alpha == 1f) {
            paint = null;
        } else {
            if (alphaPaint == null) {
                alphaPaint = new Paint();
            }
            alphaPaint.setAlpha((int)(alpha * 255));
            paint = alphaPaint;
        }
        canvas.drawBitmap(getBitmap(true, focused), getPosition(true, true), getPosition(true, false), paint);
        canvas.drawBitmap(getBitmap(false, pressed), getPosition(false, true), getPosition(false, false), paint);
    }

    /**
     * Load the bitmap from the resources.
     *
     * @param focused True to load the focused version, False to load the default version.
     * @return The loaded bitmap.
     */
    protected Bitmap loadBitmap(boolean focused) {
        int resId = focused ? ButtonDrawableIds.focused_button : ButtonDrawableIds.default_button;
        // Throws ClassCastException if the resource is not a BitmapDrawable.
        return ((BitmapDrawable) view.getResources().getDrawable(resId)).getBitmap();
    }

    /**
     * Create the rendered bitmap for the focused or unfocused version.
     *
     * @param focused True to create the focused version, False to create the unfocused version.
     * @param highlighted True for a white background, False for a light gray background.
     * @return The created bitmap.
     */
    protected Bitmap createBitmap(boolean focused, boolean highlighted) {
        Bitmap unscaledSource = loadBitmap(focused);
        // The source width sets buttonSize, so the images are expected to be square. The source is
        // drawn unscaled over the filled background.
        buttonSize = unscaledSource.getWidth();
        updateBounds();
        Bitmap target = Bitmap.createBitmap(buttonSize, buttonSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setColor(highlighted ? Color.WHITE : Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0f,0f,buttonSize-1,buttonSize-1, paint);
        canvas.drawBitmap(unscaledSource, 0f, 0f, null);
        return target;
    }

    /**
     * Checks whether a touch down or up event hits one of the buttons.
     *
     * @param event The MotionEvent triggered by the user.
     * @param isOut True to check the first button, false to check the second button.
     * @return True if the event is a down or up event within the button, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent event, boolean isOut) {
        // Only down and up are tested, and every other action returns false. Coordinates are
        // truncated to whole pixels.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                return isHit((int) event.getX(), (int) event.getY(), isOut);
        }
        return false;
    }

    /**
     * Assigns the 4 bitmaps.
     *
     * @param defaultBitmap the highlighted bitmap of the first button.
     * @param pressedBitmap the other bitmap of the first button.
     * @param focusedBitmap the highlighted bitmap of the second button.
     * @param pressedFocusedBitmap the other bitmap of the second button.
     */
    public void setBitmaps(Bitmap defaultBitmap, Bitmap pressedBitmap, Bitmap focusedBitmap, Bitmap pressedFocusedBitmap) {
        this.defaultBitmap = defaultBitmap;
        this.pressedBitmap = pressedBitmap;
        this.focusedBitmap = focusedBitmap;
        this.pressedFocusedBitmap = pressedFocusedBitmap;
        // All four bitmaps are taken to have the width of defaultBitmap, which must not be null.
        buttonSize = defaultBitmap.getWidth();
        updateBounds();
    }

    /**
     * Set the distance to the view bounds and the spacing between the buttons, both in multiples of the
     * button size.
     * @param spacing The distance between the view bounds and the buttons.
     * @param buttonMargin The spacing between the two buttons.
     */
    public void setMargins( float spacing, float buttonMargin) {
        this.scale = spacing;
        this.marginRatio = buttonMargin;
        updateBounds();
    }

    public void setAlignment(boolean enableMargins,
                             HorizontalAlignment hAlign,
                             VerticalAlignment vAlign) {
        // Positions are derived from these on every draw and hit test, so no bounds update is
        // needed here.
        marginEnabled = enableMargins;
        horizontalAlignment = hAlign;
        verticalAlignment = vAlign;
    }
}
