package com.bosch.myspin.virtualapps.common.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * {@link RelativeLayout} whose x translation can be set in multiples of its width,
 * e.g. for property animations.
 */
@Keep
public class HorizontalSlidingRelativeLayout extends RelativeLayout {

    private float mXTranslation;
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

    public HorizontalSlidingRelativeLayout(Context context) {
        super(context);
    }

    public HorizontalSlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSlidingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the last set x translation in multiples of the layout width.
     */
    public float getXTranslation() {
        return mXTranslation;
    }

    /**
     * Sets the x translation in multiples of the layout width, where 0 means the original position.
     * {@link #setTranslationX(float)} uses pixels whereas this method uses widths.
     * If the layout has no width yet, the translation is applied before the next draw.
     * 
     * @param translation the x translation measured in multiples of the layout width
     */
    public void setXTranslation(final float translation) {
        mXTranslation = translation;
        // Before the first layout the width is 0, so the pixel offset would also be 0; the
        // translation is deferred until the view has been measured.
        if (getWidth() == 0) {
            // Only one listener is registered. Later calls just update mXTranslation, which the
            // listener reads when it fires, so the last value wins.
            if (mPreDrawListener == null) {
                mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first. If the width is still 0, the
                        // recursive call registers a new listener, because the field is
                        // cleared and the null check passes. A width of 300 with translation -1
                        // gives setTranslationX(-300).
                        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
                        mPreDrawListener = null;
                        setXTranslation(mXTranslation);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
            }
        } else {
            setTranslationX(getWidth() * translation);
        }
    }

}
