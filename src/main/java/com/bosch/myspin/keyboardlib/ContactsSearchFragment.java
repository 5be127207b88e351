/*
 * Searches the device contacts and keeps a short list of recent queries for the contacts screen.
 * The base search fragment runs the background tasks created here. One task loads recent searches
 * from preferences, and another queries contacts and returns a Cursor to the results adapter. The
 * recent list ends in a special action entry that clears the history. That entry is added after
 * loading, stripped before saving and confirmed through the dialog built here. The list is saved
 * on pause and when the screen is hidden, and the adapter's cursor is closed on destroy. Picking a
 * result, or getting a single one, opens that contact's details through the host activity.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.common.search.BaseSearchFragment;
import com.bosch.myspin.virtualapps.common.search.RecentSearches;
import com.bosch.myspin.virtualapps.common.search.SearchEntry;
import com.bosch.myspin.virtualapps.contacts.ContactsHost;
import com.bosch.myspin.virtualapps.contacts.adapter.ContactsListAdapter;

public class ContactsSearchFragment extends BaseSearchFragment<Cursor, Cursor, Integer>
        implements ScrollItemListener<Integer> {

    /**
     * Set only in onAttach, and only when the context implements ContactsHost; otherwise it stays
     * null.
     */
    protected ContactsHost callback;

    /**
     * Holds null until the background load has run, after which its last element is actionItem.
     */
    private ArrayList<SearchEntry> recentSearches;

    private class LoadRecentSearches extends RecentSearchTask {
        @Override
        protected ArrayList<SearchEntry> doInBackground(Void... params) {
            // Looper.prepare throws if the thread already has a Looper, so it is only called when
            // myLooper returns null; pooled worker threads may be reused.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            recentSearches = RecentSearches.loadRecentSearches(getActivity(),
                    "com.bosch.myspin.PREF_CONTACTS_RECENT_SEARCH_ENTRY");
            // The clear-history action is appended after the saved entries, so it always shows at
            // the bottom of the recent list.
            recentSearches.add(actionItem);
            return recentSearches;
        }
    }

    private void saveRecentSearches() {
        if (recentSearches != null) {
            // A copy is saved so that removing actionItem does not change the list the adapter is
            // showing, and the action is never persisted.
            ArrayList<SearchEntry> items = new ArrayList<>(recentSearches);
            items.remove(actionItem);
            RecentSearches.saveRecentSearches(getActivity(),
                    "com.bosch.myspin.PREF_CONTACTS_RECENT_SEARCH_ENTRY", items);
        }
    }

    private class FilterContacts extends SearchResultTask {
        FilterContacts(boolean isInstantSearch) {
            super(isInstantSearch);
        }

        @Override
        protected Cursor doInBackground(CharSequence... params) {
            // An empty params array or a null query gives a null cursor. A detached fragment,
            // where getActivity returns null, also gives a null cursor.
            if (params != null && params[0] != null) {
                ContactsFetcher.IndexedContacts contacts = null;
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                if (getActivity() != null) {
                    contacts = ContactsFetcher.queryContacts(getActivity(), params[0], false, null);
                }
                return contacts != null ? contacts.getCursor() : null;
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onSelectionCleared() {
        // Clearing leaves only the action entry, keeping the invariant that the list ends with
        // actionItem.
        recentSearches.clear();
        recentSearches.add(actionItem);
    }

    @Override
    protected RecentSearchTask createRecentTask() {
        return new LoadRecentSearches();
    }

    @Override
    protected AppDialog createActionDialog(DialogFactory.ButtonClickListener leftAction,
                                           DialogFactory.ButtonClickListener rightAction) {
        DialogFactory.MessageDialogBuilder dialogBuilder =
                DialogFactory.createTitledMessageDialog(getActivity(), StyleRes.searchDialog);
        dialogBuilder.setText(getResources().getString(StringRes.clearRecentSearchesText));
        dialogBuilder.setButton(0, getResources()
                .getString(StringRes.dialogCancel), leftAction , true);
        dialogBuilder.setButton(1, getResources()
                .getString(StringRes.dialogClear), ContextCompat
                    .getColorStateList(getActivity(), ColorRes.dialogClearButton), rightAction, false);
        return dialogBuilder.create();
    }

    @Override
    protected SearchResultTask createResultTask(boolean isInstantSearch) {
        return new FilterContacts(isInstantSearch);
    }

    @Override
    protected String getEmptyMessage() {
        return getText(StringRes.noContactsFound).toString();
    }

    @Override
    protected void onQuerySubmitted(String query) {
        // Earlier entries equal to the query are removed first, so a repeated search moves to the
        // top instead of appearing twice. The comparison is exact and case-sensitive.
        if (recentSearches != null) {
            Iterator<SearchEntry> it = recentSearches.iterator();
            while (it.hasNext()) {
                if (it.next().getSearchString().equals(query)) {
                    it.remove();
                }
            }
            // Six elements means five queries plus the action entry. Index 4 is the oldest query,
            // so the action stays last. For example, [a,b,c,d,e,ACTION] with query f becomes
            // [f,a,b,c,d,ACTION].
            if (recentSearches.size() == 6) {
                recentSearches.remove(4);
            }
            recentSearches.add(0, new SearchEntry(query));
            recentSearchAdapter.setData(recentSearches);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Hiding disables and unfocuses the field so it cannot take input while another screen
        // shows, and saves the recent list.
        searchField.setEnabled(false);
        searchField.setFocusable(false);
        saveRecentSearches();
    }

    @Override
    public void onShown() {
        super.onShown();
        searchField.setEnabled(true);
        searchField.setFocusable(true);
        searchField.setFocusableInTouchMode(true);
    }

    @Override
    public void onItemClick(Integer contactId) {
        callback.pushFragment(ContactsDetailsFragment.newInstance(contactId));
    }

    @Override
    protected void onActionClicked() {
        callback.popFragment();
    }

    @Override
    protected void onSingleResult(Cursor single) {
        // The cursor is moved to its first row, and column 0 is read as the contact id passed to
        // the details screen.
        single.moveToFirst();
        onItemClick(single.getInt(0));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ContactsHost) {
            callback = (ContactsHost) context;
        } else {
            Log.e("MySpin:ContactsSearch", context.toString()
                    + " must implement ContactsVirtualAppActionCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionItem must exist before the recent adapter is built, because that adapter receives
        // it.
        actionItem = new SearchEntry(getResources().getString(StringRes.clearRecentSearches));
        resultAdapter = new ContactsListAdapter(this, false);
        recentSearchAdapter = new SearchResultsAdapter(itemClickListener, actionItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Instant search is on by default, so queries run as the user types.
        setInstantSearch(true);
        keyboardButton.setImageResource(DrawableRes.keyboardIcon);
        keyboardButton.setBackground(ContextCompat
                .getDrawable(getActivity(), ColorRes.keyboardButtonBackground));
        clearButton.setImageResource(DrawableRes.clearIcon);
        clearButton.setBackground(ContextCompat
                .getDrawable(getActivity(), DrawableRes.clearButtonBackground));
        searchField.setHint(getResources().getString(StringRes.searchContactsHint));
        searchField.setHintTextColor(ContextCompat
                .getColor(getActivity(), ColorRes.searchHintText));
        focusView.setBackground(ContextCompat
                .getDrawable(getActivity(), DrawableRes.searchFieldBackground));
        searchField.setTextColor(ContextCompat
                .getColor(getActivity(), ColorRes.searchText));
        searchButton.setImageResource(DrawableRes.searchIcon);
        instantSearchSwitch.setThumbTintList(ContextCompat
                .getColorStateList(getActivity(), ColorRes.switchThumb));
        searchButton.setBackground(ContextCompat
                .getDrawable(getActivity(), DrawableRes.searchButtonBackground));
        return view;
    }

    @Override
    public void onDestroy() {
        // The results cursor belongs to the adapter, so it is closed here before the base class
        // tears down.
        if (resultAdapter instanceof ContactsListAdapter) {
            ((ContactsListAdapter) resultAdapter).closeCursor();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recent searches are also saved on pause, so they survive the fragment being stopped
        // without being hidden.
        saveRecentSearches();
    }

    @Override
    public String getScreenName() {
        return "ContactsSearch";
    }

}
