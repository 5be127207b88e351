package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.bosch.myspin.keyboardlib.StyleIds;

/**
 * ConstraintLayout that adds the {@link StyleIds#state_secondary} drawable state
 * when <code>true</code> is passed to {@link #setDrivingState(boolean)}, so a state list
 * drawable set as background can show a driving variant.
 * In normal state the background is unchanged.
 */
@Keep
public class ConstraintLayoutWithDrivingState extends ConstraintLayout {

    /**
     * StyleIds.styleIdSecondary marks the driving variant in the background selector.
     */
    private static final int[] STATE_ENTRY_DRIVING = {
            StyleIds.styleIdSecondary
    };

    private boolean mIsDriving;

    public ConstraintLayoutWithDrivingState(Context context) {
        super(context);
    }

    public ConstraintLayoutWithDrivingState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayoutWithDrivingState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (mIsDriving) {
            // Reserves one slot for the driving state so the merge does not overflow the array.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_ENTRY_DRIVING);
            return drawableState;
        }
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Sets the states of the background drawable. State can be driving
     * or not driving. State is defined in the resources for the background drawable.
     *
     * @param driving driving state
     */
    public void setDrivingState(boolean driving) {
        // The drawable state is rebuilt on every call, so the background selector switches at
        // once.
        mIsDriving = driving;
        refreshDrawableState();
    }
}
