/*
 * Shows recent calls in a scrolling list for the dialer and shows a notice with the number when an
 * entry is clicked. Each onResume without an adapter creates one and starts a background load.
 * onPause cancels a load still in progress, and the next resume then reloads. The host activity
 * must implement DialerNavigator, which onAttach picks up.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.virtualapps.dialer.DialerNavigator;

import java.util.ArrayList;

public class DialerTwoWheelerFragment extends ScrollListFragment implements ScrollItemListener<RecentCall> {


    protected PhoneNumberAdapter adapter;
    /**
     * Non-null only while a load is in flight; onPostExecute clears it.
     */
    private DialerLoadTask loadTask;
    
    protected DialerNavigator dialerCallback;
    

    /**
     * The adapter is dropped only when a load is still running, so a finished list survives pause
     * and resume without being reloaded.
     */
    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            adapter = null;
        }
    }

    @Override
    protected int getEntryCount() {
        // Reports zero entries until an adapter exists.
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    protected int getPrimaryColorRes() {
        return ColorRes.dialerPrimary;
    }

    @Override
    protected int getSecondaryColorRes() {
        return ColorRes.dialerSecondary;
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A host without DialerNavigator is only logged, and dialerCallback stays null.
        if (context instanceof DialerNavigator) {
            dialerCallback = (DialerNavigator) context;
        } else {
            Log.e("MySpin:DialerMoving", context.toString() + " must implement DialerVirtualAppActionCallback");
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // The title is set only when the superclass produced a view.
            titleView.setText(getResources().getString(StringRes.dialerTitle));
        }
        return view;
    }

    @Override
    public void onPause() {
        cancelLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created and the load started while no adapter is set. cancelLoading clears
        // the adapter, so a load cancelled by onPause is restarted here.
        if (adapter == null) {
            adapter = new ScrollItemAdapter(this);
            // A new load starts scrolled to the top.
            scrollToPosition(0);
            recyclerView.setAdapter(adapter);
            loadTask = new DialerLoadTask();
            loadTask.execute();
        }
    }
    @Override
    public void onItemClick(RecentCall contact) {
        // The call's number is passed as both arguments of showNotice.
        dialerCallback.showNotice(contact.getNumber(), contact.getNumber());

    }

    @Override
    public String getScreenName() {
        return "DialerTwoWheelerMoving";
    }

    private class DialerLoadTask extends AsyncTask<Void, Void, ArrayList<RecentCall>> {

        @Override
        protected ArrayList<RecentCall> doInBackground(final Void... args) {
            // Makes sure the worker thread has a Looper before DialerUtil.getRecentCalls runs on
            // it.
            final Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                Looper.prepare();
            }
            return DialerUtil.getRecentCalls(getActivity());
        }

        @Override
        protected void onPostExecute(final ArrayList<RecentCall> items) {
            // Runs on the UI thread and only for a load that was not cancelled. Clearing loadTask
            // afterwards keeps a later onPause from discarding the loaded adapter.
            recyclerView.setAdapter(adapter);
            adapter.setItems(items);
            loadTask = null;
            super.onPostExecute(items);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
