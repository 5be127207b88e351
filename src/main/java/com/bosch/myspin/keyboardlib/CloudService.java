/*
 * Keeps one process-wide registry of cloud live services and ties their lifetime to a connection
 * service base. applyConfig must run first: it validates the configuration, sets up the
 * preferences-backed callback store and the event loggers, passes the connection part to the base
 * class and stores a copy. start and stop flip the shared started flag and activate or deactivate
 * every registered live service. addListener and removeFeature change a single service at once,
 * but only while started. Services are stored per listener class and found again by feature type.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudService extends ConnectionServiceBase implements FeatureRegistry {
    /**
     * Created eagerly, and callers reach it only as a FeatureRegistry through getInstance, so
     * CloudService-specific methods need a cast.
     */
    private static final CloudService instance = new CloudService();
    private static final Logger log = LoggerFactory.getLogger("CloudService");

    private ConfigFactory serviceFactory = new ConfigFactory();
    /**
     * Holds one live service per listener class, so adding a second listener of the same class
     * replaces the first; lookups by feature type go through findEntryFor instead of this key.
     */
    private Map<Class<? extends FeatureListener>, CloudLiveServiceBase> liveServices = new HashMap<>();
    private boolean started;
    private AbstractCopyable configuration;

    private CloudService() {
    }

    public static FeatureRegistry getInstance() {
        return instance;
    }

    /**
     * Scans every entry and returns the first whose service object is an instance of the requested
     * feature type, or null. With several matches the winner depends on HashMap iteration order,
     * which is unspecified.
     */
    private Map.Entry<Class<? extends FeatureListener>, CloudLiveServiceBase> findEntryFor(Class<? extends Feature> feature) {
        for (Map.Entry<Class<? extends FeatureListener>, CloudLiveServiceBase> entry : liveServices.entrySet()) {
            if (feature.isAssignableFrom(entry.getValue().getClass())) {
                return entry;
            }
        }
        return null;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Needs applyConfig to have run, since configuration is null before that.
     */
    public void sendUnsupportedProtocolBroadcast() {
        configuration.getContext().sendBroadcast(new Intent(
                "com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION"));
    }

    @Override
    public <T extends Feature> T getFeature(Class<T> feature) throws IllegalStateException {
        Map.Entry<Class<? extends FeatureListener>, CloudLiveServiceBase> entry = findEntryFor(feature);
        if (entry == null) {
            throw new IllegalStateException("The requested LiveService was not activated!");
        }

        // cast is fine because we've asserted in findEntryFor that it must be assignable
        return (T) entry.getValue();
    }

    @Override
    public String getDescription() {
        return DeviceInfo.hashDeviceId(configuration.getClientId(), configuration.getContext());
    }

    @Override
    public void removeFeature(Class<? extends Feature> feature) {
        Map.Entry<Class<? extends FeatureListener>, CloudLiveServiceBase> entry = findEntryFor(feature);
        if (entry == null) {
            log.info("Trying to deactivate {}, but it is not activated.", feature);
            return;
        }
        // Services are active only while started, so only then is a deactivate owed; the entry is
        // removed in both cases.
        if (isStarted()) {
            entry.getValue().deactivate();
        }
        liveServices.remove(entry.getKey());
    }

    @Override
    public void addListener(FeatureListener listener) throws CloudServiceException {
        // When started, the old service for this listener class is deactivated and dropped before
        // the new one is built; when stopped, the put below simply overwrites it.
        if (liveServices.containsKey(listener.getClass()) && isStarted()) {
            log.debug("Re-starting live service '{}' since it is being configured newly.", listener.getClass());
            removeFeature(liveServices.get(listener.getClass()).getClass());
        }
        CloudLiveServiceBase liveService;
        try {
            liveService = serviceFactory.create(listener);
        } catch (InvalidServiceConfigException e) {
            // A factory failure surfaces as CloudServiceException, and the old service removed
            // above is not put back.
            throw new CloudServiceException(e);
        }
        if (isStarted()) {
            liveService.activate(this);
        }
        liveServices.put(listener.getClass(), liveService);
    }

    @Override
    public void applyConfig(AbstractCopyable clientConfiguration) throws IllegalStateException, CloudServiceException {
        // Remembers whether the service was running, so it is stopped under the old configuration
        // and started again under the new one; a stopped service stays stopped.
        boolean restart = started;
        if (restart) {
            log.trace("Re-starting the CloudService because it is being configured newly.");
            stop();
        }
        clientConfiguration.validate();
        // The callback store is created only once, from the first configuration's context, and
        // later configurations keep it.
        if (getCallbacks() == null) {
            setCallbacks(new SharedPreferencesStore(clientConfiguration.getContext()));
        }

        SdkEventLogger.getInstance().attach(clientConfiguration.getContext());
        EventLogger.getInstance().init(clientConfiguration.getContext());

        try {
            super.setConfig(clientConfiguration.getConnectionConfig());
        } catch (BaseKeyboardException e) {
            throw new CloudServiceException(e);
        }

        // The configuration is stored only after validation and the base config succeed, so a
        // failing call leaves the previous configuration in place.
        configuration = clientConfiguration.copy();
        if (restart) {
            start();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // applyConfig must come first; a repeated start is only logged and ignored.
        if (configuration == null) {
            throw new IllegalStateException("Cannot start CloudService since it is not configured.");
        }
        if (started) {
            log.warn("start() was called but CloudService is already started.");
            return;
        }
        // The base service starts and the flag is set before live services are activated, so the
        // registry they receive already reports isStarted as true.
        super.start();
        started = true;

        for (CloudLiveServiceBase liveService : liveServices.values()) {
            liveService.activate(this);
        }

        // Hashes the client id with the context and compares it with the identifier kept in the
        // callback store. On a change, the new identifier is stored first and the credentials are
        // cleared after.
        String currentIdentifier = DeviceInfo.hashDeviceId(copyConfiguration().getClientId(), getContext());
        if (DeviceInfo.hasDeviceIdChanged(currentIdentifier, getCallbacks())) {
            // clear credentials when the device has changed
            log.trace("Device has changed! Dropping credentials and storing new device information.");
            DeviceInfo.storeDeviceId(currentIdentifier, getCallbacks());
            clearCredentials();
        }
    }

    @Override
    public void stop() {
        if (!started) {
            log.warn("stop() was called but CloudService is already stopped.");
            return;
        }
        // Reverses start: the base service stops, each live service is deactivated, and the flag
        // is cleared last.
        super.stop();

        for (CloudLiveServiceBase liveService : liveServices.values()) {
            liveService.deactivate();
        }
        started = false;
    }

    public AbstractCopyable copyConfiguration() {
        // Anything that is not a StringListBuilder is cast to CopyableEntry.
        if (configuration instanceof StringListBuilder) {
            return new StringListBuilder((StringListBuilder) configuration);
        } else {
            return new CopyableEntry((CopyableEntry) configuration);
        }
    }

    public Context getContext() {
        return configuration.getContext();
    }

    public boolean isNetworkAvailable() {
        // True only when an active network exists and is connected or connecting; no active
        // network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) configuration.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
