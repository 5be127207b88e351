/*
 * Runs a place search that blocks the calling thread. findAddresses first offers the query to the
 * FocusHandler and starts a GeocodeTask if the handler declines, then sleeps in 500 ms steps until
 * a callback clears searching or the thread is interrupted. Both callbacks add to the same results
 * list, which is returned. An online search with a status other than "OK" starts the GeocodeTask
 * as a fallback.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class for searching results for a query string. The search blocks until the request finished.
 * The results are put into the results variable.
 * If {@link FocusHandler} does not take the query, the {@link GeocodeTask} is run instead.
 */
public class GeocoderSearch implements MapController.OnSearchForPlacesFinishedListener, GeocodeCallback {
    /**
     * Replaced on each call; the returned list is the same object the callbacks add to.
     */
    private ArrayList<Address> results = new ArrayList<>();
    private GeocodeTask searchTask;
    /**
     * Volatile so the polling thread sees the flag being cleared by callbacks on other threads.
     */
    private volatile boolean searching;

    public GeocoderSearch() {
    }

    /**
     * Called from another thread, this ends a waiting findAddresses within one poll interval of
     * 500 ms.
     */
    public void cancelSearch() {
        searching = false;
        if (null != searchTask) {
            searchTask.cancel(true);
        }
    }

    public ArrayList<Address> findAddresses(Context context, FocusHandler focusHandler, CharSequence address) {
        results = new ArrayList<>();
        searching = true;
        // Created before the handler is asked, so onSearchForPlacesFinished can start it as a
        // fallback.
        searchTask = new GeocodeTask(context, this, address.toString());
        if (!focusHandler.searchPlaces(this, address.toString())) {
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // poll until a callback reports the end of the search
        while (this.searching && !Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // Cancels the search and restores the interrupt flag, which also ends the loop.
                cancelSearch();
                Thread.currentThread().interrupt();
            }
        }
        // Holds what the callbacks added before the search ended or was cancelled, which may be
        // nothing.
        return results;
    }

    @Override
    public void onGeocoded(List<Address> addresses, int maxResults) {
        // A null list adds nothing but still ends the search.
        if (addresses != null) {
            results.addAll(addresses);
        }
        searching = false;
    }

    @Override
    public void onSearchForPlacesFinished(List<Place> places, String status) {
        if (status.equals("OK")) {
            for (Place onlineResult : places) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(onlineResult.getLocation().getLatitude());
                address.setLongitude(onlineResult.getLocation().getLongitude());
                String line0 = onlineResult.getPlaceName();
                int line0Number = 0;
                // The place name becomes a separate first line only if the address does not
                // already start with it: "Cafe" with "Main St 1" gives two lines, while "Cafe,
                // Main St 1" gives one.
                if (!onlineResult.getAddress().startsWith(line0)) {
                    address.setAddressLine(line0Number++, onlineResult.getPlaceName());
                }
                address.setAddressLine(line0Number, onlineResult.getAddress());
                results.add(address);
            }
            searching = false;
        } else {
            // searching stays true, so the wait continues until onGeocoded reports the geocoder's
            // result.
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


}
