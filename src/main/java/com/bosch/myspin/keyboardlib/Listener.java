/*
 * Callback with one method for the typed answer and one for a CloudException.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Receives the answer to a cloud request, or the error that ended it.
 *
 * @param <T> type of the answer
 */
public interface Listener<T> {

    void onResponse(T response);

    void onError(CloudException error);
}
