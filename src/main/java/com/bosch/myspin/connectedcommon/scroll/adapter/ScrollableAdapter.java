package com.bosch.myspin.connectedcommon.scroll.adapter;

import android.support.v7.widget.RecyclerView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;

/**
 * General interface for an adapter which should be used in a list.
 *
 * @param <T> The collection of U which should be shown in the list
 * @param <U> The elements to show in the list
 * @param <V> The type of the callback which is called as soon as a user clicks on an element
 */

public abstract class ScrollableAdapter<T, U, V> extends RecyclerView.Adapter<ScrollViewHolder<U, V>> {

    /**
     * Indicates if the data set has been set.
     */
    protected boolean dataSet;
    /**
     * The callback for handling the view clicks.
     */
    protected ScrollItemListener<V> listener;
    /**
     * The items to display in the list.
     */
    protected T items;

    /**
     * Constructs a new scroll adapter with a {@code callback}.
     *
     * @param callback the callback to notify on list events.
     */
    public ScrollableAdapter(ScrollItemListener<V> callback) {
        this.listener = callback;
        // Stable ids must be enabled before any observer registers, and the constructor guarantees
        // that. Each subclass's getItemId should return a distinct, unchanging id per item.
        setHasStableIds(true);
    }

    /**
     * @return {@code true}, if the data has been set, {@code false} otherwise.
     */
    public boolean isDataSet() {
        return dataSet;
    }

    /**
     * Sets the data for this adapter.
     *
     * @param items the {@link T} to display.
     */
    public void setData(T items) {
        // The reference is stored as given, and null is accepted. dataSet becomes true either way.
        this.items = items;
        dataSet = true;
        // A full change notification also reaches observers such as GroupAdapter, through
        // onChanged.
        notifyDataSetChanged();
    }
}
