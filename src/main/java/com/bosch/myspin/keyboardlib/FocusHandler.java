package com.bosch.myspin.keyboardlib;

import android.location.Address;

/**
 * Callbacks for search queries and selected addresses.
 */
public interface FocusHandler {
    /**
     * Initiate a search.
     *
     * @param receiver listener for the search results
     * @param query    the search query
     */
    boolean searchPlaces(MapController.OnSearchForPlacesFinishedListener receiver, String query);

    /**
     * Handles a selected {@link Address}.
     *
     * @param address the selected address
     */
    void onAddressSelected(Address address);
}
