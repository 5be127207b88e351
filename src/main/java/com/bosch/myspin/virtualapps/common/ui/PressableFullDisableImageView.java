package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bosch.myspin.keyboardlib.DimenRes;

/**
 * Extends {@link PressableImageView}.
 * Additionally when disabled the whole image gets the disabled opacity and the pressed
 * behaviour is disabled.
 */
public class PressableFullDisableImageView extends PressableImageView {
    /**
     * Alpha value applied to the ImageView if disabled.
     */
    private final float mDisabledOpacity;

    public PressableFullDisableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisabledOpacity = retrieveDisabledOpacity(context);
    }

    /**
     * @param context a context providing access to resources
     * @return The opacity for disabled buttons.
     */
    private float retrieveDisabledOpacity(Context context) {
        TypedValue value = new TypedValue();
        // Read once per instance; the resource must be float-typed.
        context.getResources().getValue(DimenRes.disabled_opacity, value, /* resolveRefs */ true);
        return value.getFloat();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Enabling always restores full alpha, which also resets any pressed dimming that was set
        // by the superclass.
        super.setEnabled(isEnabled);
        if (isEnabled) {
            setAlpha(1f);
        } else {
            setAlpha(mDisabledOpacity);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (!isEnabled()) {
            setAlpha(mDisabledOpacity);
        }
    }
}
