package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener.ListState;

/**
 * A scrollable RecyclerView that handles key navigation between its items itself.
 * <p>
 * Directional key events are translated into focus changes inside the list; when no item inside the list can take
 * the focus, the focus is moved to the next view outside the list. The focused item is remembered by its item id
 * and restored when its view is attached again.
 * The list also reports whether its content is empty or filled and can show optional empty and loading views.
 * </p>
 */
@Keep
public class MySpinScrollableRecyclerView extends RecyclerView implements MySpinScrollable {

    /**
     * Item id of the focused item, -1 if none.
     */
    private long mCurrentFocusedItemId = -1;

    /**
     * Internal focus id of the given view.
     */
    private long mCurrentFocusedInternalState;

    /**
     * Saves the actual progress of the view (if set).
     */
    private float mCurrentProgress;

    /**
     * Initial focus pending flag
     */
    boolean mInitialFocusPending;

    /**
     * Initial focus request consumed flag
     */
    boolean mInitialFocusRequestConsumed;

    /**
     * RTL support
     */
    private boolean mIsRTL;

    /**
     * Indicates whether the list is focus blocked. A focus blocked list does not accept focus requests.
     */
    private boolean mFocusBlocked;

    /**
     * Handler to track button key presses to repeat scrolling instead of performing a click.
     */
    private Handler mLongPressHandler;

    /**
     * Periodically executing runnable to repeat scrolling, instead of performing a click.
     */
    private Runnable mLongPressAction;

    /**
     * The delay in milliseconds between scrolling steps, when the key is held down.
     */
    private static final int LONG_PRESS_DELAY = 50;

    /**
     * Optional EmptyList View
     */
    private View mEmptyView;

    /**
     * Optional LoadingIndicator
     */
    private View mLoadingIndicator;

    /**
     * State listener to hear empty list and filled list state
     */
    private StateListener mStateListener;

    /**
     * Last known list state
     */
    private StateListener.ListState mListState = StateListener.ListState.UNINITIALIZED;

    /**
     * Listener to be notified if the MySpinScrollableRecyclerView has been scrolled.
     */
    private OnMySpinScrollableScrolledListener mOnMySpinScrollableScrolledListener;

    /**
     * Observer that listens for data changes on the adapter. (e.g. to update the empty view)
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Every data change hides the loading indicator, recomputes the empty or filled state
            // and drops a remembered focus id that left the adapter.
            super.onChanged();
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onDataChanged();
        }
    };

    /**
     * Constructor for the scrollable list view. It initialize the view.
     *
     * @param context
     *         The context in which the view is running.
     */
    public MySpinScrollableRecyclerView(Context context) {
        // All constructors end in init(), so over-scroll, touch-mode focus and RTL detection are
        // set however the view is inflated.
        super(context);
        init();
    }

    /**
     * {@inheritDoc}
     */
    public MySpinScrollableRecyclerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * {@inheritDoc}
     */
    public MySpinScrollableRecyclerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Focuses the first focusable child that can be found and returns, if it succeeded.
     */
    private boolean focusFirstFocusableItem() {
        boolean focused = false;
        // Stops at the first focusable child in child order, which is the attached view order and
        // not necessarily adapter position 0.
        for (int i = 0; i < getChildCount() && !focused; i++) {
            View child = this.getChildAt(i);
            if (child.isFocusable()) {
                // The item id is stored before requesting focus so that onChildAttachedToWindow
                // can restore focus to the same item after recycling.
                mCurrentFocusedItemId = getChildItemId(child);
                child.requestFocus();
                if (child instanceof InternalFocusable) {
                    mCurrentFocusedInternalState = ((InternalFocusable) child)
                            .getInternalFocusId();
                }
                focused = true;
            }
        }
        return focused;
    }

    /**
     * Focuses the last completely visible item of the list, if the list uses a LinearLayoutManager.
     *
     * @return True, if an item has been focused.
     */
    private boolean focusLastFocusableItem() {
        final LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // This is -1 when no item is completely visible; findViewByPosition then returns null
            // and false is returned.
            final int index = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            final View lastChild = layoutManager.findViewByPosition(index);
            // This tests the list's own focusability, not the child's, so a non-focusable last
            // child can still be asked for focus.
            if (lastChild != null && this.isFocusable()) {
                mCurrentFocusedItemId = getChildItemId(lastChild);
                lastChild.requestFocus();
                if (lastChild instanceof InternalFocusable) {
                    mCurrentFocusedInternalState = ((InternalFocusable) lastChild).getInternalFocusId();
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Initializes the list view.
     */
    private void init() {
        // Touch mode focus is disabled so focus is only moved by keys.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFocusableInTouchMode(false);
        // Read once at construction; a later change of layout direction is not picked up.
        mIsRTL = getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * This is the handler that does the focusing in the list, if the callback is representing a key event.
     * Left and right are mapped to up and down.
     *
     * @param requestedDirection
     *         Can be any of
     *         <code>{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT, View.FOCUS_FORWARD,
     *         View.FOCUS_BACKWARD}</code>.
     * @param calledByKeyCode
     *         Typically the key code of the event that made the method call happen.
     * @return True, if the internal focus has been handled.
     */
    private boolean internalFocusHandling(final int requestedDirection, final int calledByKeyCode) {
        // default internalDirection is equal requestedDirection
        int internalDirection = requestedDirection;
        // in RTL layouts the left and right keys are mapped the other way round
        if (mIsRTL && (calledByKeyCode == KeyEvent.KEYCODE_DPAD_LEFT || calledByKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // With RTL layout and a left or right key, left moves down the list and right moves
            // up, mirroring the non-RTL mapping.
            if (requestedDirection == View.FOCUS_LEFT) {
                internalDirection = View.FOCUS_DOWN;
            } else if (requestedDirection == View.FOCUS_RIGHT) {
                internalDirection = View.FOCUS_UP;
            }
        } else {
            // Also reached for the custom forward and backward keys, which arrive as FOCUS_RIGHT
            // and FOCUS_LEFT and map to down and up.
            if (requestedDirection == View.FOCUS_LEFT) {
                internalDirection = View.FOCUS_UP;
            } else if (requestedDirection == View.FOCUS_RIGHT) {
                internalDirection = View.FOCUS_DOWN;
            }
        }

        boolean focusHandled = false;
        View currentFocus = this.findFocus();
        // currentFocus may be null when nothing inside the list is focused; focusSearch then
        // searches from the list itself.
        View focusNext = this.focusSearch(currentFocus, internalDirection);
        // only direct children of this list are focused here
        if (focusNext != null && currentFocus != focusNext && focusNext.getParent() == this) {
            mCurrentFocusedItemId = getChildItemId(focusNext);
            focusNext.requestFocus();
            if (focusNext instanceof InternalFocusable) {
                mCurrentFocusedInternalState = ((InternalFocusable) focusNext).getInternalFocusId();
            }
            focusHandled = true;
        }
        return focusHandled;
    }

    /**
     * the list has to determine, whether it is now filled or empty and notify the StateListener
     */
    private void onDataChanged() {
        // The indicator set visible in setAdapter or showLoadingIndicator is hidden on the first
        // data change.
        if (this.mLoadingIndicator != null && this.mLoadingIndicator.getVisibility() == View.VISIBLE) {
            this.mLoadingIndicator.setVisibility(View.GONE);
        }
        final ListState newState;
        // A null adapter counts as not empty, so the state becomes FILLED.
        if (isEmpty()) {
            newState = ListState.EMPTY;
        } else {
            newState = ListState.FILLED;
        }

        final ListState lastState = this.mListState;
        this.mListState = newState;

        // The listener only hears actual transitions; after setAdapter resets to UNINITIALIZED,
        // the next change is always reported.
        if (this.mStateListener != null && lastState != newState) {
            this.mStateListener.onListContentStateChanged(newState);
        }

        if (this.mCurrentFocusedItemId != -1) {
            final Adapter adapter = this.getAdapter();
            boolean isCurrentIdInAdapter = false;
            if (adapter != null) {
                // Linear scan over all adapter items, so the cost grows with the item count on
                // every data change.
                for (int idx = 0; idx < adapter.getItemCount() && !isCurrentIdInAdapter; idx++) {
                    isCurrentIdInAdapter = adapter.getItemId(idx) == this.mCurrentFocusedItemId;
                }
            }

            if (!isCurrentIdInAdapter) {
                this.mCurrentFocusedItemId = -1;
                this.mCurrentFocusedInternalState = -1;
            }
        }

        // Runs after the state update so the empty view matches the new state.
        this.updateEmptyView();
    }

    /**
     * This is the handler that does the focusing to outer views. For forward and backward, the found view is only
     * accepted if it is linked to this list via nextFocusForwardId.
     *
     * @param requestedDirection
     *         Can be any of
     *         <code>{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT, View.FOCUS_FORWARD,
     *         View.FOCUS_BACKWARD}</code>.
     * @return True, if the focus has been handled outside
     */
    private boolean outerFocusHandling(final int requestedDirection) {
        View nextFocusView = this.focusSearch(requestedDirection);
        // focusSearch can return the list itself; that is treated as no outer target.
        if (nextFocusView != null && nextFocusView != this) {
            boolean isNextViewInDirectionDefined = true;
            if (requestedDirection == View.FOCUS_FORWARD) {
                // Forward focus leaves only to the view named by this list's nextFocusForwardId,
                // and only when that id is set.
                isNextViewInDirectionDefined = nextFocusView.getId() == this.getNextFocusForwardId()
                        && nextFocusView.getId() != View.NO_ID;
            } else if (requestedDirection == View.FOCUS_BACKWARD) {
                // Backward focus leaves only to a view whose nextFocusForwardId points at this
                // list, which therefore needs an id.
                isNextViewInDirectionDefined = nextFocusView.getNextFocusForwardId() == this.getId()
                        && this.getId() != View.NO_ID;
            }

            // A focus blocked list keeps the key event unhandled here instead of passing focus
            // out.
            if (isNextViewInDirectionDefined && !mFocusBlocked) {
                nextFocusView.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a long-press handler
     * <p>
     * This is used to handle long key presses.
     * It set up a Handler and Runnable that repeat the internal focus handling
     * on a constant basis.
     *
     * @param internalDirection
     *         used direction
     * @param keyCode
     *         keyCode that triggered the original event.
     * @see #stopLongPressHandling()
     */
    private void startLongPressHandling(final int internalDirection, int keyCode) {
        // A new Handler is created on each call; a running one is not stopped first, so its
        // runnable keeps posting.
        mLongPressHandler = new Handler();
        mLongPressAction = new Runnable() {
            @Override
            public void run() {
                internalFocusHandling(internalDirection, keyCode);
                // Clearing mLongPressHandler in stopLongPressHandling breaks this repost loop even
                // if a run is already in progress.
                if (mLongPressHandler != null) {
                    mLongPressHandler.postDelayed(this, LONG_PRESS_DELAY);
                }
            }
        };

        mLongPressHandler.postDelayed(mLongPressAction, LONG_PRESS_DELAY);
    }

    /**
     * Stops a long-press handler
     * <p>
     * If there exist a handler, it is removed and deleted.
     *
     * @return {@code true}, if a handler was removed; {@code false} otherwise.
     * @see #startLongPressHandling(int, int)
     */
    private boolean stopLongPressHandling() {
        if (mLongPressHandler != null) {
            if (mLongPressAction != null) {
                // Removing the callbacks and nulling the handler both matter: the first drops a
                // pending run, the second stops an executing run from reposting.
                mLongPressHandler.removeCallbacks(mLongPressAction);
            }
            mLongPressHandler = null;
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLongPressHandling();
        super.onDetachedFromWindow();
    }


    /**
     * Indicate to the empty view if it should be shown or not.
     */
    private void updateEmptyView() {
        final Adapter adapter = getAdapter();
        if (mEmptyView == null || adapter == null) {
            return;
        }
        mEmptyView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Translates key events into clicks on the focused item and into focus navigation inside the list and to
     * outer views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            View currentFocus = this.findFocus();
            // Enter is only consumed when a direct child holds focus; otherwise it goes to the
            // default dispatch.
            if (currentFocus != null && currentFocus.getParent() == this) {
                switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // Down only shows the pressed state; the click is done on the up event.
                    currentFocus.setPressed(true);
                    break;
                case 2000: // custom action code: release the pressed state without a click
                    currentFocus.setPressed(false);
                    break;
                case KeyEvent.ACTION_UP:
                    currentFocus.setPressed(false);
                    currentFocus.callOnClick();
                    break;
                default:
                    break;
                }
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == 1003
                || event.getKeyCode() == 1002
                || event.getKeyCode() == 1001
                || event.getKeyCode() == 1000) {
            // -1 marks a key code that is not handled here
            int requestedDirection = -1;
            // The inner direction steers within the list, the outer one decides where focus goes
            // when the list has no next item.
            int outerDirection = -1;

            int currentCode = event.getKeyCode();
            switch(currentCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                    requestedDirection = View.FOCUS_UP;
                    outerDirection = View.FOCUS_UP;
                break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    requestedDirection = View.FOCUS_DOWN;
                    outerDirection = View.FOCUS_DOWN;
                break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    requestedDirection = View.FOCUS_LEFT;
                    outerDirection = View.FOCUS_LEFT;
                break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    requestedDirection = View.FOCUS_RIGHT;
                    outerDirection = View.FOCUS_RIGHT;
                break;

                // custom key codes for backward navigation
                case 1000:
                case 1002:
                    requestedDirection = View.FOCUS_LEFT;
                    outerDirection = View.FOCUS_BACKWARD;
                break;

                // custom key codes for forward navigation
                case 1001:
                case 1003:
                    requestedDirection = View.FOCUS_RIGHT;
                    outerDirection = View.FOCUS_FORWARD;
                break;

                default:
                break;
            }

            // Always true here, since every key code admitted above sets a direction.
            if (requestedDirection != -1) {
                boolean focusWasHandled = false;
                switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // Down is consumed without moving focus; navigation happens on the up event so
                    // a long press can replace it.
                    focusWasHandled = true;
                    // A new key press cancels the marker set when the list itself just received
                    // focus.
                    mInitialFocusRequestConsumed = false;
                    break;
                case 1010: // custom action code for a long key press: repeat the focus handling
                    startLongPressHandling(requestedDirection, event.getKeyCode());
                    focusWasHandled = true;
                    break;
                case KeyEvent.ACTION_UP:
                    // If long-press handling was triggered, we only need to stop it
                    focusWasHandled = stopLongPressHandling();
                    if (!focusWasHandled) {
                        // When focus just entered the list via onFocusChanged, this release is
                        // swallowed so the entering key does not also move one item further.
                        if (!mInitialFocusRequestConsumed) {
                            View currentFocus = this.findFocus();
                            if (currentFocus != null && currentFocus != this) {
                                // The focused child may consume the key first, e.g. for its own
                                // internal focus.
                                focusWasHandled = currentFocus.dispatchKeyEvent(event);
                            }
                            if (!focusWasHandled) {
                                focusWasHandled = internalFocusHandling(requestedDirection, event.getKeyCode());
                            }
                            if (!focusWasHandled) {
                                // Only when no item inside the list can take the focus does it
                                // move to an outer view.
                                focusWasHandled = outerFocusHandling(outerDirection);
                            }
                        } else {
                            mInitialFocusRequestConsumed = false;
                        }
                    }
                    break;
                default:
                    // Any other action also stops a running long press and is consumed.
                    stopLongPressHandling();
                    focusWasHandled = true;
                    break;
                }
                return focusWasHandled ? true : super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getComputedVerticalScrollExtent() {
        return this.computeVerticalScrollExtent();
    }

    @Override
    public int getComputedVerticalScrollOffset() {
        return this.computeVerticalScrollOffset();
    }

    @Override
    public int getComputedVerticalScrollRange() {
        return this.computeVerticalScrollRange();
    }

    /**
     * Returns the list state.
     *
     * @return {@link ListState}
     */
    public synchronized ListState getListContentState() {
        return mListState;
    }

    /**
     * Indicates whether the adapter of the list currently has no elements.
     *
     * @return True, if the list is currently empty.
     */
    public boolean isEmpty() {
        Adapter adapter = getAdapter();
        // A list without adapter is not empty; only an adapter with zero items counts.
        return adapter != null && adapter.getItemCount() == 0;
    }

    /**
     * Returns, if the list contains any focused item.
     *
     * @return True, if one of the children is focused.
     */
    public boolean isItemFocused() {
        boolean focusStatus = false;
        for (int i = 0; i < getChildCount() && !focusStatus; i++) {
            focusStatus = this.getChildAt(i).isFocused();
        }
        return focusStatus;
    }

    @Override
    public void onChildAttachedToWindow(final View child) {
        // Check for current Focus
        if (this.mInitialFocusPending && child.isFocusable() && !mFocusBlocked) {
            child.requestFocus();
            mCurrentFocusedItemId = getChildItemId(child);
            this.mInitialFocusPending = false;
            if (child instanceof InternalFocusable) {
                mCurrentFocusedInternalState = ((InternalFocusable) child).getInternalFocusId();
            }
        }
        // Restores focus and the internal focus id to the remembered item when its view is
        // reattached after recycling or scrolling.
        if (mCurrentFocusedItemId == getChildItemId(child) && !child.isFocused()
                && child.isFocusable() && !mFocusBlocked) {
            if (child instanceof InternalFocusable) {
                ((InternalFocusable) child).setInternalFocusId(mCurrentFocusedInternalState);
            }
            child.requestFocus();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // With children present the focus is handed to an item at once; otherwise it is
            // deferred until a child is attached.
            if (getChildCount() > 0) {
                this.mInitialFocusRequestConsumed = true;
                this.mInitialFocusPending = false;
                // Entering from below or backwards lands on the last completely visible item,
                // otherwise on the first focusable one.
                if (direction == View.FOCUS_UP || direction == View.FOCUS_BACKWARD) {
                    this.focusLastFocusableItem();
                } else {
                    this.focusFirstFocusableItem();
                }
            } else {
                this.mInitialFocusPending = true;
            }
        }
    }

    @Override
    public void onScrolled(final int dx, final int dy) {
        super.onScrolled(dx, dy);
        if (this.mOnMySpinScrollableScrolledListener != null) {
            this.mOnMySpinScrollableScrolledListener.onMySpinScrollableScrolled();
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Children never take focus through the default descendant search; onFocusChanged picks
        // the item instead.
        return false;
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // Reset so the first data change of the new adapter always notifies the state listener.
        this.mListState = ListState.UNINITIALIZED;
        if (this.getAdapter() != null) {
            // Unregisters from the old adapter so its changes no longer drive this list's state.
            this.getAdapter().unregisterAdapterDataObserver(this.mDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.mDataObserver);
        }
        if (this.mLoadingIndicator != null) {
            // The indicator stays visible until the first data change of the new adapter.
            this.mLoadingIndicator.setVisibility(View.VISIBLE);
        }
        super.setAdapter(adapter);
    }

    /**
     * Set the current focus in this list to the given focus index
     *
     * @param itemId
     *         The id of the item that should be focused in this list
     * @param internalId
     *         Internal focus id in this list
     * @return true, if that the given index is a valid index of this list and the index was set as current index
     */
    public boolean setCurrentFocusByItemId(final long itemId, long internalId) {
        if (itemId == -1) {
            // Focus the first focusable item; if there is none yet, the focus is set once a child is attached
            this.mInitialFocusPending = !this.focusFirstFocusableItem();

            return true;
        } else {
            boolean isFocusIdValid = false;
            this.mInitialFocusPending = false;

            if (this.getAdapter() != null) {
                // The id must exist in the adapter; otherwise the remembered focus is cleared and
                // false is returned.
                for (int idx = 0; idx < this.getAdapter().getItemCount() && !isFocusIdValid; idx++) {
                    isFocusIdValid = this.getAdapter().getItemId(idx) == itemId;
                }
            }

            if (isFocusIdValid) {
                this.mCurrentFocusedItemId = itemId;
                this.mCurrentFocusedInternalState = internalId;
                // request the focus indicator to be placed
                for (int i = 0; i < this.getChildCount(); i++) {
                    View currentChild = this.getChildAt(i);
                    long childItemId = getChildItemId(currentChild);
                    if (mCurrentFocusedItemId == childItemId && !mFocusBlocked) {
                        if (currentChild instanceof InternalFocusable) {
                            ((InternalFocusable) currentChild).setInternalFocusId(mCurrentFocusedInternalState);
                        }
                        currentChild.requestFocus();
                    }
                }
            } else {
                this.mCurrentFocusedItemId = -1;
                this.mCurrentFocusedInternalState = -1;
            }
            return isFocusIdValid;
        }
    }

    public void setCurrentFocusByPosition(int focusPosition) {
        if (focusPosition == -1) {
            /*
             * focusPosition == -1 sets the focus to the first focusable item of this list,
             * or marks the initial focus as pending if there are no children yet.
             */
            if (getChildCount() > 0) {
                focusFirstFocusableItem();
                this.mInitialFocusPending = false;
            } else {
                this.mInitialFocusPending = true;
            }
        } else {
            // convert valid position to ID
            setCurrentFocusByItemId(getAdapter().getItemId(focusPosition), -1);
        }
    }

    /**
     * Sets the state listener that is given values about empty and filled list state
     * <p>
     * Use this to show a different layouts if this list is empty.
     * You can also use that for indicating when the data got loaded by the adapter.
     *
     * @param stateListener
     *         listener to be notified about list content state changes
     */
    public void setStateListener(final StateListener stateListener) {
        this.mStateListener = stateListener;
    }

    /**
     * Set the optional view that should be shown when the list is empty.
     *
     * @param emptyView
     *         view shown while the list is empty
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * Sets the focus blocked state. It should be set <code>true</code> if the list is supposed to be invisible at the
     * moment. The list will not accept any focus request in this state.
     *
     * @param focusBlocked
     *         <code>true</code> if the list is focus blocked
     */
    public void setFocusBlocked(final boolean focusBlocked) {
        this.mFocusBlocked = focusBlocked;
    }

    /**
     * Set the View that is shown if the list is in the loading state
     *
     * @param loadingIndicator
     *         View that is shown during list is filling the list
     */
    public void setLoadingIndicator(final View loadingIndicator) {
        if (loadingIndicator == null) {
            // Passing null hides the previous indicator before it is forgotten.
            if (this.mLoadingIndicator != null) {
                this.mLoadingIndicator.setVisibility(View.GONE);
            }
        }
        this.mLoadingIndicator = loadingIndicator;
    }

    @Override
    public void setOnMySpinScrollableScrolledListener(final OnMySpinScrollableScrolledListener listener) {
        this.mOnMySpinScrollableScrolledListener = listener;
    }

    @Override
    public void setProgress(float progress) {
        // Values outside 0 to 1 and a repeat of the last value are ignored.
        if (progress >= 0.0f && progress <= 1.0f && mCurrentProgress != progress) {

            mCurrentProgress = progress;

            if (getAdapter() != null) {
                // Truncated toward zero, e.g. 10 items at 0.55 gives position 5; 1.0 gives
                // the last index, 9.
                int targetPosition = Math.min((int) (getAdapter().getItemCount() * progress),
                        Math.max(0, getAdapter().getItemCount() - 1));
                scrollToPosition(targetPosition);
            }
        }
    }

    /**
     * Shows the loading indicator of this list.
     * <p>
     * Indicator should be hidden when the first list adapter data change happened.
     */
    public void showLoadingIndicator() {
        if (this.mLoadingIndicator != null) {
            this.mLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State interface to react on content state changes;
     * use ListState to mark changes between empty list and filled list
     */
    public interface StateListener {
        /**
         * @param newState
         *         new list state
         */
        void onListContentStateChanged(final ListState newState);

        /**
         * States of the internal list
         */
        enum ListState {
            /**
             * at first creation the list does not know if it is filled or empty
             */
            UNINITIALIZED,
            /**
             * the list has items
             */
            FILLED,
            /**
             * the list does not have items
             */
            EMPTY
        }
    }
}
