package com.bosch.myspin.connectedcommon.scroll.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;

import java.util.ArrayList;

/**
 * Generic implementation of a scrollable list adapter. The elements
 * in the list should be of type {@link ListGroup}. This adapter groups the items of a source adapter.
 */

public abstract class GroupAdapter<T extends ListGroup> extends ScrollableAdapter<ArrayList<T>, T, T> {

    /**
     * The {@link ScrollableAdapter} to group.
     */
    protected ScrollableAdapter source;

    /**
     * Marks the presence of a header.
     */
    protected boolean headerShown;
    /**
     * Threshold compared against the header count to decide whether the groups are shown.
     */
    protected int threshold;

    /**
     * Marks that the source adapter has reported a change.
     */
    protected boolean changed;

    /**
     * a listener for setting up the visibility of the groups list.
     */
    private GroupChangeListener listener;

    /**
     * Constructs a new group adapter with a {@code callback}.
     *
     * @param source   the source {@link ScrollableAdapter} to group.
     * @param callback the callback to notify on list events.
     * @param listener the listener notified about the visibility of the groups.
     */
    public GroupAdapter(ScrollableAdapter source, ScrollItemListener<T> callback, GroupChangeListener listener) {
        super(callback);
        // The list starts empty rather than null, so getItemCount and getItemId can rely on it.
        items = new ArrayList<>();
        this.source = source;
        // Field initializers run before this constructor body, so observer is already assigned
        // here.
        source.registerAdapterDataObserver(observer);
        this.listener = listener;
    }

    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Every kind of source change is handled the same way, through refreshState.
            refreshState();
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            refreshState();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            refreshState();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            refreshState();
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            refreshState();
        }
    };

    private int computeHeaderCount() {
        return headerShown ? 2 : 1;
    }

    /**
     * Refreshes the state of the adapter and notifies the listener whether the groups should be shown.
     */
    protected void refreshState() {
        changed = true;
        // Groups are shown only when the source has more than 30 items and threshold exceeds the
        // header count of 1 or 2. The listener must not be null.
        if (hasManyItems() && threshold > computeHeaderCount()) {
            listener.onVisibilityChanged(true);
        } else {
            listener.onVisibilityChanged(false);
        }
    }

    /**
     * Determines if the source adapter has more than 30 items.
     *
     * @return {@code true} if and only if the source adapter has more than 30 items, {@code false} otherwise.
     */
    public boolean hasManyItems() {
        return source.getItemCount() > 30;
    }



    @Override
    public int getItemCount() {

        // The adapter reports no items until the source has signalled a change at least once.
        return changed ? items.size() : 0;
    }

    @Override
    public long getItemId(final int position) {
        // Ids come from computeId, which gives the stable ids that ScrollableAdapter enables.
        return items.get(position).computeId();
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<T, T> holder, int position) {
        Context context = holder.itemView.getContext();
        holder.bind(context, items.get(position), super.listener);
    }

    public interface GroupChangeListener {
        void onVisibilityChanged(boolean visible);
    }
}
