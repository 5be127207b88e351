package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.InternalFocusable;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener.ListState;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;

/**
 * Abstract class for fragments that show a scrollable list.
 */
public abstract class ScrollableListFragment extends ClickableBannerFragment implements StateListener {

    protected MySpinScrollableRecyclerView recyclerView;
    protected TextView emptyView;
    protected ImageView emptyIcon;
    protected View containerView;
    protected View loadingIndicator;
    protected ScrollBar scrollBar;

    protected LinearLayoutManager layoutManager;

    /** Position of the first visible item in the list. */
    protected int scrollPosition = -1;

    /** Scroll offset of the first visible position. */
    protected int scrollOffset;

    /** Id of the item that had the focus. */
    protected long focusedItemId = -1;

    /** Internal id of the item that had the focus (if any). */
    private long focusedInternalId;

    /** Set when the scroll position has to be restored once the list content is filled. */
    protected boolean pendingScrollRestore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.stubView);
            stub.setLayoutResource(R.layout.hmi_stub_split);
            stub.inflate();

            recyclerView = (MySpinScrollableRecyclerView) view.findViewById(R.id.recyclerView);
            // A generated id keeps this list from sharing the layout id with lists in other
            // fragments built from the same stub.
            recyclerView.setId(View.generateViewId());

            emptyView = (TextView) view.findViewById(R.id.emptyView);
            emptyIcon = (ImageView) view.findViewById(R.id.emptyIcon);
            containerView = view.findViewById(R.id.containerView);
            loadingIndicator = view.findViewById(R.id.loadingIndicator);
            scrollBar = (ScrollBar) view.findViewById(R.id.scrollBar);
            // Set the loading indicator view to full screen height
            loadingIndicator.getLayoutParams().height = (int) DisplayUtils.getScreenHeight();

            layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setEmptyView(emptyView);
            recyclerView.setLoadingIndicator(loadingIndicator);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setStateListener(this);
            recyclerView.setHasFixedSize(true);
            scrollBar.setMySpinScrollable(recyclerView);

        }
        return view;
    }

    @Override
    public void onPause() {
        // Saved before the superclass pause runs, while the views still hold the current layout.
        saveScrollPosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        // An uninitialized list has no items yet, so scrolling now would be lost; the restore is
        // deferred until onListContentStateChanged reports FILLED.
        if (recyclerView.getListContentState() == ListState.UNINITIALIZED) {
            pendingScrollRestore = true;
        } else {
            restoreScrollPosition();
        }
        super.onResume();
    }

    /**
     * Remembers the current scroll position of the {@link #recyclerView}.
     * <p>
     * The currently scroll position is stored in the members {@link #scrollPosition} and {@link #scrollOffset}.
     */
    public void saveScrollPosition() {
        // Yields -1 (RecyclerView.NO_POSITION) when no item is laid out, matching the initial
        // value of scrollPosition.
        scrollPosition = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.getChildAt(0);
        if (itemView != null) {
            // Offset is measured from the padded top edge so that scrollToPositionWithOffset puts
            // the item back at the same pixel row; for example, top 40 with padding 16 stores 24.
            scrollOffset = itemView.getTop() - layoutManager.getPaddingTop();
        } else {
            // Without a child view there is no offset to keep, so the restore starts at the item's
            // top.
            scrollOffset = 0;
        }
    }

    /**
     * Restores the scroll position remembered by {@link #saveScrollPosition()}.
     */
    private void restoreScrollPosition() {
        layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
    }

    @Override
    public void onListContentStateChanged(ListState state) {
        // The empty icon shows with the empty text, which the list shows while it is empty.
        emptyIcon.setVisibility(state == ListState.EMPTY ? View.VISIBLE : View.GONE);
        // Only the first FILLED after a deferred resume restores the position; clearing the flag
        // keeps later refills from jumping back to the saved position.
        if (state == ListState.FILLED && pendingScrollRestore) {
            pendingScrollRestore = false;
            restoreScrollPosition();
        }
    }

    @Override
    public boolean onFocusRestore(boolean restoreFocus) {
        if (restoreFocus) {
            return restoreFocusedItem();
        } else {
            // When the focus is not restored, the saved ids are cleared so a later restore cannot
            // bring back an old item.
            focusedItemId = -1;
            focusedInternalId = -1;
            return false;
        }
    }


    @Override
    public void saveFocusState() {
        if (hasFocusedItem()) {
            View focusedView = recyclerView.getFocusedChild();
            if (focusedView != null) {
                focusedItemId = recyclerView.getChildItemId(focusedView);
                if (focusedView instanceof InternalFocusable) {
                    focusedInternalId = ((InternalFocusable)focusedView).getInternalFocusId();
                } else {
                    // -1 marks an item with no internal focus target.
                    focusedInternalId = -1;
                }
            } else {
                // The internal id is left as it was here; restoreFocusedItem ignores it while
                // focusedItemId is -1.
                focusedItemId = -1;
            }
        }
    }

    /**
     * Checks the focus state of the recycler view.
     *
     * @return {@code true} if the recycler view has the focus, {@code false} otherwise
     */
    public boolean hasFocusedItem() {
        return recyclerView.isItemFocused();
    }

    /**
     * Restore the focus.
     * @return True if an element has the focus, false otherwise.
     */
    private boolean restoreFocusedItem() {
        // -1 means no item was saved, so no focus change is tried.
        if (focusedItemId != -1) {
            return recyclerView.setCurrentFocusByItemId(focusedItemId, focusedInternalId);
        }

        return false;
    }

}
