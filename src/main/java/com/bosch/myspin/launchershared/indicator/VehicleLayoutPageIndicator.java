package com.bosch.myspin.launchershared.indicator;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bosch.myspin.keyboardlib.CircleIndicatorDrawable;
import com.bosch.myspin.keyboardlib.IndicatorAttributes;
import com.bosch.myspin.keyboardlib.ScrollEndIndicatorDrawable;
import com.bosch.myspin.keyboardlib.SquareIndicatorDrawable;
import com.bosch.myspin.keyboardlib.StrokeDrawable;
import com.bosch.myspin.keyboardlib.QuadrantIcon;

/**
 * Page indicator.
 */
@Keep
public class VehicleLayoutPageIndicator extends LinearLayout {

    /**
     * This indicator has one ImageView child per page, plus one leading child for the widget
     * indicator when that is shown.
     */
    private int mActiveColor;

    private boolean mFillInactive;

    private int mIndicatorSize;

    private int mIndicatorSpace;

    private int mInactiveColor;

    private int mPages;

    private boolean mShowWidgetIndicator;

    private int mShape;

    /**
     * These values must match the integer values of the shape attribute; any other value leaves no
     * drawable selected.
     */
    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_SQUARE = 2;

    /**
     * Constructor, calls {@link #init(Context, AttributeSet)} method. The view will not inflate a layout from an external resource.
     * 
     * @param context used by super constructor
     */
    public VehicleLayoutPageIndicator(Context context) {
        super(context);
        this.init(context, null);
    }


    private ImageView createImageView() {
        ImageView indicatorView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the spacing is applied on each side, so adjacent indicators are exactly
        // mIndicatorSpace apart.
        layoutParams.setMargins(mIndicatorSpace / 2, 0, mIndicatorSpace / 2, 0);
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return indicatorView;
    }


    /**
     * This method initializes the view by reading values from the given attributes.
     * 
     * @param context used by super constructor
     * @param attrs attributes from XML
     */
    private void init(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutTransition(new LayoutTransition());
        TypedArray attributes = context.obtainStyledAttributes(attrs, IndicatorAttributes.STYLEABLE);
        // The 100 px fallback for size and spacing applies when the attribute is absent, including
        // the code-only constructor, which passes null attrs.
        mIndicatorSize = (int) attributes.getDimension(IndicatorAttributes.INDICATOR_SIZE, 100.0f);
        mIndicatorSpace = (int) attributes.getDimension(IndicatorAttributes.INDICATOR_SPACE, 100.0f);
        mActiveColor = attributes.getColor(IndicatorAttributes.ACTIVE_COLOR, Color.WHITE);
        mInactiveColor = attributes.getColor(IndicatorAttributes.INACTIVE_COLOR, Color.BLACK);
        mShowWidgetIndicator = attributes.getBoolean(IndicatorAttributes.SHOW_WIDGET_INDICATOR, false);
        mFillInactive = attributes.getBoolean(IndicatorAttributes.FILL_INACTIVE, true);
        mShape = attributes.getInt(IndicatorAttributes.SHAPE, SHAPE_CIRCLE);
        // The TypedArray must be recycled after the values are read and must not be used
        // afterwards.
        attributes.recycle();
    }

    /**
     * Sets whether the widget indicator is shown.
     * 
     * @param flag true to show the widget indicator
     */
    public void setShowWidgetIndicator(boolean flag) {
        // This only takes effect on the next update call, and toggling it between updates shifts
        // the child indexing that update relies on.
        this.mShowWidgetIndicator = flag;
    }
    
    /**
     * Update the indicator according to new number of pages and current active page
     * 
     * @param pages number of pages
     * @param index index of the current page
     */
    public void update(int pages, int index) {
        update(pages, index, false);
    }

    /**
     * Update the indicator according to new number of pages and current active page
     *
     * @param numberPages    number of pages
     * @param currentIndex   index of the current page
     * @param lastPageSpecial show a special icon for the last page
     */
    public void update(final int numberPages, final int currentIndex, final boolean lastPageSpecial) {
        int imageViewIndex;
        // When the widget indicator is shown, it occupies child 0, so page i is drawn into child i
        // + 1.
        int pages = mShowWidgetIndicator ? numberPages + 1 : numberPages;
        if (pages > getChildCount()) {
            // Children are appended only when the required count exceeds the current child count;
            // the loop starts from the current child count.
            imageViewIndex = mShowWidgetIndicator ? getChildCount() - 1 : getChildCount();
            for (int i = imageViewIndex; i < numberPages; i++) {
                addView(createImageView());
            }
        }
        int pagesIndex = mShowWidgetIndicator ? -1 : 0;
        StrokeDrawable drawable = null;
        // When the widget indicator is shown, the loop starts at i = -1, which stands for that
        // widget slot.
        for (int i = pagesIndex; i < numberPages; i++) {
            if (mShape == SHAPE_CIRCLE) {
                drawable = new CircleIndicatorDrawable(mIndicatorSize, mInactiveColor, mFillInactive);
            } else if (mShape == SHAPE_SQUARE) {
                drawable = new SquareIndicatorDrawable(mIndicatorSize, mInactiveColor, mFillInactive);
            }

            // Later assignments override earlier ones in order: shape first, then widget icon,
            // then scroll-end icon, then the active page.
            if (i == -1 && mShowWidgetIndicator) {
                drawable = new QuadrantIcon(mIndicatorSize, mInactiveColor);
            }

            // Example: with 3 pages and lastPageSpecial set, page 2 shows the scroll-end icon
            // unless it is the current page.
            if (lastPageSpecial && i == (numberPages - 1)) {
                drawable = new ScrollEndIndicatorDrawable(mIndicatorSize, mInactiveColor);
            }

            // The active page is always drawn filled, whatever the fillInactive setting.
            if (i == currentIndex) {
                if (mShape == SHAPE_CIRCLE) {
                    drawable = new CircleIndicatorDrawable(mIndicatorSize, mActiveColor, true);
                } else if (mShape == SHAPE_SQUARE) {
                    drawable = new SquareIndicatorDrawable(mIndicatorSize, mActiveColor, true);
                }
            }
            imageViewIndex = mShowWidgetIndicator ? i + 1 : i;
            ImageView imageView = (ImageView) getChildAt(imageViewIndex);
            // A missing child is skipped, so a page without a view is simply not drawn.
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
        int count = mShowWidgetIndicator ? numberPages + 1 : numberPages;
        // Surplus views are removed only when the page count shrinks below the current child
        // count.
        if (count < getChildCount()) {
            int indexToRemove = mShowWidgetIndicator ? numberPages + 1 : numberPages;
            removeViews(indexToRemove, getChildCount() - indexToRemove);
        }
        // mPages records the page count excluding the widget slot.
        mPages = numberPages;
    }

    public VehicleLayoutPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public VehicleLayoutPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }
}
