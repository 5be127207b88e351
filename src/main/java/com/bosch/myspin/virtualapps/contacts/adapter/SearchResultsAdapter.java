/*
 * Shows search entries in one list where a single header entry gets its own layout and every other
 * entry gets a result layout. getItemViewType maps the header to type 1 and the others to 0, and
 * onCreateViewHolder inflates the matching layout. Both types use the same holder. It sets a fixed
 * row height, formats the entry's search string into its text view and reports clicks on the bound
 * entry to the listener.
 */
package com.bosch.myspin.virtualapps.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.StringResolver;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.virtualapps.common.search.SearchAdapter;
import com.bosch.myspin.virtualapps.common.search.SearchEntry;

/**
 * Adapter for the search results.
 */
public class SearchResultsAdapter extends SearchAdapter {

    /**
     * Compared by reference in getItemViewType, so only this exact object, not an equal copy, is
     * drawn as the header.
     */
    private final SearchEntry headerItem;

    public SearchResultsAdapter(ScrollItemListener<SearchEntry> listener, SearchEntry favoriteItem) {
        super(listener);
        this.headerItem = favoriteItem;
    }

    @Override
    public ScrollViewHolder<SearchEntry, SearchEntry> onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            return new SearchResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.searchResultItem, parent, false));
        }
        if (type == 1) {
            return new SearchResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.searchHeaderItem, parent, false));
        }
        // Other types get a null holder, but getItemViewType only produces 0 and 1.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) == headerItem) {
            return 1;
        }
        return 0;
    }

    /**
     * View holder for the search results.
     */
    private class SearchResultViewHolder extends ScrollViewHolder<SearchEntry, SearchEntry> {
        private SearchEntry item;

        private TextView textView;

        private SearchResultViewHolder(View layout) {
            super(layout);
            // Each holder's root view gets a freshly generated id.
            layout.setId(View.generateViewId());

            float itemHeight = DisplayUtils.getRowHeight();
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // The row height comes from DisplayUtils rather than the layout file and is truncated
            // to whole pixels.
            layoutParams.height = (int)itemHeight;

            layout.setFocusable(true);
            // The click listener is set once here. onClick reports whichever entry the latest bind
            // stored, so a recycled holder reports its current entry.
            layout.setOnClickListener(this);

            textView = (TextView)layout.findViewById(ViewIds.searchResultText);
        }

        @Override
        public void bind(Context context, SearchEntry newItem, ScrollItemListener<SearchEntry> listener) {
            this.listener = listener;
            this.item = newItem;
            String searchResult = StringResolver.getInstance().format(item.getSearchString());
            textView.setText(searchResult);

        }

        @Override
        public void onClick(View view) {
            // Clicks that arrive before bind has supplied a listener are ignored.
            if (listener != null) {
                listener.onItemClick(item);
            }
        }

    }

}
