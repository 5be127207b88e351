package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.res.ResourcesCompat;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.FontIds;
import com.bosch.myspin.keyboardlib.Styleables;

/**
 * The {@link ScrollbarIndex} is an element that is shown next to a {@link ScrollBar} when it is used.
 */
@Keep
public class ScrollbarIndex extends FrameLayout {

    /**
     * The top position of the thumb.
     */
    private int mThumbTop;
    /**
     * The thumb's height.
     */
    private int mThumbHeight;
    /**
     * The index width.
     */
    private int mIndexWidth;

    /**
     * The index height.
     */
    private int mIndexHeight;

    /**
     * The indicator view which displays the scroll index value.
     */
    private TextView mIndexView;

    /**
     * flag for right to left language support.
     */
    private boolean mIsRtlSupported;


    /**
     * Constructs a new Scrollbar index with the given context's theme.
     *
     * @param context The context the view is running in, through which it can access the current theme, resources, etc.
     */
    public ScrollbarIndex(final Context context) {
        this(context, null);
    }

    /**
     * Constructs a new Scrollbar index with the given attributes.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ScrollbarIndex(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new Scrollbar index with the given attributes and default style.
     *
     * @param context  The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default
     *                    values for the view. Can be 0 to not look for defaults.
     */
    public ScrollbarIndex(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(false);
        // Only the label gets a background; the container stays transparent. The container takes
        // no clicks, while the clickable label consumes touches that land on it when shown.
        setBackgroundColor(Color.TRANSPARENT);

        mIndexView = new TextView(context);
        mIndexView.setClickable(true);
        // The label stays hidden until ScrollBar calls show() during a drag.
        mIndexView.setVisibility(INVISIBLE);
        addView(mIndexView);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SCROLLBAR_INDEX);
        mIndexView.setBackgroundColor(a.getColor(Styleables.SCROLLBAR_INDEX_BACKGROUND_COLOR, Color.WHITE));
        // Both sizes default to 100 px. At that height the label gets 20 px of side padding and 80
        // px text.
        mIndexHeight = (int) a.getDimension(Styleables.SCROLLBAR_INDEX_HEIGHT, 100);
        mIndexWidth = (int) a.getDimension(Styleables.SCROLLBAR_INDEX_WIDTH, 100);
        mIsRtlSupported = a.getBoolean(Styleables.SCROLLBAR_INDEX_RTL_SUPPORTED, true);
        a.recycle();

        // The padding is computed as 20% of the index height
        mIndexView.setPadding((int) (mIndexHeight * 0.2), 0, (int) (mIndexHeight * 0.2), 0);
        // The text size is computed as 80% of the index height
        mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIndexHeight * 0.8f);
        mIndexView.setTypeface(ResourcesCompat.getFont(context, FontIds.DEFAULT));
        mIndexView.setText("A");

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mIsRtlSupported &= true;
        }
    }

    /**
     * Locates the index view at the center of the thumb.
     */
    private void layoutIndex() {
        // compute top position for the index view, to be the center of the thumb
        // take index height in consideration and don't go off the boundaries
        int top = Math.max(0, mThumbTop + mThumbHeight / 2 - mIndexHeight / 2);
        // The label is clamped to the bottom edge. With height 400, index 100, thumbTop 350 and
        // thumbHeight 60, top goes from 330 to 300. If the view is shorter than the label, top
        // becomes negative.
        if (top + mIndexHeight > getHeight()) {
            top = getHeight() - mIndexHeight;
        }

        // With mIsRtlSupported true (the default), the label is placed at the right edge;
        // otherwise it sits at the left edge.
        if (!mIsRtlSupported) {
            mIndexView.layout(0, top, mIndexWidth, top + mIndexHeight);
        } else {
            mIndexView.layout(getWidth() - mIndexWidth, top, getWidth(), top + mIndexHeight);
        }
    }

    /**
     * Hides the ScrollbarIndex.
     */
    synchronized void hide() {
        mIndexView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        layoutIndex();
    }

    /**
     * Shows the ScrollbarIndex.
     */
    synchronized void show() {
        mIndexView.setVisibility(VISIBLE);
    }

    /**
     * Updates the position of the ScrollbarIndex.
     *
     * @param top The top position of the thumb in px.
     * @param thumbHeight The height of the thumb in px.
     */
    void update(final int top, final int thumbHeight) {
        // ScrollBar calls this on every thumb layout, so the label follows the thumb's centre.
        this.mThumbTop = top;
        this.mThumbHeight = thumbHeight;
        layoutIndex();
    }
}
