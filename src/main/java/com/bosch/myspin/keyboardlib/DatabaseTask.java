/*
 * Wraps a Callable as a Runnable so that an executor can run it, and routes the outcome to a
 * callback that may be null.
 */
package com.bosch.myspin.keyboardlib;

import java.util.concurrent.Callable;

/**
 * Runs a database access on the handler's executor and hands its result or its failure to the callback, if any.
 *
 * @param <D> the result type
 */
class DatabaseTask<D> implements Runnable {
    private final Callable<D> task;
    private final DatabaseCallback<D> callback;

    DatabaseTask(Callable<D> task, DatabaseCallback<D> callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        D result;
        try {
            result = task.call();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
