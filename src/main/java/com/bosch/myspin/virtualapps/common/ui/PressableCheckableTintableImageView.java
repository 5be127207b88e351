package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bosch.myspin.keyboardlib.DimenRes;

/**
 * CheckableTintableImageView where the opacity changes when the view is pressed.
 *
 * @see PressableImageView
 */
@Keep
public class PressableCheckableTintableImageView extends CheckableTintableImageView {

    /**
     * Alpha value applied to the ImageView if not pressed.
     */
    private static final float OPACITY_NOT_PRESSED = 1f;

    /**
     * Alpha value applied to the ImageView if pressed.
     */
    private final float mPressedOpacity;

    public PressableCheckableTintableImageView(Context context) {
        super(context);
        // The opacity is read after the superclass constructors have finished, so the field is not
        // yet set while those constructors run.
        mPressedOpacity = retrievePressedOpacity(context);
    }

    public PressableCheckableTintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPressedOpacity = retrievePressedOpacity(context);
    }

    public PressableCheckableTintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPressedOpacity = retrievePressedOpacity(context);
    }

    public PressableCheckableTintableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPressedOpacity = retrievePressedOpacity(context);
    }

    /**
     * @param context a context providing access to resources
     * @return The opacity for pressed buttons.
     */
    private float retrievePressedOpacity(Context context) {
        TypedValue value = new TypedValue();
        // The resource must resolve to a float value, or getFloat returns a meaningless result.
        context.getResources().getValue(DimenRes.pressed_opacity, value, /* resolveRefs */ true);
        return value.getFloat();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Unlike PressableImageView, the enabled state is not checked here, so a disabled view
        // also dims while it is pressed.
        if (pressed) {
            setAlpha(mPressedOpacity);
        } else {
            setAlpha(OPACITY_NOT_PRESSED);
        }
    }
}
