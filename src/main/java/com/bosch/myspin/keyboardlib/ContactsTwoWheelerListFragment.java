/*
 * Extends the contacts list with a second adapter for the letter groups and swaps between the two
 * on the inherited recycler view whenever the fragment's visibility changes. The group filter is
 * read from the fragment arguments in onCreate. The first button, a list item and the action each
 * push or pop a fragment through the shared action callback, and any other click goes to the
 * parent list.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.view.View;

import com.bosch.myspin.connectedcommon.scroll.adapter.GroupAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;
import com.bosch.myspin.virtualapps.contacts.adapter.GroupListAdapter;

/**
 * The contacts list of the two-wheeler screens, the contacts app's first screen on a two-wheeler:
 * a contact opens its two-wheeler details and the favourites button the two-wheeler favourites.
 * Besides the contacts (adapter) it can hold the letter groups (contactsAdapter), which the
 * favourite selection ({@link ContactsDetail}) shows while there are many contacts in several
 * groups. A list opened for one group (argument "Filter") shows only that group's contacts.
 */
public class ContactsTwoWheelerListFragment extends ContactsListFragment implements GroupAdapter.GroupChangeListener {

    /**
     * Put on the recycler view while the fragment is visible, in place of the parent's contacts
     * adapter; this class never assigns it.
     */
    protected GroupListAdapter contactsAdapter;
    protected ListGroup listGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read only when arguments exist, so without arguments or without a "Filter" entry
            // listGroup stays null.
            listGroup = getArguments().getParcelable("Filter");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Visible selects the group adapter and hidden selects the parent's adapter, so every
        // visibility change also swaps the list's content.
        switchAdapter(visible);
    }

    /**
     * Shows the letter groups (true) or the contacts (false).
     */
    public void switchAdapter(boolean showGroups) {
        recyclerView.setAdapter(showGroups ? contactsAdapter : adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == firstButton) {
            actionCallback.pushFragment(new ContactsTwoWheelerFavoritesFragment());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(Integer position) {
        // Only the clicked position reaches the details fragment; no contact data is passed from
        // this list.
        actionCallback.pushFragment(ContactDetailsFragment.newInstance(position));
    }

    @Override
    protected void onActionClicked() {
        actionCallback.popFragment();
    }
}
