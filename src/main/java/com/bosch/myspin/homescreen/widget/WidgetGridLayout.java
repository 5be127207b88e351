/*
 * Lays out WidgetCell children on a fixed grid and provides FocusGridLayout with the grid shape
 * and a coordinate-to-cell lookup for focus navigation. Row and column counts come from XML
 * attributes, defaulting to 1 by 1. onMeasure divides the inner measured size into equal cells and
 * measures each child exactly to its span. onLayout places each child at its row and column times
 * the cell size, mirroring columns for right-to-left layouts. getViewAt applies the same mirroring
 * to map a grid coordinate back to the cell covering it. A child that is not a WidgetCell makes
 * measure and layout throw.
 */
package com.bosch.myspin.homescreen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;
import com.bosch.myspin.keyboardlib.FocusGridLayout;
import com.bosch.myspin.keyboardlib.StyleableRes;

/**
 * The {@link WidgetGridLayout} class represents a grid layout for {@link WidgetCell}. The view is derived from the {@link
 * FocusGridLayout} to integrate focus handling.
 */
@Keep
public class WidgetGridLayout extends FocusGridLayout {

    /**
     * Dimensions of the grid, in rows and columns
     */
    private int rows = 1;
    /**
     * The defaults apply when the view is built in code, because only the attribute constructors
     * change them.
     */
    private int columns = 1;

    /**
     * Constructor
     *
     * @param context current context
     */
    public WidgetGridLayout(Context context) {
        // No attributes are read here, so the grid stays 1 by 1 unless a subclass overrides the
        // getters.
        super(context);
    }

    /**
     * Constructor
     *
     * @param context current context
     * @param attrs   attribute set
     */
    public WidgetGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context      current context
     * @param attrs        attribute set
     * @param defStyleAttr default style for attribute
     */
    public WidgetGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context      current context
     * @param attrs        attribute set
     * @param defStyleAttr default style for attribute
     * @param defStyleRes  default style resource
     */
    public WidgetGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * This method decodes the attribute set and sets the proper class members
     *
     * @param context current context
     * @param attrs   attribute set
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray attributes =
                    context.obtainStyledAttributes(attrs, StyleableRes.WidgetGridAttrs, 0, 0);
            rows = attributes.getInt(StyleableRes.WidgetGridRows, 1);
            columns = attributes.getInt(StyleableRes.WidgetGridColumns, 1);
            attributes.recycle();
        }
    }

    @Override
    protected FocusGridLayout.GridOrientation getFocusSearchWise() {
        // Reports column orientation to the focus search in FocusGridLayout.
        return GridOrientation.COLUMN;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    protected View getViewAt(int x, int y) {
        WidgetCell foundElement;
        foundElement = null;
        // The search stops at the first child covering the coordinate, so among overlapping cells
        // the earliest child wins. Children that are not WidgetCell are skipped here rather than
        // rejected, and null is returned when nothing matches.
        for (int childIndex = 0; childIndex < getChildCount() && foundElement == null; childIndex++) {
            View view = getChildAt(childIndex);
            if (view instanceof WidgetCell) {
                WidgetCell container = (WidgetCell) view;
                WidgetSize size = container.getWidgetSize();
                int left, right;
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // Mirrors the span into visual columns. With 4 columns and a cell at column 0
                    // of width 2: left = 3 - (0 + 1) = 2 and right = 3 - 0 = 3, so the cell
                    // occupies the two rightmost columns.
                    left = ((getColumns() - 1) - (container.getColumn() + (size.getWidth() - 1)));
                    right = ((getColumns() - 1) - (container.getColumn()));
                } else {
                    left = container.getColumn();
                    right = container.getColumn() + size.getWidth() - 1;
                }
                int top, bottom;
                top = container.getRow();
                bottom = container.getRow() + size.getHeight() - 1;
                // Both bounds are inclusive, so a width-2 cell starting at column 1 matches x = 1
                // and x = 2.
                if (x >= left && x <= right
                        && y >= top && y <= bottom) {
                    foundElement = container;
                }
            }
        }
        return foundElement;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        left += getPaddingLeft();
        right -= getPaddingRight();
        top += getPaddingTop();
        bottom -= getPaddingBottom();
        // Integer division drops the remainder. An inner width of 1000 split into 3 columns gives
        // 333 each, leaving 1 pixel unused.
        int columnWidth = (right - left) / columns;
        int rowHeight = (bottom - top) / rows;

        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View view = getChildAt(childIndex);
            if (!(view instanceof WidgetCell)) {
                // Checked before every cast, because getWidgetSize, getRow and getColumn exist
                // only on WidgetCell.
                throw new IllegalArgumentException(
                        "WidgetGridLayout only allows WidgetGridElementContainer as children");
            }
            WidgetCell container = (WidgetCell) view;
            WidgetSize size = container.getWidgetSize();
            int containerLeft = container.getColumn();
            int containerTop = container.getRow();

            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // The right edge is counted from the row's right end. With 4 columns of 100, no
                // padding, and a cell at column 0 of width 2: right = 4 × 100 = 400 and left = 400
                // − 200 = 200.
                int containerRight = ((columns - containerLeft) * columnWidth + getPaddingRight());
                containerLeft = containerRight - size.getWidth() * columnWidth;
                containerTop = containerTop * rowHeight + getPaddingTop();
                int containerBottom = containerTop + size.getHeight() * rowHeight;
                container.layout(containerLeft, containerTop, containerRight, containerBottom);
            } else {
                // For column 1, width 100 and left padding 10, the cell starts at 110 and a
                // width-2 span ends at 310.
                containerLeft = containerLeft * columnWidth + getPaddingLeft();
                containerTop = containerTop * rowHeight + getPaddingTop();
                int containerRight = containerLeft + size.getWidth() * columnWidth;
                int containerBottom = containerTop + size.getHeight() * rowHeight;
                container.layout(containerLeft, containerTop, containerRight, containerBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the grid first makes getMeasuredWidth and getMeasuredHeight available for the
        // cell size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / rows;

        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View view = getChildAt(childIndex);
            if (!(view instanceof WidgetCell)) {
                throw new IllegalArgumentException(
                        "WidgetGridLayout only allows WidgetGridElementContainer as children");
            }
            WidgetCell container = (WidgetCell) view;
            WidgetSize size = container.getWidgetSize();
            // Each child is forced to exactly its span. A 2 by 1 widget in 333 by 200 cells is
            // measured at 666 by 200.
            container.measure(MeasureSpec.makeMeasureSpec(size.getWidth() * cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size.getHeight() * cellHeight, MeasureSpec.EXACTLY));
        }
    }
}
