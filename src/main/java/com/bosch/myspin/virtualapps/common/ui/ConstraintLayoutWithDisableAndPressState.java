package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bosch.myspin.keyboardlib.DimenRes;

/**
 * {@link ConstraintLayoutWithDisableState} whose opacity is reduced while it is pressed,
 * unless the entry is disabled.
 */
@Keep
public class ConstraintLayoutWithDisableAndPressState extends ConstraintLayoutWithDisableState {
    /**
     * Alpha value applied to the ConstraintLayout if not pressed.
     */
    private static final float OPACITY_NOT_PRESSED = 1f;
    /**
     * Alpha value applied to the ConstraintLayout if pressed.
     */
    private final float mPressedOpacity;

    public ConstraintLayoutWithDisableAndPressState(Context context) {
        super(context);
        // The opacity is read once at construction; a configuration change that alters the
        // resource only takes effect in a new instance.
        mPressedOpacity = retrievePressedOpacity(getContext());
    }

    public ConstraintLayoutWithDisableAndPressState(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPressedOpacity = retrievePressedOpacity(getContext());
    }

    public ConstraintLayoutWithDisableAndPressState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPressedOpacity = retrievePressedOpacity(getContext());
    }

    /**
     * @param context a context providing access to resources
     * @return The opacity for pressed buttons.
     */
    private float retrievePressedOpacity(Context context) {
        TypedValue value = new TypedValue();
        // The resource is a dimen holding a float; getFloat is valid only if it resolves to a
        // float-typed value.
        context.getResources().getValue(DimenRes.pressed_opacity, value, /* resolveRefs */ true);
        return value.getFloat();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A disabled entry stays at full opacity even while pressed, so pressing gives no visual
        // feedback. The superclass call runs first so the pressed state is updated before the
        // alpha is changed.
        if (pressed && !mEntryDisabled) {
            setAlpha(mPressedOpacity);
        } else {
            setAlpha(OPACITY_NOT_PRESSED);
        }
    }
}
