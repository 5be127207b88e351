package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bosch.myspin.keyboardlib.DimenRes;

/**
 * ImageView where the opacity changes when the view is pressed while enabled.
 */
public class PressableImageView extends AppCompatImageView {

    /**
     * Alpha value applied to the ImageView if pressed.
     */
    private final float mPressedOpacity;

    public PressableImageView(Context context) {
        super(context);
        mPressedOpacity = retrievePressedOpacity(context);
    }

    public PressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPressedOpacity = retrievePressedOpacity(context);
    }

    /**
     * @param context a context providing access to resources
     * @return The opacity for pressed buttons.
     */
    private float retrievePressedOpacity(Context context) {
        TypedValue value = new TypedValue();
        // The resource must resolve to a float.
        context.getResources().getValue(DimenRes.pressed_opacity, value, /* resolveRefs */ true);
        return value.getFloat();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The enabled state is checked at press time; disabling the view while it is pressed
        // leaves the dimmed alpha in place until the next setPressed call.
        if (pressed && isEnabled()) {
            setAlpha(mPressedOpacity);
        } else {
            setAlpha(1f);
        }
    }
}
