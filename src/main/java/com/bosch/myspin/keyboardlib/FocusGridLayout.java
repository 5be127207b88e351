package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract class for all layouts that need some focus navigation inside the layout
 */
public abstract class FocusGridLayout extends ViewGroup {

    public enum GridOrientation {
        ROW,
        COLUMN
    }

    public FocusGridLayout(Context context) {
        super(context);
    }

    public FocusGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FocusGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract int getColumns();

    public abstract int getRows();

    protected abstract GridOrientation getFocusSearchWise();

    protected abstract View getViewAt(int column, int row);

    /**
     * Children are assumed to be stored row-major, index = col + row * columns. If a view appears
     * more than once, the last match in column-major scan order wins; null means not found.
     */
    private Pair<Integer, Integer> findElementCoordinates(View view) {
        Pair<Integer, Integer> coordinates = null;

        for (int col = 0; col < getColumns(); col++) {
            for (int row = 0; row < getRows(); row++) {
                // With 4 columns, cell (1, 2) is child 1 + 2 * 4 = 9.
                View childAt = getChildAt(col + row * getColumns());
                if (childAt == view) {
                    coordinates = new Pair<Integer, Integer>(col, row);
                }
            }
        }

        return coordinates;
    }

    public int getColumnOfElement(View view) {
        Pair<Integer, Integer> coordinates = findElementCoordinates(view);
        return coordinates != null ? coordinates.first : -1;
    }

    public int getRowOfElement(View view) {
        Pair<Integer, Integer> coordinates = findElementCoordinates(view);
        return coordinates != null ? coordinates.second : -1;
    }

    public int getIndexOfElement(View view) {
        Pair<Integer, Integer> coordinates = findElementCoordinates(view);
        // Same row-major index as the child lookup, so focusByIndex(getIndexOfElement(v)) focuses
        // v again.
        return coordinates != null ? coordinates.first + getColumns() * coordinates.second : -1;
    }

    public void focusByIndex(int index) {
        // getChildAt returns null for an out-of-range index, so an invalid index is ignored.
        final View elementAt = getChildAt(index);
        if (elementAt != null) {
            elementAt.requestFocus();
        }
    }

    /**
     * Calculates the layout initial focus according to initial traversal direction.
     * With the focus modes 1 and 2 the whole grid is searched, starting on the last row for
     * {@link View#FOCUS_BACKWARD} and on the first row for {@link View#FOCUS_FORWARD}.
     * With the focus mode 4 only the restricted row is searched first; if nothing is found
     * there, the nearest focusable element is searched in the following rows.
     * The start column depends on the layout direction.
     *
     * @param focusLayoutDirection The traversal direction - {@link View#FOCUS_BACKWARD} or
     *                             {@link View#FOCUS_FORWARD}
     * @param initialFocusMode     The focus mode - 1, 2 or 4
     * @param rowRestriction       The row to be used with the focus mode 4, -1 or an invalid
     *                             row selects the default row
     */
    public void setInitialFocus(int focusLayoutDirection, int initialFocusMode, int rowRestriction) {
        View firstFocusableView = null;
        // Modes other than 1, 2 and 4 and directions other than forward or backward leave focus
        // unchanged.
        switch (initialFocusMode) {
        case 1:
        case 2:
            switch (focusLayoutDirection) {
            case View.FOCUS_BACKWARD:
                // first focusable shall by sought from the last row up
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // In RTL the visual end of a row is column 0, so the backward search starts
                    // there and walks the columns upward.
                    firstFocusableView = searchFirstFocusableView(getRows() - 1, getRows() - 1, 0, View.FOCUS_BACKWARD, View.FOCUS_FORWARD);
                } else {
                    firstFocusableView = searchFirstFocusableView(getRows() - 1, getRows() - 1, getColumns() - 1, View.FOCUS_BACKWARD, View.FOCUS_BACKWARD);
                }
                break;
            case View.FOCUS_FORWARD:
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    firstFocusableView = searchFirstFocusableView(0, getRows() - 1, getColumns() - 1, View.FOCUS_FORWARD, View.FOCUS_BACKWARD);
                } else {
                    firstFocusableView = searchFirstFocusableView(0, getRows() - 1, 0, View.FOCUS_FORWARD, View.FOCUS_FORWARD);
                }
                break;
            }
            break;
        case 4:
            switch (focusLayoutDirection) {
            case View.FOCUS_BACKWARD:
                // An out-of-range or -1 row falls back to the last row for backward traversal;
                // negatives other than -1 are not clamped.
                if (rowRestriction == -1 || rowRestriction > getRows() - 1) rowRestriction = getRows() - 1;
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    firstFocusableView = searchFirstFocusableView(rowRestriction, rowRestriction, 0, View.FOCUS_FORWARD, View.FOCUS_FORWARD);
                } else {
                    firstFocusableView = searchFirstFocusableView(rowRestriction, rowRestriction, getColumns() - 1, View.FOCUS_FORWARD, View.FOCUS_BACKWARD);
                }
                break;
            case View.FOCUS_FORWARD:
                // For forward traversal the fallback row is the first one.
                if (rowRestriction == -1 || rowRestriction > getRows() - 1) rowRestriction = 0;
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    firstFocusableView = searchFirstFocusableView(rowRestriction, rowRestriction, getColumns() - 1, View.FOCUS_FORWARD, View.FOCUS_BACKWARD);
                } else {
                    firstFocusableView = searchFirstFocusableView(rowRestriction, rowRestriction, 0, View.FOCUS_FORWARD, View.FOCUS_FORWARD);
                }
                break;
            }
            // search the most appropriate element starting from the chosen row
            if (firstFocusableView == null) {
                firstFocusableView = searchNearestFocusableView(rowRestriction, focusLayoutDirection);
            }
            break;
        }
        if (firstFocusableView != null) {
            firstFocusableView.requestFocus();
        }
    }

    /**
     * Sets the focus traversal for this layout
     */
    public void setupFocusPath() {
        // Views spanning several cells are returned for each cell; the set makes sure each view's
        // links are set once, from its first cell in row-major order.
        Set<View> iteratedElements = new HashSet<View>();

        int nextFocusRight = View.FOCUS_RIGHT;
        int nextFocusLeft = View.FOCUS_LEFT;

        // Swapping the constants stores each neighbour under the opposite physical direction, so
        // "right" in grid terms maps to the visual left in RTL.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            nextFocusRight = View.FOCUS_LEFT;
            nextFocusLeft = View.FOCUS_RIGHT;
        }

        // search every single element and set its next/previous directions
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getColumns(); col++) {
                View currentGridElement = getViewAt(col, row);
                // Non-focusable cells get no links of their own but are also skipped as targets by
                // the neighbour searches.
                if (currentGridElement == null || iteratedElements.contains(currentGridElement)
                        || !currentGridElement.isFocusable()) {
                    continue;
                }
                View nextUp = getNextUpFocus(row, col, currentGridElement.getId());
                setFocusInDirection(currentGridElement, nextUp, View.FOCUS_UP);
                View nextDown = getNextDownFocus(row, col, currentGridElement.getId());
                setFocusInDirection(currentGridElement, nextDown, View.FOCUS_DOWN);
                View nextRight = getNextRightFocus(row, col, currentGridElement.getId());
                setFocusInDirection(currentGridElement, nextRight, nextFocusRight);
                View nextLeft = getNextLeftFocus(row, col, currentGridElement.getId());
                setFocusInDirection(currentGridElement, nextLeft, nextFocusLeft);
                View nextForward = getNextForwardFocus(row, col, currentGridElement.getId());
                setFocusInDirection(currentGridElement, nextForward, View.FOCUS_FORWARD);
                iteratedElements.add(currentGridElement);
            }
        }
    }

    /**
     * Searches for the first focusable element in a matrix according to the restraints
     * specified by the method's parameters
     *
     * @param startRow      The first row to search for the focusable in
     * @param endRow        The last row to search for the focusable in
     * @param startColumn   The first column to start looking from
     * @param rowsSearchIter The iterator that describes how the algorithm steps through
     *                      the rows, {@link View#FOCUS_FORWARD} counts up, any other value down
     * @param columnsSearchIter The iterator that describes how the algorithm steps through
     *                      the columns, {@link View#FOCUS_FORWARD} counts up, any other value down
     */
    private View searchFirstFocusableView(int startRow, int endRow, int startColumn,
            int rowsSearchIter, int columnsSearchIter) {

        int outerStart = startRow;
        int outerEnd = endRow;
        int outerSearchIter = rowsSearchIter;
        int innerStart = startColumn;
        int innerEnd;
        int innerSearchIter = columnsSearchIter;
        // Row-wise searches all columns of each row from startColumn; column-wise searches columns
        // from startColumn over rows startRow..endRow.
        if (getFocusSearchWise() == GridOrientation.ROW) {
            innerEnd = getColumns() - 1;
        } else {
            // column-wise search: the outer loop walks the columns, the inner loop the rows
            outerStart = startColumn;
            outerEnd = getColumns() - 1;
            outerSearchIter = columnsSearchIter;
            innerStart = startRow;
            innerEnd = endRow;
            innerSearchIter = rowsSearchIter;
        }

        View firstFocusableView = null;
        // A backward walk stops at index 0, not at the given end, so it covers everything from
        // start down to 0.
        for (int iter1 = outerStart; (outerSearchIter == View.FOCUS_FORWARD ? iter1 <= outerEnd : iter1 >= 0)
                && firstFocusableView == null; iter1 += (outerSearchIter == View.FOCUS_FORWARD) ? 1 : -1) {
            // Inner index restarts at innerStart for every outer step, so a backward column start
            // of columns - 1 scans each row fully.
            for (int iter2 = innerStart; (innerSearchIter == View.FOCUS_FORWARD ? iter2 <= innerEnd : iter2 >= 0)
                    && firstFocusableView == null; iter2 += (innerSearchIter == View.FOCUS_FORWARD) ? 1 : -1) {
                View testFocusableView = null;
                if (getFocusSearchWise() == GridOrientation.ROW) {
                    testFocusableView = getViewAt(iter2, iter1);
                } else if (getFocusSearchWise() == GridOrientation.COLUMN) {
                    testFocusableView = getViewAt(iter1, iter2);
                }
                if (testFocusableView != null && testFocusableView.isFocusable()) {
                    firstFocusableView = testFocusableView;
                }
            }
        }
        return firstFocusableView;
    }

    /**
     * Deducts the most appropriate focusable element starting from a certain row, searching
     * the rows both upwards and downwards.
     *
     * @param fixedRow      The row the search starts from
     * @param focusSeekType The initial focus traversal direction -
     *                      {@link View#FOCUS_BACKWARD} or {@link View#FOCUS_FORWARD}
     */
    private View searchNearestFocusableView(int fixedRow, int focusSeekType) {

        View firstFocusableView1 = null;
        View firstFocusableView2 = null;

        // Both searches start at fixedRow: view2 walks rows down toward the last row, view1 walks
        // rows up toward row 0.
        switch (focusSeekType) {
        case View.FOCUS_BACKWARD:
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                firstFocusableView2 = searchFirstFocusableView(fixedRow, getRows() - 1, 0,
                        View.FOCUS_FORWARD, View.FOCUS_FORWARD);
                firstFocusableView1 = searchFirstFocusableView(fixedRow, getRows() - 1, 0,
                        View.FOCUS_BACKWARD, View.FOCUS_FORWARD);
            } else {
                firstFocusableView2 = searchFirstFocusableView(fixedRow, getRows() - 1, getColumns() - 1, View.FOCUS_FORWARD, View.FOCUS_BACKWARD);
                firstFocusableView1 = searchFirstFocusableView(fixedRow, getRows() - 1, getColumns() - 1, View.FOCUS_BACKWARD, View.FOCUS_BACKWARD);
            }
            break;
        case View.FOCUS_FORWARD:
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                firstFocusableView2 = searchFirstFocusableView(fixedRow, getRows() - 1, getColumns() - 1, View.FOCUS_FORWARD, View.FOCUS_BACKWARD);
                firstFocusableView1 = searchFirstFocusableView(fixedRow, getRows() - 1, getColumns() - 1, View.FOCUS_BACKWARD, View.FOCUS_BACKWARD);
            } else {
                firstFocusableView2 = searchFirstFocusableView(fixedRow, getRows() - 1, 0, View.FOCUS_FORWARD, View.FOCUS_FORWARD);
                firstFocusableView1 = searchFirstFocusableView(fixedRow, getRows() - 1, 0, View.FOCUS_BACKWARD, View.FOCUS_FORWARD);
            }
            break;
        }
        // When the two candidates differ, the upward one wins only if it lies further toward the
        // start column; otherwise the downward one is used.
        if (firstFocusableView1 != null && firstFocusableView2 != null) {
            if (firstFocusableView1 != firstFocusableView2) {
                switch (focusSeekType) {
                case View.FOCUS_BACKWARD:
                    if (getColumnOfElement(firstFocusableView1) < getColumnOfElement(firstFocusableView2)) {
                        return firstFocusableView1;
                    }
                    break;
                case View.FOCUS_FORWARD:
                    if (getColumnOfElement(firstFocusableView1) > getColumnOfElement(firstFocusableView2)) {
                        return firstFocusableView1;
                    }
                    break;
                }
            } else {
                return firstFocusableView1;
            }
        } else if (firstFocusableView1 != null) {
            return firstFocusableView1;
        } else if (firstFocusableView2 != null) {
            return firstFocusableView2;
        }
        // Reached only when the upward candidate lost the comparison, so this returns the downward
        // candidate.
        return firstFocusableView2;
    }

    /**
     * Modifies the {@link View#getNextFocusDownId()} - {@link View#getNextFocusForwardId()}, etc.
     * fields of the
     * {@code view} depending on the {@code nextFocusableView}
     *
     * @param view              The view to modify the focusability direction fields for
     * @param nextFocusableView The view to be set as the focus successor(for any direction) to
     *                          the
     *                          {@code view}
     * @param direction         The direction to be set/reset in the {@code view}, can be
     *                          {@link View#FOCUS_FORWARD},
     *                          {@link View#FOCUS_LEFT}, {@link View#FOCUS_RIGHT}, {@link View#FOCUS_UP},
     *                          {@link View#FOCUS_DOWN}.
     */
    private void setFocusInDirection(View view, View nextFocusableView, int direction) {
        switch (direction) {
        case View.FOCUS_FORWARD:
            // Forward has no self-fallback: NO_ID lets the platform choose the next view after the
            // last element.
            if (nextFocusableView != null) {
                view.setNextFocusForwardId(nextFocusableView.getId());
            } else {
                view.setNextFocusForwardId(View.NO_ID);
            }
            break;
        case View.FOCUS_DOWN:
            if (nextFocusableView != null) {
                view.setNextFocusDownId(nextFocusableView.getId());
            } else {
                // For the other directions a missing neighbour points the view at itself, so focus
                // stays put at the grid edge.
                view.setNextFocusDownId(view.getId());
            }
            break;
        case View.FOCUS_UP:
            if (nextFocusableView != null) {
                view.setNextFocusUpId(nextFocusableView.getId());
            } else {
                view.setNextFocusUpId(view.getId());
            }
            break;
        case View.FOCUS_LEFT:
            if (nextFocusableView != null) {
                view.setNextFocusLeftId(nextFocusableView.getId());
            } else {
                view.setNextFocusLeftId(view.getId());
            }
            break;
        case View.FOCUS_RIGHT:
            if (nextFocusableView != null) {
                view.setNextFocusRightId(nextFocusableView.getId());
            } else {
                view.setNextFocusRightId(view.getId());
            }
            break;
        }
    }

    /**
     * Search for next down focusable view
     *
     * @param row            current row
     * @param col            current col
     * @param currentElement current focused view
     */
    private View getNextDownFocus(int row, int col, int currentElement) {
        // In a single-row grid down moves to the next focusable column to the right, so up and
        // down still move focus.
        if (getRows() == 1) {
            // when 1-row keyboard shall set next focus if it's the same row but other col
            for (int colIterator = col + 1; colIterator < getColumns(); colIterator++) {
                View elementDown = getViewAt(colIterator, row);
                // Comparing ids skips other cells covered by the same view; views sharing an id
                // are also skipped.
                if (elementDown != null && elementDown.getId() != currentElement
                        && elementDown.isFocusable())
                    return elementDown;
            }
            return null;
        }

        final int searchRowStepIncrement = 1;
        View closestElem = null;
        // Rows are searched one at a time; the first row holding any focusable view wins, even if
        // a further row has a closer column.
        for (int searchRow = row + searchRowStepIncrement; searchRow < getRows(); ) {
            int smallestStep = getColumns();

            for (int col2 = 0; col2 < getColumns(); col2++) {
                final View testUp = getViewAt(col2, searchRow);
                if (testUp != null && testUp.getId() != currentElement &&
                        testUp.isFocusable()) {
                    // pick the element with the closest column
                    int diff = Math.abs(col2 - col);
                    // Strict comparison keeps the leftmost of equally close columns.
                    if (smallestStep > diff) {
                        closestElem = testUp;
                        smallestStep = diff;
                    }
                }
            }
            if (closestElem != null) return closestElem;
            searchRow += searchRowStepIncrement;
        }
        return null;
    }

    /**
     * Search for next up focusable view
     *
     * @param row            current row
     * @param col            current col
     * @param currentElement current focused view
     */
    private View getNextUpFocus(int row, int col, int currentElement) {
        if (getRows() == 1) {
            // when 1-row keyboard shall set next focus if it's the same row but other col
            for (int colIterator = col - 1; colIterator >= 0; colIterator--) {
                View elementDown = getViewAt(colIterator, row);
                if (elementDown != null && elementDown.getId() != currentElement
                        && elementDown.isFocusable())
                    return elementDown;
            }
            return null;
        }

        View closestElem = null;
        for (int searchRow = row - 1; searchRow >= 0; ) {
            final int step = -1;
            int smallestStep = getColumns();

            // Columns are scanned from the right here, so on a tie the rightmost candidate is
            // kept.
            for (int col2 = getColumns() - 1; col2 >= 0; col2--) {
                final View testUp = getViewAt(col2, searchRow);
                if (testUp != null && testUp.getId() != currentElement &&
                        testUp.isFocusable()) {
                    // pick the element with the closest column
                    int diff = Math.abs(col2 - col);
                    if (smallestStep > diff) {
                        closestElem = testUp;
                        smallestStep = diff;
                    }
                }
            }
            if (closestElem != null) return closestElem;
            searchRow += step;
        }
        return null;
    }

    /**
     * Search for right focusable view
     *
     * @param row            current row
     * @param col            current col
     * @param currentElement current focused view
     */
    private View getNextRightFocus(int row, int col, int currentElement) {
        for (int iterator = col + 1; iterator < getColumns(); iterator++) {
            View elementAt = getViewAt(iterator, row);
            if (elementAt != null && elementAt.getId() != currentElement &&
                    elementAt.isFocusable())
                return elementAt;
        }
        return null;
    }

    /**
     * Search for left focusable view
     *
     * @param row            current row
     * @param col            current col
     * @param currentElement current focused view
     */
    private View getNextLeftFocus(int row, int col, int currentElement) {
        for (int iterator = col - 1; iterator >= 0; iterator--) {
            View elementAt = getViewAt(iterator, row);
            if (elementAt != null && elementAt.getId() != currentElement &&
                    elementAt.isFocusable())
                return elementAt;
        }
        return null;
    }

    /**
     * Search for next focusable view according to default focus direction
     *
     * @param row            current row
     * @param col            current col
     * @param currentElement current focused view
     */
    private View getNextForwardFocus(int row, int col, int currentElement) {
        View nextElementForward = null;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (getFocusSearchWise() == GridOrientation.COLUMN) {
                // Column-wise forward in RTL moves to lower column indices; within the current
                // column only rows below are searched.
                for (int searchCol = col; searchCol >= 0 && nextElementForward == null; searchCol--) {
                    for (int searchRowVer = searchCol == col ? row + 1 : 0; searchRowVer < getRows(); searchRowVer++) {
                        View nextTentative = getViewAt(searchCol, searchRowVer);
                        if (nextTentative != null && nextTentative.getId() != currentElement
                                && nextTentative.isFocusable()) {
                            nextElementForward = nextTentative;
                            break;
                        }
                    }
                }
            } else {
                for (int searchRow = row; searchRow < getRows() && nextElementForward == null; searchRow++) {
                    // Row-wise forward in RTL walks each row from right to left, starting left of
                    // the current cell on its own row.
                    for (int searchColHor = searchRow == row ? col - 1 : getColumns() - 1; searchColHor >= 0; searchColHor--) {
                        View nextTentative = getViewAt(searchColHor, searchRow);
                        if (nextTentative != null && nextTentative.getId() != currentElement
                                && nextTentative.isFocusable()) {
                            nextElementForward = nextTentative;
                            break;
                        }
                    }
                }
            }
        } else {
            if (getFocusSearchWise() == GridOrientation.COLUMN) {
                for (int searchCol = col; searchCol < getColumns() && nextElementForward == null; searchCol++) {
                    for (int searchRowVer = searchCol == col ? row + 1 : 0; searchRowVer < getRows(); searchRowVer++) {
                        View nextTentative = getViewAt(searchCol, searchRowVer);
                        if (nextTentative != null && nextTentative.getId() != currentElement
                                && nextTentative.isFocusable()) {
                            nextElementForward = nextTentative;
                            break;
                        }
                    }
                }
            } else {
                for (int searchRow = row; searchRow < getRows() && nextElementForward == null; searchRow++) {
                    // Row-wise LTR: rest of the current row, then later rows from column 0. Null
                    // means the element is last.
                    for (int searchColHor = searchRow == row ? col + 1 : 0; searchColHor < getColumns(); searchColHor++) {
                        View nextTentative = getViewAt(searchColHor, searchRow);
                        if (nextTentative != null && nextTentative.getId() != currentElement
                                && nextTentative.isFocusable()) {
                            nextElementForward = nextTentative;
                            break;
                        }
                    }
                }
            }
        }
        return nextElementForward;
    }
}
