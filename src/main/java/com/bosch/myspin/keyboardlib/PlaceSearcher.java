package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.search.models.Address;
import com.bosch.softtec.components.midgard.core.search.models.StructuredAddress;
import com.bosch.softtec.components.midgard.core.search.models.results.PoiSearchResult;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;
import com.bosch.softtec.components.midgard.search.nominatim.NominatimSearchApiCredentials;
import com.bosch.softtec.components.midgard.search.nominatim.NominatimSearchConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs place searches through the Nominatim search client and hands each result list to
 * placesListener on the main thread.
 */
public final class PlaceSearcher {

    public static final Logger2.LogCategory logCategory = Logger2.LogCategory.Maps;
    public final com.bosch.softtec.components.midgard.core.search.a<SearchResult> searchCallback;
    public final com.bosch.softtec.components.midgard.core.search.c searchClient;
    public final List<Place> results;
    public final NominatimSearchConfiguration nominatimConfig;

    public MapController.OnSearchForPlacesFinishedListener placesListener;
    public final Handler mainHandler;

    public PlaceSearcher(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Listener calls are posted here, so they run on the main thread whichever thread the
        // search client answers on.
        mainHandler = new Handler(Looper.getMainLooper());

        NominatimSearchConfiguration.a builder = new NominatimSearchConfiguration.a();
        // base url and search endpoint of the nominatim server
        builder.b("https://nominatim.example/");
        builder.c("nominatim/search");
        nominatimConfig = builder.a();
        final String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        final NominatimSearchApiCredentials credentials = new NominatimSearchApiCredentials("", packageName);
        searchClient = new com.bosch.softtec.components.midgard.search.nominatim.a(context, credentials, nominatimConfig);

        searchCallback = new com.bosch.softtec.components.midgard.core.search.a<SearchResult>() {
            @Override
            public void a(com.bosch.softtec.components.midgard.core.search.models.b<SearchResult> response) {
                Intrinsics.checkNotNullParameter(response, "response");

                final List<Place> places = new ArrayList<>();
                // This is the same list as places, not a copy; the posted runnable reports it.
                final List<Place> placeList = places;

                for (SearchResult s : response.a()) {
                    String placeName;
                    Address resultAddress = s.r();
                    String address = resultAddress.b();
                    LatLng location = resultAddress.c();
                    // A result without coordinates throws here, and nothing is reported for the
                    // whole response.
                    Intrinsics.checkNotNull(location);
                    LatLng2 coordinates = new LatLng2(location.d(),
                                                              location.e());
                    Place p = null;
                    // POI results use the POI name. Other results need a structured address with a
                    // house number, which is put in front of the street name.
                    if (s instanceof PoiSearchResult) {
                        placeName = ((PoiSearchResult)s).e();
                        p = new Place(address, placeName, coordinates);
                    } else {
                        StructuredAddress structuredAddr = s.r().d();
                        String streetName = "";
                        if (structuredAddr != null) {
                            String sAddr = structuredAddr.b();
                            if (sAddr != null) {
                                streetName = sAddr;
                            }
                        }
                        String sHouseNo;
                        if (structuredAddr != null) {
                            sHouseNo = structuredAddr.c();
                            if (sHouseNo != null) {
                                streetName = sHouseNo + streetName;
                                if (streetName != null) {
                                    p = new Place(address, streetName, coordinates);
                                }
                            }
                        }
                        // A non-POI result with no structured address or no house number throws
                        // here, and no listener is called for that response.
                        if (p == null) {
                            throw new IllegalStateException("No Street Information");
                        }
                    }

                    places.add(p);
                }

                // results is only appended to here, so it collects places from every successful
                // search.
                results.addAll(places);
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The listener is read when the runnable runs, not when the search ends.
                        // If it is null by then, the result is dropped.
                        final MapController.OnSearchForPlacesFinishedListener listener = placesListener;
                        if (listener != null) {
                            listener.onSearchForPlacesFinished(placeList, "OK");
                        }
                    }
                });
            }

            @Override
            public void b(com.bosch.softtec.components.midgard.core.search.models.c searchError, String localizedMessage) {
                Intrinsics.checkNotNullParameter(searchError, "searchError");
                // On error the listener gets an empty list and a message of the form "<error>:
                // <localized message>".
                final List<Place> emptyPlaces = CollectionsKt.emptyList();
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
        // The callback reads results only when a response arrives, so assigning it after the
        // callback is created is fine for answers that come after construction.
        results = new ArrayList<>();
    }
}
