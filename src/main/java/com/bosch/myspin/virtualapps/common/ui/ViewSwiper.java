package com.bosch.myspin.virtualapps.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A {@link ViewSwiper} is a {@link FrameLayout} that allows the user to "swipe" between its
 * children.<br>
 * Also {@link #showPrevious()}, {@link #showNext()}, {@link #showChildToTheLeft()}
 * and {@link #showChildToTheRight()} change the child shown.
 * <p>
 * It is possible to set a {@link SwipeListener} via {@link #setOnSwipeListener(SwipeListener)}
 * in order to know when the user started or stopped the swiping, e.g. for disabling
 * animations of the children.
 * </p>
 */

@Keep
public class ViewSwiper extends FrameLayout {
    /**
     * The time in milliseconds an animation needs for a full width swipe.
     */
    private static final int ANIMATION_TIME = 700;

    /**
     * The minimal pixels a user has to move before the touch is intercepted.
     */
    private static final int THRESHOLD = 50;

    private static final int DEFAULT_SWIPE_DISTANCE = 80;

    private static final boolean BACKWARD = false;
    private static final boolean FORWARD = true;

    private SwipeListener mListener;

    private boolean mAnimating;
    private int mCurrentChild;
    private float mDownX;
    private float mLastX;
    private int mLastSwipe;
    private Runnable mRunnable;

    public ViewSwiper(Context context) {
        super(context);
    }

    public ViewSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Smoothly finish open swipe gesture.
     * Note: This method is automatically called when the user releases the touch.
     *
     * @see #onTouchEvent(MotionEvent)
     * @see #showChildToTheLeft()
     * @see #showChildToTheRight()
     */
    public void completeSwipe() {
        // A new runnable replaces any earlier one; the checks of this against mRunnable stop the
        // replaced runnable from rescheduling itself.
        mRunnable = new Runnable() {

            long lastUpdateMillis = -1;

            @Override
            public void run() {
                long currentMillis = System.currentTimeMillis();
                int x = getCurrentView().getLeft();
                int deltaX = 0;
                // On the first step there is no time base yet, so the view moves a fixed 80 px
                // toward 0, or less if it is closer than that.
                if (lastUpdateMillis == -1) {
                    int absX = Math.abs(x);
                    int signum = Integer.signum(x);
                    deltaX = -signum * Math.min(absX, DEFAULT_SWIPE_DISTANCE);
                } else {
                    // The step is scaled to elapsed time so that a full width takes 700 ms. For
                    // example, with a width of 1400 and 10 ms elapsed, the step is 20 px.
                    int maxDelta = (int) ((float) getWidth() * (currentMillis - lastUpdateMillis)
                        / (float) ANIMATION_TIME);
                    int absX = Math.abs(x);
                    absX = Math.min(absX, maxDelta);
                    deltaX = -Integer.signum(x) * absX;
                    // When too little time has passed to move even one pixel, the timestamp is
                    // kept, so the next frame measures from the old time and the case below keeps
                    // polling.
                    if (maxDelta == 0) {
                        currentMillis = lastUpdateMillis;
                    }
                }
                if (deltaX != 0) {
                    lastUpdateMillis = currentMillis;
                    swipeChildren(deltaX);
                    if (mAnimating && this.equals(mRunnable)) {
                        ViewSwiper.this.post(mRunnable);
                    }
                } else if (lastUpdateMillis == currentMillis) {
                    if (mAnimating && this.equals(mRunnable)) {
                        ViewSwiper.this.postDelayed(mRunnable, 10 /* ms */);
                    }
                } else {
                    // The view has reached position 0, so the swipe is finished.
                    mAnimating = false;
                    mRunnable = null;
                    if (mListener != null) {
                        mListener.onSwipeFinished();
                    }
                }
            }
        };
        mRunnable.run();
    }

    /**
     * @return the index of the currently visible child.
     */
    public int getCurrentIndex() {
        return mCurrentChild;
    }

    /**
     * @return the currently visible child.
     */
    public View getCurrentView() {
        return getChildAt(mCurrentChild);
    }

    /**
     * @return true if the ViewSwiper is currently animating, e.g. swiping or snapping back.
     */
    public boolean isAnimating() {
        return mAnimating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final float x = ev.getX();

        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            mDownX = x;
            mLastX = x;
            // Touching during the snap animation stops it and takes the whole gesture immediately.
            // mAnimating stays true until the touch is released.
            if (mRunnable != null) {
                removeCallbacks(mRunnable);
                mRunnable = null;
                if (mListener != null) {
                    mListener.onSwipeStarted();
                }
                return true;
            } else {
                mLastSwipe = 0;
            }
        }
        // Moves are intercepted only beyond 50 px from the touch-down point, so children still
        // receive taps and small moves.
        return action == MotionEvent.ACTION_MOVE 
            && Math.abs(x - mDownX) > THRESHOLD;
    }

    /**
     * Lays out the children side by side, one width apart, with the current child
     * at its regular position. All children are made visible.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout is skipped while animating so that a layout pass does not reset children that are
        // positioned mid-swipe.
        if (!mAnimating) {
            final int count = getChildCount();
            // Children are arranged cyclically with the current child in the middle slot. For
            // count 5 and current 0, the order of slots is 3, 4, 0, 1, 2.
            int firstIndex = mCurrentChild + count - (count / 2);

            // These are the far left and right edges in which we are performing layout.
            int leftPos = getPaddingLeft();
            int rightPos = right - left - getPaddingRight();

            // These are the top and bottom edges in which we are performing layout.
            int parentTop = getPaddingTop();
            int parentBottom = bottom - top - getPaddingBottom();

            for (int i = 0; i < count; i++) {
                View child = getChildAt((firstIndex + i) % count);
                LayoutParams lp = (LayoutParams)child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;
                int gravity = lp.gravity;
                if (gravity == -1) {
                    gravity = Gravity.TOP | Gravity.START;
                }

                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = ((rightPos - leftPos - width) / 2) +
                                leftPos + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        childLeft = rightPos - width - lp.rightMargin;
                        break;
                    case Gravity.START:
                    default:
                        childLeft = leftPos + lp.leftMargin;
                }

                switch (verticalGravity) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = ((parentBottom - parentTop - height) / 2) +
                                parentTop + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    default:
                        childTop = parentTop + lp.topMargin;
                }

                // The slot offset is relative to the middle slot. The layout width is used, not
                // the child width.
                int offset = childLeft + ((i - (count / 2)) * (right - left));
                child.setVisibility(View.VISIBLE);
                child.layout(offset, childTop, width + offset, childTop + height);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // The child changes only if the last move went the same way as the whole drag;
                // reversing at the end snaps back. A gesture without any move keeps the
                // current child.
                if (mLastSwipe != 0 && Integer.signum(mLastSwipe) == Math.signum(x - mDownX)) {
                    if (mLastSwipe < 0) {
                        showChildToTheRight();
                    } else {
                        showChildToTheLeft();
                    }
                }
                completeSwipe();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Delta is cast to int, so sub-pixel moves are dropped and accumulate through
                // mLastX only when a move reaches one pixel.
                int dx = (int)(x - mLastX);
                if (dx != 0) {
                    // mLastSwipe is 0 only at the start of a fresh gesture, so onSwipeStarted
                    // fires once per gesture.
                    if (mLastSwipe == 0
                        && mListener != null) {
                        mListener.onSwipeStarted();
                    }
                    mLastSwipe = dx;
                    swipeChildren(dx);
                }
                mLastX = x;
                return true;
        }
        return true;
    }

    /**
     * Register a {@link SwipeListener}.
     * This listener gets called when the user stops or starts the swiping.
     * This can be used to disable animations of the children during a swipe
     * and re-enable animations when the swipe is completed.
     *
     * @param listener this listener is notified when the user starts or stops swiping
     * the ViewSwiper.
     */
    public void setOnSwipeListener(SwipeListener listener) {
        mListener = listener;
    }

    /**
     * Changes the current child to the child on the left side.
     */
    public void showChildToTheLeft() {
        // The index changes only if the current child is at or right of its resting place, so the
        // neighbour is on screen.
        if (getCurrentView().getLeft() >= getPaddingLeft()) {

            mAnimating = true;
            mCurrentChild = (mCurrentChild + getChildCount() - 1) % getChildCount();

            boolean layoutRTL = getResources()
                .getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            if (mListener != null) {
                // Returning false stops the snap animation, but mAnimating remains true.
                if (!mListener.shouldContinueSwipe(layoutRTL ? FORWARD : BACKWARD)) {
                    removeCallbacks(mRunnable);
                    mRunnable = null;
                }
            }
        }
    }

    /**
     * Changes the current child to the child on the right side.
     */
    public void showChildToTheRight() {
        if (getCurrentView().getLeft() <= getPaddingLeft()) {

            mAnimating = true;
            mCurrentChild = (mCurrentChild + 1) % getChildCount();

            final boolean layoutRTL = getResources()
                .getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            if (mListener != null) {
                if (!mListener.shouldContinueSwipe(layoutRTL ? BACKWARD : FORWARD)) {
                    removeCallbacks(mRunnable);
                    mRunnable = null;
                }
            }
        }
    }

    /**
     * Changes the current child to the next child.<br>
     * Note that the next child lies on the left side in RTL layouts.
     */
    public void showNext() {
        final boolean layoutRTL = getResources()
            .getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (layoutRTL) {
            showChildToTheLeft();
        } else {
            showChildToTheRight();
        }
    }

    /**
     * Changes the current child to the previous child.<br>
     * Note that the previous child lies on the right side in RTL layouts.
     */
    public void showPrevious() {
        final boolean layoutRTL = getResources()
            .getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (layoutRTL) {
            showChildToTheRight();
        } else {
            showChildToTheLeft();
        }
    }

    /**
     * Moves all children in x direction by the given amount of pixels.
     *
     * @param dx The amount of pixels to move.
     *           Positive values move the children to the right and
     *           negative values to the left.
     */
    public void swipeChildren(int dx) {
        mAnimating = true;
        // When the current child would pass an edge, its neighbour becomes current first, so the
        // cyclic layout below stays centered on the visible child.
        if (getCurrentView().getLeft() + dx > getRight() - getPaddingRight()) {
            showChildToTheLeft();
        } else if (getCurrentView().getRight() + dx < getPaddingLeft()) {
            showChildToTheRight();
        }
        View currentView = getCurrentView();
        // This variable is the layout width, used as the slot spacing.
        final int count = getWidth();
        final int firstLeft = currentView.getLeft() + dx;
        final int firstRight = currentView.getRight() + dx;
        final int childTop = currentView.getTop();
        final int childBottom = currentView.getBottom();
        final int numberOfChildren = getChildCount();
        // Index of the leftmost child
        final int currentIndex = (mCurrentChild + numberOfChildren - (numberOfChildren / 2));

        for (int i = 0; i < numberOfChildren; i++) {
            // Each child is placed one width apart, relative to the current child.
            View child = getChildAt((currentIndex + i) % numberOfChildren);
            int childLeft = firstLeft + ((i - (numberOfChildren / 2)) * count);
            int childRight = firstRight + ((i - (numberOfChildren / 2)) * count);
            child.setVisibility(View.VISIBLE);
            child.layout(childLeft, childTop, childRight, childBottom);

        }
    }

    /**
     * Listener interface for the {@link ViewSwiper}.
     * Instances of this can be registered using {@link ViewSwiper#setOnSwipeListener(SwipeListener)}.
     */
    public interface SwipeListener {

        /**
         * Callback method that is notified whenever the {@link ViewSwiper} has finished a swipe
         * and stopped animating.
         *
         * @see ViewSwiper#isAnimating()
         */
        public abstract void onSwipeFinished();

        /**
         * Callback method that is notified when the user started a swipe, either by
         * moving a finger or by touching the view while it is still animating.
         */
        public abstract void onSwipeStarted();

        /**
         * Callback method that is notified whenever the current child changes
         * and lets us decide whether we want to continue the animation.
         * @param forward true if the swipe moves to the next child.
         *
         * @return if the current swipe should continue its animation.
         */
        public abstract boolean shouldContinueSwipe(boolean forward);

    }
}
