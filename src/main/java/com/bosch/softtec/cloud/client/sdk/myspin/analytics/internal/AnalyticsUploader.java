package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bosch.myspin.keyboardlib.NamedThreadFactory;
import com.bosch.myspin.keyboardlib.PendingData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link Runnable} stores {@link PendingAnalyticsData} objects into a buffer for a later upload.
 * If an internet connection becomes present (view {@link #onReceive(Context, Intent)}) the buffered
 * objects are handed to the {@link PendingDataSink} by {@link #run()}.
 */
public class AnalyticsUploader extends BroadcastReceiver implements Runnable {

    private final static Logger log = LoggerFactory.getLogger("AnalyticsUploader");
    /**
     * The application's context, used to listen for connectivity changes.
     */
    private Context context;
    /**
     * The buffer of pending data waiting for upload.
     */
    private BlockingQueue<PendingAnalyticsData> pendingQueue;
    private ExecutorService executor;
    /**
     * An atomic flag, which logs whether this {@link Runnable} has already a {@link BroadcastReceiver} for
     * {@link #context} connectivity state changes registered ( {@link Context#registerReceiver(android.content.BroadcastReceiver, IntentFilter)}).
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * The sink which uploads the pending data
     */
    private PendingDataSink sink;

    /**
     * This variable holds the current upload task, if any.
     */
    private Future uploadTask;

    /**
     * Default constructor, which stores the application's context of given {@code context}.
     *
     * @param sink    a {@link PendingDataSink}, which uploads the {@link PendingAnalyticsData}
     * @param context of the application, which is used to listen for connectivity state changes
     */
    public AnalyticsUploader(final PendingDataSink sink, final Context context) {
        // Keeps the application context so that the receiver registration is not tied to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.sink = sink;
    }

    /**
     * Register this {@link BroadcastReceiver} for connectivity change broadcasts
     * iff this listener is not registered yet. Otherwise nothing happens --- safe call.
     */
    private void registerConnectivityReceiver() {
        // compareAndSet ensures that concurrent enqueues register the receiver only once.
        if (receiverRegistered.compareAndSet(false, true)) {
            // register this thread to receive connectivity changes
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Creates the buffer and the single thread executor used for the upload.
     */
    public void startExecutor() {
        // create the data structure needed only at runtime
        pendingQueue = new LinkedBlockingDeque<PendingAnalyticsData>(1000);

        executor = Executors
                .newSingleThreadExecutor(new NamedThreadFactory("AnalyticsUploader:QueueHandler"));
    }

    /**
     * This method implements the thread shutdown.
     */
    public void shutdownExecutor() {

        // Unregisters first, so no broadcast submits new work during shutdown.
        unregisterConnectivityReceiver();

        executor.shutdown();

        List<Runnable> leftOvers = Collections.emptyList();

        try {
            // Wait a while for existing tasks to terminate
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                leftOvers = executor.shutdownNow(); // Cancel currently executing tasks
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            leftOvers = executor.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }

        if (!leftOvers.isEmpty()) {
            log.info("{} remaining threads couldn't be stopped.", leftOvers.size());
        }

    }

    /**
     * Unregisters this {@link BroadcastReceiver} from connectivity changes iff it is registered.
     */
    public void unregisterConnectivityReceiver() {

        // only unregister if anything is registered (thread safe)
        if (receiverRegistered.compareAndSet(true, false)) {
            // otherwise nothing is happening --- safe call
            context.unregisterReceiver(this);
        }
    }

    /**
     * This method must be called by the owner to
     * enqueue a {@link PendingAnalyticsData} object. This object is then handled in the background by the uploader.
     *
     * @param data to be enqueued for upload
     * @throws InterruptedException when interrupted while waiting for space in the queue
     */
    public void enqueue(final PendingAnalyticsData data) throws InterruptedException {
        if (data.getData() != null && !data.getData().getPendingData().isEmpty()) {
            // consistency check, only logged
            int count = 0;
            for (PendingData d : data.getData().getPendingData()) {
                // The events in all PendingData entries should equal the id count; a mismatch is
                // logged but the data is still queued.
                count += d.getEventsSize();
            }
            if (count != data.getEventIds().size()) {
                log.warn(
                        "Pending data size != pending db id count! This will (most likely) cause some undesired behaviour (multiple upload of the same event etc.)");
            }
        }

        // this will block if the queue exceeds its limit
        pendingQueue.put(data);

        // Registering only after enqueueing means the sticky connectivity broadcast that follows
        // sees data in the queue.
        registerConnectivityReceiver();
    }

    /**
     * This method is called once the connectivity status has changed. It starts the upload when a connection is
     * present and cancels a running upload when the connection is lost.
     */
    @Override
    public void onReceive(final Context receiverContext, final Intent intent) {
        // ignore failover broadcasts
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)) {
            return;
        }

        boolean currentlyOffline =
                intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (!currentlyOffline) {
            // start run() if no upload is running
            if (!executor.isShutdown() && (uploadTask == null || uploadTask.isDone()
                    || uploadTask.isCancelled())) {
                uploadTask = executor.submit(this);
            }
        } else {
            // stop run() if an upload is just running.
            if (uploadTask != null && !uploadTask.isDone() && !uploadTask.isCancelled()) {
                // Cancelling interrupts run(), which ends the loop; the receiver stays registered
                // while data is queued.
                uploadTask.cancel(true);
            }
        }
    }

    @Override
    public void run() {

        try {
            while (!Thread.currentThread().isInterrupted()) {
                // Waits up to 10 seconds for data before giving up.
                PendingAnalyticsData pending = pendingQueue.poll(10, TimeUnit.SECONDS);

                // exit the loop if the queue stayed empty for 10 seconds
                if (pending == null) {
                    break;
                }

                // upload each
                sink.upload(pending);

            }
        } catch (InterruptedException e) {
            // restore the interrupt flag
            Thread.currentThread().interrupt();
        } finally {
            // The receiver is unregistered when the loop ends with an empty queue; the next enqueue
            // registers it again and so restarts uploading. Otherwise it stays registered so that
            // restored connectivity resumes the upload.
            if (pendingQueue.isEmpty()) {
                unregisterConnectivityReceiver();
            }

        }
    }
}
