package com.bosch.softtec.components.midgard.search.nominatim;

import android.content.Context;

import com.bosch.myspin.keyboardlib.SearchProviderBase;
import com.bosch.myspin.keyboardlib.LogTags;
import kotlin.jvm.internal.Intrinsics;
import com.bosch.myspin.keyboardlib.SearchService;

/**
 * Entry point for geocoding using the <a href="http://nominatim.openstreetmap.org/">OSM Nominatim Search
 * API</a>.
 * <p>
 * This is the default implementation of the {@link SearchProviderBase} class without the
 * possibility to add customized {@link SearchService}.
 */
public final class NominatimSearchEngine extends SearchProviderBase {

    static {
        // Runs once when the class is loaded, before any instance is created.
        LogTags.Companion.forClass(NominatimSearchEngine.class);
    }

    private final SearchService provider;

    /**
     * Creates a new instance of this with the given nominatimSearchApiCredentials.
     * @param nominatimSearchApiCredentials the credentials which will be used to call the nominatim API.
     * @param nominatimSearchConfiguration the configuration which holds the relevant parameter to call
     * the nominatim API.
     */
    public NominatimSearchEngine(
            Context context,
            NominatimSearchApiCredentials nominatimSearchApiCredentials,
            NominatimSearchConfiguration nominatimSearchConfiguration) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(nominatimSearchApiCredentials, "nominatimSearchApiCredentials");
        Intrinsics.checkNotNullParameter(nominatimSearchConfiguration, "nominatimSearchConfiguration");

        // Always this provider; subclasses cannot supply another, which is why the class is final.
        provider = new NominatimSearchService(
                nominatimSearchApiCredentials,
                nominatimSearchConfiguration);
    }

    @Override
    protected SearchService getDelegate() {
        return provider;
    }
}
