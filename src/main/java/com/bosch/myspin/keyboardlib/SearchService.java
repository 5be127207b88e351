/*
 * Search contract with a blocking search and an asynchronous startSearch. SearchServiceHelper
 * gives implementations a startSearch body: it wraps a call to search in a Kotlin Function0, runs
 * it on a new thread and delivers either the results or an error type and message to the callback
 * from that thread.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import com.bosch.softtec.components.midgard.core.search.SearchCallback;
import com.bosch.softtec.components.midgard.core.search.SearchException;
import com.bosch.softtec.components.midgard.core.search.models.SearchErrorType;
import com.bosch.softtec.components.midgard.core.search.models.SearchOptions;
import com.bosch.softtec.components.midgard.core.search.models.SearchResults;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;

import java.io.IOException;

import org.json.JSONException;

public interface SearchService {
    SearchResults<SearchResult> search(final String query, final SearchOptions settings) throws IOException, JSONException;

    Thread startSearch(final String query, final SearchOptions settings,
                       final SearchCallback<SearchResult> callback);

    public final static class SearchServiceHelper {
        /**
         * Returns the thread already started; the callback fires on that worker thread, not the
         * caller's.
         */
        public static Thread startSearch(final SearchService receiver, final String query, final SearchOptions searchOptions,
                                         final SearchCallback<SearchResult> callback) {
            // Runs the blocking search and reports its result or error to the callback
            final class SearchTask extends Lambda<Unit> implements Function0<Unit> {
                @Override
                public Unit invoke() {
                    this.execute();
                    return Unit.INSTANCE;
                }

                public final void execute() {
                    SearchService service = receiver;
                    SearchCallback<SearchResult> resultCallback = callback;

                    try {
                        // onSuccess runs inside the try, so an exception it throws is also
                        // reported through onError.
                        resultCallback.onSuccess(service.search(query, searchOptions));
                    } catch (SearchException searchException) {
                        resultCallback.onError(searchException.getErrorType(), searchException.getMessage());
                    } catch (Exception exception) {
                        // Any other exception maps to SearchErrorType.MISC; its message may be
                        // null.
                        resultCallback.onError(SearchErrorType.MISC, exception.getMessage());
                    }
                }

                SearchTask() {
                    // Lambda takes the arity, 0 for Function0.
                    super(0);
                }

            }
            // Kotlin thread arguments: start now, not a daemon, default class loader and name, and
            // -1 to leave the priority unchanged.
            return ThreadsKt.thread(true, false, null, null, -1, new SearchTask());
        }
    }
}
