/*
 * The method returns nothing, so results or a failure reach the caller only through the callback,
 * typed to SearchResult.
 */
package com.bosch.softtec.components.midgard.core.search;

import com.bosch.softtec.components.midgard.core.search.models.SearchOptions;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;

/**
 * A search engine: searches for a term and reports to the callback.
 */
public interface SearchProvider {

    void search(String searchTerm, SearchOptions searchOptions, SearchCallback<SearchResult> callback);
}
