package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.scroll.adapter.GroupAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;
import com.bosch.myspin.virtualapps.contacts.adapter.GroupListAdapter;

/**
 * The contacts list of the two-wheeler screens: besides the contacts (adapter) it has the letter
 * groups (contactsAdapter), which it shows while there are many contacts in several groups. A list
 * opened for one group (argument "Filter") shows only that group's contacts.
 */
public abstract class ContactsTwoWheelerListFragment extends ContactsListFragment implements GroupAdapter.GroupChangeListener {

    protected GroupListAdapter contactsAdapter;
    protected ListGroup listGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listGroup = getArguments().getParcelable("Filter");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        switchAdapter(visible);
    }

    /**
     * Shows the letter groups (true) or the contacts (false).
     */
    public abstract void switchAdapter(boolean showGroups);

    @Override
    protected void onActionClicked() {
        actionCallback.popFragment();
    }
}
