/*
 * Configures, starts and hands out the cloud service's live features (navigation whitelist, news
 * storage, analytics) behind ServiceLocator, as one process-wide instance. getService starts the
 * cloud service on first use with a configuration built from resources and preferences. The first
 * time a feature is requested, getService adds that feature's configuration as a listener.
 * updateRegions and reset remove features, so the next request adds them again with current data;
 * shutdown also stops the cloud service and forgets the instance. All instance methods are
 * synchronized, so starting and adding features never interleave.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bosch.myspin.disconnected.R;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The live services of the app: it configures and starts the cloud service from the cloud settings
 * (res/values/cloud.xml, overridden by the shared preferences "cloud_settings"), and adds each live
 * service for the current region when it is first asked for (the callers check whether it is enabled).
 */
public class LiveServiceFactory implements ServiceLocator {
    private static final Logger LOG = LoggerFactory.getLogger("LiveServiceFactory");
    private static LiveServiceFactory instance;

    private final Context context;
    private final FeatureRegistry cloudService = CloudService.getInstance();

    private LiveServiceFactory(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored until shutdown
        // clears the instance.
        if (instance == null) {
            instance = new LiveServiceFactory(context);
        }
        return instance;
    }

    /**
     * Stops the cloud service and its live services; the next request starts them again.
     */
    public static synchronized void shutdown() {
        if (instance != null) {
            // The features are removed before the cloud service stops. Clearing instance makes the
            // next getInstance build a new factory.
            instance.reset();
            if (instance.cloudService.isStarted()) {
                instance.cloudService.stop();
            }
            instance = null;
        }
    }

    @Override
    public synchronized <T extends Feature> T getService(Class<T> type) throws ServiceNotAvailableException {
        try {
            // Start is lazy: the configuration is read and applied only while the cloud service is
            // not running.
            if (!cloudService.isStarted()) {
                cloudService.applyConfig(configuration());
                cloudService.start();
            }
            try {
                return cloudService.getFeature(type);
            } catch (IllegalStateException notActivated) {
                cloudService.addListener(configurationOf(type));
                return cloudService.getFeature(type);
            }
        } catch (Exception e) {
            LOG.error("The live service " + type.getSimpleName() + " could not be started", e);
            throw new ServiceNotAvailableException(type.getSimpleName() + " could not be started.", e);
        }
    }

    @Override
    public synchronized void removeService(Class<? extends Feature> service) {
        cloudService.removeFeature(service);
    }

    /**
     * The news and analytics services work for one region, so a new region drops them; they are
     * made again for it when they are next asked for.
     */
    @Override
    public synchronized void updateRegions(Region oldRegion, Region newRegion) {
        // A null old region counts as a change, so the first region always drops them.
        if (oldRegion == null || !oldRegion.equals(newRegion)) {
            removeService(RecordStore.class);
            removeService(AnalyticsEventLogger.class);
        }
    }

    @Override
    public synchronized void reset() {
        // Unlike a region change, reset also drops navigation.
        removeService(NavigationFeature.class);
        removeService(RecordStore.class);
        removeService(AnalyticsEventLogger.class);
    }

    private FeatureListener configurationOf(Class<? extends Feature> type) throws Exception {
        // Each feature's files go under the app's private files directory, for example
        // <files>/news.
        String storage = context.getFilesDir().getPath();
        if (NavigationFeature.class.isAssignableFrom(type)) {
            // hexBytes turns the hex resource into the key bytes, and the whitelist is enabled
            // right away.
            WhitelistConfig whitelist = new WhitelistConfig(hexBytes(context.getString(R.string.cloud_whitelist_key)),
                    storage + File.separator + "whitelist", context.getString(R.string.cloud_whitelist_asset), Build.VERSION.RELEASE);
            whitelist.setEnabled(true);
            return whitelist;
        } else if (RecordStore.class.equals(type)) {
            // News and analytics take the region that is current at the time of the request, which
            // is why a region change must drop them.
            return new NewsStorageConfig(storage + File.separator + "news", ServiceLocator.getControllerImpl().getCurrentRegion().getRegion());
        } else if (AnalyticsEventLogger.class.equals(type)) {
            return new AnalyticsConfig(true, ServiceLocator.getControllerImpl().getCurrentRegion().getRegion());
        }
        throw new IllegalArgumentException("No live service for " + type);
    }

    private AbstractCopyable configuration() throws Exception {
        SharedPreferences settings = context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
        StringListBuilder builder = new StringListBuilder(context);
        builder.setClientId(context.getPackageName());
        builder.setName(context.getString(R.string.cloud_gateway_name));
        String hosts = settings.getString("hosts", null);
        // A comma-separated "hosts" preference replaces the hosts from resources; for example
        // "a,b" gives two hosts. Parts are not trimmed, so a space after a comma stays in the
        // name.
        builder.setStringArray(hosts != null ? hosts.split(",") : context.getResources().getStringArray(R.array.cloud_hosts));
        BaseCredentials connection = builder.getConnectionConfig();
        connection.setUsername(context.getString(R.string.cloud_user));
        connection.setPassword(context.getString(R.string.cloud_password));
        connection.setGenericUser(true);
        connection.setCommunicationEnabled(true);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The keystore path comes from the "key_store" preference, or else from the resource
        // default. try-with-resources closes the file even when load fails.
        try (InputStream in = new FileInputStream(settings.getString("key_store", context.getString(R.string.cloud_key_store)))) {
            keyStore.load(in, context.getString(R.string.cloud_key_store_password).toCharArray());
        }
        connection.setKeyStore(keyStore);
        // An EnumMap keeps the headers in ConfigKey order.
        Map<ConfigKey, String> headers = new EnumMap<>(ConfigKey.class);
        headers.put(ConfigKey.OS_TYPE, "Android");
        headers.put(ConfigKey.OS_VERSION, Build.VERSION.RELEASE);
        headers.put(ConfigKey.DEVICE_MODEL, DeviceInfo.getModel());
        headers.put(ConfigKey.DEVICE_MANUFACTURER, DeviceInfo.getManufacturer());
        connection.setHeaders(headers);
        return builder;
    }

    private static byte[] hexBytes(String hex) {
        // Two hex digits make one byte, so "0aff" gives {10, -1}. Integer division drops an odd
        // trailing digit, and a non-hex digit throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
