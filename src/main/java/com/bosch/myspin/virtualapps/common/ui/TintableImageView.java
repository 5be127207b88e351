package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bosch.myspin.keyboardlib.Styleable;

/**
 * A custom image view on which you can set a tint color. Colors are defined within a {@link ColorStateList}
 * and can thus change depending the image view's state (default, pressed, ...).<br>
 * You can define the tint color using an XML attribute or in java calling {@link #setTintColor(ColorStateList)}.
 */
@Keep
public class TintableImageView extends ImageView {

    private ColorStateList mTintColor;

    public TintableImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TintableImageView, /* defStyleAttr */ 0, /* defStyleRes */ 0);
            // Stays null when no attribute is given, and then drawableStateChanged leaves the
            // color filter untouched.
            mTintColor = a.getColorStateList(Styleable.TintableImageView_tintColor);
            a.recycle();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mTintColor != null) {
            // When no color matches the state, 0 is used, which is transparent black for the
            // filter.
            int color = mTintColor.getColorForState(getDrawableState(), 0 /* default color */);
            setColorFilter(color);
        }
    }

    /**
     * @param colors Sets the color used as tint.
     */
    public void setTintColor(ColorStateList colors) {
        // Refreshing the drawable state re-runs drawableStateChanged, so the new colors show at once.
        this.mTintColor = colors;
        refreshDrawableState();
    }
}
