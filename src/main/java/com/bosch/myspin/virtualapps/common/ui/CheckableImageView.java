/*
 * An ImageView with a checked flag that adds the platform state_checked to its drawable state
 * while checked, so state-list drawables and choice-mode lists can show it. setChecked and toggle
 * change the flag and refresh the drawable state, which calls back into onCreateDrawableState.
 */
package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An ImageView that implements the Checkable interface.
 * <p>
 * Instances of this class can be used in ListViews, GridViews, etc. with choiceMode set.
 */
@Keep
public class CheckableImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    private boolean mChecked;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot is where mergeDrawableStates writes state_checked; without it the array
        // would have no room for the merged state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Setting the same value again does nothing, so no drawable refresh is needed.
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
