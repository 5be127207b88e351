/*
 * A task calls only one of these methods: onResult on success, onError on failure.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Receives the outcome of a database task run by a {@link DatabaseHandler}.
 *
 * @param <D> the result type
 */
public interface DatabaseCallback<D> {
    void onResult(D result);

    void onError(Throwable error);
}
