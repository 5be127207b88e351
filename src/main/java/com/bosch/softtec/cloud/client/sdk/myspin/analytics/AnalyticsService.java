/*
 * Stores analytics events through a persistence handler and sends them to the cloud in batches.
 * activate must run first: it builds the event store and uploader and, when the config is enabled,
 * starts a single-thread scheduler, closes open events, saves the config's last event, uploads
 * pending events and starts a heartbeat. logEvent fills in missing event fields, saves the event
 * and, after a successful save, schedules at most one delayed upload at a time. Event ids being
 * uploaded are booked in sentEventIds so that overlapping runs skip them, and the upload result
 * callbacks release them again, deleting the stored events only in the cases they check.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;

import com.bosch.myspin.keyboardlib.CloudLiveServiceBase;
import com.bosch.myspin.keyboardlib.CloudService;
import com.bosch.myspin.keyboardlib.CloudConnectionException;
import com.bosch.myspin.keyboardlib.SdkContext;
import com.bosch.myspin.keyboardlib.InvalidServiceConfigException;
import com.bosch.myspin.keyboardlib.Message2;
import com.bosch.myspin.keyboardlib.NamedThreadFactory;
import com.bosch.myspin.keyboardlib.SdkReturn;
import com.bosch.myspin.keyboardlib.SpinKeyboardAdapter;
import com.bosch.myspin.keyboardlib.SubmitRequest;
import com.bosch.myspin.keyboardlib.SubmitResponse;
import com.bosch.myspin.keyboardlib.ThriftBinaryMessage;
import com.bosch.myspin.keyboardlib.ThriftSerializer;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsHeartbeat;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsPersistenceHandler;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsUploader;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.PendingAnalyticsData;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.PendingDataPayload;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.PendingDataSink;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A service that stores analytics events locally and uploads them to the cloud.
 */
public class AnalyticsService extends CloudLiveServiceBase implements SdkContext, PendingDataSink, AnalyticsEventLogger {

    /**
     * Delay between a successful save and the upload run it schedules: 10000 ms, that is 10
     * seconds. It is static and mutable, so a change affects every instance and only uploads
     * scheduled afterwards.
     */
    public static long syncDelayMillis = 10000L;

    private static final Logger LOG = LoggerFactory.getLogger("AnalyticsService");

    private AnalyticsConfig config;

    private ScheduledExecutorService scheduler;

    private AnalyticsPersistenceHandler eventStore;

    private AnalyticsUploader uploader;

    /**
     * Ids of events loaded for an upload whose result has not come back yet. It is backed by a
     * ConcurrentHashMap so that the load callback, the scheduler and the result callbacks can add
     * and remove ids at the same time.
     */
    private final Set<Long> sentEventIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    /**
     * Volatile so that the check in the save callback sees the upload most recently assigned,
     * whichever thread assigned it.
     */
    private volatile Future scheduledUpload;

    public AnalyticsService(final AnalyticsConfig config) throws InvalidServiceConfigException {
        // Runs before getRegion().getIsoCode() below, so a missing region fails with
        // InvalidServiceConfigException rather than a NullPointerException.
        config.validateRegion();
        this.config = config;
        request.setRegion(config.getRegion().getIsoCode());
    }

    /**
     * Each upload gets its own request with the shared header and an empty pending-data list,
     * which loadPendingEventsExcluding then fills.
     */
    private SubmitRequest buildRequest() {
        SubmitRequest uploadData = new SubmitRequest();
        uploadData.setHeader(request);
        uploadData.setPendingData(new ArrayList<>());
        return uploadData;
    }

    /**
     * Delete obsolete events and, if enabled, close events that are still open by creating artificial stop events.
     */
    private void cleanUpEvents() {
        // A failed deletion is only logged, and closing open events below still goes ahead.
        eventStore.deleteOldEvents(new SdkReturn<Boolean>() {

            @Override
            public void onSuccess(final Boolean result) {}

            @Override
            public void onError(final Exception exception) {
                LOG.error("Couldn't delete obsolete events: " + exception.getLocalizedMessage(), exception);
            }
        });

        // open events are only closed while upload is enabled
        if (config.isUploadEnabled() == false) {
            return;
        }

        // latest known point in time: last heartbeat or last event
        long latest = Math.max(cloudService.getContext()
                .getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService", Context.MODE_PRIVATE)
                .getLong("last_heart_beat", 0L),
                config.getLastEvent() != null ? config.getLastEvent().getTimestamp() : 0L);

        // close open events by artificially creating stop events
        eventStore.createArtificialStopEvents(latest, new SdkReturn<List<AnalyticsEvent>>() {

            @Override
            public void onSuccess(final List<AnalyticsEvent> result) {}

            @Override
            public void onError(final Exception exception) {
                LOG.error("Couldn't close open events: " + exception.getLocalizedMessage(), exception);
            }
        });
    }

    /**
     * Load persisted events that are not being sent already and send them to the cloud.
     */
    private void uploadPendingEvents() {
        // The request is filled by the load call, and the same object is handed to the uploader in
        // the callback.
        final SubmitRequest uploadData = buildRequest();
        eventStore.loadPendingEventsExcluding(uploadData, sentEventIds, new SdkReturn<List<Long>>() {

            @Override
            public void onSuccess(final List<Long> result) {
                // Booked ids are removed again because uploads may have booked them after the load
                // began. For example, if the load returns {1,2,3} and 2 is already booked, only
                // {1,3} are sent.
                final Set<Long> toBeSentEventIds = new HashSet<Long>(result);
                toBeSentEventIds.removeAll(sentEventIds);
                if (!toBeSentEventIds.isEmpty()) {
                    // retrieval was ok, upload now and book event ids
                    sentEventIds.addAll(toBeSentEventIds);
                    try {
                        uploader.enqueue(new PendingAnalyticsData(uploadData, toBeSentEventIds));
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so that the thread running this callback
                        // can still see it.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            @Override
            public void onError(final Exception e) {
                LOG.error("Failed to get analytics dump: " + e.getLocalizedMessage(), e);
            }
        });
    }

    @Override
    public void logEvent(final AnalyticsEvent event) throws IllegalStateException {
        // Throws IllegalStateException if called before activation, ahead of the enabled check.
        checkActivated();

        if (!config.isEnabled()) {
            return;
        }

        // A null event is ignored; activate relies on this when it passes a last event that may be
        // null.
        if (event == null) {
            return;
        }

        // set missing values
        if (event.getLauncherId() == null) {
            // The missing fields here and below are filled from the service's current state, and
            // values the caller already set are kept.
            event.setLauncherId(launcherId);
        }

        if (event.getLauncherVersion() == null) {
            event.setLauncherVersion(launcherVersion);
        }

        if (event.getCloudSdkVersion() == null) {
            event.setCloudSdkVersion(cloudService.getVersion());
        }

        if (event.getLanguage() == null) {
            event.setLanguage(getLanguage());
        }

        if (event.getRegion() == null) {
            event.setRegion(regionSetting);
        }

        // The event is saved before any upload is scheduled, so the delayed upload finds it among
        // the pending events.
        eventStore.saveEvent(event, new SdkReturn<AnalyticsEvent>() {

            @Override
            public void onSuccess(final AnalyticsEvent result) {
                // nothing is scheduled once the scheduler is shut down
                if (scheduler.isShutdown()) {
                    return;
                }

                // schedule next upload of pending events unless one is still pending
                if (scheduledUpload == null || scheduledUpload.isDone()) {
                    // Only one delayed upload is pending at a time, so a burst of saves inside 10
                    // seconds leads to one upload that sends all of them.
                    scheduledUpload = scheduler.schedule(new Runnable() {

                        @Override
                        public void run() {
                            uploadPendingEvents();
                        }
                    }, syncDelayMillis, TimeUnit.MILLISECONDS);
                }
            }

            @Override
            public void onError(final Exception exception) {}
        });
    }

    @Override
    public Context getContext() {
        return cloudService.getContext();
    }

    /**
     * Path of the app's private files directory, taken from the cloud service's context.
     */
    @Override
    public String getBaseDirectory() {
        return getContext().getFilesDir().getPath();
    }

    /**
     * Submit event data packaged as a SubmitRequest to the cloud service.
     * 
     * @param pendingUploadData
     *            the analytics data comprised of the headers and the sent eventIds for cleanup
     */
    @Override
    public void upload(final PendingAnalyticsData pendingUploadData) {
        try {
            // With no ids there is nothing to send and no result callback is triggered; the ids
            // stay booked.
            if (pendingUploadData.getEventIds() == null || pendingUploadData.getEventIds().isEmpty()) {
                LOG.info("Upload was triggered, but there are no events to upload. Skipping.");
            } else {
                PendingDataPayload payload = new PendingDataPayload(this, pendingUploadData);
                ThriftBinaryMessage msg = new ThriftBinaryMessage(payload.getBytes(), "analytics");
                cloudService.send(msg, payload);
            }
        } catch (TException e) {
            // something's off with the message, throw it away but don't remove the eventIds
            onUploadError(new CloudConnectionException(e), pendingUploadData.getEventIds());
        }
    }

    @Override
    public void onUploadResponse(final ByteBuffer response, final Set<Long> eventIds) {
        try {
            SubmitResponse responseData = new SubmitResponse();
            ThriftSerializer.deserialize(response.array(), responseData);
            // The server status decides whether the uploaded events may be deleted.
            int status = responseData.getStatus().getStatusId();

            // Only 5xx statuses keep the events. For example, 200 or 400 deletes them, while 503
            // keeps them stored for a later upload.
            if (status < 500 || status >= 600) {
                // no server error encountered, so clean up events
                eventStore.deleteEventsByIds(eventIds, new SdkReturn<Set<Long>>() {

                    @Override
                    public void onSuccess(final Set<Long> result) {}

                    @Override
                    public void onError(final Exception exception) {
                        LOG.warn("Couldn't delete client events that have already been sent to the cloud: "
                                + exception.getLocalizedMessage(), exception);
                    }
                });
            }
        } catch (TException e) {
            // the response could not be read, the events are deleted anyway
            LOG.warn("Could not deserialize server response. I don't know if events were transmitted successfully or not :'(");
            LOG.warn("Deserialization of server did not work -> Deleting events.");
            // Without a callback, a failed deletion here is not logged.
            eventStore.deleteEventsByIds(eventIds, null);
        }
        // The ids are released in every outcome, so events still in the store can be loaded again
        // by the next upload.
        sentEventIds.removeAll(eventIds);
    }

    @Override
    public void onUploadError(final Message2 msg,
                                      final Set<Long> eventIds) {
        LOG.warn("Event data cannot be transmitted [error msg: '" + msg.getMessage() + "']");
        // Only this error type triggers the unsupported-protocol broadcast and drops the events;
        // after any other error the events remain stored for a retry.
        if (msg instanceof SpinKeyboardAdapter) {
            cloudService.sendUnsupportedProtocolBroadcast();
            eventStore.deleteEventsByIds(eventIds, new SdkReturn<Set<Long>>() {

                @Override
                public void onSuccess(final Set<Long> result) {}

                @Override
                public void onError(final Exception exception) {
                    LOG.warn("Couldn't delete events: " + exception.getLocalizedMessage(), exception);
                }
            });
        }
        // The ids are released whether or not the events were deleted.
        sentEventIds.removeAll(eventIds);
    }

    /**
     * Prepares the event store and the uploader. If the service is enabled, this starts the scheduler, closes open
     * events, stores the last event, uploads pending events and schedules the heartbeat.
     */
    @Override
    public void activate(final CloudService cloudService) {
        super.activate(cloudService);

        // regionSetting is the value logEvent gives events that carry no region.
        regionSetting = config.getRegion();

        // clear references, prepare for service start
        sentEventIds.clear();

        // A new store and uploader are made on every activation, and deactivate closes the store
        // again.
        eventStore = new AnalyticsPersistenceHandler(this);
        uploader = new AnalyticsUploader(this, cloudService.getContext());

        if (config.isEnabled()) {
            uploader.startExecutor();

            // The scheduler must exist before the logEvent call below, because the save callback
            // uses it to schedule the upload.
            scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("AnalyticsService:Scheduler"));

            cleanUpEvents();
            // write the last event into the datastore
            logEvent(config.getLastEvent());
            // Cleared so that a later activation does not save the same event a second time.
            config.setLastEvent(null);

            // upload events that are still pending
            uploadPendingEvents();

            // The heartbeat first runs after 3 seconds and then with a delay of getBatchSize()
            // seconds between runs, which is 10 seconds by default.
            scheduler.scheduleWithFixedDelay(new AnalyticsHeartbeat(cloudService),
                    3L, config.getBatchSize(), TimeUnit.SECONDS);
        }
    }

    @Override
    public void deactivate() {
        if (config.isEnabled()) {
            // After shutdown, save callbacks no longer schedule uploads. Running tasks get 1
            // second to finish before shutdownNow cancels them.
            scheduler.shutdown();
            List<Runnable> remainingTasks = Collections.emptyList();
            try {
                if (!scheduler.awaitTermination(1, TimeUnit.SECONDS)) {
                    remainingTasks = scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                remainingTasks = scheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }
            if (!remainingTasks.isEmpty()) {
                LOG.info("{} remaining threads couldn't be stopped.", remainingTasks.size());
            }

            uploader.shutdownExecutor();
        }
        // The store is closed even when disabled, because activate always creates it.
        eventStore.close();
    }

    public String getName() {
        return "empty";
    }
}
