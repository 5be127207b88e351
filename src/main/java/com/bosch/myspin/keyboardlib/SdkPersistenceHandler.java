/*
 * Wraps a database helper, built by reflection from its context constructor, together with one
 * worker thread. Subclasses hand their store work to execute, which queues it so operations run
 * one at a time in submission order. close queues the helper's close behind all pending work.
 */
package com.bosch.myspin.keyboardlib;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The store of a live service: its database helper, and one background thread that runs the store
 * operations in order and tells their callbacks the result.
 *
 * @param <H> type of the database helper; it is made with its constructor that takes the context
 */
public abstract class SdkPersistenceHandler<H extends SdkDatabaseOpenHelper> {
    protected final H helper;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Persistence"));

    public SdkPersistenceHandler(Class<H> helperClass, SdkContext context) {
        try {
            helper = helperClass.getConstructor(SdkContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, including an exception thrown inside the helper's
            // constructor, surfaces here as an unchecked exception.
            throw new IllegalStateException("Cannot make the database helper " + helperClass.getName(), e);
        }
    }

    /**
     * Runs the operation on the store's thread; the callback (if any) gets its result or its
     * exception there.
     */
    protected <T> void execute(final Callable<T> operation, final SdkReturn<T> callback) {
        // With a null callback the operation still runs, but its result or exception is dropped.
        executor.execute(() -> {
            T result;
            try {
                result = operation.call();
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    public void close() {
        // Queued rather than called directly, so the helper closes only after every operation
        // submitted before close; shutdown then refuses new work while the queue drains.
        executor.execute(helper::close);
        executor.shutdown();
    }
}
