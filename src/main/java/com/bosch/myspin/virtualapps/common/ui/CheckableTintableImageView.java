/*
 * A TintableImageView with a checked flag that can limit the tint to the checked state. setChecked
 * refreshes the drawable state, so onCreateDrawableState adds state_checked. Then
 * drawableStateChanged lets the parent apply the tint filter and clears it again while unchecked,
 * if tintCheckable is set.
 */
package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.bosch.myspin.keyboardlib.Styleable;

/**
 * A {@link TintableImageView} that implements the Checkable interface.
 * <p>
 * Instances have an additional boolean XML attribute (default <code>true</code>):
 * <code>true</code> means that the tint color is only applied while the view is checked,
 * <code>false</code> means that the tint color is applied regardless of the checked state.
 * </p>
 */
@Keep
public class CheckableTintableImageView extends TintableImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;
    /**
     * Read from XML with default true; the context-only constructor never reads it, so there it
     * stays false and the tint shows in every state.
     */
    private boolean mTintCheckable;

    public CheckableTintableImageView(Context context) {
        super(context);
    }

    public CheckableTintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTintAttribute(context, attrs);
    }

    public CheckableTintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTintAttribute(context, attrs);
    }

    public CheckableTintableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readTintAttribute(context, attrs);
    }

    private void readTintAttribute(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Passing 0 for both defaults reads only values given in the layout XML, not from a
            // theme attribute or default style.
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CheckableTintableImageView, /* defStyleAttr */ 0, /* defStyleRes */ 0);
            mTintCheckable = a.getBoolean(Styleable.CheckableTintableImageView_tintCheckable, true);
            // Recycling hands the TypedArray back to the framework, so the value must be read
            // before this line.
            a.recycle();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This must run after super, which has just set the tint filter for the current state;
        // clearing it first would be undone.
        if (mTintCheckable && !isChecked()) {
            clearColorFilter();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot holds state_checked when it is merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // A repeated value skips the refresh, which would otherwise redo the tint work in
        // drawableStateChanged.
        if (mChecked != isChecked) {
            mChecked = isChecked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
