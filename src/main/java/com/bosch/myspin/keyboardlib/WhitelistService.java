/*
 * Keeps an app whitelist in storage handled by WhitelistCrypto and in an in-memory cache, and
 * updates it from a cloud service in two steps. activate loads the list, preferring the stored
 * copy unless the bundled asset is newer. It then fills the cache and creates a single-thread
 * executor, and must run before the public methods that call checkActivated. startUpdate admits
 * one request at a time through pendingCallback. run, on the executor, requests changes, merges
 * them, downloads missing icons, saves the result as the updated file and reports a status to the
 * handler. applyUpdate later promotes that file, replaces the cache and deletes icons that are no
 * longer referenced.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implementation of the Whitelist service.
 */
public class WhitelistService extends CloudLiveServiceBase implements NavigationFeature, Runnable, FeatureListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("WhitelistService");
    private final WhitelistConfig config;

    private ExecutorService executor;
    private AppWhitelistCache whitelistCache;
    /**
     * Volatile because startUpdate writes these on the caller thread and run reads or writes them
     * on the executor thread.
     */
    private volatile WhitelistEntry updateRequest;
    private final File iconDirectory;
    private volatile TimestampedValue result;
    /**
     * Non-null while an update runs. It holds the handler that the finally block in run takes out
     * and clears.
     */
    private final AtomicReference<ResponseHandler> pendingCallback;

    /**
     * Initializes the whitelist-service using the provided {@code config}.
     * @param config configuration for this service.
     * @throws InvalidServiceConfigException on storage errors.
     */
    public WhitelistService(WhitelistConfig config) throws InvalidServiceConfigException {
        // Validation runs before storage is configured, so a bad config fails before
        // WhitelistCrypto.configure.
        config.validate();
        this.config = config;

        // ensure storage is initialized
        WhitelistCrypto.configure(config.getStorageKey(), config.getStoragePath());

        iconDirectory = new File(config.getStoragePath() + File.separator + "icons");
        whitelistCache = new AppWhitelistCache(iconDirectory);
        pendingCallback = new AtomicReference<>(null);
        // One request header object is shared: run sets its region, and downloadIcons attaches it
        // to every icon request.
        request = new RequestInformation();
    }

    private void downloadIcons(Set<String> packages) throws TException, InterruptedException, IOException {
        // mkdirs returns false both on failure and when the directory already exists, so the
        // isDirectory check tells the two cases apart.
        if (!iconDirectory.mkdirs() && !iconDirectory.isDirectory()) {
            throw new IOException("Couldn't create directory " + iconDirectory);
        }

        // The latch holds one count per package. Icons already present and non-empty count down at
        // once; the others are left to the IconResponseListener that receives the latch and the
        // failure flag. An empty set gives a zero latch, so await returns at once.
        CountDownLatch downloadLatch = new CountDownLatch(packages.size());
        final AtomicBoolean doesReturnWithoutException = new AtomicBoolean(true);

        for (String pkg : packages) {
            final File iconFile = new File(iconDirectory, pkg);
            if (iconFile.isFile() && iconFile.length() > 0) {
                downloadLatch.countDown();
                continue;
            }
            TFileRequest iconRequest = new TFileRequest();
            iconRequest.setHeader(request);
            iconRequest.setUri(pkg);
            cloudService.send(new ThriftBinaryMessage(ThriftSerializer.serialize(iconRequest), "fileservice"),new IconResponseListener(iconFile, downloadLatch, doesReturnWithoutException));
        }

        // Fails if not every count reached zero within two minutes or if the flag was cleared. For
        // example, 10 packages with 9 done at the timeout throws.
        if (!downloadLatch.await(2L, TimeUnit.MINUTES) || !doesReturnWithoutException.get()) {
            throw new IOException("Some icon downloads failed.");
        }
    }

    private WhitelistResponse loadWhitelist() throws IOException, TException {
        // The bundled asset is always read, even when a stored copy is used, because its
        // lastUpdated and structInfo are compared below.
        WhitelistResponse integratedList = WhitelistCrypto.readWhitelistStream(cloudService.getContext().getAssets().open(config.getAssetIdentifier()));

        WhitelistResponse currentList;
        if (WhitelistCrypto.hasCurrent()) {
            try {
                currentList = WhitelistCrypto.readCurrent();
                // Only a strictly newer asset wins; on equal timestamps the stored copy is kept.
                if (integratedList.getLastUpdated() > currentList.getLastUpdated()) {
                    // app assets are newer, override current file at storage
                    currentList = integratedList;
                    WhitelistCrypto.deleteCurrent();
                    WhitelistCrypto.saveCurrent(currentList);
                } else {
                    // current is newer than integrated -> check for older struct_info
                    boolean requiresMigration = currentList.getStructInfo().compareTo(integratedList.getStructInfo()) < 0;
                    if (requiresMigration) {
                        LOGGER.error("Current whitelist version is older than the integrated. migrate it from integrated whitelist.");
                        // reset last updated so the next request is not based on the old state
                        currentList.setLastUpdated(0L);
                        currentList.setStructInfo(integratedList.getStructInfo());
                        WhitelistCrypto.deleteCurrent();
                        WhitelistCrypto.saveCurrent(currentList);
                    }
                }
            } catch (IOException e) {
                // An unreadable stored file falls back to the asset. The broken file is deleted,
                // and the asset is not saved in its place.
                currentList = integratedList;
                WhitelistCrypto.deleteCurrent();
                LOGGER.error("Current whitelist is broken, deleting it.", e);
            }
        } else {
            // load assets whitelist if no cache exists
            currentList = integratedList;
        }
        return currentList;
    }

    private ThriftBinaryMessage buildRequestPayload(TBase<?, ?> message, String messageType) throws TException {
        byte[] data = ThriftSerializer.serialize(message);
        return new ThriftBinaryMessage(data, messageType);
    }

    @Override
    public void startUpdate(ResponseHandler handler, WhitelistEntry request) throws IllegalStateException {
        // Throws before any parameter check if the service is not activated.
        checkActivated();
        // Invalid parameters are answered synchronously on the caller thread, without touching
        // pendingCallback.
        if (request == null || request.getWhitelistName() == null || request.getRegion() == null) {
            handler.handle(new TimestampedValue(UpdateStatus.WRONG_PARAMETERS, new Date()));
            return;
        }
        // compareAndSet lets only one update run at a time. A second caller while one runs gets
        // ALREADY_RUNNING at once, and its handler is not stored.
        if (pendingCallback.compareAndSet(null, handler)) {
            // The request is set after the slot is won and before execute, so run reads this
            // caller's request.
            this.updateRequest = request;
            executor.execute(this);
        } else {
            handler.handle(new TimestampedValue(UpdateStatus.ALREADY_RUNNING, new Date()));
        }
    }

    @Override
    public List<Region> getRegions() throws IllegalStateException {
        checkActivated();
        // A copy is sorted: the cache's list is shared by the update thread and the main thread.
        List<Region> regions = new ArrayList<>(whitelistCache.getRegions(config.getAndroidVersion(), getLanguage()));
        Collections.sort(regions, new Region.RegionNameComparator());
        return regions;
    }

    @Override
    public Set<Category> getCategories(Region region) throws IllegalStateException {
        checkActivated();
        Set<Category> categories = whitelistCache.getAppsForRegion(region, config.getAndroidVersion());
        // An unknown region yields a new empty set instead of null.
        return categories == null ? new HashSet<Category>() : categories;
    }

    @Override
    public void applyUpdate() throws IllegalStateException, TException, IOException {
        checkActivated();
        // A disabled config rejects the apply even when an updated file exists.
        if (!config.isEnabled()) {
            throw new IllegalStateException("Whitelist update is not allowed.");
        }
        // pendingCallback is non-null from startUpdate until the finally block in run, so the
        // updated file is never promoted during a run.
        if (pendingCallback.get() != null) {
            throw new IllegalStateException("Cannot apply update while request is running.");
        }
        if (!WhitelistCrypto.hasUpdated()) {
            // nothing to do
            return;
        }
        WhitelistResponse update = WhitelistCrypto.readUpdated();
        WhitelistResponse currentWhitelist = whitelistCache.getWhitelist();

        // Equal structInfo is accepted. Only a strictly older update is deleted and rejected with
        // a TException.
        if (currentWhitelist.getStructInfo().compareTo(update.getStructInfo()) > 0) {
            // update has an older struct_info than the whitelist in cache -> discard it
            WhitelistCrypto.deleteUpdated();
            throw new TException("Not applying whitelist update, because it has older version.");
        }

        // apply by replacing old whitelist file with the new one
        WhitelistCrypto.promoteUpdated();
        // update cache
        whitelistCache.setWhitelist(update);
        LOGGER.trace("Whitelist update has been applied.");

        // delete icons whose package names are not part of the update
        Set<String> packages = WhitelistThriftTool.collectPackageNames(update);
        // Icons are pruned after the cache switch, by matching file names against the package
        // names collected from the update.
        for (File file : this.iconDirectory.listFiles()) {
            if (file.isFile()) {
                if (!packages.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public RegionGroup getRegionGroup(Region region) throws IllegalStateException {
        checkActivated();
        try {
            return whitelistCache.getRegionList(region, config.getAndroidVersion());
        } catch (IOException ex) {
            // A cache read failure triggers a reload: the stored copy is deleted before
            // loadWhitelist runs, the cache is refilled, and the lookup is retried once.
            try {
                WhitelistCrypto.deleteCurrent();
                WhitelistResponse currentWhitelist = loadWhitelist();
                whitelistCache.setWhitelist(currentWhitelist);
                return whitelistCache.getRegionList(region, config.getAndroidVersion());
            } catch (TException | IOException e) {
                // The message carries the first failure, while the cause is the reload failure.
                throw new IllegalStateException("Couldn't initialize cache: " + ex.getMessage(), e);
            }
        }
    }

    @Override
    public void activate(CloudService cloudService) {
        super.activate(cloudService);
        // load assets for initialization
        try {
            // The cache is filled before the executor is created. A load failure is rethrown as
            // IllegalStateException.
            WhitelistResponse currentWhitelist = loadWhitelist();
            whitelistCache.setWhitelist(currentWhitelist);
        } catch (TException | IOException e) {
            throw new IllegalStateException("Couldn't initialize cache: " + e.getMessage(), e);
        }
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void run() {
        try {
            // A missing network becomes a RuntimeException so that it takes the common failure
            // path below.
            if (!cloudService.isNetworkAvailable()) {
                throw new RuntimeException("No internet connection.");
            }
            // Sets the region on the shared header; the icon requests in downloadIcons reuse the
            // same header object.
            request.setRegion(updateRequest.getRegion().getIsoCode());

            WhitelistRequest whitelistRequest = new WhitelistRequest();
            whitelistRequest.setWhitelistName(updateRequest.getWhitelistName());
            WhitelistResponse currentWhitelist = whitelistCache.getWhitelist();

            // The cached lastUpdated is sent only when both the name and the customer match the
            // cache; otherwise lastUpdated is sent as 0.
            if (updateRequest.getWhitelistName().equals(currentWhitelist.getWhitelistName())
                    && platformVersion.equals(whitelistCache.getWhitelist().getCustomer())) {
                whitelistRequest.setLastUpdated(whitelistCache.getWhitelist().getLastUpdated());
            } else {
                LOGGER.info("Requesting whitelist with different name/customer.");
                // don't send last_updated if whitelist name does not match
                whitelistRequest.setLastUpdated(0L);
            }
            whitelistRequest.setRequestInfo(request);

            ThriftBinaryMessage requestPayload = buildRequestPayload(whitelistRequest, "whitelist");

            // Blocks this executor thread until the response arrives.
            ByteBuffer responseBytes = cloudService.sendSync(requestPayload);

            WhitelistResponse response = new WhitelistResponse();
            ThriftSerializer.deserialize(responseBytes.array(), response);

            // Status 0 merges and stores the update, status 120 reports NO_CHANGES, and any other
            // status throws into the RuntimeException handler.
            switch (response.getResponseInfo().getStatusId()) {
                case 0: { // success
                    // merge and store update
                    WhitelistResponse updated = WhitelistThriftTool.merge(whitelistCache.getWhitelist(), response);
                    // Icons are downloaded before the save, so an icon failure throws IOException
                    // and nothing is saved in this run.
                    downloadIcons(WhitelistThriftTool.collectPackageNames(updated));
                    WhitelistCrypto.saveUpdated(updated);
                    result = new TimestampedValue(UpdateStatus.CHANGES, new Date());
                } break;
                case 120: { // no changes
                    result = new TimestampedValue(UpdateStatus.NO_CHANGES, new Date());
                } break;
                default: { // failure
                    throw new RuntimeException("status " + response.getResponseInfo().getStatusId() + ": " + response.getResponseInfo().getStatusText());
                }
            }
        } catch (SpinKeyboardAdapter e) {
            // This exception also maps to CLIENT_CONNECTION_ERROR, but it sends the
            // unsupported-protocol broadcast and does not delete the updated file.
            result = new TimestampedValue(UpdateStatus.CLIENT_CONNECTION_ERROR, new Date());
            cloudService.sendUnsupportedProtocolBroadcast();
        } catch (Message2 | TException | InterruptedException | RuntimeException e) {
            LOGGER.error("Whitelist update process failed: " + e.getMessage(), e);
            // Removes any updated file so that applyUpdate cannot promote a failed result.
            WhitelistCrypto.deleteUpdated();
            result = new TimestampedValue(UpdateStatus.CLIENT_CONNECTION_ERROR, new Date());
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag, which was cleared when the InterruptedException was
                // thrown.
                Thread.currentThread().interrupt();
            }
        } catch (IOException e) {
            LOGGER.error("Whitelist update process failed: " + e.getMessage(), e);
            WhitelistCrypto.deleteUpdated();
            // I/O failures, such as icon downloads or storage writes, report IO_ERROR instead of a
            // connection error.
            result = new TimestampedValue(UpdateStatus.IO_ERROR, new Date());
        } finally {
            // resetting the callback allows new update requests
            pendingCallback.getAndSet(null).handle(result);
        }
    }

    @Override
    public void deactivate() {
        // shutdown lets a running update finish. If it is not done within five seconds, or the
        // wait is interrupted, shutdownNow interrupts it.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                LOGGER.warn("Timeout while trying to deactivate Whitelist Service.");
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        super.deactivate();
    }
}
