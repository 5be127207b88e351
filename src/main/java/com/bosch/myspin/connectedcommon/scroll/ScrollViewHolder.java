package com.bosch.myspin.connectedcommon.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;

/**
 * General interface for an element which should be displayed in a list. Use with {@link ScrollableAdapter}.
 *
 * @param <T> The element which should be shown in the list
 * @param <U> The type of the call back which is called as soon as a user clicks on an element
 */
public abstract class ScrollViewHolder<T, U> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The callback for handling the view clicks.
     */
    protected ScrollItemListener<U> listener;

    /**
     * Creates a new holder for the given {@link View}.
     *
     * @param itemView the {@link View} to hold.
     */
    public ScrollViewHolder(final View itemView) {
        // The listener field is left null here. Nothing in this class assigns it, so a subclass
        // must store the listener it receives in bind before onClick can use it.
        super(itemView);
    }

    /**
     * Binds this {@link ScrollViewHolder} to the given {@link T}.
     *
     * @param context the {@link Context} to use.
     * @param theme the {@link T} object.
     * @param callback the callback to notify with {@link U} elements.
     */
    public abstract void bind(Context context, T theme, ScrollItemListener<U> callback);

}
