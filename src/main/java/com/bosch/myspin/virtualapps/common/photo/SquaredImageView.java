/*
 * An ImageView that measures square: it hands the height measure spec to the normal ImageView
 * measuring for both axes.
 */
package com.bosch.myspin.virtualapps.common.photo;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} which uses height for both axes.
 */
@Keep
public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming width spec is dropped, e.g. an exact height of 96 px yields a 96 x 96 view
        // whatever width the parent offers.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
