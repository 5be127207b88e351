/*
 * Syncs news messages and their file resources from the cloud service into a local
 * NewsPersistenceHandler, and reports one combined NewsResult per update. putEntry starts an
 * update, allowing one at a time through the running flag. It schedules a timeout, requests stored
 * resources and sends the news request. onResponse, onError and each ResourceResponseListener
 * record their outcome in requestStates. When no entry is RUNNING, or the timeout fires,
 * completeUpdate hands the result to the callback and resets. activate must run before putEntry or
 * deactivate, because it creates the store and the scheduler.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.InternalNewsMessage;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.NewsPersistenceHandler;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.NewsResource;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.ResourceResponseListener;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.ResponseStatus;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewsService extends CloudLiveServiceBase implements Listener<ByteBuffer>, SdkContext, RecordStore {
    private static final Logger log = LoggerFactory.getLogger("NewsService");
    /**
     * True from putEntry's compareAndSet until completeUpdate; it keeps a second update from
     * starting and keeps completion from running twice.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private ScheduledFuture pendingUpdate;
    /**
     * Keeps the first non-null result set during an update; see setNewsResult.
     */
    private NewsResult newsResult;
    private NewsPersistenceHandler newsStore;
    private ResultCallback newsCallback;
    private NewsStorageConfig config;
    private ScheduledExecutorService scheduler;
    /**
     * Delay until timeoutTask forces completion, read each time putEntry schedules it.
     */
    public static long updateIntervalSeconds = 30;
    /**
     * One entry for this service's news request plus one per requested file resource, updated from
     * network and store callbacks.
     */
    private Map<Listener<ByteBuffer>, ResponseStatus> requestStates = new ConcurrentHashMap<>();
    /**
     * Runs on the scheduler thread and completes the update with whatever results have arrived so
     * far.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (running.get()) {
                completeUpdate();
            }
        }
    };

    public NewsService(NewsStorageConfig config) throws InvalidServiceConfigException {
        super();
        // An invalid config throws before any field is set.
        config.validate();
        this.config = config;
        this.request.setRegion(this.config.getRegion().getIsoCode());
    }

    /**
     * Builds and sends the news request with region and launcher metadata. Caught exceptions are
     * only logged. If serialization fails after the RUNNING state is recorded, the update ends
     * only through timeoutTask.
     */
    private synchronized void sendNewsRequest(NewsRequest newsRequest) {
        try {
            final String isoCode;
            if (this.regionSetting != null) {
                isoCode = this.regionSetting.getIsoCode();
            } else {
                isoCode = null;
            }
            TNewsRequest thriftRequest = new TNewsRequest();
            thriftRequest.setHeader(this.request);
            Map<String, String> requestMap = newsRequest.getMetadata();
            if (isoCode != null) {
                requestMap.put("cloud_region", isoCode);
            }
            requestMap.put("cloud_launcher_app_id", this.request.launcherId);
            thriftRequest.setMetadata(requestMap);
            SharedPreferences prefs = this.cloudService.getContext()
                    .getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService", Context.MODE_PRIVATE);
            // Defaulting to the current code makes a first run count as unchanged. With "DE"
            // stored and "FR" now, the time resets to 0 and local news is wiped. With "DE" stored
            // and no current region, the region also counts as changed.
            String oldRegion = prefs.getString("newsregion", isoCode);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            if (oldRegion == null || oldRegion.equals(isoCode)) {
                thriftRequest.setLastUpdateTime(prefs.getLong("lutime", 0));
            } else {
                // region has changed: reset the last update time so that all news items are received again
                thriftRequest.setLastUpdateTime(0);
                if(this.newsStore.deleteAll()) {
                    setNewsResult(NewsResult.CHANGES);
                }
                prefsEditor.putLong("lutime", 0);
            }
            prefsEditor.putString("newsregion", isoCode);
            prefsEditor.apply();
            // Recorded as RUNNING before sending, so checkAllFinished treats the request as
            // pending.
            setRequestState(this, ResponseStatus.RUNNING);
            this.cloudService.send(serializeRequest(thriftRequest, "news"), this);
        } catch (TException e) {
            log.info("Could not serialize TNewsRequest: {}", e.getLocalizedMessage());
        } catch (SQLException | IOException e) {
            log.info("Could not clear news: {}", e.getLocalizedMessage());
        } catch (NullPointerException e) {
            log.info("Threw NPE in news: {}", e.getLocalizedMessage());
        }
    }

    /**
     * Tags the serialized bytes with the target service name, "news" or "fileservice".
     */
    private ThriftBinaryMessage serializeRequest(TBase<?, ?> thriftRequest, String serviceName) throws TException {
        byte[] data = ThriftSerializer.serialize(thriftRequest);
        return new ThriftBinaryMessage(data, serviceName);
    }

    /**
     * Completes as soon as no entry is RUNNING; an empty map counts as finished.
     */
    private void checkAllFinished() {
        for (Map.Entry<Listener<ByteBuffer>, ResponseStatus> entry : requestStates.entrySet()) {
            if (entry.getValue().equals(ResponseStatus.RUNNING)) {
                return;
            }
        }
        completeUpdate();
    }

    private void completeUpdate() {
        // Reached from three places: the request-state path, the timeout thread and putEntry's
        // no-network path. The running check makes each path after the first do nothing.
        if (running.get()) {
            if (pendingUpdate != null) {
                // cancel(false) does not interrupt a timeout that is already running.
                pendingUpdate.cancel(false);
            }
            if (newsResult == null) {
                for (Map.Entry<Listener<ByteBuffer>, ResponseStatus> entry : requestStates.entrySet()) {
                    if (entry.getValue().equals(ResponseStatus.OK)) {
                        setNewsResult(NewsResult.NO_CHANGES);
                        break;
                    }
                }
                // When newsResult was null, any OK entry sets NO_CHANGES first, which makes this
                // call a no-op. So the result is NO_CHANGES if anything succeeded, and
                // CLIENT_CONNECTION_ERROR otherwise.
                setNewsResult(NewsResult.CLIENT_CONNECTION_ERROR);
            }
            try {
                // Callback exceptions are logged, so the reset below still happens.
                newsCallback.onResult(newsResult);
            } catch (Exception e) {
                log.warn("Exception in NewsCallback");
                log.warn(e.getMessage(), e);
            }
            newsCallback = null;
            // Passing null always clears the result for the next update.
            setNewsResult(null);
            running.set(false);
        }
    }

    private synchronized void requestFileResource(String resourceId) {
        try {
            TFileRequest thriftRequest = new TFileRequest();
            thriftRequest.setUri(resourceId);
            thriftRequest.setHeader(this.request);
            // Each resource gets its own listener, tracked as a separate requestStates entry until
            // it reports.
            ResourceResponseListener httpHandler = new ResourceResponseListener(resourceId, newsStore, this);
            setRequestState(httpHandler, ResponseStatus.RUNNING);
            this.cloudService.send(serializeRequest(thriftRequest, "fileservice"), httpHandler);
        } catch (TException e) {
            log.info("Could not serialize TFileRequest: {}", e.getLocalizedMessage());
        }
    }

    @Override
    public synchronized void onResponse(ByteBuffer responseData) {
        final NewsResponse thriftNewsResponse = new NewsResponse();
        try {
            // On a parse failure the status is set to CLIENT_ERROR and processing stops.
            ThriftSerializer.deserialize(responseData.array(), thriftNewsResponse);
        } catch (TException e) {
            log.info("Could not deserialize NewsResponse: {}", e.getLocalizedMessage());
            setRequestState(this, ResponseStatus.CLIENT_ERROR);
            return;
        }
        // A status ID of 0 means success; any other value marks the request CLIENT_ERROR.
        if (thriftNewsResponse.getResponseInfo().getStatusId() == 0) {
            if (this.cloudService != null) {
                SharedPreferences prefs = this.cloudService.getContext()
                        .getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The server's last-updated time becomes the lutime for the next incremental
                // request.
                prefsEditor.putLong("lutime", thriftNewsResponse.getLastUpdated());
                prefsEditor.apply();
            }
            if (thriftNewsResponse.isSetAvailableNewsMessages()) {
                try {
                    Set<Long> maxSyncIds = thriftNewsResponse.getAvailableNewsMessages();
                    // Local messages missing from the server's available set are deleted, and any
                    // deletion counts as CHANGES.
                    Set<Long> removedIds = newsStore.deleteMessagesNotIn(maxSyncIds);
                    if (removedIds.size() > 0) {
                        setNewsResult(NewsResult.CHANGES);
                    }
                    log.error("{} news messages are not available anymore and were removed.", removedIds.size());
                } catch (SQLException | IOException e) {
                    log.info("Could not remove unavailable news: {}", e.getLocalizedMessage());
                }
            }
            final Set<InternalNewsMessage> messages = new HashSet<>();
            if (thriftNewsResponse.isSetNewNewsMessages()) {
                for (TNewsMessage newsMessage : thriftNewsResponse.getNewNewsMessages()) {
                    messages.add(new InternalNewsMessage(newsMessage));
                }
            }
            this.newsStore.storeMessagesAsync(messages, new SdkReturn<Set<InternalNewsMessage>>() {
                @Override
                public void onSuccess(Set<InternalNewsMessage> storedMessages) {
                    // Iterates the messages received here, not the storedMessages argument. A
                    // message without resources counts as a change at once.
                    for (InternalNewsMessage newsMessage : messages) {
                        if(newsMessage.getAssociatedResourceUris().isEmpty()) {
                            setNewsResult(NewsResult.CHANGES);
                        }
                        for (NewsResource resource : newsMessage.getAssociatedResourceUris()) {
                            // Resource requests are registered as RUNNING before this request
                            // turns OK below, so completion waits for them.
                            NewsService.this.requestFileResource(resource.getUri());
                        }
                    }
                    setRequestState(NewsService.this, ResponseStatus.OK);
                }

                @Override
                public void onError(Exception exception) {
                    log.info("Could not store news: {}", exception.getLocalizedMessage());
                    setRequestState(NewsService.this, ResponseStatus.CLIENT_ERROR);
                }
            });
        } else {
            setRequestState(this, ResponseStatus.CLIENT_ERROR);
        }
    }

    /**
     * First non-null value wins until null resets it. For example, CHANGES followed by NO_CHANGES
     * stays CHANGES.
     */
    public void setNewsResult(NewsResult newsResult) {
        // update if new value is null or currently no value is set
        if (this.newsResult == null || newsResult == null) {
            this.newsResult = newsResult;
        }
    }

    /**
     * Any non-RUNNING state triggers the completion check. News OK while one resource is still
     * RUNNING does not complete the update.
     */
    public void setRequestState(Listener<ByteBuffer> httpHandler, ResponseStatus responseStatus) {
        requestStates.put(httpHandler, responseStatus);
        if (!ResponseStatus.RUNNING.equals(responseStatus)) {
            checkAllFinished();
        }
    }

    @Override
    public String getBaseDirectory() {
        return config.getStoragePath();
    }

    @Override
    public List<NewsMessage> getEntries() throws IllegalStateException{
        checkActivated();
        List<NewsMessage> messages = new ArrayList<>();
        try {
            // If the query fails, the empty list is returned.
            messages = newsStore.getCompleteMessages();
        } catch (SQLException e) {
            log.info("Could not query complete news messages: {}", e.getLocalizedMessage());
        }
        return messages;
    }

    @Override
    public Context getContext() {
        return this.cloudService.getContext();
    }

    @Override
    public synchronized void onError(CloudException message) {
        // Marks the news request failed; only a SpinKeyboardAdapter error also resets the
        // connection.
        setRequestState(this, ResponseStatus.CLIENT_ERROR);
        if (message instanceof SpinKeyboardAdapter) {
            this.cloudService.resetConnection();
        }
    }

    @Override
    public synchronized void putEntry(ResultCallback resultCallback, NewsRequest newsRequest) throws IllegalStateException {
        checkActivated();
        // A null request is answered with WRONG_PARAMETERS without starting an update.
        if (newsRequest == null) {
            resultCallback.onResult(NewsResult.WRONG_PARAMETERS);
        } else if (!running.compareAndSet(false, true)) {
            resultCallback.onResult(NewsResult.ALREADY_RUNNING);
        } else {
            // Clears entries from the previous update so they do not affect the completion check.
            this.requestStates.clear();
            this.newsCallback = resultCallback;
            newsStore.deleteExpiredAsync(new SdkReturn<Boolean>() {
                @Override
                public void onSuccess(Boolean deletedMessages) {
                    if(deletedMessages) {
                        setNewsResult(NewsResult.CHANGES);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    log.info("Could not remove expired news from database {}", exception.getLocalizedMessage());
                    // If expired messages cannot be removed, the whole store is cleared.
                    newsStore.deleteAllAsync(null);
                }
            });
            if (!this.cloudService.isNetworkAvailable()) {
                // With no network, the update finishes at once with CLIENT_CONNECTION_ERROR.
                setNewsResult(NewsResult.CLIENT_CONNECTION_ERROR);
                completeUpdate();
            } else {
                // The timeout is armed before any request is sent, so a request that never answers
                // still ends the update.
                this.pendingUpdate = scheduler.schedule(timeoutTask, updateIntervalSeconds, TimeUnit.SECONDS);
                final NewsService that = this;
                newsStore.queryAllResourcesAsync(new SdkReturn<List<NewsResource>>() {
                    @Override
                    public void onSuccess(List<NewsResource> unsynchronizedResources) {
                        for (NewsResource resource : unsynchronizedResources) {
                            that.requestFileResource(resource.getUri());
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        log.info("Could not get missing resources from database {}", exception.getLocalizedMessage());
                    }
                });
                this.sendNewsRequest(newsRequest);
            }
        }
    }

    @Override
    public synchronized void activate(CloudService cloudService) {
        super.activate(cloudService);
        this.regionSetting = this.config.getRegion();
        newsStore = new NewsPersistenceHandler(this);
        // A single-thread scheduler runs timeoutTask; deactivate shuts it down.
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public synchronized void deactivate() {
        scheduler.shutdown();
        newsStore.close();
        super.deactivate();
    }
}
