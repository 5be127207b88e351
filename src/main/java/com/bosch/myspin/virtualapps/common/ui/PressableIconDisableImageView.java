package com.bosch.myspin.virtualapps.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.bosch.myspin.keyboardlib.DimenRes;

/**
 * Extends {@link PressableImageView}.
 * Additionally the icon can be disabled via {@link #setIconDisabled(boolean)},
 * which lowers the image alpha and ignores presses.
 */
@SuppressLint("ResourceType")
public class PressableIconDisableImageView extends PressableImageView {
    /**
     * Image alpha applied while the icon is disabled.
     */
    private final int mDisabledAlpha;
    private boolean mIconDisabled;

    public PressableIconDisableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The resource is an integer in the image alpha range 0 to 255, applied only to the
        // drawable and not to the view.
        mDisabledAlpha = context.getResources().getInteger(DimenRes.disabled_icon_alpha);
    }

    public void setIconDisabled(boolean enabled) {
        mIconDisabled = enabled;
        if (mIconDisabled) {
            setImageAlpha(mDisabledAlpha);
        } else {
            // fully opaque
            setImageAlpha(255);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // While the icon is disabled, press changes are dropped entirely, so neither the pressed
        // state nor the dimming is updated.
        if (!mIconDisabled) {
            super.setPressed(pressed);
        }
    }
}
