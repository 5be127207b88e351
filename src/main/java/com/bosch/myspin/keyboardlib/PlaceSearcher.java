/*
 * Runs place searches against a Nominatim service and turns each hit into a Place for a map
 * listener. The constructor reads the service base URL from the default shared preferences and
 * builds the configuration and the search engine. It also prepares the one callback the engine
 * reports to. On success that callback converts the hits, appends them to results and posts the
 * list to placesListener on the main thread. On error it posts an empty list with a message
 * instead. The listener is read only when the posted task runs, so setting or clearing it also
 * affects deliveries already queued.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.search.SearchCallback;
import com.bosch.softtec.components.midgard.core.search.SearchProvider;
import com.bosch.softtec.components.midgard.core.search.models.Address;
import com.bosch.softtec.components.midgard.core.search.models.SearchErrorType;
import com.bosch.softtec.components.midgard.core.search.models.SearchResults;
import com.bosch.softtec.components.midgard.core.search.models.StructuredAddress;
import com.bosch.softtec.components.midgard.core.search.models.results.PoiSearchResult;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;
import com.bosch.softtec.components.midgard.search.nominatim.NominatimSearchApiCredentials;
import com.bosch.softtec.components.midgard.search.nominatim.NominatimSearchConfiguration;
import com.bosch.softtec.components.midgard.search.nominatim.NominatimSearchEngine;

import java.util.ArrayList;
import java.util.List;

public final class PlaceSearcher {

    public static final Logger2.LogCategory logCategory = Logger2.LogCategory.Maps;
    /**
     * Setting with the base URL of the Nominatim search service.
     */
    public static final String PREF_SEARCH_SERVICE_URL = "com.bosch.myspin.PREF_MAPS_SEARCH_SERVICE_URL";

    /**
     * One callback shared by every search made with it, so all searches feed the same results list
     * and the same listener.
     */
    public final SearchCallback<SearchResult> searchCallback;
    public final SearchProvider searchClient;
    public final List<Place> results;
    public final NominatimSearchConfiguration nominatimConfig;

    /**
     * When this is null, finished searches are dropped silently.
     */
    public MapController.OnSearchForPlacesFinishedListener placesListener;
    public final Handler mainHandler;

    public PlaceSearcher(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Uses the main looper, so listener calls happen on the UI thread whatever thread the
        // engine reports on.
        mainHandler = new Handler(Looper.getMainLooper());

        NominatimSearchConfiguration.Builder builder = new NominatimSearchConfiguration.Builder();
        // base url and search endpoint of the nominatim server
        builder.setSearchBaseUrl(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SEARCH_SERVICE_URL, "https://nominatim.example/"));
        builder.setSearchEndpoint("nominatim/search");
        nominatimConfig = builder.build();
        // The app's package name goes into the credentials passed to the engine.
        final String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        final NominatimSearchApiCredentials credentials = new NominatimSearchApiCredentials("", packageName);
        searchClient = new NominatimSearchEngine(context, credentials, nominatimConfig);

        searchCallback = new SearchCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResults<SearchResult> response) {
                Intrinsics.checkNotNullParameter(response, "response");

                final List<Place> places = new ArrayList<>();
                // placeList is the same list, not a copy, so the posted task and results share the
                // Place instances collected here.
                final List<Place> placeList = places;

                for (SearchResult searchResult : response.getResults()) {
                    String placeName;
                    Address resultAddress = searchResult.getAddress();
                    String address = resultAddress.getFormattedAddress();
                    LatLng location = resultAddress.getLatLng();
                    // A result without coordinates throws here and aborts the whole conversion
                    // loop.
                    Intrinsics.checkNotNull(location);
                    LatLng2 coordinates = new LatLng2(location.getLatitude(),
                                                              location.getLongitude());
                    Place place = null;
                    // POI hits use the POI name as the place name.
                    if (searchResult instanceof PoiSearchResult) {
                        placeName = ((PoiSearchResult)searchResult).getPoiName();
                        place = new Place(address, placeName, coordinates);
                    } else {
                        StructuredAddress structuredAddr = searchResult.getAddress().getStructuredAddress();
                        // The street defaults to empty, so a missing street still yields a name
                        // when a house number exists.
                        String streetName = "";
                        if (structuredAddr != null) {
                            String street = structuredAddr.getStreet();
                            if (street != null) {
                                streetName = street;
                            }
                        }
                        String houseNumber;
                        if (structuredAddr != null) {
                            houseNumber = structuredAddr.getHouseNumber();
                            if (houseNumber != null) {
                                // The house number is placed directly before the street with no
                                // separator. With house number "7" and no street, the name is just
                                // "7".
                                streetName = houseNumber + streetName;
                                if (streetName != null) {
                                    place = new Place(address, streetName, coordinates);
                                }
                            }
                        }
                        // A non-POI result with no structured address or no house number throws
                        // here; the search service reports it as a MISC error for the whole search.
                        if (place == null) {
                            throw new IllegalStateException("No Street Information");
                        }
                    }

                    places.add(place);
                }

                // Appends rather than replaces, so results keeps the places from every successful
                // search unless something else clears it.
                results.addAll(places);
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        final MapController.OnSearchForPlacesFinishedListener listener = placesListener;
                        if (listener != null) {
                            // Success always reports the status "OK", even when the list is empty.
                            listener.onSearchForPlacesFinished(placeList, "OK");
                        }
                    }
                });
            }

            @Override
            public void onError(SearchErrorType searchError, String localizedMessage) {
                Intrinsics.checkNotNullParameter(searchError, "searchError");
                // On failure the listener receives a read-only empty list.
                final List<Place> emptyPlaces = CollectionsKt.emptyList();
                // Joins the error type and the localized text with ": ". A null text becomes the
                // word null through string concatenation.
                final String message = searchError + ": " + localizedMessage;
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        final MapController.OnSearchForPlacesFinishedListener listener = placesListener;
                        if (listener != null) {
                            listener.onSearchForPlacesFinished(emptyPlaces,
                                                                        message);
                        }
                    }
                });
            }
        };
        // Assigned after the callback object is created. The callback is not handed to anything
        // inside the constructor, so it cannot run before this line.
        results = new ArrayList<>();
    }
}
