package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.Styleables;

import java.util.ArrayList;

/**
 * This class represents a vertical scroll bar for {@link com.bosch.myspin.connectedcommon.scroll.MySpinScrollable}
 * views. It has a thumb (the part that shows the current scroll position within the
 * {@link com.bosch.myspin.connectedcommon.scroll.MySpinScrollable}) and a track (the part the thumb is moving on). You have to connect it to a
 * {@link MySpinScrollable} using the
 * {@link #setMySpinScrollable(MySpinScrollable)} method after the {@link ScrollBar} has been inflated.
 * It sets the current scroll position to the {@link com.bosch.myspin.connectedcommon.scroll.MySpinScrollable} by using the
 * {@link MySpinScrollable#setProgress(float)} method.
 */
@Keep
public class ScrollBar extends FrameLayout implements MySpinScrollable.OnMySpinScrollableScrolledListener {
    /**
     * A log tag for logging inside the {@link ScrollBar} class.
     */
    private static final String TAG = "MS:ScrollBar";

    /**
     * Local log flag of this class.
     */
    private static final boolean LOCAL_LOG = false;

    /**
     * Array containing all {@link MotionEvent} actions which should change the position of the {@link View} fired
     * as soon as a {@link MotionEvent} with this action has been detected.
     */
    private static final ArrayList<Integer> CHANGE_ACTION = new ArrayList<Integer>();

    /**
     * Array containing all {@link MotionEvent} actions which should stop the position the {@link View} fired
     * as soon as a {@link MotionEvent} with this action has been detected.
     */
    private static final ArrayList<Integer> STOP_ACTION = new ArrayList<Integer>();

    /**
     * The minimum length of the thumb.
     * <br />
     * The thumb will change its length, but it will not get smaller.
     */
    private final int mMinThumbLength;

    /**
     * The current {@link MySpinScrollable} the {@link ScrollBar} is using.
     */
    private MySpinScrollable mMySpinScrollable;

    /**
     * A {@link View} (thumb) that resizes according to the content of the {@link MySpinScrollable},
     * the {@link ScrollBar} belongs to.
     */
    private final View mThumbView;

    /**
     * A {@link View} (track) the {@link #mThumbView} is moving on.
     */
    private final View mTrackView;

    /**
     * Flag storing the previous motion state (like up or down)
     */
    private int mMotionState = MotionEvent.ACTION_UP;

    /**
     * The {@link ScrollbarIndex} to show.
     */
    private ScrollbarIndex mScrollbarIndex;

    /**
     * The current length of the thumb.
     */
    private int mThumbLength;

    /**
     * The progress of the {@link MySpinScrollable}.
     */
    private float mProgress;

    /**
     * The current touch offset.
     */
    private float mTouchOffset = -1;

    /**
     * Creates a new {@link ScrollBar}.
     *
     * @param context
     *         the {@link Context} to use.
     */
    public ScrollBar(final Context context) {
        this(context, null);
    }

    /**
     * Creates a new {@link ScrollBar}. The XML attributes can be used for customization of the {@link ScrollBar}.
     *
     * @param context
     *         the {@link Context} to use.
     * @param attrs
     *         the XML attributes.
     */
    public ScrollBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new {@link ScrollBar}. The XML attributes can be used for customization of the {@link ScrollBar}.
     *
     * @param context
     *         the {@link Context} to use.
     * @param attrs
     *         the XML attributes.
     * @param defStyleAttr
     *         the default style the {@link ScrollBar} should use.
     */
    public ScrollBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbView = new View(context);
        mTrackView = new View(context);
        // The track is added before the thumb so the FrameLayout draws the thumb on top of it.
        addView(mTrackView);
        addView(mThumbView);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SCROLL_BAR);
        mThumbView.setBackgroundColor(a.getColor(Styleables.SCROLL_BAR_THUMB_COLOR, Color.WHITE));
        mTrackView.setBackgroundColor(a.getColor(Styleables.SCROLL_BAR_TRACK_COLOR, Color.BLACK));

        if (!isInEditMode()) {
            // This fallback is only used when the attribute is missing. With a row height of 100
            // px, the minimum thumb length is 72 px.
            int defaultSize = (int) (DisplayUtils.getRowHeight() * 0.72); // used only if attr is missing
            mMinThumbLength = (int) a.getDimension(Styleables.SCROLL_BAR_MIN_THUMB_LENGTH, defaultSize);
            a.recycle();
            mThumbLength = mMinThumbLength;
        } else {
            // This branch runs only in a layout preview, where isInEditMode() is true.
            mMinThumbLength = 200;
        }

        // The bar stays hidden until updateRelativeThumbLength finds content longer than the
        // visible extent.
        setVisibility(View.GONE);
    }

    /**
     * Lays the thumb on this view. This method sets the current position of the thumb on the track.
     */
    private void layoutThumb() {
        // The thumb travels over the bar height minus its own length, so at progress 1 its bottom
        // meets the bar's bottom. With height 500, thumb 100 and progress 0.5, thumbTop is 200.
        int thumbTop = (int) (mProgress * (getBottom() - getTop() - mThumbLength));

        mThumbView.layout(0, thumbTop, getRight() - getLeft(), thumbTop
                + mThumbLength);

        if (mScrollbarIndex != null) {
            mScrollbarIndex.update(thumbTop, mThumbLength);
        }
    }

    /**
     * Lays the track on this view.
     */
    private void layoutTrack() {
        mTrackView.layout(0, 0, getRight(), getBottom());
    }

    /**
     * Requests the layout of the parent view on the main thread.
     */
    private void postRequestLayout() {
        // Posting to the main looper defers the parent's layout request past the current pass.
        // This path can run from onMeasure.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestLayout();
                }

            }
        });

    }

    /**
     * Sets the relative length of the thumb.
     *
     * @param length the relative length
     */
    private void setRelativeThumbLength(float length) {
        // The length is capped at 1 so the thumb never exceeds the bar. The minimum is applied
        // afterwards, so it wins when the bar is short. With ratio 0.1, height 600 and minimum 72,
        // the thumb is 72 px, not 60.
        length = Math.min(1, length);
        int heightOfScrollbar = getMeasuredHeight();
        // get the desired length
        length = length * heightOfScrollbar;
        // check if the desired length is shorter then the minimum
        length = Math.max(mMinThumbLength, length);

        mThumbLength = (int) length;

        // The thumb is laid out again because thumbTop depends on mThumbLength.
        layoutThumb();
    }

    /**
     * Updates the length of the thumb according to the size of the content of the {@link #mMySpinScrollable}.
     *
     * @param range the range parameter of the {@link #mMySpinScrollable}
     * @param extent the extent parameter of the {@link #mMySpinScrollable}
     */
    private void updateRelativeThumbLength(float range, int extent) {
        // Nothing happens until a scrollable is connected.
        if (mMySpinScrollable != null) {
            float length;
            if (range > 0) {
                length = extent / range;
            } else {
                // A range of 0 or less counts as all content visible, which hides the bar.
                length = 1;
            }

            setRelativeThumbLength(length);
            // Visibility and the layout request change only on a real state change, so repeated
            // measures do not post repeated requests.
            if (length >= 1) {
                if (getVisibility() != GONE) {
                    setVisibility(GONE);
                    postRequestLayout();
                }
            } else if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                postRequestLayout();
            }
        }
    }

    /**
     * Returns the current value for the progress of this {@link ScrollBar} between 0 and 1.
     *
     * @return the current value for the progress of this {@link ScrollBar} between 0 and 1.
     * Returns <code>-1</code> if {@link ScrollBar} is not {@link View#VISIBLE}.
     */
    public float getProgress() {
        // The method returns -1 for both INVISIBLE and GONE.
        return getVisibility() == VISIBLE ? mProgress : -1;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        layoutTrack();
        // The track is laid out first. The thumb's layout also repositions the index.
        layoutThumb();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The thumb length is recomputed on every measure because it scales with the measured
        // height.
        if (mMySpinScrollable != null) {
            updateRelativeThumbLength(mMySpinScrollable.getComputedVerticalScrollRange(),
                    mMySpinScrollable.getComputedVerticalScrollExtent());
        }
    }

    @Override
    public void onMySpinScrollableScrolled() {
        // Scroll callbacks are ignored while a drag is in progress, when the last action was not
        // UP or CANCEL. This keeps the scrollable's echo from fighting the finger. The initial
        // ACTION_UP lets updates through before any touch.
        if ((mMySpinScrollable != null && STOP_ACTION.contains(mMotionState))) {

            int offset = mMySpinScrollable.getComputedVerticalScrollOffset();

            float range = mMySpinScrollable.getComputedVerticalScrollRange();
            int extent = mMySpinScrollable.getComputedVerticalScrollExtent();

            // The limit is the largest possible offset. With range 2000, extent 500 and offset
            // 750, progress is 750 / 1500 = 0.5. When the content fits, progress is 0.
            float limit = range - extent;
            setProgress(limit > 0 ? offset / limit : 0);

            updateRelativeThumbLength(range, extent);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event == null || mMySpinScrollable == null) {
            return false;
        }

        // The action is stored so onMySpinScrollableScrolled can tell whether a drag is in
        // progress.
        mMotionState = event.getAction();

        float posY = event.getY();
        boolean consume = true;

        // Only a DOWN on the thumb starts a drag. A DOWN above the thumb gives a negative offset,
        // which never passes the next check. The offset keeps the finger's grip point on the thumb
        // so the thumb does not jump.
        if (event.getAction() == MotionEvent.ACTION_DOWN && posY <= mThumbView.getBottom()) {
            mTouchOffset = posY - mThumbView.getTop();
        }
        if (mTouchOffset >= 0) {
            int availableTrackSize = getHeight() - mThumbView.getHeight();
            // Requiring a positive track size avoids dividing by zero when the thumb fills the
            // bar.
            if (CHANGE_ACTION.contains(event.getAction()) && availableTrackSize > 0) {
                // With height 500, thumb 100, posY 260 and offset 60, progress is 200 / 400 = 0.5.
                // Results outside 0..1 are dropped, so the thumb stays at its last valid position.
                setProgress((posY - mTouchOffset) / availableTrackSize);
                if (null != mMySpinScrollable) {
                    // The stored progress is forwarded, not the raw value, so a rejected value is
                    // never sent.
                    mMySpinScrollable.setProgress(mProgress);
                }
                if (null != mScrollbarIndex) {
                    mScrollbarIndex.show();
                }
            }
            // UP is in both lists, so the final position is applied before the drag ends and the
            // index hides.
            if (STOP_ACTION.contains(event.getAction())) {
                mTouchOffset = -1;
                if (null != mScrollbarIndex) {
                    mScrollbarIndex.hide();
                }
            }
        }
        // All events are consumed once a scrollable is set, including touches outside the thumb.
        return consume;
    }

    /**
     * Sets the {@link com.bosch.myspin.connectedcommon.scroll.MySpinScrollable} this {@link ScrollBar} is connected to.<br />
     * The {@link com.bosch.myspin.connectedcommon.scroll.MySpinScrollable} class provides information about current scroll
     * position changes and the length to draw (resize) the thumb of this {@link ScrollBar}.
     *
     * @param mySpinScrollable the {@link com.bosch.myspin.connectedcommon.scroll.MySpinScrollable} this {@link ScrollBar} is connected to.
     * @see com.bosch.myspin.connectedcommon.scroll.MySpinScrollable
     */
    public void setMySpinScrollable(final MySpinScrollable mySpinScrollable) {
        mMySpinScrollable = mySpinScrollable;
        // The argument must not be null, because it is dereferenced immediately.
        mMySpinScrollable.setOnMySpinScrollableScrolledListener(this);
    }

    /**
     * Sets the current progress on this {@link ScrollBar}.<br />
     * You can use this method to set the current position of the scroll bar's thumb on the track.
     * The progress is a relative value (somewhere between <code>0</code> and <code>1</code>) which
     * declares the range from the begin of the track (0) to the end of the track (1).
     * Values outside of this range are ignored.
     *
     * @param progress the progress to set as a relative value somewhere between <code>0</code> and <code>1</code>.
     * @see #setMySpinScrollable(MySpinScrollable)
     */
    public void setProgress(final float progress) {
        // The check is written as a negation so NaN, which fails every comparison, is rejected as
        // well.
        if (!(progress >= 0 && progress <= 1)) {
            return;
        }
        mProgress = Math.max(0, Math.min(1, progress));
        layoutThumb();
    }

    /**
     * Sets the {@link ScrollbarIndex} for this {@link ScrollBar}.
     *
     * @param scrollbarIndex the {@link ScrollbarIndex} to show.
     */
    public void setScrollBarIndex(final ScrollbarIndex scrollbarIndex) {
        this.mScrollbarIndex = scrollbarIndex;
    }

    /**
     * Sets the {@code color} of the {@link View} (thumb) that resizes according to the
     * content of the {@link MySpinScrollable}, the {@link ScrollBar} belongs to.
     *
     * @param color The color to set.
     */
    public void setThumbColor(final int color) {
        mThumbView.setBackgroundColor(color);
    }

    static {
        // ACTION_UP is in both lists on purpose: it moves the thumb and also ends the drag.
        CHANGE_ACTION.add(MotionEvent.ACTION_DOWN);
        CHANGE_ACTION.add(MotionEvent.ACTION_UP);
        CHANGE_ACTION.add(MotionEvent.ACTION_MOVE);

        STOP_ACTION.add(MotionEvent.ACTION_UP);
        STOP_ACTION.add(MotionEvent.ACTION_CANCEL);
    }
}
