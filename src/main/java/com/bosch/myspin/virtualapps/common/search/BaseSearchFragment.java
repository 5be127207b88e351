/*
 * Drives a search screen that first lists recent searches and then swaps the list to search
 * results as the user types or submits a query. Two AsyncTask subclasses supply data:
 * RecentSearchTask fills recentSearchAdapter once the view is built, and SearchResultTask fills
 * resultAdapter on each search, with at most one of each pending at a time. Text edits, editor
 * actions, button clicks and keyboard-visibility broadcasts all feed startSearch and
 * switchToResultAdapter. These share the instantSearch, keyboardVisible and lastFocusedView state.
 * Subclasses must set both adapters before onCreateView finishes, and onResume/onPause register
 * and unregister the listeners as a pair.
 */
package com.bosch.myspin.virtualapps.common.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollableAdapter;
import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.DialogFactory.ButtonClickListener;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.ScrollableListFragment;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.ServerSdk;

import java.util.ArrayList;

/**
 * T is the result type that SearchResultTask produces, that resultAdapter receives and that
 * onSingleResult gets. Subclasses implement the abstract hooks and the background work of both
 * task classes.
 */
public abstract class BaseSearchFragment<T, U, V> extends ScrollableListFragment implements View.OnFocusChangeListener, View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener {

    protected ImageView keyboardButton;
    protected ImageView clearButton;
    protected ImageView searchButton;
    protected Switch instantSearchSwitch;
    /**
     * Gets the same end margin as searchField, and is the down target from the search field when
     * the result list is empty.
     */
    protected View focusView;
    protected SearchEditText searchField;
    /**
     * Records which of search field, clear button or list last had focus so onFocusRestore can
     * return there; null sends focus to the search field.
     */
    protected View lastFocusedView;

    protected ScrollableAdapter<T, U, V> resultAdapter;
    protected SearchAdapter recentSearchAdapter;
    /**
     * Compared by identity against clicked recent entries; clicking it opens the clear dialog
     * instead of running a search.
     */
    protected SearchEntry actionItem;

    /**
     * When true, every text change starts a search, and hiding the keyboard reports a non-blank
     * query through onQuerySubmitted.
     */
    private boolean instantSearch;
    private boolean keyboardVisible;

    /**
     * Each reference is cleared on cancel or when its own task finishes; onPostExecute checks
     * identity so a finished stale task never clears a newer one.
     */
    private RecentSearchTask recentTask;
    private SearchResultTask resultTask;

    /**
     * Registered on resultAdapter in onResume, but it tests whichever adapter the list currently
     * shows. It shows emptyView only when that adapter has zero items.
     */
    private RecyclerView.AdapterDataObserver emptyViewObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            emptyView.setText(getEmptyMessage());
            if (recyclerView.getAdapter().getItemCount() == 0) {
                recyclerView.setEmptyView(emptyView);
            } else {
                recyclerView.setEmptyView(null);
            }
        }
    };

    /**
     * For ordinary entries, the stored query is copied into the field and the list switches to
     * results with list focus. A search then runs with single-result selection if the query is
     * non-blank.
     */
    protected ScrollItemListener<SearchEntry> itemClickListener = new ScrollItemListener<SearchEntry>() {
        @Override
        public void onItemClick(SearchEntry clickedItem) {
            if (clickedItem == actionItem) {
                ButtonClickListener cancelListener = new ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog dialog, int button) {
                        baseActivity.hideDialog(dialog);
                    }
                };
                ButtonClickListener deleteListener = new ButtonClickListener() {
                    @Override
                    public void onClick(AppDialog dialog, int button) {
                        // Deleting forgets the saved focus, so a later onFocusRestore falls back
                        // to the search field; the keyboard is raised on the result view.
                        lastFocusedView = null;
                        baseActivity.hideDialog(dialog);
                        onSelectionCleared();
                        switchToResultAdapter(false, true);
                    }
                };

                AppDialog dialog = createActionDialog(cancelListener, deleteListener);
                // Records the focused view before the dialog takes focus, so it can be restored
                // afterwards.
                saveFocusState();
                baseActivity.showDialog(dialog);
            } else {
                recentSearchAdapter.setData(null);
                recyclerView.showLoadingIndicator();
                // With instant search on, this setText already fires onTextChanged and starts a
                // search without single selection; the startSearch below cancels and replaces it.
                searchField.setText(clickedItem.getSearchString());
                searchField.setSelection(searchField.getText().length());
                switchToResultAdapter(true, false);
                updateSearchLayout();
                if (!isQueryEmpty()) {
                    startSearch(searchField.getText().toString(), true);
                }
            }
        }
    };

    /**
     * Registered only between onResume and onPause; a missing extra counts as hidden.
     */
    private BroadcastReceiver keyboardVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isKeyboardVisible = intent.getBooleanExtra("com.bosch.myspin.EXTRA_KEYBOARD_VISIBILITY", false);
            onKeyboardVisibilityChanged(isKeyboardVisible);
        }
    };

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Each edit restarts the search with selectIfSingle false, so a lone match is not
     * auto-selected while typing. The layout is refreshed so the clear button follows empty and
     * non-empty text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (instantSearch) {
            startSearch(s, false);
        }
        updateSearchLayout();
    }

    protected abstract void onQuerySubmitted(String query);

    protected abstract void onSelectionCleared();

    protected abstract void onSingleResult(T result);

    protected abstract String getEmptyMessage();

    protected abstract RecentSearchTask createRecentTask();

    protected abstract SearchResultTask createResultTask(boolean selectIfSingle);

    protected abstract AppDialog createActionDialog(ButtonClickListener cancelListener, ButtonClickListener deleteListener);

    /**
     * A cancelled AsyncTask runs onCancelled instead of onPostExecute, so nulling the field here
     * is what drops the reference.
     */
    private void cancelRecentTask() {
        if (recentTask != null) {
            recentTask.cancel(true);
            recentTask = null;
        }
    }

    private void cancelResultTask() {
        if (resultTask != null) {
            resultTask.cancel(true);
            resultTask = null;
        }
    }

    /**
     * Does nothing if the results are already shown, so focus, keyboard and instant search act
     * only on a real switch. With focus control, list chooses list focus over search-field focus.
     */
    private void switchToResultAdapter(boolean list, boolean withKeyboard) {
        if (recyclerView.getAdapter() != resultAdapter) {
            recyclerView.setAdapter(resultAdapter);

            if (baseActivity.isFocusControlActive()) {
                if (!list) {
                    searchField.requestFocus();
                } else {
                    recyclerView.requestFocus();
                }
            }

            if (withKeyboard) {
                searchField.triggerKeyboard();
            }

            if (instantSearch) {
                startSearch(searchField.getText().toString(), false);
            }
        }
    }

    /**
     * Blank after trimming counts as empty, so a query of only spaces is never searched from a
     * recent click or submitted on keyboard hide.
     */
    private boolean isQueryEmpty() {
        return searchField.getText().toString().trim().isEmpty();
    }

    /**
     * Shown keyboard leaves focus mode, stops loading recent searches and shows results. Hidden
     * keyboard acts as the submit under instant search and re-enters focus mode under focus
     * control.
     */
    private void onKeyboardVisibilityChanged(boolean announced) {
        keyboardVisible = announced;
        if (keyboardVisible) {
            searchField.setFocusMode(false);
            cancelRecentTask();
            if (recyclerView.getAdapter() != resultAdapter) {
                switchToResultAdapter(false, false);
            }
        } else {
            if (!isQueryEmpty() && instantSearch) {
                onQuerySubmitted(searchField.getText().toString());
            }
            if (baseActivity.isFocusControlActive()) {
                searchField.setFocusMode(true);
            }
        }
    }

    /**
     * Clears stale results first, then creates a new task each time because an AsyncTask can
     * execute only once. single becomes the task's selectIfSingle.
     */
    private void startSearch(CharSequence s, boolean single) {
        resultAdapter.setData(null);
        cancelResultTask();
        resultTask = createResultTask(single);
        resultTask.execute(s);
    }

    /**
     * Builds the D-pad map between search field, clear button and list; pointing a view at its own
     * id stops focus there. Example, left-to-right with clear visible and items present: field
     * right goes to clear, clear right to list, list left and up go to clear.
     */
    private void updateFocusLinks() {
        if (baseActivity.isFocusControlActive()) {
            int layoutDirection = getResources().getConfiguration().getLayoutDirection();
            boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;

            if (clearButton.getVisibility() == View.VISIBLE) {
                searchField.setNextFocusForwardId(clearButton.getId());
                if (rtl) {
                    searchField.setNextFocusLeftId(clearButton.getId());
                    searchField.setNextFocusRightId(searchField.getId());
                    recyclerView.setNextFocusLeftId(recyclerView.getId());
                    recyclerView.setNextFocusRightId(clearButton.getId());
                } else {
                    searchField.setNextFocusLeftId(searchField.getId());
                    searchField.setNextFocusRightId(clearButton.getId());
                    recyclerView.setNextFocusLeftId(clearButton.getId());
                    recyclerView.setNextFocusRightId(recyclerView.getId());
                }
            } else if (!recyclerView.isEmpty()) {
                searchField.setNextFocusForwardId(recyclerView.getId());
                if (rtl) {
                    searchField.setNextFocusLeftId(recyclerView.getId());
                    searchField.setNextFocusRightId(searchField.getId());
                    recyclerView.setNextFocusLeftId(recyclerView.getId());
                    recyclerView.setNextFocusRightId(searchField.getId());
                } else {
                    searchField.setNextFocusLeftId(searchField.getId());
                    searchField.setNextFocusRightId(recyclerView.getId());
                    recyclerView.setNextFocusLeftId(searchField.getId());
                    recyclerView.setNextFocusRightId(recyclerView.getId());
                }
            } else {
                // Neither the clear button nor the list can take focus, so left and right stay on
                // the field and forward has no target.
                searchField.setNextFocusForwardId(View.NO_ID);
                searchField.setNextFocusLeftId(searchField.getId());
                searchField.setNextFocusRightId(searchField.getId());
            }

            // Down and forward from the field and the clear button lead into the list only when it
            // has content; otherwise the clear button stays put and the field goes down to
            // focusView.
            if (!recyclerView.isEmpty()) {
                searchField.setNextFocusDownId(recyclerView.getId());
                clearButton.setNextFocusDownId(recyclerView.getId());
                clearButton.setNextFocusForwardId(recyclerView.getId());
                if (rtl) {
                    clearButton.setNextFocusLeftId(recyclerView.getId());
                    clearButton.setNextFocusRightId(searchField.getId());
                } else {
                    clearButton.setNextFocusLeftId(searchField.getId());
                    clearButton.setNextFocusRightId(recyclerView.getId());
                }
            } else {
                searchField.setNextFocusDownId(focusView.getId());
                clearButton.setNextFocusDownId(clearButton.getId());
                clearButton.setNextFocusForwardId(View.NO_ID);
                if (rtl) {
                    clearButton.setNextFocusLeftId(clearButton.getId());
                    clearButton.setNextFocusRightId(searchField.getId());
                } else {
                    clearButton.setNextFocusLeftId(searchField.getId());
                    clearButton.setNextFocusRightId(clearButton.getId());
                }
            }

            if (clearButton.getVisibility() == View.VISIBLE) {
                recyclerView.setNextFocusUpId(clearButton.getId());
            } else {
                recyclerView.setNextFocusUpId(searchField.getId());
            }
            // Down from the list is pinned to the list itself.
            recyclerView.setNextFocusDownId(recyclerView.getId());
        } else {
            // Without focus control only the search field's links are reset, to NO_ID, leaving
            // navigation to default focus search.
            searchField.setNextFocusLeftId(View.NO_ID);
            searchField.setNextFocusRightId(View.NO_ID);
            searchField.setNextFocusUpId(View.NO_ID);
            searchField.setNextFocusDownId(View.NO_ID);
            searchField.setNextFocusForwardId(View.NO_ID);
        }
    }

    /**
     * An empty query hides the clear button and reserves its space as an end margin; a non-empty
     * query removes the margin and shows the button. The params are set back so the change
     * applies, and links are rebuilt because clear visibility changed.
     */
    private void updateSearchLayout() {
        FrameLayout.LayoutParams searchLp = (FrameLayout.LayoutParams) searchField.getLayoutParams();
        FrameLayout.LayoutParams focusLp = (FrameLayout.LayoutParams) focusView.getLayoutParams();

        if (isQueryEmpty()) {
            int margin = (int) getResources().getDimension(DimenRes.search_field_margin);
            searchLp.setMarginEnd(margin);
            focusLp.setMarginEnd(margin);
            clearButton.setVisibility(View.GONE);
        } else {
            searchLp.setMarginEnd(0);
            focusLp.setMarginEnd(0);
            clearButton.setVisibility(View.VISIBLE);
        }

        searchField.setLayoutParams(searchLp);
        focusView.setLayoutParams(focusLp);
        updateFocusLinks();
    }

    @Override
    public void onListContentStateChanged(StateListener.ListState state) {
        super.onListContentStateChanged(state);
        updateFocusLinks();
    }

    /**
     * Subclasses supply doInBackground. Recent entries are shown only when there are more than
     * one; with zero or one entry the screen goes straight to results with the keyboard raised.
     */
    public abstract class RecentSearchTask extends AsyncTask<Void, Void, ArrayList<SearchEntry>> {

        protected RecentSearchTask() {}

        @Override
        protected void onPostExecute(ArrayList<SearchEntry> result) {
            if (result.size() > 1) {
                if (baseActivity.isFocusControlActive()) {
                    searchField.setFocusMode(true);
                }
                recentSearchAdapter.setData(result);
            } else {
                switchToResultAdapter(false, true);
            }
            if (recentTask == this) {
                recentTask = null;
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Publishes the result into resultAdapter and makes the list focusable only when it has items.
     * An empty result with the keyboard hidden under focus control sends focus back to the search
     * field.
     */
    public abstract class SearchResultTask extends AsyncTask<CharSequence, Void, T> {

        private boolean selectIfSingle;

        protected SearchResultTask(boolean selectIfSingle) {
            this.selectIfSingle = selectIfSingle;
        }

        @Override
        protected void onPostExecute(T result) {
            resultAdapter.setData(result);
            boolean hasItems = resultAdapter.getItemCount() != 0;
            recyclerView.setFocusable(hasItems);
            if (resultAdapter.getItemCount() == 0 && !keyboardVisible && baseActivity.isFocusControlActive()) {
                searchField.requestFocus();
            }
            // Exactly one item on a selecting search records the list as last focus, then hands
            // the result to onSingleResult.
            if (selectIfSingle && resultAdapter.getItemCount() == 1) {
                lastFocusedView = recyclerView;
                onSingleResult(result);
            }
            if (resultTask == this) {
                resultTask = null;
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Safe before the view exists because the switch may be null. setChecked fires the switch
     * listener only on a state change, and that callback sets the same value again, so no loop
     * arises.
     */
    public void setInstantSearch(boolean instantSearch) {
        this.instantSearch = instantSearch;
        if (instantSearchSwitch != null) {
            instantSearchSwitch.setChecked(instantSearch);
        }
    }

    /**
     * Toward the activity, focus mode returns unless recent searches are still loading. The list
     * is restored through super first, falling back to plain list focus. Otherwise the saved view
     * gets focus, or the search field. Always reports handled.
     */
    @Override
    public boolean onFocusRestore(boolean toActivity) {
        updateFocusLinks();
        if (toActivity) {
            if (recentTask == null) {
                searchField.setFocusMode(true);
            }
            if (lastFocusedView == recyclerView) {
                if (!super.onFocusRestore(true)) {
                    recyclerView.requestFocus();
                }
            } else if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
            } else {
                searchField.requestFocus();
            }
        } else {
            searchField.setFocusMode(false);
            lastFocusedView = null;
            super.onFocusRestore(false);
        }

        return true;
    }

    @Override
    public boolean onKeyFocusChanged(int direction, boolean callerHasFocus) {
        // Moving backward, or with the other direction code checked here, from a focused list item
        // goes to the clear button if visible, else the search field, and consumes the event.
        if (direction == View.FOCUS_BACKWARD || direction == 1011) {
            if (recyclerView.isItemFocused()) {
                if (clearButton.getVisibility() == View.VISIBLE) {
                    clearButton.requestFocus();
                } else {
                    searchField.requestFocus();
                }
                return true;
            }
        }
        // Passes whether a list item has focus in place of the caller's flag.
        return super.onKeyFocusChanged(direction, recyclerView.isItemFocused());
    }

    @Override
    public void onHidden() {
        // Runs the keyboard-hidden path so an instant query is still submitted and focus mode
        // restored when the screen is hidden.
        super.onHidden();
        if (keyboardVisible) {
            onKeyboardVisibilityChanged(false);
        }
    }

    @Override
    public boolean restoreFocus() {
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    /**
     * lastFocusedView changes only when one of the three views has focus; otherwise the previous
     * value is kept.
     */
    @Override
    public void saveFocusState() {
        super.saveFocusState();
        if (searchField.isFocused()) {
            lastFocusedView = searchField;
        } else if (clearButton.isFocused()) {
            lastFocusedView = clearButton;
        } else if (hasFocusedItem()) {
            lastFocusedView = recyclerView;
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires onTextChanged, which under instant search starts a search for
        // empty text; without instant search the old results are dropped directly.
        if (v == clearButton) {
            cancelResultTask();
            searchField.getText().clear();
            if (!instantSearch) {
                resultAdapter.setData(null);
            }
            if (baseActivity.isFocusControlActive()) {
                searchField.requestFocus();
            }
            searchField.triggerKeyboard();
        } else if (v == keyboardButton) {
            searchField.triggerKeyboard();
        } else if (v == searchButton) {
            // The submit button reports the query and then searches with single-result selection.
            onQuerySubmitted(searchField.getText().toString());
            startSearch(searchField.getText().toString(), true);
        } else {
            super.onClick(v);
        }
    }

    /**
     * If super returns no view nothing is set up. Otherwise the search header is added after the
     * action button, and listeners and the server SDK registration are set. Both adapters are then
     * checked, the recent list is shown and the recent task starts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = super.onCreateView(inflater, container, savedInstanceState);
        if (dialog != null) {
            setButtonVisible(true);
            titleView.setVisibility(View.GONE);
            recyclerView.setEmptyView(null);
            View searchFragment = inflater.inflate(LayoutRes.search_header, container, false);
            headerLayout.addView(searchFragment);

            RelativeLayout searchLayout = (RelativeLayout) dialog.findViewById(ViewIds.search_layout);
            RelativeLayout.LayoutParams searchLp = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            searchLp.addRule(RelativeLayout.END_OF, actionButton.getId());
            searchLayout.setLayoutParams(searchLp);

            keyboardButton = (ImageView) dialog.findViewById(ViewIds.keyboard_button);
            keyboardButton.setOnClickListener(this);
            searchButton = (ImageView) dialog.findViewById(ViewIds.search_submit_button);
            searchButton.setOnClickListener(this);
            instantSearchSwitch = (Switch) dialog.findViewById(ViewIds.instant_search_switch);
            instantSearchSwitch.setChecked(instantSearch);
            instantSearchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    setInstantSearch(isChecked);
                }
            });
            clearButton = (ImageView) dialog.findViewById(ViewIds.clear_button);
            clearButton.setVisibility(View.GONE);
            clearButton.setOnClickListener(this);
            focusView = dialog.findViewById(ViewIds.search_focus);
            searchField = (SearchEditText) dialog.findViewById(ViewIds.search_field);

            searchField.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            searchField.setOnEditorActionListener(this);
            searchField.setOnFocusChangeListener(this);
            searchField.setFocusView(focusView);
            searchField.setFocusMode(false);
            ServerSdk mySpinServerSDK = ServerSdk.getInstance();
            mySpinServerSDK.registerEditText(searchField, this);
            searchField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // intentionally empty
                }
            });

            // Runs before any text exists, so the clear button starts hidden and the margins are
            // set for an empty query.
            updateSearchLayout();

            if (recentSearchAdapter == null || resultAdapter == null) {
                throw new IllegalArgumentException("RecentSearchAdapter and SearchResultAdapter have to be set!");
            }

            recyclerView.setAdapter(recentSearchAdapter);
            recentTask = createRecentTask();
            recentTask.execute();
        }
        return dialog;
    }

    /**
     * Only non-null key-down events are handled; others return false. Under instant search or with
     * an empty query, current results are used: one item is focused and clicked, and none puts
     * focus on the field. Otherwise the query is submitted and searched with single selection.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (instantSearch || isQueryEmpty()) {
                if (resultAdapter.getItemCount() == 1) {
                    recyclerView.getChildAt(0).requestFocus();
                    recyclerView.getChildAt(0).callOnClick();
                } else if (resultAdapter.getItemCount() == 0 && baseActivity.isFocusControlActive()) {
                    searchField.requestFocus();
                }
            } else {
                onQuerySubmitted(searchField.getText().toString());
                startSearch(searchField.getText().toString(), true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Mirrors focus into the selected state so the field's appearance follows focus.
        v.setSelected(hasFocus);
    }

    /**
     * Runs the keyboard-hidden path before removing listeners so a pending instant query is
     * submitted, then cancels both tasks and undoes each registration made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (keyboardVisible) {
            onKeyboardVisibilityChanged(false);
        }
        cancelRecentTask();
        cancelResultTask();
        getActivity().unregisterReceiver(keyboardVisibilityReceiver);
        searchField.removeTextChangedListener(this);
        resultAdapter.unregisterAdapterDataObserver(emptyViewObserver);
    }

    /**
     * Each registration here is undone in onPause, so the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchField.addTextChangedListener(this);
        resultAdapter.registerAdapterDataObserver(emptyViewObserver);
        getActivity().registerReceiver(keyboardVisibilityReceiver, new IntentFilter("com.bosch.myspin.intent.event.KEYBOARD_VISIBILITY_CHANGED"));
    }

}
