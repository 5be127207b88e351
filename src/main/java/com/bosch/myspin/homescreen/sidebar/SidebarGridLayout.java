package com.bosch.myspin.homescreen.sidebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The {@link SidebarGridLayout} is a Layout with Grid Orientation used for the RecentApps grid in the homescreen
 * sidebar
 */
public class SidebarGridLayout extends ViewGroup {

    private int rows = 1;

    private int columns = 1;

    /**
     * Returns the number of columns
     *
     * @return the number of columns
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Get the number of rows
     *
     * @return The number of rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * Sets the number of columns
     *
     * @param columns the number of columns
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Set the number of rows
     *
     * @param rows The number of rows
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Instantiates a new Sidebar grid layout.
     *
     * @param context the context
     */
    public SidebarGridLayout(Context context) {
        super(context);
    }

    /**
     * Layouts the children.
     *
     * @param changed true, if the view size has changed
     * @param l       the left
     * @param t       the top
     * @param r       the right
     * @param b       the bottom
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        l += getPaddingLeft();
        r -= getPaddingRight();
        t += getPaddingTop();
        b -= getPaddingBottom();

        // Integer division leaves up to columns - 1 px unused. For example, 100 px over 3 columns
        // gives 33 px cells and 1 px left over.
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / rows;

        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                // In RTL, children fill each row from the right. With 3 columns, index 0 goes to
                // cell 2 and index 4 goes to cell 1.
                int cellX = Math.abs((columns - 1) - (i % columns));
                int left = cellX * cellWidth + getPaddingLeft();
                int top = (i / columns) * cellHeight + getPaddingTop();
                // Always one cell to the right of left. The abs has no effect because the value is
                // never negative.
                int right = Math.abs((columns - 1) - (i % columns) + 1) * cellWidth + getPaddingLeft();
                int bottom = (i / columns + 1) * cellHeight + getPaddingTop();

                child.layout(left, top, right, bottom);
            }
        } else {
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i)
                        .layout((i % columns) * cellWidth + getPaddingLeft(), (i / columns) * cellHeight + getPaddingTop(),
                                ((i % columns) + 1) * cellWidth + getPaddingLeft(), ((i / columns) + 1) * cellHeight + getPaddingTop());
            }
        }
    }

    /**
     * Measures this view and its children to determine the dimensions of the view.
     *
     * @param widthMeasureSpec  the horizontal space
     * @param heightMeasureSpec the vertical space
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This takes the size the parent offers, then splits it into equal cells of a fixed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // columns and rows must be greater than 0, or this division throws.
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / rows;

        int width = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); ++i) {
            // Every child gets exactly one cell, whatever content it has. Children beyond rows *
            // columns are still measured and laid out below the grid.
            getChildAt(i).measure(width, height);
        }
    }
}
