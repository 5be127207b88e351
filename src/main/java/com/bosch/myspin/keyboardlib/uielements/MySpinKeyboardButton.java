/*
 * One key of a car-screen keyboard: it keeps the key's rectangle, its label or icon, three
 * backgrounds and the pressed, selected and enabled flags, and draws itself from them. The
 * keyboard view places the key with setPosition, then calls fitLabel so the label fits the key
 * width, and calls draw on every redraw. setText and setTextSize reset the fitted size, so
 * fitLabel has to run after them and after any change of position. contains gives the touch hit
 * test and ignores disabled keys.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * One key of a car-screen keyboard: its place in the keyboard view, its label or icon and its states (pressed by
 * touch or focus key, selected by the focus keys). The keyboard view draws it and hit-tests touches against it.
 */
public class MySpinKeyboardButton {

    /**
     * Width of the focus frame in dp; the constructor turns it into pixels, so at a density of 2
     * the frame is 6 px wide.
     */
    private static final int FOCUS_STROKE_DP = 3;

    /**
     * Draws the label and also supplies the alpha for the icon bitmap, so both fade together on a
     * disabled key.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint();
    /**
     * The full rectangle the key owns, used for hit tests; drawRect is the same rectangle inset by
     * half the padding and is reused on each draw so nothing is allocated while drawing.
     */
    private final Rect position = new Rect();
    private final Rect drawRect = new Rect();

    private String text;
    private Bitmap icon;
    private Drawable background;
    private Drawable backgroundPressed;
    private Drawable backgroundSelectedPressed;
    private boolean flyinButton;
    private boolean predictionButton;
    private boolean specialKey;
    private boolean pressed;
    private boolean selected;
    private boolean enabled = true;
    /**
     * textSize is the size asked for; labelSize is the size actually drawn, which fitLabel may
     * shrink below textSize.
     */
    private float textSize;
    private float labelSize;
    private int rightPadding;

    /**
     * @param typeface       the typeface of the label
     * @param focusColor     the colour of the frame that marks the key selected by the focus keys
     * @param displayMetrics the metrics of the screen
     */
    public MySpinKeyboardButton(Typeface typeface, int focusColor, DisplayMetrics displayMetrics) {
        textPaint.setTypeface(typeface);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        focusPaint.setColor(focusColor);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FOCUS_STROKE_DP, displayMetrics));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // A new text may be wider or narrower than the old one, so the fitted size returns to the
        // full size until fitLabel runs again.
        labelSize = textSize;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int color) {
        setBackground(new ColorDrawable(color));
    }

    public void setBackgroundPressed(Drawable backgroundPressed) {
        this.backgroundPressed = backgroundPressed;
    }

    public void setBackgroundSelectedPressed(Drawable backgroundSelectedPressed) {
        this.backgroundSelectedPressed = backgroundSelectedPressed;
    }

    public boolean isFlyinButton() {
        return flyinButton;
    }

    public void setFlyinButton(boolean flyinButton) {
        this.flyinButton = flyinButton;
    }

    public boolean isPredictionButton() {
        return predictionButton;
    }

    public void setPredictionButton(boolean predictionButton) {
        this.predictionButton = predictionButton;
    }

    public boolean isSpecialKey() {
        return specialKey;
    }

    public void setSpecialKey(boolean specialKey) {
        this.specialKey = specialKey;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        labelSize = textSize;
    }

    /**
     * @param rightPadding the gap kept free at the right and bottom of the key, so neighbouring keys stand apart
     */
    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * Places the key.
     *
     * @param x        left edge
     * @param y        bottom edge
     * @param a        the height if {@code relative}, else the top edge
     * @param b        the width if {@code relative}, else the right edge
     * @param relative whether a and b are height and width or the top and right edges
     */
    public void setPosition(int x, int y, int a, int b, boolean relative) {
        if (relative) {
            // Relative example: x=0, y=100, a=40, b=60 gives left 0, top 60, right 60, bottom 100,
            // so y is always the bottom edge.
            position.set(x, y - a, x + b, y);
        } else {
            position.set(x, a, b, y);
        }
    }

    public Rect getPosition() {
        return position;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public boolean isButtonPressed() {
        return pressed;
    }

    public void setButtonPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isButtonSelected() {
        return selected;
    }

    public void setButtonSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return whether the point lies on the key
     */
    public boolean contains(int x, int y) {
        // A disabled key never takes a touch, even when the point lies inside it.
        return enabled && position.contains(x, y);
    }

    /**
     * Shrinks the label until it fits into the key.
     */
    public void fitLabel() {
        // Starts again from the full size each time, so a key that grew wider gets back a larger
        // label.
        labelSize = textSize;
        // Icon keys draw no text, and with no text or a size of 0 or below there is nothing to
        // measure.
        if (text == null || icon != null || labelSize <= 0) {
            return;
        }
        // The padding is taken off both sides: a 100 px key with padding 10 leaves 80 px for the
        // label.
        int room = position.width() - rightPadding * 2;
        textPaint.setTextSize(labelSize);
        // Shrinks one unit per step until the text fits, and stops at a size of 1 or when there is
        // no room at all, so the loop always ends.
        while (labelSize > 1 && room > 0 && textPaint.measureText(text) > room) {
            labelSize -= 1;
            textPaint.setTextSize(labelSize);
        }
    }

    /**
     * Draws the key with the background of its state, its icon or label and the focus frame if selected.
     */
    public void draw(Canvas canvas) {
        // Half the padding on every side: with padding 10 each key is inset 5 px, which leaves 10
        // px between two neighbouring keys.
        int gap = rightPadding / 2;
        drawRect.set(position.left + gap, position.top + gap, position.right - gap, position.bottom - gap);
        Drawable drawable = background;
        // A key that is both pressed and selected checks its own background first; without one it
        // falls back to the pressed background, and then to the normal one.
        if (pressed && selected && backgroundSelectedPressed != null) {
            drawable = backgroundSelectedPressed;
        } else if (pressed && backgroundPressed != null) {
            drawable = backgroundPressed;
        }
        if (drawable != null) {
            drawable.setBounds(drawRect);
            // Disabled keys are drawn at alpha 96 of 255 and so look greyed out.
            drawable.setAlpha(enabled ? 255 : 96);
            drawable.draw(canvas);
        }
        if (icon != null) {
            textPaint.setAlpha(enabled ? 255 : 96);
            canvas.drawBitmap(icon, drawRect.centerX() - icon.getWidth() / 2f, drawRect.centerY() - icon.getHeight() / 2f, textPaint);
        } else if (text != null) {
            textPaint.setAlpha(enabled ? 255 : 96);
            textPaint.setTextSize(labelSize);
            // ascent is negative, so subtracting half of ascent plus descent puts the middle of
            // the glyphs on the centre line of the key.
            float baseline = drawRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, drawRect.centerX(), baseline, textPaint);
        }
        // The frame is drawn last so it lies over the background and the label.
        if (selected) {
            canvas.drawRect(drawRect, focusPaint);
        }
    }
}
