/*
 * Builds the row views for a contact suggestion list, choosing the view by type. Types 0 and 1 get
 * header holders inflated from two different header layouts, and type 2 goes to the parent
 * adapter's holder creation. The constructor passes every argument straight to the parent, so
 * sorting, scrolling and binding come from there.
 */
package com.bosch.myspin.virtualapps.contacts.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.keyboardlib.Contact;
import com.bosch.myspin.keyboardlib.ConnectionError;
import com.bosch.myspin.keyboardlib.LayoutRes;

/**
 * An adapter for contacts list suggestions.
 */
public class ContactSuggestionAdapter extends ContactsAdapter {

    /**
     * Create a new instance.
     *
     * @param listener
     *            item click listener
     */
    public ContactSuggestionAdapter(ScrollItemListener<ContactsAdapter.Entry> listener, Contact emptyManager,
        boolean sort, boolean scrollToTop) {
        super(listener, emptyManager, sort, scrollToTop);
    }


    @Override
    public ScrollViewHolder<ConnectionError, ContactsAdapter.Entry> onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            return new HeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(LayoutRes.suggestionInfoHeader, parent, false),
                    1.0
            );
        }

        if (type == 1) {
            return new HeaderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutRes.suggestionHeader, parent, false),
                1.0
            );
        }

        if (type == 2) {
            // Only item rows reach the parent, and the parent receives the same type value.
            return super.onCreateViewHolder(parent, type);
        }
        // Any type outside 0 to 2 ends here with an exception rather than a null holder.
        throw new IllegalArgumentException("Invalid view type.");
    }
}
