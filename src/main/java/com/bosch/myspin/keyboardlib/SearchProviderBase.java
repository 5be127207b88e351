package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.search.SearchCallback;
import com.bosch.softtec.components.midgard.core.search.SearchProvider;
import com.bosch.softtec.components.midgard.core.search.models.SearchOptions;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;

/**
 * Abstract base class for {@link SearchProvider} implementations.
 * <p>Requires an instance of {@link SearchService} as delegate to which
 * the search task will be forwarded.
 * Besides forwarding the search onto the {@link SearchService} it
 * also checks the arguments passed to {@link #search(String, SearchOptions, SearchCallback)}.
 * This includes null checks and changing the search options to default values when no value is
 * specified.
 */
public abstract class SearchProviderBase implements SearchProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public void search(final String searchTerm,
                         final SearchOptions searchOptions,
                         final SearchCallback<SearchResult> callback) {

        // Query and callback are checked here, before any search is started on the delegate.
        Intrinsics.checkNotNullParameter(searchTerm, "query");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // Options are never passed on as null.
        SearchOptions normalizedOptions = normalizeOptions(searchOptions);
        getDelegate().startSearch(searchTerm, normalizedOptions, callback);
    }

    /**
     * Null options become a builder default. Non-null options are returned unchanged and are not
     * merged with defaults. The method is final, so subclasses keep this handling.
     */
    protected final SearchOptions normalizeOptions(SearchOptions options) {
        if (options == null) {
            return new SearchOptions.SearchOptionsBuilder().build();
        } else {
            return options;
        }
    }

    /**
     * Returns the delegate where the search task will get forwarded to.
     *
     * @return The {@link SearchService} implementation.
     */
    protected abstract SearchService getDelegate();
}
