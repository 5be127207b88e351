/*
 * Extends ListView so that focus and a progress value in 0..1 decide which row is shown and
 * selected. Scroll metrics are exposed through the MySpinScrollable getters, and both scroll
 * changes and setting an empty adapter notify the registered listener. requestInitialFocus picks
 * the first enabled visible child, or the next child if that one is partly scrolled off the top.
 * It stores that child's adapter position and top offset, and layoutChildren applies them as the
 * selection. If there is no such child and focus can't be taken, mInitialFocusPending defers the
 * attempt to the next layout.
 */
package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view handling focus to scroll
 */
@Keep
public class MySpinScrollableListView extends ListView implements MySpinScrollable {

    /**
     * Touch mode seen at the last window focus change, used to detect leaving touch mode.
     */
    private boolean mLastTouchMode;
    /**
     * When true, layoutChildren applies the stored restore position once and clears it; otherwise
     * it is applied again on every layout.
     */
    private boolean mSwitchedFromTouchMode;
    /**
     * -1 means there is no selection to restore.
     */
    private int mRestorePosition = -1;
    private int mRestorePositionOffset = 0;

    private OnMySpinScrollableScrolledListener mOnMySpinScrollableScrolledListener;

    /**
     * Last progress applied by setProgress; a repeated equal value is ignored.
     */
    private float mCurrentProgress;
    /**
     * Set when requestInitialFocus found no child and requestFocus failed; the next layout retries
     * once.
     */
    private boolean mInitialFocusPending;

    public MySpinScrollableListView(final Context context) {
        super(context);
        init();
    }

    public MySpinScrollableListView(final Context context,
                                    final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpinScrollableListView(final Context context,
                                    final AttributeSet attrs,
                                    final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSmoothScrollbarEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // super handles the event first, so normal focus movement still takes place; this override
        // only changes the return value.
        boolean result = super.dispatchKeyEvent(event);
        // Consume DPAD down when no next focus down id is specified
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN
                && getNextFocusDownId() == View.NO_ID) {
            result = true;
        }
        return result;
    }

    @Override
    public int getComputedVerticalScrollExtent() {
        // Exposes the protected ListView scroll measurements through the MySpinScrollable
        // interface.
        return computeVerticalScrollExtent();
    }

    @Override
    public int getComputedVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @Override
    public int getComputedVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    /**
     * Finds the first enabled child, taking the next one if it is partially scrolled out at the top.
     *
     * @return child index of the view to get initial focus, or -1 if there is none
     */
    private int getInitialFocusChildPosition() {
        int focusedViewIndex = -1;
        int topOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Enabled state is checked by adapter position, not by child index, because the first
            // child can be any row of the adapter.
            final int position = getPositionForView(child);
            if (!getAdapter().isEnabled(position)) {
                continue;
            }
            focusedViewIndex = i;
            topOffset = child.getTop();
            break;
        }
        // For example, if the first enabled child has top -12 and another child follows it, the
        // following child is chosen; with no enabled child the result stays -1.
        if (topOffset < 0 && focusedViewIndex + 1 < getChildCount()) {
            focusedViewIndex++;
        }
        return focusedViewIndex;
    }

    @Override
    protected void layoutChildren() {
        // A pending restore takes priority over deferred initial focus; the selection is set
        // before super.layoutChildren so that this layout places that row at the stored offset.
        if (mRestorePosition != -1) {
            setSelectionFromTop(mRestorePosition, mRestorePositionOffset);
            // After switching from touch mode the restore position is not needed anymore
            if (mSwitchedFromTouchMode) {
                mRestorePosition = -1;
                mRestorePositionOffset = 0;
            }
        } else if (mInitialFocusPending) {
            requestInitialFocus();
            mInitialFocusPending = false;
        }
        super.layoutChildren();
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus,
                                  final int direction,
                                  final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onScrollChanged(final int l,
                                   final int t,
                                   final int oldl,
                                   final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards each scroll position change to the listener, if one is set.
        if (mOnMySpinScrollableScrolledListener != null) {
            mOnMySpinScrollableScrolledListener.onMySpinScrollableScrolled();
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Detects a switch out of touch mode and redraws the rows.
        if (mLastTouchMode
                && !isInTouchMode()) {
            mSwitchedFromTouchMode = true;
            invalidateViews();
        }
        mLastTouchMode = isInTouchMode();
    }

    public void requestFocusWithSelection(final int initialFocusChildPosition, final int top) {
        mRestorePosition = initialFocusChildPosition;
        mRestorePositionOffset = top;
        // If the last known state was not touch mode, the restore is marked one-shot, so
        // layoutChildren clears it after applying it.
        mSwitchedFromTouchMode = !mLastTouchMode;
        if (!isFocused()) {
            requestFocus();
        }
    }

    public void requestInitialFocus() {
        final int initialFocusChildPosition = getInitialFocusChildPosition();
        if (initialFocusChildPosition != -1) {
            // Converts the child index to an adapter position and keeps the child's top, so the
            // same on-screen placement can be restored.
            final int restorePosition = getPositionForView(getChildAt(initialFocusChildPosition));
            int restorePositionOffset = getChildAt(initialFocusChildPosition).getTop();
            // When a later child is chosen but sits at top 0, the offset is replaced by the height
            // of the first child.
            if (initialFocusChildPosition != 0
                    && restorePositionOffset == 0) {
                for (int i = 0; i < initialFocusChildPosition; i++) {
                    getChildAt(i).getTop();
                }
                restorePositionOffset = getChildAt(0).getHeight();
            }
            requestFocusWithSelection(restorePosition, restorePositionOffset);
        } else if (!requestFocus()) {
            mInitialFocusPending = true;
        }
    }

    /**
     * Selects the view that should get the initial focus, requesting focus
     * with that selection if the list is not focused yet.
     */
    public void setInitialFocusPosition() {
        final int initialFocusChildPosition = getInitialFocusChildPosition();
        if (initialFocusChildPosition != -1) {
            int selectRestorePosition = getPositionForView(getChildAt(initialFocusChildPosition));
            int selectRestorePositionOffset = getChildAt(initialFocusChildPosition).getTop();

            // A focused list only moves its selection; otherwise the selection is stored and focus
            // is requested, and layoutChildren applies it.
            if (isFocused()) {
                setSelectionFromTop(selectRestorePosition, selectRestorePositionOffset);
            } else {
                requestFocusWithSelection(selectRestorePosition, selectRestorePositionOffset);
            }

        }
    }

    @Override
    public void setOnMySpinScrollableScrolledListener(final OnMySpinScrollableScrolledListener listener) {
        mOnMySpinScrollableScrolledListener = listener;
    }

    @Override
    public void setProgress(final float progress) {
        // Values outside 0..1, or equal to the current one, are ignored, so clamping is left to
        // the caller; with an empty list both terms below are 0, so row 0 is selected.
        if (progress >= 0 && progress <= 1 && mCurrentProgress != progress) {
            mCurrentProgress = progress;
            // Progress maps to a row index, so 0.5 on a list of 40 items selects row 20; 1 gives
            // the last item.
            setSelectionFromTop(Math.min((int)(getCount() * progress), Math.max(0, getCount() - 1)), 0);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An empty list never scrolls, so notify the listener directly
        if (adapter != null && adapter.isEmpty() && mOnMySpinScrollableScrolledListener != null) {
            mOnMySpinScrollableScrolledListener.onMySpinScrollableScrolled();
        }
    }
}
