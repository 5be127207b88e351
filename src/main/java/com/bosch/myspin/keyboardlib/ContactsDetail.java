/*
 * A contacts list fragment for choosing favorites. Unfiltered, it shows a group list; clicking a
 * group pushes a new instance filtered to that group, and clicking a contact pushes a favorite
 * detail screen. setupAdapter builds the contacts adapter and, without a filter, the group list
 * adapter that wraps it. It then picks which adapter is shown and starts the background contact
 * load. switchAdapter later swaps the recycler view between the two adapters.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;

/**
 * Two-wheeler list for selecting favorites from the contacts, optionally limited to one group.
 */
public class ContactsDetail extends ContactsTwoWheelerListFragment {
    /**
     * Clicking a group pushes another instance of this fragment with that group as its filter.
     */
    private ScrollItemListener<ListGroup> groupSelectListener = new ScrollItemListener<ListGroup>() {
        @Override
        public void onItemClick(ListGroup listGroup) {
            actionCallback.pushFragment(newInstanceForGroup(listGroup));
        }
    };

    public static ContactsDetail newInstanceForGroup(ListGroup group) {
        ContactsDetail instance = new ContactsDetail();
        // A null group creates the instance with no arguments at all.
        if (group != null) {
            Bundle args = new Bundle();
            args.putParcelable("Filter", group);
            instance.setArguments(args);
        }
        return instance;
    }

    @Override
    public void switchAdapter(boolean clearEmpty) {
        // If clearEmpty is false and the group list is showing, the contacts adapter replaces it.
        // If clearEmpty is true and the contacts adapter is showing, the group list comes back. If
        // clearEmpty is true and the group list is already showing, it is only refreshed; in any
        // other case nothing changes.
        if (recyclerView.getAdapter() == contactsAdapter && !clearEmpty) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (recyclerView.getAdapter() == adapter && clearEmpty) {
            recyclerView.setAdapter(contactsAdapter);
            contactsAdapter.notifyDataSetChanged();
        } else if (clearEmpty) {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(getResources().getString(StringRes.favorites_select_title));
        setButtonVisible(true);
        return v;
    }

    @Override
    protected void startLoadTask() {
        loadTask = new ContactsLoadTask();
        // The load task takes no parameters, so it is started with an empty Void array.
        loadTask.execute(new Void[0]);
    }

    @Override
    public void onItemClick(Integer position) {
        actionCallback.pushFragment(TwoWheelerFavoriteDetailFragment.newInstanceWithContactId(position));
    }

    @Override
    protected void addScrollButtons(LayoutInflater inflater, ViewGroup container) {
        // nothing to add
    }

    @Override
    protected void setupAdapter() {
        adapter = new com.bosch.myspin.virtualapps.contacts.adapter.ContactsListAdapter(this, false);
        // Without a filter, the group list wraps the contacts adapter and is shown first; with a
        // filter, the group's name becomes the title and the contacts are shown directly.
        if (listGroup == null) {
            contactsAdapter = new com.bosch.myspin.virtualapps.contacts.adapter.GroupListAdapter(adapter, groupSelectListener, this, false);
            recyclerView.setAdapter(contactsAdapter);
        } else {
            titleView.setText(listGroup.getName());
            recyclerView.setAdapter(adapter);
        }

        // The load starts only after an adapter has been attached to the recycler view.
        startLoadTask();
    }

    @Override
    public String getScreenName() {
        return "ContactsTwoWheelerFavoritesSelect";
    }

    private class ContactsLoadTask extends LoadContactsTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ContactsFetcher.IndexedContacts doInBackground(Void... params) {
            // this is for non-UI threads: UI threads have already a Looper associated with them.
            if (Looper.myLooper() == null) {
                // Looper.prepare throws if the thread already has a Looper, hence the check before
                // it.
                Looper.prepare();
            }
            // Without an attached activity the task yields null instead of querying contacts.
            if (getActivity() != null) {
                return ContactsFetcher.queryContacts(getActivity(), null, true, listGroup);
            }
            return null;
        }
    }
}
