/*
 * Shows the recent-calls list and reloads it on a background AsyncTask whenever the fragment is
 * resumed or shown, then fills a PhoneNumberAdapter with the result. onHidden records the scroll
 * position and the focused row's index. After a reload fills the list, onListContentStateChanged
 * compares the index against the new position of the focused item id. The DialerNavigator taken
 * from the host context in onAttach receives item clicks and the action button. At most one load
 * task is kept, and any earlier task is cancelled before a new one starts.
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
import com.bosch.myspin.virtualapps.dialer.DialerNavigator;

import java.util.ArrayList;

/**
 * Fragment that shows the recent calls.
 */
public class RecentsFragment extends ScrollableListFragment implements ScrollItemListener<RecentCall> {

    /** Callback to request dialer actions. */
    protected DialerNavigator dialerCallback;
    /** The adapter to store and present the number entries. */
    protected PhoneNumberAdapter adapter;
    /**
     * Index of the focused row as recorded by onHidden, or -1 if no row was focused; it is
     * compared after the next reload.
     */
    private int savedIndex;
    /**
     * The running load task, or null when none is running; onPostExecute and cancelLoadTask reset
     * it to null.
     */
    private LoadRecentsTask loadTask;

    /**
     * Scans the rows in order, matching their item ids against the inherited focusedItemId, and
     * stops at the first match. The result is -1 when the adapter is empty or the id is absent.
     */
    private int findSelectedIndex() {
        int result = -1;
        for (int i = 0; i < adapter.getItemCount() && result == -1; i++) {
            if (adapter.getItemId(i) == focusedItemId) {
                result = i;
            }
        }
        return result;
    }

    /**
     * An earlier task is cancelled first so that two loads cannot both write into the adapter. The
     * adapter is attached before the new task runs.
     */
    private void startLoadTask() {
        cancelLoadTask();
        recyclerView.setAdapter(adapter);
        loadTask = new LoadRecentsTask();
        loadTask.execute();
    }

    /**
     * Returns true only if a task existed. cancel(true) allows the worker thread to be
     * interrupted.
     */
    private boolean cancelLoadTask() {
        boolean result = false;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            result = true;
        }
        return result;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadRecentsTask extends AsyncTask<Void, Void, ArrayList<RecentCall>> {

        @Override
        protected ArrayList<RecentCall> doInBackground(Void... params) {
            // A worker thread has no Looper by default, so one is prepared before
            // DialerUtil.getRecentCalls runs on this thread.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            return DialerUtil.getRecentCalls(getActivity());
        }

        @Override
        protected void onPostExecute(ArrayList<RecentCall> recentsList) {
            // Runs on the UI thread. The adapter is attached again because onResume may have
            // replaced it, and loadTask is cleared so a later cancelLoadTask returns false.
            recyclerView.setAdapter(adapter);
            adapter.setItems(recentsList);
            loadTask = null;
            super.onPostExecute(recentsList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public String getScreenName() {
        return "RecentsList";
    }

    @Override
    public void onListContentStateChanged(MySpinScrollableRecyclerView.StateListener.ListState state) {
        if (state == MySpinScrollableRecyclerView.StateListener.ListState.FILLED) {
            int currentIndex = findSelectedIndex();
            if (currentIndex != -1 && currentIndex != savedIndex) {
                // Scrolls only when the focused item moved since onHidden. The sum equals
                // currentIndex: savedIndex 2 and currentIndex 5 give 5.
                scrollPosition = savedIndex + (currentIndex - savedIndex);
            }
        }
        super.onListContentStateChanged(state);
    }

    @Override
    public boolean onFocusRestore(boolean delayed) {
        // With a delayed restore, the list itself takes focus if the inherited restore fails. The
        // method returns true in both branches.
        if (delayed) {
            if (!super.onFocusRestore(true)) {
                recyclerView.requestFocus();
            }
        } else {
            super.onFocusRestore(false);
        }
        return true;
    }

    @Override
    public boolean restoreFocus() {
        // Restoration is delayed only while the activity's focus control is active.
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    protected void onActionClicked() {
        dialerCallback.popFragment();
    }

    @Override
    public void onHidden() {
        // Scroll position and focused index are saved here so that the next load, started in
        // onShown, can restore them.
        super.onHidden();
        saveScrollPosition();
        savedIndex = findSelectedIndex();
    }

    @Override
    public void onShown() {
        super.onShown();
        // The flag is set before loading starts so that the list filled by this load restores its
        // scroll position.
        pendingScrollRestore = true;
        startLoadTask();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host context only gets an error logged, and dialerCallback stays unset.
        if (context instanceof DialerNavigator) {
            dialerCallback = (DialerNavigator) context;
        } else {
            Log.e("MySpin:RecentsFragment", context.toString() + " must implement ContactsVirtualAppActionCallback");
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        titleView.setText(getResources().getString(StringRes.titleFormat, getString(StringRes.recentsTitle)));
        // The Ducati launcher package gets the alternate title color; every other package gets the
        // normal title color.
        if (getContext().getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.alternateTitle));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.titleText));
        }
        emptyIcon.setImageResource(DrawableRes.recentsIcon);
        containerView.setBackgroundColor(getResources().getColor(ColorRes.listBackground));
        emptyView.setText(getResources().getString(StringRes.recentsEmpty));
        scrollBar.setThumbColor(ContextCompat.getColor(getActivity(), ColorRes.scroll_thumb));
        emptyIcon.setBackground(ContextCompat.getDrawable(getActivity(), DrawableRes.iconBackground));
        // Pointing next-focus up and down at the list itself keeps key navigation from leaving the
        // list.
        recyclerView.setNextFocusUpId(recyclerView.getId());
        recyclerView.setNextFocusDownId(recyclerView.getId());

        return view;
    }

    @Override
    public void onPause() {
        // The task is cancelled before the fragment pauses, so no late result reaches the adapter.
        cancelLoadTask();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter is made on each resume, and startLoadTask attaches it to the list before
        // loading.
        adapter = new PhoneNumberAdapter(this);
        startLoadTask();
    }

    @Override
    public void onItemClick(RecentCall item) {
        // Focus state is saved first so it can be restored when the list returns after the notice.
        saveFocusState();
        dialerCallback.showNotice(item.getContactName(), item.getNumber());
    }
}
