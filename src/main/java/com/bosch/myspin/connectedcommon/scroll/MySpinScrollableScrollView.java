package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Custom implementation of a scroll view implementing the {@link MySpinScrollable} interface.
 *
 * The custom implementation notifies a listener about scrolling and layout changes and allows scrolling to a
 * relative progress.
 *
 */
@Keep
public class MySpinScrollableScrollView extends ScrollView implements MySpinScrollable {

    /**
     * Listener to be notified if the MySpinScrollableScrollView has been scrolled.
     */
    private OnMySpinScrollableScrolledListener mOnMySpinScrollableScrolledListener;

    /**
     * Saves the actual progress of the view (if set).
     */
    protected float mCurrentProgress = 0.0f;

    /**
     * {@inheritDoc}
     */
    public MySpinScrollableScrollView(Context context) {
        super(context);
        // Set in every constructor so setProgress's scrollTo and key scrolling behave alike
        // however the view is created.
        this.setSmoothScrollingEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    public MySpinScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSmoothScrollingEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    public MySpinScrollableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setSmoothScrollingEnabled(true);
    }

    @Override
    public int getComputedVerticalScrollExtent() {
        return this.computeVerticalScrollExtent();
    }

    @Override
    public int getComputedVerticalScrollOffset() {
        return this.computeVerticalScrollOffset();
    }

    @Override
    public int getComputedVerticalScrollRange() {
        return this.computeVerticalScrollRange();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout changes alter the scroll range, so the listener is notified as if the view had
        // scrolled.
        if (this.mOnMySpinScrollableScrolledListener != null) {
            this.mOnMySpinScrollableScrolledListener.onMySpinScrollableScrolled();
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.mOnMySpinScrollableScrolledListener != null) {
            this.mOnMySpinScrollableScrolledListener.onMySpinScrollableScrolled();
        }
    }

    @Override
    public void setOnMySpinScrollableScrolledListener(final OnMySpinScrollableScrolledListener listener) {
        this.mOnMySpinScrollableScrolledListener = listener;
    }

    /**
     * Sets the scroll progress of the scrollable view.
     *
     * This function scrolls to a relative position within the range of progress values from 0.0f to 1.0f.
     * The value 0 progress scrolls to the top and the maximum of 1.0f scrolls to the end
     * of the content displayed in this view.
     * To use this function the scrollable view has to include one child view,
     * which displays the whole content of the view.
     *
     * @param progress
     *        The float indicating the desired scrolling progress between 0.0 to 1.0.
     */
    @Override
    public void setProgress(float progress) {
        // Values outside 0 to 1 and a repeat of the last value are ignored; mCurrentProgress is
        // not updated by user scrolling.
        if (progress >= 0.0f && progress <= 1.0f && mCurrentProgress != progress) {

            mCurrentProgress = progress;

            View childView = this.getChildAt(0);

            if (childView != null) {
                int height = childView.getHeight();

                // Scrollable distance is the child height minus the view height, e.g. 2000 and 500
                // at 0.5 give 750; a shorter child gives a negative target.
                int targetPosition = (int)(progress * (height - this.getHeight()));
                this.scrollTo(0, targetPosition);
            }
        }
    }
}
