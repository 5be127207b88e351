/*
 * Shows the user's favorite contacts in a scrollable list and handles clicks through the
 * ContactsHost the fragment is attached to: opening a selection screen, showing a contact value or
 * starting navigation. Favorites are loaded off the main thread by an AsyncTask that is started in
 * onShown and onResume and cancelled in onPause, and the result reaches the adapter on the main
 * thread. The selectionMode field links a click on the add or remove entry to the next time the
 * list is filled, when the view scrolls to the first row of view type 1.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.contacts.ContactsHost;
import com.bosch.myspin.virtualapps.contacts.adapter.FavoriteMenuAdapter;

import java.util.ArrayList;

public class ContactsFavoritesFragment extends ScrollableListFragment implements ScrollItemListener<FavoriteContact> {
    /**
     * Set in onAttach only when the context implements ContactsHost; otherwise it stays null.
     */
    protected ContactsHost contactsCallback;

    protected FavoriteMenuAdapter adapter;
    /**
     * 1 after the add or remove entry is clicked, 0 after a contact entry, and -1 once the
     * post-fill scroll has been arranged.
     */
    protected int selectionMode;
    private LoadContactsTask loadTask;

    /**
     * Cancels with interruption allowed and drops the reference; returns true only if a task was
     * pending.
     */
    private boolean cancelLoadTask() {
        boolean canceled = false;

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            canceled = true;
        }

        return canceled;
    }

    @Override
    public void onListContentStateChanged(final MySpinScrollableRecyclerView.StateListener.ListState state) {
        // The selectionMode check lets this run once per selection, because the mode is reset to
        // -1 afterwards and later fills keep the user's scroll position.
        if (state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED && selectionMode == 1) {
            // scroll to the first item of view type 1
            int index = -1;
            for (int i = 0; i < adapter.getItemCount() && index == -1; i++) {
                if (adapter.getItemViewType(i) == 1) {
                    index = i;
                }
            }

            if (index != -1) {
                scrollPosition = index;
                scrollOffset = 0;
                pendingScrollRestore = true;
            }

            selectionMode = -1;
        }

        super.onListContentStateChanged(state);
    }

    @Override
    public boolean onFocusRestore(boolean super_restored) {
        // Always reports focus as handled; when focus control is active and the base class could
        // not restore focus, the list itself takes it.
        if (super_restored) {
            if (!super.onFocusRestore(true)) {
                recyclerView.requestFocus();
            }
        } else {
            super.onFocusRestore(false);
        }

        return true;
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Saving after the base class hides lets onShown restore the position by setting
        // pendingScrollRestore.
        saveScrollPosition();
    }

    @Override
    public void onShown() {
        super.onShown();
        pendingScrollRestore = true;
        recyclerView.setAdapter(adapter);
        loadTask = new LoadContactsTask();
        // A new task is started on each show; its onPostExecute sets the adapter again and fills
        // it with the loaded favorites.
        loadTask.execute();
    }

    @Override
    public boolean restoreFocus() {
        return this.onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    protected void onActionClicked() {
        contactsCallback.popFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof ContactsHost) {
            contactsCallback = (ContactsHost) context;
        } else {
            Log.e("MySpin:ContactsFav", context.toString() + " must implement ContactsVirtualAppActionCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(getResources().getString(StringRes.contacts_favorites_title));

        if (this.getContext().getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.title_text_alternate));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.titleText));
        }
        actionButton.setImageResource(DrawableRes.action_button_icon);
        scrollBar.setThumbColor(ContextCompat.getColor(getActivity(), ColorRes.scroll_thumb));
        actionButton.setBackground(ContextCompat.getDrawable(getActivity(), DrawableRes.action_button_background));

        // Pointing up and down focus at the list itself keeps key navigation from leaving the list
        // at its ends.
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());

        return view;
    }

    @Override
    public void onPause() {
        // Cancelling before the base pause stops a pending load, and a cancelled AsyncTask does
        // not run onPostExecute, so its result never reaches the adapter.
        cancelLoadTask();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.setAdapter(adapter);
        loadTask = new LoadContactsTask();
        loadTask.execute();
    }

    @Override
    public void onItemClick(FavoriteContact item) {
        // Entries are matched by identity against the adapter's shared add and remove items; both
        // push a selection screen and set selectionMode so the list scrolls when it is filled
        // again.
        if (item == FavoriteMenuAdapter.ADD_ITEM) {
            selectionMode = 1;
            contactsCallback.pushFragment(new ContactsFavoriteSelectFragment());
        } else if (item == FavoriteMenuAdapter.REMOVE_ITEM) {
            selectionMode = 1;
            contactsCallback.pushFragment(new ContactsList());
        } else {
            selectionMode = 0;

            if (item.getType() == 1) {
                saveFocusState();
                contactsCallback.showNotice(item.getContact().getDisplayName(), item.getValue());
            } else if (item.getType() == 2) {
                // Only the first recent entry whose device text equals the item value is navigated
                // to; when none matches, the click does nothing more.
                for (ConnectionError entry : item.getContact().getRecents()) {
                    if (entry != null && entry.getDevice() != null && entry.getDevice().toString().equals(item.getValue())) {
                        contactsCallback.navigateToAddress(entry.getDevice());
                        return;
                    }
                }
            }
        }
    }

    protected void createAdapter() {
        adapter = new FavoriteMenuAdapter(this, true, false);
    }

    @Override
    public String getScreenName() {
        return "ContactsFavorites";
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<FavoriteContact>> {

        @Override
        protected ArrayList<FavoriteContact> doInBackground(Void... args) {
            // Looper.prepare throws if the thread already has a Looper, and pooled AsyncTask
            // threads can be reused, so prepare is called only when none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            return ContactsFetcher.getFavorites(getActivity(), -1);
        }

        @Override
        protected void onPostExecute(ArrayList<FavoriteContact> favorites) {
            recyclerView.setAdapter(adapter);
            adapter.setData(favorites);
            // Clearing the reference means a later cancelLoadTask finds no pending task.
            loadTask = null;
            super.onPostExecute(favorites);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
