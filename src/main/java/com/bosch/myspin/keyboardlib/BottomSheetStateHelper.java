package com.bosch.myspin.keyboardlib;

import android.support.design.expandable.ExpandableWidget;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewParent;

/**
 * Holds the expanded state and the expanded component id hint of a view and saves or restores them
 * using a {@link Bundle}.
 */
public final class BottomSheetStateHelper {

    private final View view;
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    /**
     * Create a new {@link BottomSheetStateHelper} instance.
     *
     * @param bottomSheetBehavior
     *         the expandable view whose state is held
     */
    public BottomSheetStateHelper(ExpandableWidget bottomSheetBehavior) {
        // The argument must also be a View, or this cast throws ClassCastException.
        this.view = (View) bottomSheetBehavior;
    }

    /**
     * Notify the parent {@link CoordinatorLayout} about the view.
     */
    private void notifyParentOfExpansion() {
        // Does nothing while the view is detached or its parent is not a CoordinatorLayout.
        final ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    /**
     * @return the saved expanded component id hint
     */
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    /**
     * @return true if the view is expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Restore the expanded state and id hint.
     *
     * @param savedState
     *         the bundle holding the saved states
     */
    public void restoreState(Bundle savedState) {
        // Missing keys fall back to collapsed and hint 0. The parent is told only when the
        // restored state is expanded.
        expanded = savedState.getBoolean("expanded", false);
        expandedComponentIdHint = savedState.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyParentOfExpansion();
        }
    }

    /**
     * Save the expanded state and id hint into a {@link Bundle}.
     *
     * @return a bundle holding the current states
     */
    public Bundle saveState() {
        final Bundle savedInstanceState = new Bundle();
        // These keys must match the ones read in restoreState.
        savedInstanceState.putBoolean("expanded", expanded);
        savedInstanceState.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return savedInstanceState;
    }
}
