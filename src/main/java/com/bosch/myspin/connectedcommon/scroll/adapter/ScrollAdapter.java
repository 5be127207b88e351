package com.bosch.myspin.connectedcommon.scroll.adapter;

import android.content.Context;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;

import java.util.ArrayList;

/**
 * Generic implementation of a scrollable list adapter. The elements in the list are of type {@link T}
 * and are held in an {@link ArrayList}.
 *
 * @param <T> the elements to show in this list
 * @param <U> the type of the callback which is called as soon as a user clicks on an element
 */
public abstract class ScrollAdapter<T, U> extends ScrollableAdapter<ArrayList<T>, T, U> {

    /**
     * Constructs a new scroll adapter with a {@code callback}.
     *
     * @param callback the callback to notify on list events.
     */
    public ScrollAdapter(ScrollItemListener<U> callback) {
        super(callback);
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<T, U> holder, int position) {
        Context context = holder.itemView.getContext();
        // This assumes setData has been called with a list. getItemCount reports 0 for null, so
        // RecyclerView does not bind in that case.
        holder.bind(context, items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
