package com.bosch.myspin.keyboardlib;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class, which handles all tasks concerning database accesses.
 * Callables yielding a typed result can be handed over to it; they are
 * executed on a single-threaded executor.
 *
 * @param <T> the {@link PersistenceDatabaseHelper} implementation to use with this {@link DatabaseHandler}
 */
public abstract class DatabaseHandler<T extends PersistenceDatabaseHelper> {

    private static final Logger logger = LoggerFactory.getLogger("PersistenceHandler");

    /**
     * helper instance created from the given class
     */
    protected T databaseOpenHelper;

    /**
     * single-threaded {@link ExecutorService} for database tasks
     */
    protected ExecutorService executor;

    /**
     * Constructs a new {@link DatabaseHandler} using the provided {@link PersistenceDatabaseHelper}
     * class and a single-threaded {@link java.util.concurrent.ExecutorService}
     *
     * @param phClass class of a {@link PersistenceDatabaseHelper} to construct with the given context
     */
    public DatabaseHandler(Class<T> phClass, ContextHolder context) {
        // The helper class must declare a constructor taking ContextHolder. Any reflection failure
        // is only logged, leaving databaseOpenHelper null while the executor is still created.
        try {
            Constructor<T> constructor = phClass.getDeclaredConstructor(ContextHolder.class);
            databaseOpenHelper = constructor.newInstance(context);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
            logger.error("Error initializing databaseOpenHelper: " + e.getLocalizedMessage());
        }
        // A single worker thread runs tasks one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("PersistenceHandler:Executor"));
    }

    /**
     * Callback-style database access.
     *
     * @param databaseTask a {@link Callable} whose {@link Callable#call()} accesses
     *                     the store and returns a result of type {@code D}
     * @param callback     a {@link DatabaseCallback} for the result of {@code databaseTask}, may be
     *                     {@code null}. If the task cannot be scheduled, the error is sent to
     *                     {@link DatabaseCallback#onError(Throwable)}.
     * @param <D>          the result type
     */
    protected <D> void performOnDatabase(Callable<D> databaseTask, DatabaseCallback<D> callback) {
        try {
            // Submitting after shutdown() throws RejectedExecutionException, which is reported
            // below instead of propagating.
            executor.submit(new DatabaseTask<>(databaseTask, callback));
        } catch (RejectedExecutionException ree) {
            logger.error("performOnDatabase " + ree.getLocalizedMessage(), ree);
            // A null callback is allowed; the rejection is then only logged.
            if (callback != null) {
                callback.onError(ree);
            }
        }
    }

    /**
     * Shuts down the single-threaded {@link ExecutorService}
     */
    public void shutdown() {
        // Stops accepting tasks, waits up to one second, then interrupts running work via
        // shutdownNow().
        executor.shutdown();
        List<Runnable> residue = Collections.emptyList();
        try {
            // Wait a while for existing tasks to terminate
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                residue = executor.shutdownNow(); // Cancel currently executing tasks
            }
        } catch (InterruptedException ex) {
            // (Re-)Cancel if current thread also interrupted
            residue = executor.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }
        // residue holds queued tasks that never started, as returned by shutdownNow(); it stays
        // empty when termination finished in time.
        if (!residue.isEmpty()) {
            logger.info("{} remaining threads couldn't be stopped.", residue.size());
        }
    }
}
