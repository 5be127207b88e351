package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.bosch.myspin.keyboardlib.StyleIds;

/**
 * ConstraintLayout that adds a custom drawable state while the entry is disabled,
 * so a state list drawable set as background can show a disabled variant.
 * In normal state the background is unchanged.
 * Hint: When the entry gets enabled again, reset the disable state
 * by calling setDisableState(false).
 */
@Keep
public class ConstraintLayoutWithDisableState extends ConstraintLayout {

    /**
     * StyleIds.styleIdPrimary marks the disabled variant in the background selector.
     */
    private static final int[] STATE_ENTRY_DISABLED = {
        StyleIds.styleIdPrimary
    };

    protected boolean mEntryDisabled = false;

    public ConstraintLayoutWithDisableState(Context context) {
        super(context);
    }

    public ConstraintLayoutWithDisableState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayoutWithDisableState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot is reserved only when the custom state is added; otherwise the superclass
        // array is returned unchanged.
        if (mEntryDisabled) {
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_ENTRY_DISABLED);
            return drawableState;
        }
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Sets the states of the background drawable. State can be disabled 
     * or enabled. State is defined in the resources for the background drawable.
     *
     * @param disable disable state
     */
    public void setDisableState(boolean disable) {
        // The drawable is refreshed on every call, even when the value does not change. The press
        // opacity in the subclass reads this field at press time, not here.
        mEntryDisabled = disable;
        refreshDrawableState();
    }
}
