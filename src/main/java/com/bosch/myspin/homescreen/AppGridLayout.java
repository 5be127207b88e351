/*
 * Lays children out in a fixed grid of rows by columns, read from XML and at least one each, with
 * focus searched row by row. Sizes come from the display row height: an icon is 1.5 rows and the
 * vertical gap 0.45 rows. onMeasure works out the horizontal margin and cell height and stores
 * them in mIconMargin and mChildHeight; onLayout reads them, so layout depends on a measure pass
 * having run first. getViewAt maps a cell to a child index, mirrored for right-to-left layouts.
 */
package com.bosch.myspin.homescreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.FocusGridLayout;
import com.bosch.myspin.keyboardlib.GridStyleable;

/**
 * class implements the grid view for displaying the applications on home screen.
 */
@Keep
public class AppGridLayout extends FocusGridLayout {

    /**
     * Example: a row height of 100 gives a 150 icon and a 45 vertical gap.
     */
    public static final float ICON_ROW_RATIO = 1.5f;
    public static final float MARGIN_ROW_RATIO = 0.45f;
    /**
     * Defaults of 1 and the clamp in readAttributes keep rows and columns positive, so the
     * divisions by mRows and mCols + 1 never divide by zero.
     */
    private int mRows = 1;
    private int mCols = 1;
    private float mIconSize;
    private float mVerticalMargin;
    private float mIconMargin;
    private int mChildHeight;

    public AppGridLayout(Context context) {
        this(context, null);
    }

    public AppGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public AppGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, GridStyleable.attrs, 0, 0);
            mRows = Math.max(typedArray.getInt(GridStyleable.rows, 1), 1);
            mCols = Math.max(typedArray.getInt(GridStyleable.columns, 1), 1);
            // The TypedArray must be recycled once its values are read.
            typedArray.recycle();
        }
        // Icon size and gap are set even when no attributes are given.
        float rowHeight = DisplayUtils.getRowHeight();
        mIconSize = ICON_ROW_RATIO * rowHeight;
        mVerticalMargin = MARGIN_ROW_RATIO * rowHeight;
    }

    @Override
    protected GridOrientation getFocusSearchWise() {
        return GridOrientation.ROW;
    }

    /**
     * In LTR the index is col + cols*row. In RTL the columns are mirrored: with 4 columns, row 1,
     * col 0 gives 4*2 - 1 = 7, the last child of that row. getChildAt returns null past the end,
     * and onLayout skips null.
     */
    @Override
    protected View getViewAt(int col, int row) {
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return getChildAt(mCols * (row + 1) - (col + 1));
        } else {
            return getChildAt(col + mCols * row);
        }
    }

    @Override
    public int getColumns() {
        return mCols;
    }

    @Override
    public int getRows() {
        return mRows;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        // The first column starts two thirds of a margin in from the left padding.
        int x = (int) (getPaddingLeft() + mIconMargin * 2f / 3f);
        for (int row = 0; row < mRows; row++) {
            // Rows step by cell height plus vertical gap; with height 277 and gap 45, row 1 starts
            // at padding top plus 322.
            int childTop = y + (int) (row * (mChildHeight + mVerticalMargin));
            for (int col = 0; col < mCols; col++) {
                View child = getViewAt(col, row);
                if (child != null) {
                    int childBottom = childTop + child.getMeasuredHeight();
                    // Columns step by icon plus margin, while a cell is icon plus two thirds of a
                    // margin wide, leaving one third of a margin between cells. Example: icon 150
                    // and margin 60 give a step of 210 and a width of 190.
                    int childLeft = x + (int) (col * (mIconSize + mIconMargin));
                    int childRight = childLeft + child.getMeasuredWidth();
                    child.layout(childLeft, childTop, childRight, childBottom);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The margin is the content width left after the icons, split into cols + 1 gaps and
        // capped at one icon size. Example: width 1000, 4 columns, icon 150 gives (1000 - 600) / 5
        // = 80. It goes negative when the icons do not fit.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = (width - (getPaddingLeft() + getPaddingRight()));//Remove padding
        int contentHeight = (height - (getPaddingTop() + getPaddingBottom()));

        //Calculate dynamic margins
        mIconMargin = Math.min(mIconSize, ((contentWidth - (mCols * mIconSize)) / (mCols + 1)));//Max = icon length

        //Measure Children
        int cellWidth = (int) ((mIconSize + (mIconMargin * 2f / 3f)));
        int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        // Height left after the gaps, split evenly across the rows and capped at two icon sizes.
        // Example: 600 high, 2 rows, gap 45 gives 277.5, below the 300 cap, so 277.
        int cellHeight = (int) Math.min((contentHeight - ((mRows - 1) * mVerticalMargin)) / mRows, mIconSize * 2f);
        mChildHeight = cellHeight;
        int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View child = getChildAt(childIndex);
            // Only ViewGroup children are shown and measured; any other child is hidden but still
            // takes up its index in getViewAt.
            if (child instanceof ViewGroup) {
                child.setVisibility(View.VISIBLE);
                child.measure(widthSpec, heightSpec);
            } else if (child != null) {
                child.setVisibility(View.GONE);
            }
        }

        //Measure the ViewGroup
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, at most 2*cols + 1 icon sizes plus padding are requested; for
        // example, 4 columns of 150 give 1350 plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = Math.min(width, (int) (((2 * mCols) + 1) * mIconSize) + (getPaddingLeft() + getPaddingRight()));
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height, the request is the rows plus the gaps between them plus
            // padding; for example, 2*277 + 45 = 599 plus padding.
            height = Math.min(height, mRows * mChildHeight + (int) ((mRows - 1) * mVerticalMargin) + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }
}
