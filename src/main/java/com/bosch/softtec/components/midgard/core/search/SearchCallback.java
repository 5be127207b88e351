/*
 * The two outcomes of a search: onSuccess gets the typed results, and onError gets the failure
 * kind and a message, the same pair SearchException carries.
 */
package com.bosch.softtec.components.midgard.core.search;

import com.bosch.softtec.components.midgard.core.search.models.SearchErrorType;
import com.bosch.softtec.components.midgard.core.search.models.SearchResults;

/**
 * Receives the results of a search, or the reason it failed.
 */
public interface SearchCallback<T> {

    void onSuccess(SearchResults<T> searchResults);

    void onError(SearchErrorType searchErrorType, String message);
}
