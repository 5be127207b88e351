package com.bosch.myspin.launcherlib.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbAccessory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Window;

import com.bosch.myspin.keyboardlib.ListenerSource;
import com.bosch.myspin.keyboardlib.NavigationAppSource;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.KeyboardUtils;
import com.bosch.myspin.keyboardlib.WifiAccessoryParser;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.keyboardlib.WhitelistRejectedException;
import com.bosch.myspin.keyboardlib.LauncherException;
import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.NavigationFeature;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.AppOverLockHelper;
import com.bosch.myspin.keyboardlib.FeatureAvailability;
import com.bosch.myspin.keyboardlib.ServiceCallbacks;
import com.bosch.myspin.keyboardlib.SpinServiceController;
import com.bosch.myspin.keyboardlib.NewsManagerImpl;
import com.bosch.myspin.keyboardlib.LauncherConfig;
import com.bosch.myspin.keyboardlib.RecordStore;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.ConnectionStateListener;
import com.bosch.myspin.launcherlib.ServiceDescriptor;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.AppMetadata;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEvent;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsTransmitterService;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.CrashEventLoader;
import com.bosch.myspin.launcherlib.StyleIds;
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.whitelist.WhitelistIntentResolver;
import com.bosch.myspin.serversdk.ServerSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Internal implementation of the {@link com.bosch.myspin.launcherlib.LauncherController} interface.
 */
public class MySpinControllerImpl implements
        com.bosch.myspin.launcherlib.LauncherController,
        ListenerSource,
        ServerSdk.ConnectionStateListener,
        ServiceCallbacks,
        ComponentCallbacks,
        ServiceConnection {

    /**
     * Log category of this class.
     */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    /**
     * Application context taken in the constructor; used for service binding, preferences, region
     * and whitelist managers and package queries.
     */
    private Context context;
    /**
     * Interface of the bound mySPIN service, set by onServiceBound and cleared by
     * onServiceUnbound; null means unbound, which getConnectionState reports as DISCONNECTED and
     * which makes disconnect and configureMySpinService return early. Being volatile, a write from
     * a bind callback is visible to readers on other threads.
     */
    private volatile IMySpinServiceInit mySpinService;
    /**
     * Passed to SpinServiceController.init in addEventListener; may be null.
     */
    private volatile Notification notification;
    /**
     * Callbacks for mySPIN events.
     */
    private com.bosch.myspin.launcherlib.LauncherController.EventListener mySpinCallbacks;

    /**
     * Listener for application launches
     */
    private com.bosch.myspin.launcherlib.LauncherController.BlockListener appLaunchCallback;

    /**
     * Last value from setBlockScreen, null until then; sent along with the service configuration.
     */
    private BlockScreenConfigurationImpl blockScreenConfiguration;
    /**
     * Launcher preferences.
     */
    private LauncherPreferences appStateManager;
    /**
     * Helper class to take over lock screen.
     */
    private AppOverLockHelper appOverLockScreen;

    /**
     * Broadcast receiver to be informed when the protocol version of the cloud service is unsupported.
     */
    private BroadcastReceiver cloudCompatibilityReceiver;

    /**
     * Broadcast receiver that is informed from the Android system when an app is installed or uninstalled.
     */
    private AppListManagerImpl.PackageChangeBroadcastReceiver packageChangeReceiver;

    /**
     * Binder of the analytics transmitter, set in onServiceConnected and cleared on disconnect or
     * in onDestroy; while it is null, events go to cachedAnalyticsEvents.
     */
    private com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEventListener analyticsTransmitter;

    /**
     * Events waiting for the transmitter. The copy-on-write list lets forwardCachedAnalyticsEvents
     * iterate over a snapshot while sendOrCacheAnalyticsEvent adds entries.
     */
    private final CopyOnWriteArrayList<AnalyticsEvent> cachedAnalyticsEvents = new CopyOnWriteArrayList<>();

    /**
     * True for a JLR PCV or NGI accessory in the China region; apps with a "Navigation" feature
     * are then filtered from the configuration and blocked in launchApplication.
     */
    private boolean isJlrPcvOrNgi;
    /**
     * True for a JLR PCV or NLI accessory in any region; the ru.yandex.yandexnavi package is then
     * filtered and blocked. Both flags keep their values until an intent with a USB accessory
     * extra arrives.
     */
    private boolean isJlrPcvOrNli;

    /**
     * Stays null below Android O; only read in hasAssociatedDevice, which is reached on Q and
     * later.
     */
    private CompanionDeviceManager companionDeviceManager;

    /**
     * packageName of the embedding app
     */
    private String packageName;

    /**
     * appId of the embedding app
     */
    private String appId;

    /**
     * SDK string of the currently used mySPIN implementation
     */
    private String analyticsSdkName;

    /**
     * Version of the currently used mySPIN implementation
     */
    private String analyticsSdkVersion;

    /**
     * Set of ConnectionStateListeners.
     */
    private Set<ConnectionStateListener> mySpinListeners = new CopyOnWriteArraySet<>();

    /**
     * Handed as the last argument to MySpinServiceConfiguration.sendConfiguration.
     */
    private com.bosch.myspin.launcherlib.LauncherController.AppListListener connectionListener;

    /**
     * Additional status which stores if the service was already started.
     */
    private boolean serviceStarted;

    /**
     * Listeners notified on region or whitelist changes.
     */
    private final List<ListenerCallback> appListListeners = new ArrayList<>();

    /**
     * Over Lock window.
     */
    private Window window;

    /**
     * Identifier of this controller's session.
     */
    private final String sessionId = java.util.UUID.randomUUID().toString();

    /**
     * Default constructor.
     * @param context application context
     * @param notification foreground notification
     */
    public MySpinControllerImpl(final Context context, final Notification notification) {
        // The application context is kept instead of the given one, so bindService in
        // bindAnalyticsTransmitterService and unbindService in onDestroy run on the same context.
        this.context = context.getApplicationContext();
        this.notification = notification;

        // The class-based getSystemService lookup is used only on O and later; on older versions
        // the manager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.companionDeviceManager = this.context.getSystemService(CompanionDeviceManager.class);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Any configuration change, whichever field changed, shuts down the shared
        // LiveServiceFactory.
        LiveServiceFactory.shutdown();
    }

    /**
     * Nothing is released on low memory.
     */
    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConnectionStateChanged(final boolean isConnected) {
        // Connected maps to a LAUNCHER_VISIBILITY START event and disconnected to STOP. Both go
        // through sendOrCacheAnalyticsEvent, so nothing is recorded unless analytics availability
        // is ENABLED.
        if (isConnected) {
            sendOrCacheAnalyticsEvent(new AnalyticsEvent(packageName,
                    appId,
                    com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType.LAUNCHER_VISIBILITY,
                    com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction.START,
                    analyticsSdkName,
                    analyticsSdkVersion,
                    null));
        } else {
            sendOrCacheAnalyticsEvent(new AnalyticsEvent(packageName,
                    appId,
                    com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType.LAUNCHER_VISIBILITY,
                    com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction.STOP,
                    analyticsSdkName,
                    analyticsSdkVersion,
                    null));
        }
        // Listeners receive getConnectionState, which also needs a bound service, so a connected
        // SDK without a binding is reported as DISCONNECTED.
        notifyConnectionStateListeners();
    }

    private void bindAnalyticsTransmitterService() {
        // These four fields are filled only here, so AnalyticsEvent objects built before this call
        // carry null for the package name, app id, SDK name and SDK version.
        packageName = context.getPackageName();
        appId = KeyboardUtils.getAppVersion(context, packageName);
        analyticsSdkName = ServerSdk.class.getName();
        analyticsSdkVersion = String.valueOf(ServerSdk.getSdkVersion());

        // Explicit intent to the in-package transmitter service. BIND_AUTO_CREATE creates the
        // service if needed, and the binder arrives in onServiceConnected because this object is
        // the ServiceConnection; onDestroy unbinds through the same reference.
        Intent i = new Intent(context, AnalyticsTransmitterService.class);
        i.setAction("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE");
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/bindAnalyticsTransmitterService(), "
                + "Will invoke bind service to the Analytic service");
        context.bindService(i, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // Only a binder that itself implements AnalyticsEventListener is accepted, which is the
        // case when the service returns its listener object directly in this process. Any other
        // binder is ignored, and events keep being cached.
        if (service instanceof com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEventListener) {
            analyticsTransmitter = (com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEventListener) service;
            Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/AnalyticsTransmitterService bound successfully");

            // Flushes the events cached before the binding existed.
            forwardCachedAnalyticsEvents();
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/AnalyticsTransmitterService unbound");
        // From now on, new events are cached again until the next connection.
        analyticsTransmitter = null;
    }

    /**
     * Returns the foreground notification.
     * @return the notification given to the constructor, can be {@code null}.
     */
    Notification getNotification() {
        return notification;
    }

    @Override
    public void addEventListener(final Activity callingActivity,
                                 final com.bosch.myspin.launcherlib.LauncherController.EventListener mySpinCallbacks) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onCreateCalled() called with: "
                + "callingActivity = [" + callingActivity + "], mySpinCallbacks = [" + mySpinCallbacks + "]");

        // With all apps allowed by LauncherConfig, every known hash id is added to the allowed ids
        // before anything else is set up.
        if (LauncherConfig.getInstance().isAllAppsAllowed()) {
            // allow all known app ids
            MySpinServiceConfiguration.addAllowedIds(HashIds.getKnownHashes());
        }

        // Stored before the usage check, so a message or warning posted by checkUsageAllowed can
        // reach these callbacks.
        this.mySpinCallbacks = mySpinCallbacks;

        appStateManager = LauncherPreferences.getInstance(callingActivity);

        // Both receivers are registered even when usage is not allowed. onDestroy unregisters them
        // on the activity it gets, so it has to receive the activity registered here.
        registerCloudCompatibilityReceiver(callingActivity);
        registerPackageReceiver(callingActivity);

        // Order of setup: ServerSdk is initialized, this object becomes its connection listener,
        // SpinServiceController gets this object as ServiceCallbacks, and then connection
        // detection is configured.
        if (checkUsageAllowed(callingActivity)) {
            Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onCreateCalled, mySpinUsageAllowed");
            ServerSdk.getInstance().initialize(callingActivity.getApplication());
            ServerSdk.getInstance().registerConnectionStateListener(this);

            ServerSdk.getInstance().setLauncherEnabled(LauncherConfig.getInstance().isLauncherEnabled());

            SpinServiceController.getInstance().init(this, notification);
            SpinServiceController.setHfpDetectionEnabled(LauncherConfig.getInstance().isHfpDetectionEnabled());
            configureConnectionDetection(callingActivity);

            // Binding and crash loading depend on analytics availability at this moment. If data
            // collection is enabled only later, no binding happens here, and events are cached
            // while the transmitter stays null.
            if (getVoiceAvailability() == com.bosch.myspin.launcherlib.LauncherController.Availability.ENABLED) {
                bindAnalyticsTransmitterService();
                // A crash report stored at an earlier run goes with the events that wait for the
                // transmitter.
                AnalyticsEvent crashEvent = CrashEventLoader.loadLastCrashEvent(context);
                if (crashEvent != null) {
                    sendOrCacheAnalyticsEvent(crashEvent);
                }
            }
        }
    }

    private void sendOrCacheAnalyticsEvent(final AnalyticsEvent analyticsEvent) {
        // Availability is checked at send time. While it is not ENABLED, events are dropped
        // without caching, and cached events passed in by forwardCachedAnalyticsEvents are dropped
        // too.
        if (getVoiceAvailability() == com.bosch.myspin.launcherlib.LauncherController.Availability.ENABLED) {
            Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onAnalyticsEvent " + analyticsEvent);
            // A local copy, so the null check and the call use the same reference even if
            // onServiceDisconnected clears the field in between.
            com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEventListener transmitter = analyticsTransmitter;
            if (transmitter != null) {
                transmitter.onDisconnectedEvent(analyticsEvent);
            } else {
                cachedAnalyticsEvents.add(analyticsEvent);
                Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onAnalyticsEvent "
                        + "caching event because ATS is not bound: " + analyticsEvent);
            }
        }
    }

    /**
     * Synchronized so that concurrent flushes are serialized; it does nothing while no transmitter
     * is bound.
     */
    private synchronized void forwardCachedAnalyticsEvents() {
        if (analyticsTransmitter == null) {
            return;
        }

        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/Cache contains "
                + cachedAnalyticsEvents.size()
                + " events which will now be forwarded to ATS");

        Set<AnalyticsEvent> removedAnalyticsEvents = new HashSet<>();
        // The loop walks a snapshot of the list. Each event is sent again through
        // sendOrCacheAnalyticsEvent and collected, then removeAll takes the collected events out
        // of the cache. Example: with three cached events and a bound transmitter, all three reach
        // onDisconnectedEvent and the cache ends up empty.
        for (AnalyticsEvent cachedAnalyticsEvent : cachedAnalyticsEvents) {
            sendOrCacheAnalyticsEvent(cachedAnalyticsEvent);

            removedAnalyticsEvents.add(cachedAnalyticsEvent);
        }

        cachedAnalyticsEvents.removeAll(removedAnalyticsEvents);
    }

    /**
     * Checks if the usage of mySPIN is allowed for the given Activity. If a message is available, it is posted to
     * the callbacks and usage is not allowed; if usage has expired, a warning is posted.
     *
     * @param callingActivity Activity which would like to use mySPIN
     * @return true if usage is allowed; false otherwise
     */
    private boolean checkUsageAllowed(Activity callingActivity) {
        // Usage is allowed only when KeyboardUtils reports no expiry and getInstalledVersion
        // returns null; a non-null string is shown as a message instead. Example: not expired with
        // a returned text, so onMessage is posted with that text and the method returns false.
        if (KeyboardUtils.isNotExpired()) {
            String messageToDisplay = KeyboardUtils.getInstalledVersion(callingActivity);
            if (messageToDisplay == null) {
                return true;
            }
            // Posted to the main looper, so the callback runs on the UI thread. The callback field
            // is read when the runnable runs, so nothing is delivered if onDestroy cleared it
            // before then.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventListener callbacks = mySpinCallbacks;
                    if (null != callbacks) {
                        callbacks.onMessage(messageToDisplay);
                    }
                }
            });
        } else {
            // Expired usage posts USAGE_EXPIRED. Every gated lifecycle method runs this check
            // again and posts again.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventListener callbacks = mySpinCallbacks;
                    if (null != callbacks) {
                        callbacks.onWarning(EventListener.WarningType.USAGE_EXPIRED);
                    }
                }
            });
        }

        // Both branches that deny usage end here, after their post is queued.
        return false;
    }

    private void registerPackageReceiver(final Activity activity) {
        // The instance is kept in the field so onDestroy can unregister it.
        packageChangeReceiver = new AppListManagerImpl.PackageChangeBroadcastReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: data URI, so the filter matches
        // them only with this scheme.
        packageFilter.addDataScheme("package");
        activity.registerReceiver(packageChangeReceiver, packageFilter);
    }

    private void registerCloudCompatibilityReceiver(final Activity activity) {
        // The warning is posted to the main looper. mySpinCallbacks is read when the runnable
        // runs, so broadcasts after onDestroy produce no callback.
        cloudCompatibilityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mySpinCallbacks) {
                            mySpinCallbacks.onWarning(EventListener.WarningType.CLOUD_SERVICE_COMPATIBILITY);
                        }
                    }
                });
            }
        };

        // Only this one unsupported-protocol action reaches the receiver.
        IntentFilter incompatCloudFilter = new IntentFilter("com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION");
        activity.registerReceiver(cloudCompatibilityReceiver, incompatCloudFilter);
    }

    @Override
    public void onResume(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onResumeCalled() called with: "
                + "callingActivity = [" + callingActivity + "]");

        if (checkUsageAllowed(callingActivity)) {
            configureMySpinService();
            // The service configuration is attempted first. It returns early while the service is
            // unbound, and onServiceBound retries it.
            SpinServiceController.getInstance().onResume(callingActivity.getApplication(), callingActivity.getIntent());
        }

        // Runs even when usage is not allowed.
        ServerSdk.getInstance().onActivityResumed();

        // A START event on every resume, paired with the STOP event sent in onPause.
        sendOrCacheAnalyticsEvent(new AnalyticsEvent(packageName,
                appId,
                com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType.LAUNCHER_VISIBILITY,
                com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction.START,
                analyticsSdkName,
                analyticsSdkVersion,
                null));
    }

    @Override
    public void onStart(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onStartCalled() called with: "
                + "callingActivity = [" + callingActivity + "]");

        if (checkUsageAllowed(callingActivity)) {
            // The flags are refreshed from the starting intent before any launch or configuration
            // reads them.
            updateUsbAccessoryFlags(callingActivity.getIntent());
            // The accessory-attached intent is replaced by a launcher start intent. Since onStart
            // runs before onResume, SpinServiceController.onResume then receives the replacement
            // and not the accessory intent.
            if (SpinServiceController.isAccessoryAttachedIntent(callingActivity.getIntent())) {
                callingActivity.setIntent(new Intent("com.bosch.myspin.INTENT_START_LAUNCHER"));
            }
        }

        // Preferences are handed to ServerSdk on every start, even when usage is not allowed;
        // appStateManager stays null unless addEventListener ran first.
        ServerSdk.getInstance().setPreferences(appStateManager);
    }

    @Override
    public void onStop(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onStopCalled() called with: "
                + "callingActivity = [" + callingActivity + "]");

        // Cleanup runs only without a connection, so an active session survives the stop.
        if (!ServerSdk.getInstance().isConnected()) {
            ServerSdk.getInstance().cleanUp();
        }
    }

    @Override
    public void handleNewIntent(final Activity callingActivity, final Intent newIntent) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onNewIntentCalled() called with: "
                + "callingActivity = [" + callingActivity + "], newIntent = [" + newIntent + "]");

        if (checkUsageAllowed(callingActivity)) {
            // The flags are updated and SpinServiceController gets the original intent first; only
            // afterwards is the activity's stored intent replaced.
            updateUsbAccessoryFlags(newIntent);
            Intent intent = newIntent;
            SpinServiceController.getInstance().onNewIntent(callingActivity.getApplication(), intent);

            if (SpinServiceController.isAccessoryAttachedIntent(intent)) {
                callingActivity.setIntent(new Intent("com.bosch.myspin.INTENT_START_LAUNCHER"));
            }
        }
    }

    @Override
    public void enableConnectionDetection(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enableConnectionDetection() called with: "
                + "callingActivity = [" + callingActivity + "]");

        if (checkUsageAllowed(callingActivity)) {
            // Over-lock is applied only if setActive(true) created the helper earlier. The window
            // is kept so onServiceUnbound can disable over-lock on it again.
            if (appOverLockScreen != null) {
                Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enable App Over Lock Screen on window");
                window = callingActivity.getWindow();
                appOverLockScreen.enable(callingActivity, window);
            }
            Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enableConnectionDetection() called with: "
                    + "callingActivity = [" + callingActivity + "]");
            SpinServiceController.getInstance().enableDetection(callingActivity.getApplication());
        }
    }

    @Override
    public void disableConnectionDetection(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/disableConnectionDetection() called with: "
                + "callingActivity = [" + callingActivity + "]");

        if (checkUsageAllowed(callingActivity)) {
            // Detection stays enabled when usage is not allowed at this point.
            SpinServiceController.getInstance().disableDetection(callingActivity.getApplication());
        }
    }

    @Override
    public void onPause(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onPauseCalled() called with: "
                + "callingActivity = [" + callingActivity + "]");

        // SpinServiceController is paused only when usage is allowed, but the STOP event below is
        // sent in every case.
        if (checkUsageAllowed(callingActivity)) {
            SpinServiceController.getInstance().onPause(callingActivity.getApplication());
        }

        sendOrCacheAnalyticsEvent(new AnalyticsEvent(packageName,
                appId,
                com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType.LAUNCHER_VISIBILITY,
                com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction.STOP,
                analyticsSdkName,
                analyticsSdkVersion,
                null));
    }

    @Override
    public void onDestroy(final Activity callingActivity) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onDestroyCalled() called with: "
                + "callingActivity = [" + callingActivity + "]");

        // Each receiver is unregistered from the given activity and set to null, so a second
        // onDestroy skips it.
        if (cloudCompatibilityReceiver != null) {
            callingActivity.unregisterReceiver(cloudCompatibilityReceiver);
            cloudCompatibilityReceiver = null;
        }
        if (packageChangeReceiver != null) {
            callingActivity.unregisterReceiver(packageChangeReceiver);
            packageChangeReceiver = null;
        }

        // With the callbacks cleared, messages, warnings and errors that are already posted are
        // dropped when they run.
        mySpinCallbacks = null;
        AppListManagerImpl.resetInstance();
        // Unbinds only when the transmitter connected; events after this are cached again.
        if (analyticsTransmitter != null) {
            context.unbindService(this);
            analyticsTransmitter = null;
        }
    }

    private void updateUsbAccessoryFlags(final Intent intent) {
        // Without an intent or extras, both flags keep their previous values.
        if ((intent == null) || (intent.getExtras() == null)) {
            return;
        }
        Object extra = intent.getExtras().getParcelable("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT");
        // A missing extra or one of another type leaves both flags unchanged.
        if (extra instanceof UsbAccessory) {
            UsbAccessory usbAccessory = (UsbAccessory) extra;
            KeyboardUtils.AccessoryType accessoryType = KeyboardUtils.getAccessoryType(usbAccessory);
            // Example: an NGI accessory outside China gives false here, while a PCV accessory in
            // China sets both flags to true.
            isJlrPcvOrNgi = (accessoryType == KeyboardUtils.AccessoryType.JLR_PCV || accessoryType == KeyboardUtils.AccessoryType.JLR_NGI)
                    && KeyboardUtils.isChinaRegion(getCurrentRegion());
            isJlrPcvOrNli = accessoryType == KeyboardUtils.AccessoryType.JLR_PCV || accessoryType == KeyboardUtils.AccessoryType.JLR_NLI;
        }
    }

    @Override
    public void launchApplication(final com.bosch.myspin.launcherlib.LauncherApplication appConfiguration) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/launchApp() called with: app = [" + appConfiguration + "]");
        // The checks run in order: installed, connected, accessory rules, then intent resolution.
        // The first failing check reports its BlockReason, if a listener is set, and returns.
        if (!appConfiguration.isInstalled()) {
            if (appLaunchCallback != null) {
                appLaunchCallback.onBlocked(com.bosch.myspin.launcherlib.LauncherController.BlockReason.APP_NOT_INSTALLED);
            }

            return;
        }

        if (!ServerSdk.getInstance().isConnected()) {
            if (appLaunchCallback != null) {
                appLaunchCallback.onBlocked(com.bosch.myspin.launcherlib.LauncherController.BlockReason.NOT_CONNECTED);
            }

            return;
        }

        // && binds tighter than ||, so this reads (NGI flag and navigation app) or (NLI flag and
        // Yandex package). Example: a PCV accessory outside China leaves the first flag false, so
        // only ru.yandex.yandexnavi is blocked. configureMySpinService filters with the same rule.
        if (isJlrPcvOrNgi && isNavigationApp(appConfiguration) || isJlrPcvOrNli && isYandexNavi(appConfiguration)) {
            if (appLaunchCallback != null) {
                appLaunchCallback.onBlocked(com.bosch.myspin.launcherlib.LauncherController.BlockReason.BLOCKED_TO_AVOID_MALOPERATION);
            }

            return;
        }

        Intent launchIntent = null;
        WhitelistIntentResolver resolver = new WhitelistIntentResolver(context.getPackageManager(), context.getPackageName());

        // VIRTUAL apps resolve by category. WEB apps resolve to an HTML container only when
        // application info is present. Every other availability resolves by package name.
        switch (appConfiguration.getAvailability()) {
            case VIRTUAL:
                launchIntent = resolver.getVirtualAppIntent(appConfiguration.getCategory());
                break;
            case WEB:
                if (appConfiguration.getApplicationInfo() != null) {
                    launchIntent = resolver.getHtmlContainerIntent(appConfiguration.getDescription(), appConfiguration.getPackageName());
                }
                break;
            default:
                launchIntent = resolver.getMySpinLaunchIntentForPackage(appConfiguration.getPackageName());
                break;
        }

        // A null intent from any branch, including WEB without application info, is reported as
        // APP_NOT_INSTALLED.
        if (launchIntent == null) {
            if (appLaunchCallback != null) {
                appLaunchCallback.onBlocked(com.bosch.myspin.launcherlib.LauncherController.BlockReason.APP_NOT_INSTALLED);
            }
        } else if (appLaunchCallback != null) {
            // The block listener decides the launch. If isIntentBlocked returns false,
            // REJECTED_BY_USER is reported. Without a listener, the app is started directly.
            if (!appLaunchCallback.isIntentBlocked(launchIntent)) {
                appLaunchCallback.onBlocked(com.bosch.myspin.launcherlib.LauncherController.BlockReason.REJECTED_BY_USER);
            }
        } else {
            // The activity is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    private static boolean isNavigationApp(com.bosch.myspin.launcherlib.LauncherApplication configuration) {
        // An exact, case-sensitive comparison with "Navigation"; an app without features gives
        // false.
        for (AppMetadata feature : configuration.getFeatures()) {
            if (feature.getFeatureId().equals("Navigation")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isYandexNavi(com.bosch.myspin.launcherlib.LauncherApplication configuration) {
        // An exact comparison of the package name.
        return configuration.getPackageName().equals("ru.yandex.yandexnavi");
    }

    /**
     * Configures the accessory connection detector.
     * <p>
     * If mySPIN is connected, only the broadcast listener is configured.
     * </p><p>
     * Otherwise the {@link com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist} from the resources
     * is used to detect an available accessory.
     * </p>
     *
     * @param activityContext activity context used to read StyleIds.styleIdOne
     */
    private void configureConnectionDetection(final Context activityContext) {
        // The UDP port comes from the preferences of the given context.
        int udpPort = LauncherPreferences.getInstance(activityContext).getUdpListenerPort();

        // Taken only when isConnected() returns true. The broadcast listener is then enabled with
        // a null whitelist, and the resource whitelist is not read.
        if (isConnected()) {
            SpinServiceController.getInstance().configureBroadcastListener(true, udpPort, null);
            return;
        }

        // The whitelist XML is read from the application resources under StyleIds.styleIdOne and
        // parsed by WifiAccessoryParser.
        XmlResourceParser x_res = activityContext.getApplicationContext().getResources().getXml(StyleIds.styleIdOne);

        AccessoryWhitelist whitelist = WifiAccessoryParser.parseFilter(x_res);
        // An empty whitelist switches the broadcast listener off. Otherwise it is enabled on the
        // preference port with that whitelist.
        if (whitelist.isEmpty()) {
            SpinServiceController.getInstance().setBroadcastListenerEnabled(false);
        } else {
            SpinServiceController.getInstance().configureBroadcastListener(true, udpPort, whitelist);
        }
    }

    @Override
    public void disconnect() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/stopMySpinService() called");

        // Without a bound service there is nothing to stop, and the call returns silently.
        if (mySpinService == null) {
            return;
        }

        try {
            // A RemoteException is only logged; the caller gets no signal.
            mySpinService.stopService();
        } catch (RemoteException e) {
            Logger2.logError(logCategory, "MS-LL:MySpinControllerImpl/Could not stop the mySPIN service!", e);
        }
    }

    @Override
    public void onServiceUnbound(final boolean wasEnabled) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onServiceUnbound()");
        // Clearing serviceStarted lets the next onServiceBound send the configuration again.
        mySpinService = null;
        serviceStarted = false;

        // The window is set only by enableConnectionDetection when the helper exists, so both have
        // to be present.
        if (appOverLockScreen != null && window != null) {
            Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/disable app over lock screen on window");
            appOverLockScreen.disable(window);
        }

        // With mySpinService now null, every listener receives DISCONNECTED.
        notifyConnectionStateListeners();

        // getConnectionState gives DISCONNECTED whenever mySpinService is null, as it was just
        // set, so callbacks that are set receive onEnabledChanged with the flag from
        // SpinServiceController.
        if (getConnectionState() == ConnectionState.DISCONNECTED) {
            if (null != mySpinCallbacks) {
                mySpinCallbacks.onEnabledChanged(wasEnabled);
            }
        }
    }

    @Override
    public void onServiceBound(final IMySpinServiceInit mySpinServiceInit) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/onServiceBound()");
        // The field must be set before configuring, because configureMySpinService returns early
        // while it is null.
        mySpinService = mySpinServiceInit;
        configureMySpinService();
        // Listeners now receive CONNECTING or CONNECTED, depending on ServerSdk.
        notifyConnectionStateListeners();
    }

    @Override
    public boolean isBound() {
        // Reports the launcher-enabled flag of LauncherConfig, not the service binding; the
        // binding is reflected by getConnectionState.
        return LauncherConfig.getInstance().isLauncherEnabled();
    }

    @Override
    public boolean isConnected() {
        // Returns false in every case; configureConnectionDetection reads this value.
        return false;
    }

    @Override
    public Availability getNaviAvailability() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/disableAppListService() called");
        // Turns the cloud whitelist off and returns the resulting NavigationFeature availability.
        return setAppListServiceState(false);
    }

    @Override
    public Availability disableDataCollection() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/disableAnalyticsService() called");
        // Turns analytics off. From then on, sendOrCacheAnalyticsEvent drops events once the
        // availability is no longer ENABLED.
        return setAnalyticsServiceState(false);
    }

    @Override
    public Availability enableDataCollection() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enableAnalyticsService() called");
        // Turns analytics on, but the transmitter binding happens only in addEventListener.
        return setAnalyticsServiceState(true);
    }

    @Override
    public Availability refreshAppList() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enableAppListService() called");
        // Turns the cloud whitelist on and returns the resulting availability.
        return setAppListServiceState(true);
    }

    private Availability setAppListServiceState(final boolean enabled) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/setAppListServiceState() called with: enabled = [" + enabled + "]");
        // The preference is stored first, then the NavigationFeature entry is removed from
        // LiveServiceFactory, and the availability is read afterwards.
        LauncherPreferences.getInstance(context).setCloudWhitelistEnabled(enabled);
        LiveServiceFactory.getInstance(context).removeService(NavigationFeature.class);
        return getPhoneAvailability();
    }

    @Override
    public Availability getPhoneAvailability() {
        // NavigationFeature availability, which the app list setters also return.
        return FeatureAvailability.getAvailability(NavigationFeature.class, context);
    }

    @Override
    public Availability completeInitialSetup() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enableNewsService() called");
        // Turns the cloud news preference on and returns RecordStore availability.
        return setNewsServiceState(true);
    }

    @Override
    public Availability getSettingsAvailability() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/disableNewsService() called");
        // Turns the cloud news preference off and returns RecordStore availability.
        return setNewsServiceState(false);
    }

    private Availability setNewsServiceState(final boolean enabled) {
        // The same three steps as setAppListServiceState, applied to the news preference and the
        // RecordStore service.
        LauncherPreferences.getInstance(context).setCloudNewsEnabled(enabled);
        LiveServiceFactory.getInstance(context).removeService(RecordStore.class);
        return getBrowserAvailability();
    }

    @Override
    public Availability getBrowserAvailability() {
        return FeatureAvailability.getAvailability(RecordStore.class, context);
    }

    @Override
    public Availability getVoiceAvailability() {
        // Availability of the analytics logger; every analytics event in this class and the
        // transmitter binding depend on it being ENABLED.
        return FeatureAvailability.getAvailability(com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger.class, context);
    }

    /**
     * Same pattern as setAppListServiceState, applied to the analytics logger service.
     */
    private Availability setAnalyticsServiceState(final boolean enabled) {
        LauncherPreferences.getInstance(context).setCloudAnalyticsEnabled(enabled);
        LiveServiceFactory.getInstance(context).removeService(com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger.class);
        return getVoiceAvailability();
    }

    @Override
    public RegionImpl getCurrentRegion() {
        // A new RegionManager is created on every call; this class keeps no region of its own.
        RegionManager regionManager = new RegionManager(context);
        RegionImpl region = regionManager.getCurrentRegion();
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/getCurrentRegion() called, result = " + region);
        return region;
    }

    @Override
    public void setRegion(final Region region)
            throws UnsupportedRegionException,
            ConnectionException {
        // Checked in this order: a live connection gives ConnectionException, then a foreign
        // Region type gives IllegalArgumentException. Nothing is stored on either failure.
        if (ServerSdk.getInstance().isConnected()) {
            throw new ConnectionException("You must not set the current Region during an established connection!");
        }

        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/setCurrentRegion() called "
                + "with: region = [" + region + "]");
        if (!(region instanceof RegionImpl)) {
            throw new IllegalArgumentException("Not a valid Region");
        }

        // The old region is read before storing, so the comparison sees the previous value.
        RegionImpl oldRegion = getCurrentRegion();

        RegionManager regionManager = new RegionManager(context);
        regionManager.setCurrentRegion(region);

        // Listeners are notified only on a change, so setting the same region again is silent. A
        // null old region always counts as a change.
        if (!region.equals(oldRegion)) {
            notifyStateChanged();
        }
    }

    @Override
    public List<Region> getAvailableRegions() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/getRegionList() called");
        RegionManager regionManager = new RegionManager(context);
        return regionManager.getAvailableRegions();
    }

    @Override
    public boolean setActive(final boolean active) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/enableAppOverLockScreenFeature() called "
                + "with: enable = [" + active + "]");
        boolean overLockAllowed = LauncherConfig.getInstance().isAppOverLockScreenAllowed();
        // The helper is dropped when the caller deactivates or LauncherConfig disallows over-lock.
        // Example: active true but not allowed returns false, and isActive then reports false.
        if (!active || !overLockAllowed) {
            appOverLockScreen = null;
            return false;
        }

        appOverLockScreen = new AppOverLockHelper();
        // The second argument is always true here, because the disallowed case has already
        // returned.
        appOverLockScreen.setSettings(false, overLockAllowed);

        return true;
    }

    @Override
    public void setBlockScreen(final com.bosch.myspin.launcherlib.AppFilter configuration) {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/setBlockScreenConfiguration() called with: "
                + "configuration = [" + configuration + "]");
        // Only configurations of the builder's implementation type are accepted; for others the
        // stored value stays unchanged.
        if (!(configuration instanceof BlockScreenConfigurationImpl)) {
            throw new IllegalArgumentException("MySpinBlockScreenConfiguration is not a valid type. "
                    + "It has to be created by MySpinBlockScreenConfigurationBuilder");
        }

        // Used by the next configureMySpinService, but not sent again if the configuration already
        // went out in the current binding.
        blockScreenConfiguration = (BlockScreenConfigurationImpl) configuration;
    }

    @Override
    public com.bosch.myspin.launcherlib.ApplicationRepository getApplicationRepository()
            throws NoRegionException {
        return getAppListManager();
    }

    @Override
    public com.bosch.myspin.launcherlib.AppRepository getStatus()
            throws NoRegionException {
        // The same region gate as getAppListManager, applied to the news manager.
        RegionManager regionManager = new RegionManager(context);
        try {
            regionManager.validateCurrentRegion();
            return NewsManagerImpl.getInstance(context);
        } catch (UnsupportedRegionException e) {
            Logger2.logError(logCategory, "MS-LL:MySpinControllerImpl/getNewsManager() called, "
                    + "but no valid region is set yet.", e);
            throw new NoRegionException("There is no valid region set yet.", e);
        }
    }

    @Override
    public void setBlockListener(final com.bosch.myspin.launcherlib.LauncherController.BlockListener launchIntentCallback) {
        // Null is allowed. launchApplication then starts apps directly and reports no block
        // reasons.
        appLaunchCallback = launchIntentCallback;
    }

    @Override
    public  com.bosch.myspin.launcherlib.MySpinSettings getMySpinSettings() {
        return new MySpinSettingsImpl(context);
    }

    @Override
    public synchronized void addConnectionStateListener(final ConnectionStateListener stateListener) {
        // The set ignores a listener added twice. Only a CONNECTED state is delivered at once;
        // other states reach the listener at the next notification. Synchronization with
        // notifyConnectionStateListeners keeps an add from interleaving with a notification.
        mySpinListeners.add(stateListener);

        ConnectionState currentState = getConnectionState();
        if (currentState == ConnectionState.CONNECTED) {
            stateListener.onConnectionStateChanged(currentState);
        }
    }

    @Override
    public synchronized void removeConnectionStateListener(final ConnectionStateListener stateListener) {
        mySpinListeners.remove(stateListener);
    }

    @Override
    public ConnectionState getConnectionState() {
        // Connected SDK with a bound service gives CONNECTED, an unconnected SDK with a bound
        // service gives CONNECTING, and without a binding the result is DISCONNECTED whatever
        // ServerSdk reports.
        if (ServerSdk.getInstance().isConnected() && mySpinService != null) {
            return ConnectionState.CONNECTED;
        } else if (!ServerSdk.getInstance().isConnected() && mySpinService != null) {
            return ConnectionState.CONNECTING;
        }

        return ConnectionState.DISCONNECTED;
    }

    @Override
    public com.bosch.myspin.launcherlib.ConfigurationInfo getSettings() {
        // A new provider on every call, as in getLauncherInfo.
        return new LauncherInfoProvider(context);
    }

    @Override
    public void addListener(final ListenerSource.ListenerCallback callback) {
        // The list keeps duplicates: a callback added twice gets onChanged twice per change, and
        // removeListener drops one occurrence.
        appListListeners.add(callback);
    }

    @Override
    public void removeListener(final ListenerSource.ListenerCallback callback) {
        appListListeners.remove(callback);
    }

    @Override
    public NavigationAppSource getLauncherInfo() {
        return new LauncherInfoProvider(context);
    }

    @Override
    public void connect(final ServiceDescriptor service) throws WhitelistRejectedException, ConnectionException {
        // The same order of checks as setRegion: connection first, then the WhitelistImpl type.
        if (ServerSdk.getInstance().isConnected()) {
            throw new ConnectionException("You must not set the current whitelist during an established connection!");
        }

        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/setCurrentWhitelist() called "
                + "with: whitelist = [" + service + "]");
        if (!(service instanceof WhitelistImpl)) {
            throw new IllegalArgumentException("Not a valid whitelist");
        }

        // The previous whitelist is read before the new one is stored.
        ServiceDescriptor oldWhitelist = getCurrentService();

        WhitelistManager whitelistManager = new WhitelistManager(context);
        whitelistManager.setCurrentWhitelist((WhitelistImpl) service);

        // Listeners are notified only when the whitelist differs from the previous one.
        if (!service.equals(oldWhitelist)) {
            notifyStateChanged();
        }
    }

    @Override
    public List<ServiceDescriptor> getServices() {
        WhitelistManager whitelistManager = new WhitelistManager(context);
        // The manager's whitelists are copied into a new list, so the caller can change it without
        // touching the manager's list.
        List<ServiceDescriptor> whitelists = new ArrayList<>(whitelistManager.getWhitelists());
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/getAvailableWhitelists() called, result " + whitelists);
        return whitelists;
    }

    @Override
    public ServiceDescriptor getCurrentService() {
        WhitelistManager whitelistManager = new WhitelistManager(context);
        WhitelistImpl whitelist = whitelistManager.getCurrentWhitelist();
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/getCurrentWhitelist() called, "
                + "result " + whitelist);
        return whitelist;
    }

    /**
     * Reconfigures the mySPIN service.
     */
    public void invalidateAppList() {
        // Has no effect once the configuration was sent in the current binding, because
        // configureMySpinService returns while serviceStarted is set.
        configureMySpinService();
    }

    private void configureMySpinService() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/configureMySpinService() called");
        // Apps are filtered with the same accessory rules as launchApplication. If no valid region is
        // set, an empty list is sent.
        List<AppImpl> apps = new ArrayList<>();
        try {
            // The app list is built before the binding and permission checks, so it is built even
            // when the call returns early below.
            for (AppImpl it : getAppListManager().getInternalAllApps()) {
                if (isJlrPcvOrNgi && isNavigationApp(it) || isJlrPcvOrNli && isYandexNavi(it)) {
                    continue;
                }

                apps.add(it);
            }
        } catch (NoRegionException e) {
            Logger2.logWarning(logCategory, "MS-LL:MySpinControllerImpl/MySpinService could not be configured"
                    + " with apps, because region is not set!", e);
        }
        try {
            // From here on, a null context or a RemoteException is posted to the main thread as
            // onError instead of being thrown.
            if (context == null) {
                throw new LauncherException("Tried to configureMySpinService() but application context was null");
            }

            if (mySpinService == null) {
                Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/MySpinService could not be started because the service was not bound");
                return;
            }

            // On Q and later without overlay permission or a companion association, the call
            // returns silently. serviceStarted stays false, so a later call can retry.
            if (!canStartMySpinService()) {
                return;
            }

            // The configuration is sent at most once per binding. onServiceUnbound clears the
            // flag.
            if (serviceStarted) {
                Logger2.logDebug(logCategory, "MS-LL:MySpinControllerImpl/MySpinService is already started.");
                return;
            }
            // True exactly when setActive(true) created the over-lock helper.
            boolean timeFeature = appOverLockScreen != null;
            MySpinServiceConfiguration.sendConfiguration(mySpinService, context, apps, blockScreenConfiguration, timeFeature, connectionListener);
            // Set only after sendConfiguration returned normally; a RemoteException leaves it
            // false, so the next call tries again.
            serviceStarted = true;
        } catch (RemoteException | LauncherException e) {
            final Exception error = e;
            Handler handler = new Handler(Looper.getMainLooper());
            // The error is posted to the main looper, and the callbacks are read when the runnable
            // runs, so nothing is delivered after onDestroy.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventListener callbacks = mySpinCallbacks;
                    if (callbacks != null) {
                        callbacks.onError(error);
                    }
                }
            });
        }
    }

    private synchronized void notifyConnectionStateListeners() {
        // The state is computed once, and every listener gets the same value.
        ConnectionState connectionState = getConnectionState();
        for (ConnectionStateListener listener : mySpinListeners) {
            listener.onConnectionStateChanged(connectionState);
        }
    }

    private boolean canStartMySpinService() {
        // Below Q the service may start without any checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Logger2.logDebug(logCategory, "MS-LL:MySpinControllerImpl/MySpinService can be started because SDK version is lower than Q");
            return true; // we don't need to check anything if the SDK version is lower than Q
        }

        // Overlay permission is checked first; the companion association is the fallback.
        if (Settings.canDrawOverlays(context)) {
            Logger2.logDebug(logCategory, "MS-LL:MySpinControllerImpl/MySpinService can be started because ALERT_WINDOW_PERMISSION is granted");
            return true;
        }

        if (hasAssociatedDevice()) {
            Logger2.logDebug(logCategory, "MS-LL:MySpinControllerImpl/MySpinService COMPANION_DEVICE_SETUP is granted");
            return true;
        }

        Logger2.logDebug(logCategory, "MS-LL:MySpinControllerImpl/MySpinService SYSTEM_ALERT_WINDOW neither COMPANION_DEVICE_SETUP is granted");
        return false;
    }

    private boolean hasAssociatedDevice() {
        // Without the companion-device feature declared in the manifest, this returns false even
        // if associations exist.
        if (!hasCompanionDeviceSetup()) {
            return false;
        }

        // This is reached only on Q and later, where the constructor has already fetched the
        // manager, since it does so from O on.
        if (!companionDeviceManager.getAssociations().isEmpty()) {
            Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/AssociatedDevices: HAS ASSOCIATED DEVICE");

            return true;
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinControllerImpl/AssociatedDevices: NO ASSOCIATED DEVICE");
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean hasCompanionDeviceSetup() {
        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            // GET_CONFIGURATIONS fills reqFeatures from the manifest's uses-feature entries.
            packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logWarning(logCategory, "MS-LL:MySpinControllerImpl/NO SUCH PACKAGE NAME", e);
            return false;
        }

        FeatureInfo[] reqFeatures = packageInfo.reqFeatures;
        if (reqFeatures == null) {
            return false;
        }
        for (FeatureInfo featureInfo : reqFeatures) {
            // Entries without a name, which stand for OpenGL ES version requirements, are skipped.
            if (featureInfo.name == null) {
                continue;
            }

            if (featureInfo.name.equals(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)) {
                return true;
            }
        }
        return false;
    }

    public AppListManagerImpl getAppListManager()
            throws NoRegionException {
        // An app list is only handed out once a valid region is set. Otherwise the region error is
        // wrapped in NoRegionException.
        RegionManager regionManager = new RegionManager(context);
        try {
            regionManager.validateCurrentRegion();
            return AppListManagerImpl.getInstance(context);
        } catch (UnsupportedRegionException e) {
            Logger2.logError(logCategory, "MS-LL:MySpinControllerImpl/getAppListManager called, "
                    + "but no valid region is set yet.", e);
            throw new NoRegionException("There is no valid region set yet.", e);
        }
    }

    public void notifyStateChanged() {
        // Each registered entry is called once, in the order it was added.
        for (ListenerCallback listener : appListListeners) {
            listener.onChanged();
        }
    }

    public WhitelistImpl getWhitelist() {
        // Returns the same value as getCurrentService, without logging.
        WhitelistManager whitelistManager = new WhitelistManager(context);
        return whitelistManager.getCurrentWhitelist();
    }

    @Override
    public com.bosch.myspin.launcherlib.Session getSession() {
        // Each call creates a new Session, but all of them return the one id fixed when this
        // controller was built.
        return () -> sessionId;
    }

    @Override
    public boolean isActive() {
        // True exactly while setActive(true) holds the over-lock helper.
        return appOverLockScreen != null;
    }

    @Override
    public boolean isDebugEnabled() {
        // Tests the FLAG_DEBUGGABLE bit of the embedding app's ApplicationInfo.
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isDebugEulaEnabled() {
        // Follows the debuggable flag exactly.
        return isDebugEnabled();
    }

    @Override
    public boolean isSetupRequired() {
        // True until the preference store records that the initial setup is finished.
        return !com.bosch.myspin.disconnected.PreferenceStore.getInstance(context).isInitialSetupFinished();
    }
}
