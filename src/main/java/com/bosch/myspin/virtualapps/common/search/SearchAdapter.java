/*
 * Binds SearchEntry items to scroll view holders with the adapter's listener and derives item
 * count and ids from the items list, treating a null list as empty.
 */
package com.bosch.myspin.virtualapps.common.search;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollableAdapter;

import java.util.ArrayList;

public abstract class SearchAdapter extends ScrollableAdapter<ArrayList<SearchEntry>, SearchEntry, SearchEntry> {
    public SearchAdapter(ScrollItemListener<SearchEntry> listener) {
        super(listener);
    }

    @Override
    public void onBindViewHolder(ScrollViewHolder<SearchEntry, SearchEntry> holder, int position) {
        holder.bind(holder.itemView.getContext(), items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Joins the entry's stable id and the position as decimal text and parses it, e.g. stable
        // id 42 at position 3 gives 423; a null list gives -1.
        return items != null ? Long.parseLong("" + items.get(position).getStableId() + position) : -1;
    }
}
