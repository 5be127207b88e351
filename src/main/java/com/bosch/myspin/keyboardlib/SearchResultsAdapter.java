/*
 * Shows search entries as fixed-height, focusable rows, and draws one highlighted entry with a
 * separate layout. getItemViewType marks the highlighted entry as type 1 and every other entry as
 * type 0. onCreateViewHolder inflates the layout that matches the type. ItemViewHolder sets the
 * entry text wrapped for bidirectional display and forwards clicks to the listener, together with
 * the entry it last bound.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.text.BidiFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.common.search.SearchAdapter;
import com.bosch.myspin.virtualapps.common.search.SearchEntry;

public class SearchResultsAdapter extends SearchAdapter {

    /**
     * Compared by reference, so an equal but distinct entry is not highlighted.
     */
    private final SearchEntry highlightedEntry;

    private class ItemViewHolder extends ScrollViewHolder<SearchEntry, SearchEntry> {

        private SearchEntry entry;
        private TextView textView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // A generated id gives each row a distinct id.
            itemView.setId(View.generateViewId());
            float pixelSize = DisplayUtils.getRowHeight();
            // Overrides the inflated height with the shared row height, truncated to whole pixels.
            itemView.getLayoutParams().height = (int) pixelSize;
            itemView.setFocusable(true);
            itemView.setOnClickListener(this);
            this.textView = (TextView) itemView.findViewById(ViewIds.search_item_text);
        }

        @Override
        public void bind(Context context, SearchEntry item, ScrollItemListener<SearchEntry> listener) {
            this.listener = listener;
            this.entry = item;
            this.textView.setText(BidiFormatter.getInstance().unicodeWrap(item.getSearchString()));
        }

        @Override
        public void onClick(View v) {
            // Clicks before bind or with a null listener are ignored.
            if (this.listener != null) {
                this.listener.onItemClick(this.entry);
            }
        }
    }

    public SearchResultsAdapter(ScrollItemListener<SearchEntry> callback, SearchEntry entry) {
        super(callback);
        this.highlightedEntry = entry;
    }

    @Override
    public ScrollViewHolder<SearchEntry, SearchEntry> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.search_list_item, parent, false));
        }
        // Any view type other than 0 or 1 yields no holder.
        if (viewType != 1) {
            return null;
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.search_list_item_current, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for the item that is the same object as highlightedEntry, otherwise 0.
        return ((ArrayList) this.items).get(position) == this.highlightedEntry ? 1 : 0;
    }
}
