/*
 * Unchecked exception pairing a SearchErrorType with its message. The search service throws it for
 * mapped HTTP codes and for a missing body, and getErrorType reads the kind back.
 */
package com.bosch.softtec.components.midgard.core.search;

import com.bosch.softtec.components.midgard.core.search.models.SearchErrorType;

/**
 * A failed search with the reason reported to {@link SearchCallback#onError}.
 */
public class SearchException extends RuntimeException {
    private final SearchErrorType errorType;

    public SearchException(SearchErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public SearchErrorType getErrorType() {
        return errorType;
    }
}
