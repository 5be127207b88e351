/*
 * SdkPersistenceHandler.execute calls exactly one of these two methods per operation, on its
 * background thread.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The result of a store operation that ran in the background, or the exception that ended it.
 *
 * @param <T> type of the result
 */
public interface SdkReturn<T> {

    void onSuccess(T result);

    void onError(Exception exception);
}
