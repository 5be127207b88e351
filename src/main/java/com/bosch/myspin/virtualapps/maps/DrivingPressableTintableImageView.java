/*
 * Tints and fades an image view by two extra drawable states, disabled and driving. Each setter
 * stores its flag and calls refreshDrawableState, which makes onCreateDrawableState append the
 * matching style id to the state array, so state-list resources can react to either state or both.
 * Setting disabled also lowers the image alpha to an integer resource read by every constructor,
 * and clearing it restores full opacity.
 */
package com.bosch.myspin.virtualapps.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.StyleIds;
import com.bosch.myspin.virtualapps.common.ui.PressableCheckableTintableImageView;

/**
 * This icon can be in three different states: "enabled", "disabled" and "driving".
 */
@SuppressLint("ResourceType") @Keep
public class DrivingPressableTintableImageView extends PressableCheckableTintableImageView {
    /**
     * 255 is the top of setImageAlpha's 0 to 255 range, meaning fully opaque.
     */
    private static final int ENABLED_ICON_OPACITY = 255;
    private static final int[] STATE_ENTRY_DISABLED = {StyleIds.styleIdPrimary};
    private static final int[] STATE_DRIVING = {StyleIds.styleIdSecondary};
    private boolean mIsDisabled;
    private boolean mIsDriving;
    /**
     * Read once per view at construction; later resource changes do not affect it.
     */
    private final int mDisabledIconOpacity;

    public DrivingPressableTintableImageView(Context context) {
        super(context);
        mDisabledIconOpacity = context.getResources().getInteger(DimenRes.disabledIconOpacity);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot per active state, because mergeDrawableStates needs room in the
        // array; for example, driving and disabled together ask the parent for extraSpace + 2
        // slots.
        int extraState = (mIsDriving ? 1 : 0) + (mIsDisabled ? 1 : 0);
        int[] res = super.onCreateDrawableState(extraSpace + extraState);
        if(mIsDriving) {
            ImageView.mergeDrawableStates(res, STATE_DRIVING);
        }
        if(mIsDisabled) {
            ImageView.mergeDrawableStates(res, STATE_ENTRY_DISABLED);
        }
        return res;
    }

    /**
     * Sets the disabled state of the button.
     * @param isDisabled whether the button is disabled
     */
    public void setDisableState(boolean isDisabled) {
        mIsDisabled = isDisabled;
        if(isDisabled) {
            setImageAlpha(mDisabledIconOpacity);
        } else {
            setImageAlpha(ENABLED_ICON_OPACITY);
        }
        // Rebuilds the drawable state at once, so the tint follows the new flag.
        refreshDrawableState();
    }

    /**
     * Sets driving mode state of the button.
     * @param isDriving whether driving mode is active
     */
    public void setDrivingState(boolean isDriving) {
        mIsDriving = isDriving;
        refreshDrawableState();
    }

    public DrivingPressableTintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisabledIconOpacity = context.getResources().getInteger(DimenRes.disabledIconOpacity);
    }

    public DrivingPressableTintableImageView(Context context, AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisabledIconOpacity = context.getResources().getInteger(DimenRes.disabledIconOpacity);
    }

    public DrivingPressableTintableImageView(Context context, AttributeSet attrs,
                                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mDisabledIconOpacity = context.getResources().getInteger(DimenRes.disabledIconOpacity);
    }
}
