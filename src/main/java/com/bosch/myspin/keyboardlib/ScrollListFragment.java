/*
 * onCreateView calls the superclass, then hides the action button and colours the title and the
 * scroll thumb from resources that subclasses may override. onFocusEvent keeps its own current
 * position. It moves that position by one within 0 to entryCount - 1 and scrolls the entry to the
 * top, and on enter it clicks the entry's view. The position changes only through
 * scrollToPosition.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * A list screen whose title and scroll bar take the app's colours. Set as the activity's event
 * handler (two-wheeler UI), it moves through the entries with the focus keys and opens the
 * current one with enter.
 */
public abstract class ScrollListFragment extends ScrollableListFragment implements FocusEventListener {

    /** The entry the focus keys are on. */
    private int position;

    /**
     * @return the number of entries of the list
     */
    protected int getEntryCount() {
        // With no adapter the count is zero, which keeps the focus on position 0.
        return recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
    }

    /**
     * @return the colour of the title
     */
    protected int getPrimaryColorRes() {
        return ColorRes.titleText;
    }

    /**
     * @return the colour of the scroll bar thumb
     */
    protected int getSecondaryColorRes() {
        return ColorRes.scroll_thumb;
    }

    /**
     * Scrolls the entry at the position to the top of the list and makes it the current one.
     */
    protected void scrollToPosition(int position) {
        // The position is not checked against the entry count here; onFocusEvent keeps its own
        // moves within range.
        this.position = position;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may return null; the colours are then not applied.
        if (view != null) {
            setButtonVisible(false);
            titleView.setTextColor(ContextCompat.getColor(view.getContext(), getPrimaryColorRes()));
            scrollBar.setThumbColor(ContextCompat.getColor(view.getContext(), getSecondaryColorRes()));
        }
        return view;
    }

    @Override
    public boolean onFocusEvent(final MySpinFocusControlEvent focusControlEvent) {
        // Handles only ACTION_UP and action 1011. Other actions, such as key down, return false,
        // so the event is not consumed.
        if (focusControlEvent.getAction() != KeyEvent.ACTION_UP && focusControlEvent.getAction() != 1011) {
            return false;
        }
        switch (focusControlEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            // Codes 1000 and 1002 are handled the same as left and up.
            case 1000:
            case 1002:
                // At the first entry the key is still consumed, but nothing moves.
                if (position > 0) {
                    scrollToPosition(position - 1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case 1001:
            case 1003:
                // Stops at the last entry. With no entries the limit is -1, so the position never
                // moves.
                if (position < getEntryCount() - 1) {
                    scrollToPosition(position + 1);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
                // findViewByPosition returns null when no view is laid out for that position;
                // enter is then consumed without a click.
                View entry = layoutManager.findViewByPosition(position);
                if (entry != null) {
                    entry.performClick();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onActionClicked() {
        // the action button is hidden
    }
}
