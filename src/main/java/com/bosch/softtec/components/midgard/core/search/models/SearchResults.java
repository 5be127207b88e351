/*
 * Holds the list as passed, without copying, plus an untyped attribution, which the search service
 * sets to null.
 */
package com.bosch.softtec.components.midgard.core.search.models;

import java.util.List;

/**
 * The results of one search, with the attribution of their source when there is one.
 */
public final class SearchResults<T> {
    private final Object attribution;
    private final List<T> results;

    public SearchResults(Object attribution, List<T> results) {
        this.attribution = attribution;
        this.results = results;
    }

    public Object getAttribution() {
        return attribution;
    }

    public List<T> getResults() {
        return results;
    }
}
