package com.bosch.myspin.keyboardlib;

import java.util.List;

/**
 * Both methods throw IllegalStateException, so callers must handle a store that is not ready.
 */
public interface RecordStore extends Feature {

    /**
     * Returns a list of {@link RecordSummary} describing the records that were pushed to the store
     *
     * @return list of record descriptions
     */
    List<NewsMessage> getEntries() throws IllegalStateException;

    /**
     * Pushes a new record to the phone's record store.
     *
     * @param resultCallback notification on operation completion
     * @param record object describing the record in detail
     */
    void putEntry(ResultCallback resultCallback, NewsRequest newsRequest) throws IllegalStateException;
}
