/*
 * Shows list rows from one Cursor held in the inherited items field. The row count comes from the
 * cursor. Binding moves that shared cursor to the row's position before handing it to the holder,
 * so a holder must read the current row during bind.
 */
package com.bosch.myspin.virtualapps.contacts.adapter;

import android.database.Cursor;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollableAdapter;
import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;

/**
 * A base adapter for list from cursor.
 */
public abstract class CursorBaseAdapter<T>
    extends ScrollableAdapter<Cursor, Cursor, T> {

    public CursorBaseAdapter(ScrollItemListener<T> listener) {
        super(listener);
    }

    /**
     * Closes the data source.
     */
    public void closeCursor() {
        // Closing before any cursor is set does nothing.
        if (items != null) {
            items.close();
        }
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<Cursor, T> scrollViewHolder, int position) {
        items.moveToPosition(position);
        scrollViewHolder.bind(scrollViewHolder.itemView.getContext(), items, listener);
    }



    @Override public int getItemCount() {
        // With no cursor set, the list is empty instead of failing.
        return (items != null) ? items.getCount() : 0;
    }
}
