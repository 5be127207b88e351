/*
 * Place search screen built on the base search fragment's hooks. It restyles the shared search
 * layout and runs an address lookup in a background task. For a chosen address it first returns to
 * the map through the attached MapsNavigator, then hands the address to the FocusHandler. The
 * recent-search list is shared state: RecentSearchesTask loads it from preferences with the action
 * item appended, onQuerySubmitted moves each query to the front, and onPause and onHidden save it
 * without the action item. While a lookup runs, the search field cannot take focus and a
 * cancelable progress dialog is shown.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.common.search.BaseSearchFragment;
import com.bosch.myspin.virtualapps.common.search.RecentSearches;
import com.bosch.myspin.virtualapps.common.search.SearchEntry;
import com.bosch.myspin.virtualapps.maps.MapsNavigator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment for place search tasks.
 */
public class PlaceSearchFragment extends BaseSearchFragment<ArrayList<Address>, Address, Address> implements ScrollItemListener<Address> {

    /**
     * Holds recent queries with actionItem as the last entry; it stays null until
     * RecentSearchesTask runs while an activity is attached.
     */
    private ArrayList<SearchEntry> recentSearches;
    /**
     * Receives the selected address and is also handed to the geocoder. No lookup runs while it is
     * null.
     */
    private FocusHandler resultHandler;


    /**
     * Set in onAttach only when the host context implements MapsNavigator; otherwise it stays
     * null.
     */
    private MapsNavigator mapsCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionItem is created before the adapter because the recent-searches adapter takes it,
        // and the loaded recent list appends it.
        actionItem = new SearchEntry(getResources().getString(R.string.maps_search_start_search_action));
        resultAdapter = new AddressAdapter(this, false);
        recentSearchAdapter = new SearchResultsAdapter(itemClickListener, actionItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setInstantSearch(false);
        recyclerView.setLoadingIndicator(null);

        keyboardButton.setImageResource(R.drawable.btn_microphone);
        keyboardButton.setBackgroundResource(R.color.selectable_default_button);

        clearButton.setImageResource(R.drawable.btn_route);
        clearButton.setBackgroundResource(R.drawable.selectable_route);

        actionButton.setImageResource(R.drawable.icon_radio);

        searchField.setHint(getString(R.string.maps_search_hint_description));
        searchField.setHintTextColor(
                ContextCompat.getColor(getActivity(), R.color.CDM3));
        searchField.setTextColor(
                ContextCompat.getColor(getActivity(), R.color.CDT14));
        focusView.setBackgroundResource(R.drawable.scroll_controller_mask);
        scrollBar.setThumbColor(ContextCompat.getColor(getActivity(), R.color.CDS00));
        actionButton.setBackgroundResource(R.drawable.scroll_controller_bg);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MapsNavigator) {
            mapsCallback = (MapsNavigator) context;
        } else {
            // Only logs and does not throw, so mapsCallback stays null for hosts that do not
            // implement the interface.
            Log.e("MySpin:MapsSearch", context.toString() + " must implement MapsAppActionCallback");
        }
    }

    /**
     * Set a result handler, that should be informed about a chosen search result.
     *
     * @param resultHandler A handler to inform.
     */
    public void setResultHandler(FocusHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    private class AddressSearchTask extends SearchResultTask {

        private GeocoderSearch geocoder;
        private AppDialog progressDialog;

        AddressSearchTask(boolean doSingleSelect) {
            super(doSingleSelect);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity may already be gone when the task starts; then no progress dialog is
            // built, but the field is still locked below.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                DialogFactory.PaddedDialogBuilder dialogBuilder = DialogFactory.createPaddedDialog(activity, R.style.maps_dialog);
                dialogBuilder.setText(getString(R.string.maps_search_progress_message));
                dialogBuilder.setButton(0, getString(R.string.maps_search_cancel), new DialogFactory.ButtonClickListener() {

                    @Override
                    public void onClick(AppDialog dialog, int which) {
                        // Stops the geocoder search if one was created, then cancels the task;
                        // onCancelled then runs in place of onPostExecute.
                        if (geocoder != null) geocoder.cancelSearch();
                        cancel(true);
                    }
                }, true);
                progressDialog = dialogBuilder.create();
                baseActivity.showDialog(progressDialog);
            }
            // The field stays unfocusable until onPostExecute, the OK button of the empty-result
            // dialog, or onCancelled restores it. If it held focus, it is kept in lastFocusedView
            // so onCancelled can return focus to it.
            searchField.setFocusable(false);
            searchField.setFocusableInTouchMode(false);
            if (searchField.isFocused()) {
                searchField.clearFocus();
                lastFocusedView = searchField;
            }
        }

        @Override
        protected ArrayList<Address> doInBackground(CharSequence... params) {
            final FragmentActivity activity = getActivity();
            ArrayList<Address> result = null;
            // Returns null without searching when the fragment is detached, no query is given, or
            // no result handler is set. Only the first parameter is searched.
            if (activity != null && params != null && params[0] != null && resultHandler != null) {
                // Looper.prepare throws if the thread already has a Looper, hence the check before
                // preparing one on this worker thread.
                if (Looper.myLooper() == null) Looper.prepare();
                geocoder = new GeocoderSearch();
                result = geocoder.findAddresses(activity, resultHandler, params[0]);
            }
            return result;
        }

        @Override
        protected void onPostExecute(final ArrayList<Address> result) {
            super.onPostExecute(result);
            final FragmentActivity activity = getActivity();
            // Emptiness is judged by the adapter's item count after super.onPostExecute, not by
            // result. When it is empty, the progress dialog is replaced by a message whose OK
            // button makes the field focusable again.
            if (activity != null && resultAdapter.getItemCount() == 0) {
                DialogFactory.MessageDialogBuilder dialogBuilder = DialogFactory.createMessageDialog(activity, R.style.maps_dialog);
                dialogBuilder.setText(getResources().getString(R.string.maps_no_search_results));
                dialogBuilder.setButton(0, getString(R.string.ok), new DialogFactory.ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog dialog, int which) {
                        searchField.setFocusable(true);
                        searchField.setFocusableInTouchMode(true);
                        baseActivity.hideDialog(dialog);
                    }
                }, true);

                AppDialog emptyDialog = dialogBuilder.create();

                baseActivity.hideDialog(progressDialog);
                baseActivity.showDialog(emptyDialog);
            } else {
                // For non-empty results, or when the activity is gone, the field is unlocked and
                // the progress dialog is closed.
                searchField.setFocusable(true);
                searchField.setFocusableInTouchMode(true);
                baseActivity.hideDialog(progressDialog);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            searchField.setFocusable(true);
            searchField.setFocusableInTouchMode(true);
            baseActivity.hideDialog(progressDialog);
            // Focus goes back to the field only under focus control, and only if the field was
            // focused when the lookup began and has not regained focus since.
            if (baseActivity.isFocusControlActive() && lastFocusedView == searchField && !searchField.isFocused()) {
                searchField.requestFocus();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RecentSearchesTask extends RecentSearchTask {

        @Override
        protected ArrayList<SearchEntry> doInBackground(Void... params) {
            if (getActivity() != null) {
                if (Looper.myLooper() == null) Looper.prepare();
                // Uses the same preferences key as saveRecentSearches, then appends actionItem so
                // it shows as the last row.
                recentSearches = RecentSearches.loadRecentSearches(getActivity(), "com.bosch.myspin.PREF_MAPS_RECENT_SEARCH_ENTRY");
                recentSearches.add(actionItem);
            }
            // When the activity is gone, this returns the field unchanged, which may still be
            // null.
            return recentSearches;
        }
    }

    private void saveRecentSearches() {
        if (recentSearches != null) {
            // Works on a copy so the live list keeps its action item; only real queries are
            // written.
            ArrayList<SearchEntry> entries = new ArrayList<>(recentSearches);
            entries.remove(actionItem);
            RecentSearches.saveRecentSearches(getActivity(), "com.bosch.myspin.PREF_MAPS_RECENT_SEARCH_ENTRY", entries);
        }
    }

    /**
     * Returns to the map before reporting the address; both mapsCallback and resultHandler must
     * already be set.
     */
    @Override
    public void onItemClick(Address address) {
        mapsCallback.popToMap();
        resultHandler.onAddressSelected(address);
    }

    @Override
    protected void onSingleResult(ArrayList<Address> singleResult) {
        // A single-result lookup is handled like a click on its first entry, so the list must be
        // non-empty.
        onItemClick(singleResult.get(0));
    }

    @Override
    protected void onSelectionCleared() {
        // Leaves only the action item, which requires that the list was loaded.
        recentSearches.clear();
        recentSearches.add(actionItem);
    }

    @Override
    protected RecentSearchTask createRecentTask() {
        return new RecentSearchesTask();
    }

    @Override
    protected AppDialog createActionDialog(DialogFactory.ButtonClickListener positiveClickListener, DialogFactory.ButtonClickListener negativeClickListener) {
        DialogFactory.MessageDialogBuilder dialogBuilder = DialogFactory.createTitledMessageDialog(getActivity(), R.style.maps_dialog);
        dialogBuilder.setText(getResources().getString(R.string.maps_select_start_or_destination));
        dialogBuilder.setButton(0, getResources().getString(R.string.maps_search_cancel), positiveClickListener, true);
        dialogBuilder.setButton(1, getResources().getString(R.string.maps_set_destination), ContextCompat.getColorStateList(getActivity(), R.color.maps_destination_icon), negativeClickListener, false);
        return dialogBuilder.create();
    }

    @Override
    protected SearchResultTask createResultTask(boolean doSingleSelect) {
        return new AddressSearchTask(doSingleSelect);
    }

    @Override
    protected String getEmptyMessage() {
        return getText(R.string.maps_no_search_results).toString();
    }

    @Override
    protected void onQuerySubmitted(String query) {
        if (recentSearches != null) {
            Iterator<SearchEntry> iterator = recentSearches.iterator();
            while (iterator.hasNext()) {
                SearchEntry searchString = iterator.next();
                // Removes every existing entry with the same text, so the query appears once after
                // being re-added.
                if (searchString.getSearchString().equals(query)) iterator.remove();
            }
            // With five queries at indexes 0 to 4 and the action item at 5, this drops index 4,
            // the oldest query. Adding the new one at the front then keeps the list at six entries
            // with the action item still last.
            if (recentSearches.size() == 6) recentSearches.remove(4);
            recentSearches.add(0, new SearchEntry(query));
            recentSearchAdapter.setData(recentSearches);
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // The list is saved both when the fragment is hidden and when it is paused.
        saveRecentSearches();
    }

    @Override
    protected void onActionClicked() {
        mapsCallback.popToMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveRecentSearches();
    }

    @Override
    public String getScreenName() {
        return "SearchFragment";
    }
}
