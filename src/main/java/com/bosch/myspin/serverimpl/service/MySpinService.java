/*
 * Runs as an Android Service that links the head-unit stack, always reached through
 * getHmiCallbacks, with the client apps that bind to it over two AIDL binders. Events from the
 * stack come in through the listener interfaces and are mostly reposted to mainHandler; touch
 * input goes to a separate touch thread. onStartCommand builds a connection request, and
 * enterState moves a small integer state machine until state 3 runs onDeviceConnected and starts
 * the launcher. onDeviceDisconnected unwinds every feature manager and ends in
 * deinitializeService, which stops the service. The connected flag, the static connectionState,
 * the whitelist and the app registry are shared by nearly every path.
 */
package com.bosch.myspin.serverimpl.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bosch.myspin.keyboardlib.AccessoryConnector;
import com.bosch.myspin.keyboardlib.AllocationState;
import com.bosch.myspin.keyboardlib.AppAttributes;
import com.bosch.myspin.keyboardlib.AppEventFeature;
import com.bosch.myspin.keyboardlib.AppInformation2;
import com.bosch.myspin.keyboardlib.AppLaunchConfig;
import com.bosch.myspin.keyboardlib.AppManager;
import com.bosch.myspin.keyboardlib.AudioType;
import com.bosch.myspin.keyboardlib.AutoStarter;
import com.bosch.myspin.keyboardlib.BackgroundThreads;
import com.bosch.myspin.keyboardlib.BluetoothHfpQueryHandler;
import com.bosch.myspin.keyboardlib.BluetoothPcvQueryHandler;
import com.bosch.myspin.keyboardlib.BluetoothQuery;
import com.bosch.myspin.keyboardlib.ClientId;
import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.keyboardlib.ConnectionTimeoutProvider;
import com.bosch.myspin.keyboardlib.MySpinConnectionManager;
import com.bosch.myspin.keyboardlib.ControlModeChecker;
import com.bosch.myspin.keyboardlib.ControlModeSource;
import com.bosch.myspin.keyboardlib.DataFeature;
import com.bosch.myspin.keyboardlib.DataHandlerFactory;
import com.bosch.myspin.keyboardlib.DataListener;
import com.bosch.myspin.keyboardlib.DeepHmiManager;
import com.bosch.myspin.keyboardlib.DensityCalculator;
import com.bosch.myspin.keyboardlib.DisplayOptions;
import com.bosch.myspin.keyboardlib.EmbeddedNavigation;
import com.bosch.myspin.keyboardlib.EndCallDetector;
import com.bosch.myspin.keyboardlib.FrameListener;
import com.bosch.myspin.keyboardlib.FrameScheduler;
import com.bosch.myspin.keyboardlib.HmiCallbacks;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.IconData;
import com.bosch.myspin.keyboardlib.IconRequest;
import com.bosch.myspin.keyboardlib.IviEventListener;
import com.bosch.myspin.keyboardlib.LauncherCallback;
import com.bosch.myspin.keyboardlib.LaunchRequest;
import com.bosch.myspin.keyboardlib.LaunchResult;
import com.bosch.myspin.keyboardlib.LayoutManager;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.Logger2.LogCategory;
import com.bosch.myspin.keyboardlib.MySpinServiceAidl;
import com.bosch.myspin.keyboardlib.MySpinServiceClient;
import com.bosch.myspin.keyboardlib.MySpinStackProxy;
import com.bosch.myspin.keyboardlib.NavigateToPlaceMarkRequest;
import com.bosch.myspin.keyboardlib.NetworkConnector;
import com.bosch.myspin.keyboardlib.OemDataManager;
import com.bosch.myspin.keyboardlib.NavigateToPositionAction;
import com.bosch.myspin.keyboardlib.PttManager;
import com.bosch.myspin.keyboardlib.RegisteredApp;
import com.bosch.myspin.keyboardlib.ScreenManager;
import com.bosch.myspin.keyboardlib.ScreenStateMachine;
import com.bosch.myspin.keyboardlib.SharedMemoryManager;
import com.bosch.myspin.keyboardlib.LegacySharedMemoryManager;
import com.bosch.myspin.keyboardlib.SharedMemoryManagerApi27;
import com.bosch.myspin.keyboardlib.DesiredAudioState;
import com.bosch.myspin.keyboardlib.AudioStatus;
import com.bosch.myspin.keyboardlib.TouchManager;
import com.bosch.myspin.keyboardlib.VehicleDataManager;
import com.bosch.myspin.keyboardlib.VoiceControlApi;
import com.bosch.myspin.keyboardlib.VoiceControlApiFactory;
import com.bosch.myspin.keyboardlib.VoiceControlManager;
import com.bosch.myspin.keyboardlib.VoiceControlSession;
import com.bosch.myspin.keyboardlib.WakeLockHelper;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventDataClient;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serverimpl.whitelist.WhitelistIntentResolver;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.ConnectionState;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements all the callback interfaces itself, so the feature managers built in onCreate get
 * this instance as stack listener, app-event listener, runtime listener, foreground monitor,
 * OEM-data authorizer and remote-exception listener. Callbacks that touch manager state are
 * usually posted to mainHandler, so that state is mostly changed from the main looper.
 */
public class MySpinService extends Service implements ServiceEventListener, IviEventListener, AppEventListener, RuntimeSession.RuntimeListener, ForegroundMonitor,OemDataAuthorizer, RemoteExceptionListener {

    private static final LogCategory logTag = LogCategory.MySpinService;
    /**
     * Filled only by setWhitelist on the init binder, which appends with addAll, so the same app
     * sent twice appears twice. It is emptied only in deinitializeService. findWhitelistApp,
     * isAppAuthorized, vehicleDataFeature and appLauncher all read this same list instance.
     */
    private final List<WhitelistApp> whitelist = new ArrayList<>();
    /**
     * Current mySPIN connection state (0 idle, 3 connected, 4 protocol connected, 5 service started)
     */
    private static volatile int connectionState = 0;
    /**
     * Text shown in a toast together with the connection type when a connection is started
     */
    private String toastText;
    /**
     * Text to be displayed in the connected window
     */
    private String connectionText;
    /**
     * Taken from the init bundle in initWithBundle and returned to every client in
     * getClientConfig. It stays null when the bundle has no such key, and getClientConfig then
     * stores a null list.
     */
    private ArrayList<String> allowedKeyboards;
    /**
     * Boxed so that null can mean "not configured". getClientConfig adds the color only when
     * initWithBundle found the key, rather than sending the 0 that Bundle.getInt returns for a
     * missing key.
     */
    private Integer keyboardFocusColor;
    /**
     * Set by configureScreen and cleared in deinitializeService. getClientConfig sends it to
     * clients only while it is non-null.
     */
    private ConnectedScreenConfiguration connectedScreenConfig;
    /**
     * Observes the default Bluetooth adapter for the endpoint MAC query and, when HFP detection is
     * enabled, for headset state. Observation stops in onDeviceDisconnected.
     */
    private BluetoothQuery bluetoothInfo;
    /**
     * A ClientRegistry, not the AppManager held in clientRegistry. It collects RemoteException
     * reports and death recipients, and this service registers itself with it as exception
     * listener in onCreate.
     */
    private ClientRegistry clientMonitor;
    /**
     * Started in onRuntimeBegins, fed frame updates and screen states on the main thread,
     * refreshed on app changes and reset on disconnect.
     */
    private LayoutManager layoutManager;
    /**
     * Configured from the init bundle. startActivity calls wakeUp before every activity launch,
     * and its config is merged into each client config.
     */
    private WakeLockHelper wakeLockHelper;
    /**
     * Binder returned for the bind mySPIN service action
     */
    private IBinder initInterface;
    /**
     * Dispatches client method calls and messages. Clients are added in onAppRegistered with the
     * last stored messenger and removed in onAppUnregistered.
     */
    private DataFeature dataFeature;
    /** The messenger of the app being selected: each registration brings it, with or without an activity name. */
    private Messenger selectedAppMessenger;
    /**
     * The one package allowed to exchange OEM data, read from the init bundle.
     * isAppOemDataAuthorized compares it against the app's package name.
     */
    private String oemDataPackage;
    /**
     * Built with density / 1.5 in onCreate and used from the touch thread in onTouchEvent,
     * onAppPaused and updateTouchManager.
     */
    private TouchManager touchManager;
    VehicleDataManager vehicleDataFeature;
    AppEventFeature appEventFeature;
    /**
     * Screen allocation manager. Its callbacks go to the HMI through screenCallback, and stack
     * screen responses reach it through onScreenRequest.
     */
    private ScreenManager appListController;
    /**
     * Watches phone calls. phoneCallListener reopens an app when a call is accepted, and its
     * connected flags are switched in onDeviceConnected, onAppResumed, onAppPaused and
     * onDeviceDisconnected.
     */
    EndCallDetector phoneCallHandler;
    /**
     * Null until a start intent is accepted in onStartCommand, which picks the HFP, config or
     * fallback variant. The voice callbacks and onDeviceDisconnected check for null before using
     * it.
     */
    private VoiceControlApi voiceControl;
    private PttManager pttManager;
    OemDataManager oemDataFeature;
    EmbeddedNavigation embeddedNavigation;
    /**
     * Chosen by API level in onCreate. It is allocated in onRuntimeBegins, used by onTransact and
     * onFrameUpdate, and released on disconnect.
     */
    private SharedMemoryManager sharedMemory;
    /**
     * Owns the current connection request, or LaunchRequest. Many paths read
     * getConnectionRequest() and treat null as "no connection attempt in progress".
     */
    private MySpinConnectionManager connector;
    private AppIntentProvider launchIntents;
    /**
     * Created lazily the first time initWithBundle succeeds and then rebound on each later call.
     * onDeviceDisconnected checks it for null.
     */
    AnalyticsEventDataClient analyticsClient;
    private AutoStarter autoStarter;
    /**
     * Set by initWorkerThreads when the runtime begins and set back to null by quitWorkerThreads
     * on disconnect. Touch work posted through it runs on the dedicated touch thread.
     */
    private Handler touchHandler;
    /**
     * Handler on the main looper. Most stack and binder callbacks post their work here, so
     * AppManager, LayoutManager and the feature managers are mostly used from one thread.
     */
    Handler mainHandler;
    /**
     * Set true only in onDeviceConnected and false in onDeviceDisconnected and tearDownConnection.
     * It gates app selection, client-data forwarding, phone-call forwarding and remote-exception
     * handling.
     */
    private boolean connected;
    private FrameScheduler touchThread;
    /**
     * Recorded from onDeviceDisconnected and cleared on connect. Every connector.stopConnection
     * call gets this value.
     */
    private boolean disconnectedByUser;
    /**
     * AppManager that tracks registered apps and the foreground app. It is cleared on disconnect
     * after the clients have been told they are disconnected.
     */
    AppManager clientRegistry;
    /**
     * Handles whitelist, icon and launch requests from the HMI and calls back into
     * navigationLauncher and deepHmiListener.
     */
    DeepHmiManager appLauncher;
    /**
     * Forwards frames to the HMI and passes frame requests on to the foreground client.
     */
    private final FrameListener frameListener = new FrameListener() {
        @Override
        public void sendFrame(int screenId, byte[] frame, int compression) {
            // Frames from the layout manager are passed unchanged to whatever stack is current at
            // the moment.
            getHmiCallbacks().sendFrame(screenId, frame, compression);
        }

        @Override
        public void onFrameRequest(int screenId) {
            // A frame request is answered only while connected and only if an app is in the
            // foreground. The screen id is passed to the app's setInputMode.
            final RegisteredApp currentClient = clientRegistry.getForegroundApp();
            if (currentClient != null && connected) {
                try {
                    final MySpinServiceClient appClient = currentClient.getClient();
                    appClient.setInputMode(screenId);
                } catch (RemoteException e) {
                    Logger2.logError(logTag, "MySpinService/currentClient.onFrameRequest()", e);
                    // A failed client call is reported to clientMonitor, so the broken client is
                    // dealt with in one place instead of here.
                    clientMonitor.notifyRemoteException(currentClient.getClientId());
                }
            }
        }
    };
    /**
     * Null until the first onPhoneCallStatusChanged and reset on disconnect. forwardPhoneCallState
     * skips null, so apps that register or resume later are given the last known status.
     */
    private Integer phoneCallState;
    /**
     * Bundle stored by onIviStarted. It is sent to each app on registration, broadcast on
     * registration and resume, and dropped on disconnect.
     */
    private Bundle iviInfo;
    private VoiceControlManager appStateTracker;
    /**
     * Relays voice-control suggestions and status changes from the voice manager to the HMI as
     * request and resign messages.
     */
    private final VoiceControlSession voiceSessionListener = new VoiceControlSession() {
        @Override
        public void onVoiceControlSuggestion(int iviVoiceControlSuggestion) {
            getHmiCallbacks().sendVoiceControlRequest(iviVoiceControlSuggestion);
        }

        @Override
        public void onStatusChanged(int status) {
            getHmiCallbacks().sendVoiceControlResign(status);
    }
    };
    /**
     * Forwards push-to-talk availability from PttManager to the HMI.
     */
    private final PttManager.PttListener pttListener = new PttManager.PttListener() {
        @Override
        public void setPttActive(final boolean enabled) {
            getHmiCallbacks().setPttAvailability(enabled);
        }
    };
    /**
     * Forwards OEM data and the OEM-data start or stop signal from OemDataManager to the HMI.
     */
    private final DataListener dataListener = new DataListener() {
        @Override
        public void sendOemData(int tag, byte[] data) {
            getHmiCallbacks().sendOemData(tag, data);
        }

        @Override
        public void sendStartStopOemData(boolean start) {
            getHmiCallbacks().sendStartStopOemData(start);
        }
    };
    /**
     * An allocated screen is requested from the HMI with its region, and a rejection releases the
     * screen with the reason code.
     */
    private final ScreenManager.ScreenCallback screenCallback = new ScreenManager.ScreenCallback() {
        @Override
        public void onScreenAllocated(final int screenId, Rect region) {
            getHmiCallbacks().requestScreen(screenId, region);
        }

        @Override
        public void onScreenRejected(int screenReason) {
            getHmiCallbacks().releaseScreen(screenReason);
        }
    };
    /**
     * Passes icons, launch results and the whitelist built by DeepHmiManager straight to the HMI.
     */
    private final DeepHmiManager.DeepHmiListener deepHmiListener = new DeepHmiManager.DeepHmiListener() {
        @Override
        public void deliverIcon(IconData iconRequestData) {
            getHmiCallbacks().sendAppIcon(iconRequestData);
        }

        @Override
        public void reportStartStatus(String packageName, LaunchResult status) {
            getHmiCallbacks().sendAppLaunchStatus(packageName, status);
        }

        @Override
        public void deliverWhitelist(List<AppInformation2> applications) {
            getHmiCallbacks().sendWhitelist(applications);
        }
    };
    /**
     * Every launch path here follows the same order: reconfigure the target's clients, record a
     * pending direct start when the app is being brought up, start it, then report
     * LaunchResult.Success to appLauncher.
     */
    final DeepHmiManager.NavigationLauncher navigationLauncher = new DeepHmiManager.NavigationLauncher() {
        // The work runs after a 300 ms delay on the main thread, so the foreground check uses the
        // app registry as it is at that later moment, not when the request arrived.
        @Override
        public void launchDefault(final WhitelistApp whitelistApp, final int screenId, final Intent appLaunchIntent) {
            Logger2.logDebug(LogCategory.DynamicFrameSize,
                    String.format("MySpinService/launchApp() called with: whitelistApp = [%s], screenId = [%s], " +
                                    "appLaunchIntent = [%s], options type = [%s]",
                            whitelistApp,
                            screenId,
                            appLaunchIntent,
                            DisplayOptions.NavigationKind.None));
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppAttributes current = getCurrentAppId();
                    // For example, if the identifier is "a" and the foreground display name is
                    // "a", inForegroud is true. Clients then get isAppStart false, no pending
                    // start is added, and the intent is still started.
                    boolean inForegroud = current != null && current.getDisplayName().equals(whitelistApp.getAppIdentifier());

                    reconfigureClients(whitelistApp.getAppIdentifier(),
                            screenId,
                            !inForegroud,
                            whitelistApp.isVirtualApp() || whitelistApp.isWebApp());
                    if (!inForegroud) {
                        clientRegistry.addPendingDirectAppStartRequest(whitelistApp, screenId);
                    }
                    Logger2.logDebug(LogCategory.DynamicFrameSize, "launchApp() startActivity");
                    startActivity(appLaunchIntent);
                    appLauncher.onAppStartRequestCompleted(whitelistApp.getAppIdentifier(), screenId, LaunchResult.Success);
                }
            }, 300);

        }

        // Unlike launchDefault there is no delay and no foreground check. Clients are always
        // reconfigured with isAppStart true and a pending start is always recorded before
        // navigation starts.
        @Override
        public void launchAtPosition(WhitelistApp whitelistApp, int screenId, Intent appLaunchIntent, NavigateToPositionAction options) {
            Logger2.logDebug(LogCategory.DynamicFrameSize,
                    String.format("MySpinService/launchApp() called with: whitelistApp = [%s], screenId = [%s], " +
                                    "appLaunchIntent = [%s], options type = [%s]",
                            whitelistApp,
                            screenId, appLaunchIntent,
                            options.getOptionsType()));

            reconfigureClients(whitelistApp.getAppIdentifier(),
                    screenId,
                    true,
                    whitelistApp.isVirtualApp() || whitelistApp.isWebApp());

            clientRegistry.addPendingDirectAppStartRequest(whitelistApp, screenId);
            // The actual start is left to embeddedNavigation, which gets the intent plus the
            // target location and its description.
            embeddedNavigation.launchAtPosition(appLaunchIntent, options.getLocation(), options.getDestinationDescription());
            appLauncher.onAppStartRequestCompleted(whitelistApp.getAppIdentifier(), screenId, LaunchResult.Success);
        }

        // Same order as launchAtPosition, but the target is a place mark instead of a position.
        @Override
        public void launchAtPlaceMark(WhitelistApp whitelistApp, int screenId, Intent appLaunchIntent, NavigateToPlaceMarkRequest options) {
            Logger2.logDebug(LogCategory.DynamicFrameSize,
                    String.format("MySpinService/launchApp() called with: whitelistApp = [%s], screenId = [%s], " +
                                    "appLaunchIntent = [%s], options type = [%s]",
                            whitelistApp,
                            screenId, appLaunchIntent,
                            options.getOptionsType()));

            reconfigureClients(whitelistApp.getAppIdentifier(),
                    screenId,
                    true,
                    whitelistApp.isVirtualApp() || whitelistApp.isWebApp());

            clientRegistry.addPendingDirectAppStartRequest(whitelistApp, screenId);
            embeddedNavigation.launchAtPlaceMark(appLaunchIntent, options.getPlaceMark(), options.getDestinationDescription());
            appLauncher.onAppStartRequestCompleted(whitelistApp.getAppIdentifier(), screenId, LaunchResult.Success);
        }

        // Returning to the launcher reconfigures this package's own clients for screen 0. Because
        // isVirtualApp is true, they receive KEY_IS_VIRTUAL_APP_LAUNCH set to true before the
        // launcher is started without the runtime flag.
        @Override
        public void onScreenReleased() {
            Logger2.logDebug(LogCategory.DynamicFrameSize,
                    "launchLauncherApp() called");

            // reset clients' configuration
            reconfigureClients(getOwnPackageName(),
                    0,
                    true,
                    true);
            // make MySpin Launcher the foreground app
            startLauncher(false);

            appLauncher.onAppStartRequestCompleted(getOwnPackageName(), 0, LaunchResult.Success);
        }

        /**
         * Send configuration to the clients.
         *
         * @param packageName the package name of the app.
         * @param screenId the ID of the screen on which the app gets rendered.
         * @param isAppStart value passed to the clients of a virtual app as KEY_IS_VIRTUAL_APP_LAUNCH.
         * @param isVirtualApp {@code true} if the clients of the own package are to be reconfigured.
         */
        private void reconfigureClients(String packageName, int screenId,
                                        boolean isAppStart, boolean isVirtualApp) {
            Logger2.logDebug(LogCategory.DynamicFrameSize,
                    "MySpinService/reconfigureClients() called with: packageName = ["
                            + packageName + "], screenId = [" + screenId + "], isAppLaunch = ["+ isAppStart+ "]");

            // dispatch layout configuration to client(s)
            Bundle clientData = new Bundle();
            // Example: a web app "w" goes to this package's clients, with the flag set to
            // isAppStart. An ordinary app "p" goes to the clients of "p" with an empty extra
            // bundle.
            String targetPackage = packageName;
            if (isVirtualApp) {
                targetPackage = getOwnPackageName();
                clientData.putBoolean("KEY_IS_VIRTUAL_APP_LAUNCH", isAppStart);
                Logger2.logDebug(LogCategory.DynamicFrameSize,
                        "MySpinService/reconfigureClients() KEY_IS_VIRTUAL_APP_LAUNCH = " + isAppStart);
            }
            // Each app registered for the target package gets the stack's client data for screenId
            // plus the extra bundle. If no app is registered for that package, nothing is sent.
            for (RegisteredApp client : clientRegistry.getMySpinAppsForPackageName(targetPackage)) {
                Logger2.logDebug(LogCategory.DynamicFrameSize,
                        "MySpinService/reconfigureClients() reconfigure " + client + " for screenId" + screenId);
                sendClientData(client, screenId, clientData);
            }
        }
    };
    /**
     * When an accepted phone call is detected, works out which activity to bring back and starts
     * it later if no client has come back to the foreground in the meantime.
     */
    private final EndCallDetector.OnPhoneCallAcceptedListener phoneCallListener = new EndCallDetector.OnPhoneCallAcceptedListener() {
        @Override
        public void onPhoneCallAccepted() {
            // With no connection request there is no launcher intent, so nothing is done.
            if (connector.getConnectionRequest() != null) {
                Logger2.logDebug(logTag, "MySpinService/onPhoneCallAccepted()");
                Intent appLaunchIntent = connector.getConnectionRequest().getIntent();
                // setFlags replaces all existing flags. FLAG_ACTIVITY_NEW_TASK is required because
                // the activity is started from a Service context.
                appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appLaunchIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false);
                AppAttributes frontClient = clientRegistry.getForegroundAppAttributes();
                // Choice of intent: with no foreground app, or with this package in front, the
                // launcher intent is used unless the front app is a virtual or HTML container,
                // which gets its own container intent. Any other package gets its launch intent if
                // the resolver finds one, and otherwise the launcher intent.
                if ((frontClient == null) || isOwnPackage(frontClient.getPackageName())) {
                    if (frontClient != null && frontClient.isVirtualContainerApp()) {
                        Logger2.logDebug(logTag, "MySpinService/onPhoneCallAccepted " +
                                "previous app is a virtual app");
                        appLaunchIntent = launchIntents.getVirtualAppIntent(frontClient.getVirtualContainerApp());
                    } else if (frontClient != null && frontClient.isHtmlContainerApp()) {
                        Logger2.logDebug(logTag, "MySpinService/onPhoneCallAccepted " +
                                "previous app is a html container app");
                        appLaunchIntent = launchIntents.getHtmlContainerIntent(frontClient.getHtmlContainerApp(),
                                frontClient.getDisplayName());
                    }
                } else {
                    Intent retrievedIntent = launchIntents.getMySpinLaunchIntentForPackage(frontClient.getPackageName());
                    if (retrievedIntent != null) {
                        Logger2.logDebug(logTag, "MySpinService/onPhoneCallAccepted"
                                + " Launch intent for previous package id found: " + retrievedIntent);
                        appLaunchIntent = retrievedIntent;
                    }
                }

                final Intent launchIntent = appLaunchIntent;

                // After 1000 ms the intent is started only if no foreground app is registered, so
                // an app that came back on its own is not started a second time.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clientRegistry.getForegroundApp() == null) {
                            Logger2.logDebug(logTag, "MySpinService/onPhoneCallAccepted"
                                    + " startActivity " + launchIntent);
                            startActivity(launchIntent);
                        } else {
                            Logger2.logDebug(logTag, "MySpinService/onPhoneCallAccepted"
                                    + " not required, mySPIN app is in foreground");
                        }
                    }
                }, 1000);
            }
        }
    };

    /**
     * All three must hold: a whitelist entry whose identifier equals the display name, a
     * configured OEM package, and that package equal to the app's package. For example, display
     * name "d" whitelisted but package "q" with oemDataPackage "p" gives false.
     */
    @Override
    public boolean isAppOemDataAuthorized(AppAttributes appId) {
        Logger2.logDebug(logTag, "MySpinService/isAppOemDataAuthorized(" + appId + ")");

        return findWhitelistApp(appId.getDisplayName()) != null &&
                oemDataPackage != null &&
                oemDataPackage.equals(appId.getPackageName());
    }

    /**
     * On the main thread, creates the touch thread before any touch can be posted, marks screen 0
     * as having no app, sizes shared memory to the stack's maximum screen, and starts layout.
     * enterState(4) then goes 5→3 if the service was already configured, or 2→4 otherwise.
     */
    @Override
    public void onRuntimeBegins() {
        Logger2.logDebug(logTag, "MySpinService/appState: onRuntimeBegins");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                initWorkerThreads();
                getHmiCallbacks().setAppConnected(false, 0);
                Point size = getHmiCallbacks().getMaxScreenSize();
                sharedMemory.allocate(size.x, size.y);
                layoutManager.start();
                enterState(4);
            }
        });
    }

    /**
     * Runs on the caller's thread. The bundle is broadcast at once and kept for apps that register
     * later.
     */
    @Override
    public void onIviStarted(Bundle bundle) {
        iviInfo = bundle;
        sendIviInfoBroadcast();
    }

    @Override
    public void onKeyEvent(final int softKey, final int action) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // The soft key and action are turned into a key code by the stack; codes other than 1 to
                // 3 are only logged.
                int keyCode = getHmiCallbacks().handleKeyEvent(action, softKey);
                switch (keyCode) {
                    case 1:
                        Logger2.logDebug(logTag, "MySpinService/onKeyEvent [ HOME "
                                + getHmiCallbacks().getEventTypeString(action)
                                + " ] ");
                        appLauncher.onLauncherAppStartRequest(getOwnPackageName());
                        break;
                    case 2:
                        Logger2.logDebug(logTag, "MySpinService/onKeyEvent [ BACK "
                                + getHmiCallbacks().getEventTypeString(action)
                                + " ] ");
                        onBackButtonPressed();
                        break;
                    case 3:
                        Logger2.logDebug(logTag, "MySpinService/onKeyEvent [ MENU "
                                + getHmiCallbacks().getEventTypeString(action)
                                + " ] ");
                        onMenuButtonPressed();
                        break;
                    default:
                        Logger2.logWarning(logTag, "MySpinService/Not provided SoftKey [ "
                                + softKey
                                + " ] received!");
                }
            }
        });
    }

    /**
     * voiceControl exists only after a start intent has been accepted. Support info that arrives
     * before that is logged and discarded.
     */
    @Override
    public void onVoiceSupportInfo(int state, int constraint) {
        Logger2.logDebug(LogCategory.VoiceControl, "MySpinService/handleVoiceSupportInfo" +
                " voiceControlSupportState: " + state +
                " voiceControlSupportConstraint: " + constraint);
        if (voiceControl != null) {
            voiceControl.onSupportInfo(state, constraint);
        } else {
            Logger2.logWarning(LogCategory.VoiceControl, "MySpinService/handleVoiceSupportInfo" +
                    " not delivered - incorrect flow");
        }
    }

    @Override
    public void onVoiceSessionStatus(int sessionState, int constraint) {
        Logger2.logDebug(LogCategory.VoiceControl, "MySpinService/handleVoiceSessionStatus" +
                " voiceControlSessionState: " + sessionState +
                " voiceControlSessionConstraint: " + constraint);
        if (voiceControl != null) {
            voiceControl.onSessionStatus(sessionState, constraint);
        } else {
            Logger2.logWarning(LogCategory.VoiceControl, "MySpinService/handleVoiceSessionStatus" +
                    " not delivered - incorrect flow");
        }
    }

    /**
     * Only asks the stack to disconnect with the user flag set. This method does not clean up any
     * state itself.
     */
    @Override
    public void onDisconnectRequest() {
        Logger2.logDebug(logTag, "MySpinService/onDisconnectRequest()");
        getHmiCallbacks().disconnect(true);
    }

    /**
     * Runs on the touch thread after validation. eventTime defaults to the current uptime and is
     * replaced by the touch manager's time only when an app is in the foreground; onTouches is
     * then always called directly as well.
     */
    @Override
    public void onTouchEvent(final int[] types, final int[] xCoordinates, final int[] yCoordinates, final int[] uniqueIds, final int activeTouchCount, final int timestamp) {
        touchHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TouchManager.areParametersValid(types, xCoordinates, yCoordinates, uniqueIds, activeTouchCount)) {
                    long eventTime = SystemClock.uptimeMillis();
                    if (clientRegistry.getForegroundApp() != null) {
                        eventTime = touchManager.getEventTime(types, activeTouchCount);
                        touchManager.dispatchTouches(
                                eventTime, types, xCoordinates, yCoordinates, uniqueIds, activeTouchCount, touchListener);
                    }
                    // Called even with no foreground app. In that case onTouches only logs a
                    // warning.
                    touchListener.onTouches(eventTime, types, xCoordinates, yCoordinates, uniqueIds, activeTouchCount);
                } else {
                    Logger2.logError(logTag, "MySpinService/onTouchEvent "
                            + "parameters are invalid: "
                            + "type=" + Arrays.toString(types)
                            + ", x=" + Arrays.toString(xCoordinates)
                            + ", y=" + Arrays.toString(yCoordinates)
                            + " uniqueId=" + Arrays.toString(uniqueIds)
                            + " numTouches=" + activeTouchCount);
                }
            }
        });
    }

    /**
     * Builds one MotionEvent per active touch, for indexes 0 to activeTouchCount − 1, from the
     * parallel arrays and sends each to the foreground app. The first RemoteException reports the
     * client and skips the remaining touches.
     */
    private final TouchManager.TouchListener touchListener = new TouchManager.TouchListener() {
        @Override
        public void onTouches(long eventTime, final int[] types, final int[] xCoordinates, final int[] yCoordinates, final int[] uniqueIds, final int activeTouchCount) {
            final RegisteredApp currentClient = clientRegistry.getForegroundApp();
            if (currentClient != null) {
                for (int i = 0; i < activeTouchCount; i++) {
                    try {
                        final MotionEvent motionEvent = touchManager.createMotionEvent(
                                eventTime, types[i], xCoordinates[i], yCoordinates[i], uniqueIds[i]);
                        currentClient.getClient().sendMotionEvent(motionEvent);
                    } catch (RemoteException e) {
                        Logger2.logError(logTag, "TouchHandler//onTouchEvent RemoteException: ", e);
                        clientMonitor.notifyRemoteException(currentClient.getClientId());
                        break;
                    }
                }
            } else {
                Logger2.logWarning(LogCategory.TouchInjection, "TouchHandler/handleTouches no active foreground app");
            }
        }
    };

    /**
     * A compression change resends only the foreground app's client data, for its current screen,
     * with an empty extra config.
     */
    @Override
    public void onCompressionChanged(int compressionType) {
        if (connected && clientRegistry.getForegroundApp() != null) {
            forwardClientData(clientRegistry.getForegroundApp());
        }
    }

    /**
     * On the main thread, looks the identifier up in the whitelist. An unknown app ends the
     * request with only a debug log, and the HMI gets no answer.
     */
    @Override
    public void onAppIconRequest(final IconRequest iconRequestData, final int compressionType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(logTag, "MySpinService/onAppIconRequest() called "
                        + "with: iconRequestData = [" + iconRequestData
                        + "], compressionType = [" + compressionType + "]");
                WhitelistApp app = findWhitelistApp(iconRequestData.getIdentifier());
                if (app == null) {
                    Logger2.logDebug(logTag,
                            "MySpinService/onAppIconRequest requested app not found, abort request handling ");
                    return;
                }
                appLauncher.onAppIconRequest(app, iconRequestData, compressionType);
            }
        });
    }

    /**
     * Reads the focus-control flag from the client data of screen 0. Bundle.getBoolean returns
     * false when the key is missing.
     */
    private final ControlModeSource controlModeSource = new ControlModeSource() {
        @Override
        public boolean requiresFocusControl() {
            return getHmiCallbacks().getMySpinClientDataBundle(0).getBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL");
        }
    };

    /**
     * Shared by autoStarter and appLauncher. initWithBundle sets its app-start condition, and
     * appSelectedImpl asks it whether control modes are compatible.
     */
    ControlModeChecker controlModeChecker = new ControlModeChecker(controlModeSource);

    @Override
    public void onEndpointMacAddress(final String endpointMacAddress) {
        // A null address is rejected before posting, since it would be passed on to the Bluetooth
        // query.
        if (endpointMacAddress == null) {
            Logger2.logError(LogCategory.Connection, "MySpinService/endpointMacAddress must not be null!!");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The default adapter is observed with a query for this MAC address, and each
                // result string is forwarded to the HMI as Bluetooth information.
                bluetoothInfo.startObserving(BluetoothAdapter.getDefaultAdapter(), new BluetoothPcvQueryHandler(
                        endpointMacAddress, DataHandlerFactory.forEndpointQuery(), new BluetoothPcvQueryHandler.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        Logger2.logDebug(LogCategory.Connection, "MySpinService/bluetooth-info::onResultQueried(" + result + ")");
                        getHmiCallbacks().sendBluetoothInformation(result);
                    }
                }));
            }
        });
    }

    /**
     * Init interface returned for the init-interface bind action. Every method first checks that
     * the caller belongs to this service's own package.
     */
    private final IMySpinServiceInit.Stub initStub = new IMySpinServiceInit.Stub() {

        // Resolves the calling UID to its first package through getAppIdForUid, which throws
        // IllegalArgumentException when the UID has no packages. For a shared UID only the first
        // package is compared.
        private boolean isCallerInvalid() {
            final AppAttributes callingApp = getAppIdForUid(Binder.getCallingUid());
            if (!isOwnPackage(callingApp.getPackageName())) {
                Logger2.logWarning(LogCategory.ConnLifecycle,
                        "MySpinService/isAllowed: invalid package name: " + callingApp.getPackageName());
                return true;
            }
            return false;
        }

        // Disconnect is posted with isIntendedByUser false. If not yet connected, it leads
        // straight to deinitializeService.
        @Override
        public void stopService() {
            Logger2.logInfo(LogCategory.ConnLifecycle, "MySpinService/stopMySpinService() called");
            if (isCallerInvalid()) {
                return;
            }
            Logger2.logInfo(LogCategory.ConnLifecycle, "MySpinService/stopMySpinService"
                    + " mySPIN.Service.");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    disconnect(false);
                }
            });
        }


        // Only stores the values. The configuration reaches clients through getClientConfig, and
        // the text through sendConnectedWindowText when an app registers.
        @Override
        public void configureScreen(
                ConnectedScreenConfiguration screenConfiguration, String text) {
            Logger2.logDebug(LogCategory.ConnLifecycle,
                    "MySpinService/configureConnectedScreen" + " with configuration, received: "
                            + " " + screenConfiguration + " and with connection text: " + text);
            if (isCallerInvalid()) {
                return;
            }
            connectedScreenConfig = screenConfiguration;
            connectionText = text;
        }

        // A caller from another package makes the whole service stop. The other init methods
        // simply return in that case.
        @Override
        public void initWithBundle(final Bundle connectionConfig) {
            if (isCallerInvalid()) {
                stopForeground(true);
                stopSelf();
                return;
            }
            Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/startMySpinService");
            // The class loader must be set before the parcelable reads below, so the auto-start
            // Intent and whitelist types can be unpacked. It is cleared again once all values have
            // been read.
            connectionConfig.setClassLoader(WhitelistApp.class.getClassLoader());
            connectionConfig.putString("com.bosch.myspin.EXTRA_ESTABLISH_MYSPIN_CONNECTION",
                    "com.bosch.myspin.ACTION_ESTABLISH_MYSPIN_CONNECTION");
            allowedKeyboards = connectionConfig
                    .getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS");
            if (connectionConfig.containsKey("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR")) {
                keyboardFocusColor = connectionConfig
                        .getInt("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR");
            }
            wakeLockHelper.configure(connectionConfig);
            // Missing keys fall back to Bundle defaults: 0 for the start condition, null for the
            // auto-start intent and the OEM package, and false for disabling embedded navigation.
            int appStartCondition = connectionConfig.getInt("com.bosch.myspin.EXTRA_START_APP_CONDITION");
            controlModeChecker.setAppStartCondition(appStartCondition);
            autoStarter.setAutoStartIntent((Intent) connectionConfig.getParcelable("com.bosch.myspin.EXTRA_AUTO_START_APP"));
            oemDataPackage = connectionConfig.getString("com.bosch.myspin.EXTRA_OEM_DATA_APP");
            embeddedNavigation.setDisabled(
                    connectionConfig.getBoolean("com.bosch.myspin.EXTRA_DISABLE_EMBEDDED_NAVIGATION", false));
            Logger2.logDebug(logTag, "MySpinService/startMySpinService, "
                    + String.format("Whitelisted apps: %s", whitelist));
            connectionConfig.setClassLoader(null);

            if (analyticsClient == null) {
                Logger2.logInfo(logTag, "MySpinService/startMySpinService, Initializing AnalyticsEventDataClient");
                analyticsClient = new AnalyticsEventDataClient(getApplicationContext());
            }
            analyticsClient.bindClientService(getPackageName());
            // The whitelist list itself is handed over, not a copy, so what vehicleDataFeature
            // sees depends on setWhitelist calls made before this point.
            vehicleDataFeature.setWhiteList(whitelist);
            Logger2.logInfo(logTag, "MySpinService/startMySpinService, "
                    + String.format("Everything fine, Launcher is ready. Current state: [%s]", ConnectionState.getName(connectionState)));
            // The connector reads the bundle, including the establish-connection extra written
            // above, before enterState(5). That call moves 4→3, finishing the connection, or 2→5.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    connector.handleIntentExtras(connectionConfig);
                    enterState(5);
                }
            });
        }

        // Appends without checking for duplicates. findWhitelistApp always returns the first
        // match, so a repeated entry has no effect on lookups.
        @Override
        public void setWhitelist(List<WhitelistApp> applications) {
            Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/addWhitelistedApps");
            if (isCallerInvalid()) {
                return;
            }
            whitelist.addAll(applications);
            Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/addWhitelistedApps, received: "
                    + applications.size() + " object, current whitelist apps count: " + whitelist.size());
        }

    };

    /**
     * Binder handed out to mySPIN clients.
     */
    private class ClientBinder extends MySpinServiceAidl.Stub {

        @Override
        public boolean isConnected() {
            return connected;
        }

        /**
         * Every call throws IllegalArgumentException. If the calling UID has no packages,
         * getAppIdForUid throws first.
         */
        @Override
        public Bundle getMySpinClientData() {
            AppAttributes appId = getAppIdForUid(Binder.getCallingUid());
            throw new IllegalArgumentException(
                    "MySpinService remote method getMySpinClientData is not supported, called by "
                            + appId);
        }

        /**
         * Built fresh on each call from the current fields: keyboards, the focus color if set,
         * wake-lock config, a vehicle-data filter for the caller's package, the SDK version, and
         * the connected-window config nested in its own bundle when it is set.
         */
        @Override
        public Bundle getClientConfig() {
            AppAttributes appId = getAppIdForUid(Binder.getCallingUid());
            Bundle clientConfig = new Bundle();
            clientConfig.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", allowedKeyboards);
            if (null != keyboardFocusColor) {
                clientConfig.putInt("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR",
                        keyboardFocusColor);
            }
            clientConfig.putAll(wakeLockHelper.getConfig());

            Bundle vehicleDataFilter = vehicleDataFeature.prepareFilterBundle(appId);
            clientConfig.putBundle("com.bosch.myspin.KEY_VEHICLE_DATA_FILTER", vehicleDataFilter);

            clientConfig.putInt("com.bosch.myspin.EXTRA_LAUNCHER_SDK_VERSION", ServerSdk.getSdkVersion());

            if (connectedScreenConfig != null) {
                Bundle connectedWindowConfigBundle = new Bundle();
                connectedWindowConfigBundle.putParcelable(
                        "com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION", connectedScreenConfig);
                clientConfig.putBundle(
                        "com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION", connectedWindowConfigBundle);
            }
            return clientConfig;
        }

        /**
         * The bundle must name a package that belongs to the calling UID. Accepted calls run later
         * on the main thread, and rejected ones are only logged.
         */
        @Override
        public void callMethod(final int methodId, final Bundle methodBundle) {
            if (!methodBundle.containsKey("com.bosch.myspin.KEY_PACKAGE_NAME")) {
                Logger2.logError(logTag, "MySpinService/callMethod callMethod is dropped, package name is not provided.");
                return;
            }
            if (!isPackageOfCaller(methodBundle.getString("com.bosch.myspin.KEY_PACKAGE_NAME"))) {
                Logger2.logError(logTag, "MySpinService/callMethod callMethod is dropped, package name does not belong to the caller.");
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dataFeature.callMethod(methodId, methodBundle);
                }
            });
        }

        /**
         * Same checks as callMethod, but the call runs on the binder thread and its result is
         * returned directly. A rejected call returns null.
         */
        @Override
        public Bundle callReturnMethod(final int methodId, final Bundle methodBundle) {
            if (!methodBundle.containsKey("com.bosch.myspin.KEY_PACKAGE_NAME")) {
                Logger2.logError(logTag, "MySpinService/callReturnMethod callMethod is dropped, package name is not provided.");
                return null;
            }
            if (!isPackageOfCaller(methodBundle.getString("com.bosch.myspin.KEY_PACKAGE_NAME"))) {
                Logger2.logError(logTag, "MySpinService/callReturnMethod callMethod is dropped, package name does not belong to the caller.");
                return null;
            }
            return dataFeature.callReturnMethod(methodId, methodBundle);
        }

        /**
         * A UID that includes this service's own package passes whatever name it claims. Any other
         * caller must claim one of its own packages, and a UID with no packages is refused.
         */
        private boolean isPackageOfCaller(String packageName) {
            final String[] packagesForUid = getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (packagesForUid == null) {
                return false;
            }
            for (String callerPackage : packagesForUid) {
                if (isOwnPackage(callerPackage) || callerPackage.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The UID is read on the binder thread because Binder.getCallingUid is only valid during
         * the incoming transaction. The PID comes from the bundle and defaults to 0.
         */
        @Override
        public void updateAppAttributes(final Bundle appAttributes) {
            final int uid = Binder.getCallingUid();
            final int pid = appAttributes.getInt("com.bosch.myspin.KEY_PID", 0);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        applyAppAttributes(appAttributes, pid, uid);
                    } catch (RuntimeException e) {
                        Logger2.logError(logTag, "MySpinService/mainThreadHandler/ ", e);
                    }
                }
            });
        }

        /**
         * Continues even while disconnected and only logs a warning. The registry receives a
         * ClientId made from the caller's first package and the given PID.
         */
        private void applyAppAttributes(Bundle value, int pid, int uid) {
            if (!connected) {
                Logger2.logWarning(logTag, "MySpinService/onAppAttributesChangedImpl called while mySPIN is disconnected");
            }
            clientRegistry.updateForegroundAppAttributes(
                    MySpinService.this,
                    getClientIdForUid(uid, pid),
                    value);
        }

        /**
         * Dropped when shared memory is not allocated, which is the case before onRuntimeBegins
         * and after release, or when no app is in the foreground.
         */
        @Override
        public void onFrameUpdate(final int screenId, int frameId, final int dataSize, final int id) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!sharedMemory.isAllocated()
                            || clientRegistry.getForegroundApp() == null) {
                        return;
                    }

                    layoutManager.onFrameUpdate(id, screenId, sharedMemory.getRequest(), dataSize);
                }
            });
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // shared memory transaction
            if (code == 4097) {
                Logger2.logDebug(logTag, "MySpinService/onTransact: code == "
                        + "SharedMemoryManager.SHARED_MEM_TRANSACTION_CODE");
                sharedMemory.transact(data, reply);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Synchronized on the binder object. The caller UID and the PID from params, or 0 when
         * params is null, are read here and the real work is posted to the main thread.
         */
        @Override
        public synchronized void selectApp(
                final MySpinServiceClient client, final int resourceId, final String packageName,
                final String activityName, final int sdkVersion, final Bundle params) {
            final int uid = Binder.getCallingUid();
            final int callingPid = params != null ?
                    params.getInt("com.bosch.myspin.KEY_PID", 0) :
                    0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        appSelectedImpl(client, resourceId, packageName, activityName,
                                sdkVersion, params, uid, callingPid);
                    } catch (RuntimeException e) {
                        Logger2.logError(logTag, "MySpinService/mainThreadHandler/ ", e);
                    }
                }
            });
        }
    }

    void appSelectedImpl(MySpinServiceClient client, int resourceId, String packageName, String activityName, int sdkVersion, Bundle params, int uid, int pid) {
        Logger2.logDebug(logTag, "MySpinService/appSelectedImpl called with: "
                + "activityId = [" + resourceId + "], packageName = [" + packageName
                + "], activityName = [" + activityName + "], sdkVersion = [" + sdkVersion
                + "], appAttributes = [" + params
                + "], callingUid = [" + uid + "], callingPid = [" + pid + "]");
        // Checks run in this order: SDK below 20400 is dropped without any callback, for example
        // 20399. Then disconnected; then a third-party app with incompatible control modes; then
        // not whitelisted. Only after all four does registration happen.
        if (sdkVersion < 20400) {
            Logger2.logWarning(logTag,
                    "MySpinService/dropping app (" +
                            packageName + ", sdkVersion = " + sdkVersion
                            + ") because of not supported mySPIN SDK version");
        } else if (!connected) {
            notifyAppSelectedWhenDisconnected(client, activityName);
        } else {
            final AppAttributes appId = getAppIdForUid(uid);
            // Control-mode compatibility is checked only for other packages. This service's own
            // package skips it.
            if (!isOwnPackage(appId.getPackageName()) && !controlModeChecker.isCompatible()) {
                Logger2.logWarning(logTag, "MySpinService/appSelectedImpl/"
                        + "Control Mode from Whitelist and Cluster are not compatible!");
                dropAppSelectedCall(client);
            } else if (!isAppAuthorized(appId.getPackageName())) {
                Logger2.logWarning(logTag, "MySpinService/appSelectedImpl/"
                        + "App selected not authorized! "
                        + packageName);
                dropAppSelectedCall(client);
            } else {
                // onAppRegistered passes this field to dataFeature.addClient, so it holds the
                // messenger of the most recent successful selection. It is null when params is
                // null.
                selectedAppMessenger = params != null ? (Messenger) params.getParcelable("com.bosch.myspin.KEY_MESSENGER") : null;
                clientRegistry.onAppSelectedEvent(
                        this,
                        getClientIdForUid(uid, pid),
                        client,
                        activityName,
                        sdkVersion,
                        params);
            }
        }
    }

    /**
     * The second argument gets activityName at the call site. The client is told it is
     * disconnected only when the client is non-null and that argument is null; otherwise the
     * selection is only logged.
     */
    private void notifyAppSelectedWhenDisconnected(MySpinServiceClient client, String packageName) {
        if (client == null || packageName != null) {
            Logger2.logWarning(logTag, "MySpinService/appSelectedWhenDisconnected, no mySPIN connection available,drop the appSelect");
        } else {
            Logger2.logDebug(logTag, "MySpinService/appSelectedWhenDisconnected"
                    + "/will forward connected = false to app");
            try {
                client.onConnectionStateChanged(false);
            } catch (RemoteException e) {
                Logger2.logError(logTag, "MySpinService/appSelectedImpl RemoteException: ", e);
            }
        }
    }

    /**
     * Stops the connector and asks for the idle state, clears the session configuration and
     * wake-lock state, then stops foreground and the service itself. This is the end of every
     * disconnect path.
     */
    private void deinitializeService() {
        connector.stopConnection(disconnectedByUser);
        Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/deinitializeService, state[ "
                + ConnectionState.getName(connectionState) + " ] connection stopped");
        // At this point connected is false after onDeviceDisconnected, so the transition to idle
        // is accepted.
        enterState(0);

        whitelist.clear();
        connectedScreenConfig = null;
        connectionText = null;

        wakeLockHelper.reset();
        Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/deinitializeService"
                + " will stop mySPIN service");

        Logger2.logDebug(logTag, "MySpinService/onDeviceDisconnected, deinitializeService");
        stopForeground(true);
        stopSelf();
    }

    /**
     * Only acts while connected. The flag is cleared before clients are notified, so they receive
     * false.
     */
    private void tearDownConnection() {
        if (connected) {
            connected = false;
            notifyClientsForConnectionState();
            connector.stopConnection(disconnectedByUser);
        }
    }

    /**
     * With no connection the service is deinitialized at once. Otherwise the stack is asked to
     * disconnect.
     */
    private void disconnect(boolean isIntendedByUser) {
        Logger2.logDebug(logTag, "MySpinService/disconnect() called with: "
                + "isIntendedByUser = [" + isIntendedByUser + "]");
        if (!connected) {
            deinitializeService();
            return;
        }
        getHmiCallbacks().disconnect(isIntendedByUser);
    }

    /**
     * A failing callback is only logged here and is not reported to clientMonitor.
     */
    private void dropAppSelectedCall(MySpinServiceClient appClient) {
        Logger2.logDebug(logTag,
                "MySpinService/dropAppSelectedCall/" + "will forward connected = false to app");
        try {
            appClient.onConnectionStateChanged(false);
        } catch (RemoteException e) {
            Logger2.logWarning(logTag, "MySpinService/dropAppSelectedCall RemoteException: ", e);
        }
    }

    /**
     * Resends the client data for the app's current screen with an empty extra config.
     */
    private void forwardClientData(RegisteredApp appClient) {
        sendClientData(appClient, appClient.getScreenId(), new Bundle());
    }

    private void sendClientData(RegisteredApp appClient, int screenId, Bundle config) {
        // Client data is fetched from the current stack for the given screen on every call. On
        // failure the client is reported to clientMonitor.
        Bundle clientData = getHmiCallbacks().getMySpinClientDataBundle(screenId);
        try {
            appClient.getClient().updateConfig(clientData, config);
        } catch (RemoteException e) {
            Logger2.logError(logTag, "MySpinService/forwardClientData RemoteException: ", e);
            clientMonitor.notifyRemoteException(appClient.getClientId());
        }
    }

    /**
     * Forwards the custom text to be displayed in connected window container
     */
    private void sendConnectedWindowText() {
        // Empty or null text sends nothing. Because sendMessageToClients posts again, delivery
        // happens two main-loop turns later, and every registration resends the text to all apps.
        if (connectionText != null && !connectionText.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = ServerSdk.MSG_CONNECTED_WINDOW_TEXT;
                    Bundle msgData = new Bundle();
                    msgData.putString("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONNECTION_TEXT",
                            connectionText);
                    msg.setData(msgData);
                    sendMessageToClients(msg);
                }
            });
        }
    }

    /**
     * Sends the current value of connected. A failure is reported to clientMonitor.
     */
    private void forwardConnectionState(RegisteredApp appClient) {
        Logger2.logDebug(logTag, "MySpinService/forwardConnectionState for app: " + appClient.getClientId());
        try {
            appClient.getClient().onConnectionStateChanged(connected);
        } catch (RemoteException e) {
            Logger2.logError(logTag, "MySpinService/forwardConnectionState RemoteException: ", e);
            clientMonitor.notifyRemoteException(appClient.getClientId());
        }
    }

    /**
     * Does nothing until a phone-call status has been received, or when app is null.
     */
    private void forwardPhoneCallState(RegisteredApp appClient) {
        if (phoneCallState != null && appClient != null) {
            Logger2.logDebug(logTag, "MySpinService/forwardPhoneCallState: "
                    + phoneCallState + " to appClient: " + appClient.getClientId());
            try {
                appClient.getClient().setTheme(phoneCallState);
            } catch (RemoteException e) {
                Logger2.logError(logTag, "MySpinService/forwardPhoneCallState RemoteException: ", e);
                clientMonitor.notifyRemoteException(appClient.getClientId());
            }
        }
    }

    /**
     * Returns the state of the mySPIN service
     */
    public static int getConnectionState() {
        // Static, so other code can read the state without an instance. Reads of the volatile
        // field see the latest write.
        return connectionState;
    }

    /**
     * Creates and starts a new named background thread each time the runtime begins, and keeps
     * both the thread and its handler.
     */
    private void initWorkerThreads() {
        Logger2.logDebug(logTag, "MySpinService/initWorkerThreads");
        touchThread = BackgroundThreads.create("mySPIN:TouchHandler");
        touchThread.start();
        touchHandler = touchThread.getHandler();
    }

    private void initiatePhoneCall(String caller, String dialString) {
        // If the native trunk-code library cannot load, the UnsatisfiedLinkError is caught and the
        // dial string is passed on unchanged.
        try {
            dialString = NativeTrunkCodeRemover.removeRedundantTrunkCode(dialString);
        } catch (UnsatisfiedLinkError e) {
            Logger2.logWarning(logTag, "MySpinService/initiatePhoneCall," +
                    " TrunkCodeRemover library could not be loaded," +
                    " encountered exception " + e.toString());
        }
        getHmiCallbacks().initiatePhoneCall(caller, dialString);
    }

    /**
     * Returns false for a null name, since String.equals(null) is false.
     */
    private boolean isOwnPackage(String packageName) {
        return getOwnPackageName().equals(packageName);
    }

    /**
     * Main mySPIN service state machine.
     */
    private void enterState(int newState) {
        Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/mySpinEnterState called with state: "
                + ConnectionState.getName(newState) + " state BEFORE: "
                + ConnectionState.getName(connectionState) + " ");

        // Read once. The same request is used in the transition guards and in the connecting log.
        LaunchRequest request = connector.getConnectionRequest();
        // Transitions: 5 goes 4→3 or 2→5; 4 goes 5→3 or 2→4; 2 is entered only from 0 while
        // disconnected and with a request; 0 is entered only while connected or once there is no
        // request. Any other combination leaves the state unchanged.
        switch (newState) {
            case 5:
                if (connectionState == 4) {
                    Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/mySpinEnterState"
                            + " STATE_SERVICE_STARTED, when already connected with IVI ->"
                            + " switch to STATE_CONNECTED");
                    connectionState = 3;
                } else if (connectionState == 2) {
                    connectionState = 5;
                }
                break;
            case 4:
                if (connectionState == 5) {
                    Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/mySpinEnterState"
                            + " STATE_PROTOCOL_CONNECTED, when mySPIN Service already configured ->"
                            + " switch to STATE_CONNECTED");
                    connectionState = 3;
                } else if (connectionState == 2) {
                    connectionState = 4;
                }
                break;
            case 2:
                if (connectionState == 0 && !connected && request != null) {
                    connectionState = 2;
                }
                break;
            case 0:
                if (connected || request == null) {
                    connectionState = 0;
                }
                break;
            default:
                Logger2.logError(logTag, "MySpinService/mySpinEnterState, Entered unknown or not allowed state, transition is rejected.");
                break;
        }

        Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/mySpinEnterState, NEW STATE "
                + ConnectionState.getName(connectionState)
                + " now perform the business logic for the new state.");

        // Acts on the resulting state, not the requested one. For example, enterState(0) while in
        // 2 with a request and no connection keeps state 2 and calls startConnection again.
        switch (connectionState) {
            case 2:
                Logger2.logDebug(LogCategory.ConnLifecycle,
                        "MySpinService/mySpinEnterState try connecting: [ "
                                + (request != null ?
                                request.getSource().getConnectionType() :
                                null)
                                + " ]");
                // If the connector fails to start it is stopped and the state is set straight to
                // 0, without going through the guarded idle transition.
                boolean isConnectorStarted = connector.startConnection();
                if (isConnectorStarted) {
                    Logger2.logDebug(logTag, "MySpinService/mySpinEnterState, connector started!");
                } else {
                    connector.stopConnection(disconnectedByUser);
                    Logger2.logWarning(LogCategory.ConnLifecycle,
                            "MySpinService/mySpinEnterState, failed to establish connection state: [ "
                                    + ConnectionState.getName(connectionState) + " ] => [ STATE_IDLE ]");
                    connectionState = 0;
                }
                break;
            case 3:
                Logger2.logDebug(LogCategory.ConnLifecycle, "MySpinService/mySpinEnterState, "
                        + "entered  STATE_CONNECTED, will call onDeviceConnected()");
                // Reached whenever the resulting state is 3, including a repeated request that
                // leaves it at 3, so onDeviceConnected is not guarded against running twice by
                // this method.
                onDeviceConnected();
                break;
            default:
                Logger2.logDebug(LogCategory.ConnLifecycle,
                        "MySpinService/mySpinEnterState no logic to be executed for the state: "
                                + ConnectionState.getName(connectionState));
                break;
        }
    }

    /**
     * Every registered app is sent the connection state. Client data is added only while
     * connected.
     */
    private void notifyClientsForConnectionState() {
        Logger2.logDebug(logTag, "MySpinService/notifyClientForConnectionState()");
        if (!clientRegistry.isEmpty()) {
            for (RegisteredApp appClient : clientRegistry.getApps()) {
                forwardConnectionState(appClient);
                if (connected) {
                    forwardClientData(appClient);
                }
            }
        }
    }

    private void onBackButtonPressed() {
        Logger2.logWarning(logTag, "MySpinService/onBackButtonPressed not supported");
    }

    /**
     * The flags are set first, so components notified below see a connected service.
     * onWhitelistRequest only posts, and by the time it runs the state is already 3, as enterState
     * calls this method only then. The launcher starts last.
     */
    void onDeviceConnected() {
        Logger2.logDebug(LogCategory.ConnLifecycle,
                "MySpinService/onDeviceConnected: forward connectivity state to dependent components and start the launcher activity");
        connected = true;
        disconnectedByUser = false;
        appLauncher.onDeviceConnected();
        onWhitelistRequest(null);
        sendBroadcast(new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_CONNECTED"));
        analyticsClient.onProtocolConnect();
        vehicleDataFeature.onDeviceConnected();
        phoneCallHandler.setMySpinConnected(true);
        appEventFeature.onConnected();
        oemDataFeature.onDeviceConnected();
        appListController.onDeviceConnected();
        startLauncher(true);
    }

    private void onMenuButtonPressed() {
        Logger2.logWarning(logTag, "MySpinService/onMenuButtonPressed not supported");
    }

    /**
     * fromRuntime is true when called from onDeviceConnected and false when called from screen
     * release or an open-launcher request. The auto-start intent is started unchanged; the
     * launcher intent gets NEW_TASK and the runtime extra.
     */
    private void startLauncher(boolean fromRuntime) {
        if (connector.getConnectionRequest() != null) {
            if (autoStarter.shouldAutoStart(fromRuntime)) {
                startActivity(autoStarter.getAutoStartIntent());
            } else {
                /* Start mySPIN Launcher App */
                Intent appLaunchIntent = connector.getConnectionRequest().getIntent();
                appLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appLaunchIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", fromRuntime);
                startActivity(appLaunchIntent);
            }
        } else {
            Logger2.logError(logTag, "MySpinService/onStartLauncher: connection request is null!");
        }
    }

    /**
     * quitSafely lets touch work already queued finish before the looper stops. The handler
     * reference is dropped as well.
     */
    private void quitWorkerThreads() {
        Logger2.logDebug(logTag, "MySpinService/resetAndQuitWorkerThreads");
        if (touchThread != null) {
            touchThread.quitSafely();
            touchThread = null;
        }
        touchHandler = null;
    }

    /**
     * Without IVI info nothing is sent. A failed call is only logged.
     */
    private void sendIviInfo(RegisteredApp app) {
        Logger2.logDebug(logTag, "MySpinService/sendIviInfo, iviInfo: " + iviInfo);
        if (iviInfo != null) {
            try {
                Logger2.logDebug(logTag, "MySpinService/sendIviInfo, iviInfo: " + iviInfo);
                app.getClient().setOptions(iviInfo);
            } catch (RemoteException e) {
                Logger2.logError(logTag, "MySpinService/sendIviInfo, Error: ", e);
            }
        }
    }

    private void sendIviInfoBroadcast() {
        Logger2.logDebug(logTag, "MySpinService/sendIviInfoBroadcast, iviInfo: " + iviInfo);
        if (iviInfo != null) {
            Intent iviInfoBroadcast = new Intent("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO");
            iviInfoBroadcast.putExtras(iviInfo);
            sendBroadcast(iviInfoBroadcast);
        }
    }

    /**
     * Appends the transport label to the configured text, for example toastText "Connected" and
     * "USB" give "Connected USB". Without configured text no toast is shown.
     */
    private void showToast(String transport) {
        if (toastText != null) {
            Toast.makeText(this, toastText + " " + transport,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The height is read from the client data of the app's screen, and the density is computed and
     * applied on the touch thread. Without a height key the touch config stays as it is.
     */
    private void updateTouchManager(final RegisteredApp app) {
        Logger2.logDebug(logTag, "MySpinService/updateTouchManager");
        final Bundle bundle = getHmiCallbacks().getMySpinClientDataBundle(app.getScreenId());
        if (bundle.containsKey("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT")) {
            touchHandler.post(new Runnable() {
                @Override
                public void run() {
                    int displayHeight = bundle.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
                    touchManager.setScreenConfig(app.getDensity(MySpinService.this, displayHeight));
                }
            });
        }
    }

    /**
     * Forwards the launcher app state to the HMI, only for the own package.
     */
    @Override
    public void onLauncherAppState(ClientId clientId, final int launcherAppState) {
        Logger2.logDebug(logTag, "MySpinService/onLauncherAppState() called with: clientId = ["
                + clientId +
                "], launcherAppState = [" + launcherAppState + "]");
        // Compares the client's package with this service's package. Apps from other packages are
        // logged and ignored.
        if (!isOwnPackage(clientId.getClient().getPackageName())) {
            Logger2.logError(logTag, "MySpinService/onLauncherAppState was called by a third party app: " +
                    clientId);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getHmiCallbacks().sendLauncherAppState(launcherAppState);
            }
        });
    }

    /**
     * Stack audio responses and type changes are posted so that appEventFeature is only used from
     * the main thread.
     */
    @Override
    public void onResponseFromIvi(final int requestId, final AudioStatus state,
            final DesiredAudioState metadata) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                appEventFeature.onResponseFromIvi(requestId, state, metadata);
            }
        });
    }

    @Override
    public void onAudioTypeChanged(final AudioType type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                appEventFeature.onAudioTypeChanged(type);
            }
        });
    }

    /**
     * Screen allocation answers from the stack are passed to the screen manager on the main
     * thread.
     */
    @Override
    public void onScreenRequest(final int screenId, final AllocationState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                appListController.handleScreenResponse(screenId, state);
            }
        });
    }

    /**
     * Called if the client (Launcher or any other mySPIN compatible app) has been unregistered.
     */
    @Override
    public void onAppUnregistered(RegisteredApp app) {
        // Vehicle-data state tied to the app's attributes is cleared only when no remaining app
        // has the same attributes. Per-client entries in every feature are always removed.
        Logger2.logDebug(logTag, "MySpinService/appState: onAppUnregistered() called with: app = [" +
                app + "]");
        analyticsClient.onAppUnregistered(app.getAppAttributes(), app.getSdkVersion());
        if (!clientRegistry.hasAppWithAttributes(app.getAppAttributes())) {
            vehicleDataFeature.onAppUnregistered(app.getAppAttributes());
        }
        vehicleDataFeature.removeVehicleDataBinder(app.getClientId());
        dataFeature.removeClient(app.getClientId());
        appEventFeature.removeClient(app.getClientId());
        appStateTracker.unregisterClient(app.getClientId());
        pttManager.onAppUnregistered(app);
        oemDataFeature.onAppUnregistered(app);
        clientMonitor.unregisterDeathRecipient(app);
    }

    @Override
    public void onAppAttributesChanged(final RegisteredApp app) {
        // Touch scaling is updated at once, on the touch thread, and layout is refreshed after
        // that on the main thread.
        Logger2.logDebug(logTag, "MySpinService/appState: onAppAttributesChanged() called with: app = [" +
                app + "]");
        updateTouchManager(app);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.refresh();
            }
        });
    }

    @Override
    public void onOpenLauncherRequest() {
        // The screen manager detaches first, and the launcher is started from its callback
        // whatever the result code is.
        Logger2.logDebug(logTag, "MySpinService/onOpenLauncherRequest");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                appListController.onDetached(new LauncherCallback() {
                    @Override
                    public void onResult(int result) {
                        startLauncher(false);
                    }
                });
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<WhitelistApp> getWhitelist() {
        return whitelist;
    }

    @Override
    public void onAppPaused(final RegisteredApp app) {
        // Touch state is reset on the touch thread, and the HMI and phone-call detector are told
        // the app's screen has no connected app.
        Logger2.logDebug(logTag, "MySpinService/appState: onAppPaused() called with: app = [" +
                app + "]");
        touchHandler.post(new Runnable() {
            @Override
            public void run() {
                touchManager.reset();
            }
        });
        getHmiCallbacks().setAppConnected(false, app.getScreenId());
        phoneCallHandler.setAppConnected(false);
        analyticsClient.onAppInvisible(app.getAppAttributes(), app.getSdkVersion());
        pttManager.onAppPaused();
    }

    @Override
    public void onIviStartOemData() {
        Logger2.logDebug(logTag, "MySpinService/onIviStartOemData");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                oemDataFeature.onIviStartOemData();
            }
        });
    }

    @Override
    public void onAppResumed(final RegisteredApp app) {
        // The resumed app gets its touch scaling, connection state, client data and last phone
        // status again before layout is refreshed and push-to-talk is pointed at it.
        Logger2.logDebug(logTag, "MySpinService/appState: onAppResumed() called with: app = [" +
                app + "]");
        getHmiCallbacks().setAppConnected(true, app.getScreenId());
        phoneCallHandler.setAppConnected(true);
        updateTouchManager(app);
        forwardConnectionState(app);
        forwardClientData(app);
        sendIviInfoBroadcast();
        forwardPhoneCallState(app);
        analyticsClient.onAppVisible(app.getAppAttributes(), app.getSdkVersion());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.refresh();
            }
        });
        pttManager.onAppResumed(app.getClientId());
    }

    @Override
    public void onAppRegistered(RegisteredApp app) {
        // A new app is given IVI info, the connection state, client data, the connected-window
        // text and the phone status. Its death recipient is registered and it is added to the
        // data, vehicle-data and OEM features.
        Logger2.logDebug(logTag, "MySpinService/appState: onAppRegistered() called with: appClient = [" +
                app + "]");
        analyticsClient.onAppRegistered(app.getAppAttributes(), app.getSdkVersion());
        sendIviInfo(app);
        sendIviInfoBroadcast();
        forwardConnectionState(app);
        forwardClientData(app);
        sendConnectedWindowText();
        forwardPhoneCallState(app);
        clientMonitor.registerDeathRecipient(app);
        dataFeature.addClient(app.getClientId(), selectedAppMessenger);
        vehicleDataFeature.onAppRegistered(app.getClientId());
        oemDataFeature.onAppRegistered(app);
    }

    /**
     * Calls the stack's phone-call-begins handler. releaseHmi calls the matching call-ends
     * handler.
     */
    @Override
    public void onRefreshRequest() {
        getHmiCallbacks().handlePhoneCallBegins();
    }

    /**
     * Called when a callback to the registered client has failed.
     * <br>Client is unregistered from the {@link #clientRegistry}.
     *
     * @param clientId the clientId which caused the {@link RemoteException}
     */
    @Override
    public void onRemoteException(final ClientId clientId) {
        // Handled on the main thread and ignored while disconnected. An unknown client id is only
        // logged.
        Logger2.logDebug(logTag, "MySpinService/onRemoteException for the client: " + clientId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    Logger2.logError(logTag, "MySpinService/onRemoteException not connected");
                } else {
                    RegisteredApp appClient =
                            clientRegistry.getAppForClient(clientId);
                    if (appClient != null) {
                        clientRegistry.onRemoteException(MySpinService.this, appClient);
                    } else {
                        Logger2.logError(logTag, "MySpinService/onRemoteException client "
                                + "not available for " + clientId);
                    }
                }
            }
        });
    }

    /**
     * Used to trigger a call action on Terminal
     */
    @Override
    public void onInitiatePhoneCallRequest(Bundle request) {
        // Acts only while connected, with a non-null request that contains both the "name" and
        // "phonenumber" keys.
        Logger2.logDebug(logTag, "MySpinService/onInitiatePhoneCallRequest");
        if (connected && request != null) {
            if (request.containsKey("name")
                    && request.containsKey("phonenumber")) {
                String caller = request.getString("name");
                String dial = request.getString("phonenumber");
                initiatePhoneCall(caller, dial);
            }
        }
    }

    @Override
    public void onPttRequest() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pttManager.onPushToTalkEvent();
            }
        });
    }

    @Override
    public void onScreenStateChanged(final int screenId, final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.setScreenState(screenId, visible);
            }
        });
    }

    /**
     * The device language is read when the runnable runs. Outside state 3 the request is dropped.
     * onDeviceConnected calls this with a null request.
     */
    @Override
    public void onWhitelistRequest(final String request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(logTag, "MySpinService/onWhitelistRequest");
                String language = getResources().getConfiguration().locale.getLanguage();
                if (connectionState == 3) {
                    appLauncher.onWhitelistRequest(getWhitelist(), request, language);
                } else {
                    Logger2.logInfo(logTag,
                            "MySpinService/onWhitelistRequest will be ignored as the service is not configured yet and the list of allowed packages is not available.");
                }
            }
        });
    }

    /**
     * The service-bind action returns the client binder and the init action returns the init stub.
     * A null or unknown action returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.logDebug(logTag, "MySpinService/onBind(" + intent + ")");
        if (intent == null || intent.getAction() == null) {
            Logger2.logWarning(logTag, "MySpinService/onBind called with null intent/action." +
                    " Returning null as binder back.");
            return null;
        } else {
            switch (intent.getAction()) {
                case "com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE":
                    return initInterface;
                case "com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE":
                    return initStub;
                default:
                    Logger2.logWarning(logTag, "MySpinService/onBind(" + intent.getAction() + ")"
                            + " called with unknown intent action. Returning null as binder back");
                    return null;
            }
        }
    }

    /**
     * Construction order matters: controlModeChecker, a field initializer, exists before
     * autoStarter and appLauncher; launchIntents comes before embeddedNavigation and appLauncher;
     * appEventFeature and vehicleDataFeature come before dataFeature, which receives them.
     */
    @Override
    public void onCreate() {
        Logger2.logDebug(logTag, "MySpinService/onCreate()");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLockHelper = new WakeLockHelper(powerManager);
        autoStarter = new AutoStarter(controlModeChecker);
        clientRegistry =
                new AppManager(getOwnPackageName());
        float density = DensityCalculator.getDisplayMetrics(this).density;
        launchIntents = new
                WhitelistIntentResolver(
                        getPackageManager(), getOwnPackageName());
        AppContext.getInstance().setContext(getApplicationContext());
        Logger2.logInfo(logTag, "MySpinService/onCreate() from package: " +
                getOwnPackageName());
        mainHandler = new Handler(getMainLooper());
        // Strictly greater than O, so API 26 itself uses LegacySharedMemoryManager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            sharedMemory = new SharedMemoryManagerApi27();
        } else {
            sharedMemory = new LegacySharedMemoryManager();
        }
        connected = false;
        phoneCallHandler = new EndCallDetector(this, phoneCallListener);
        connector = new
                MySpinConnectionManager(this, mainHandler);
        initInterface = new ClientBinder();
        // The RuntimeSession gets this service as context and as runtime listener. Its reference
        // is not stored here.
        new RuntimeSession(this, this);
        clientMonitor = new ClientRegistry();
        embeddedNavigation = new EmbeddedNavigation(this, launchIntents);
        vehicleDataFeature = new VehicleDataManager(clientMonitor, new VehicleDataManager.VehicleDataForwarder() {
            @Override
            public void onVehicleDataForwarded(ArrayList<VehicleDataContainer> vehicleDatas) {
                Logger2.logDebug(LogCategory.VehicleData, "VehicleDataFeature/sendVehicleDataFilter " + vehicleDatas.size());
                getHmiCallbacks().sendVehicleDataFilter(vehicleDatas);
            }
        });
        appEventFeature = AppEventFeature.create(this, MySpinStackProxy.getInstance());
        appListController = new ScreenManager(new ScreenStateMachine(
                screenCallback));
        appLauncher = new DeepHmiManager(
                deepHmiListener, this, navigationLauncher, appListController, launchIntents, controlModeChecker);
        appStateTracker = new VoiceControlManager(this, voiceSessionListener, clientMonitor);
        pttManager = new PttManager(this, pttListener);
        oemDataFeature = new OemDataManager(
                dataListener, this, clientRegistry, this, clientMonitor);
        // pttManager must be created before this call and before dataFeature, which receives
        // both.
        appStateTracker.addListener(pttManager);

        dataFeature = new DataFeature(clientMonitor, appEventFeature, vehicleDataFeature, embeddedNavigation,
                appStateTracker, this, pttManager, oemDataFeature);
        clientMonitor.registerExceptionListener(this);
        // Example: a display density of 3.0 gives the touch manager a factor of 2.0.
        touchManager = new TouchManager(density / 1.5F);
        layoutManager = new LayoutManager(
                frameListener,
                mainHandler, new ConnectionTimeoutProvider(ConnectionHolder.getInstance()));
        bluetoothInfo = new BluetoothQuery(this);
    }

    /**
     * tearDownConnection does something only if the service is still connected. Voice control and
     * the phone-call detector are stopped either way.
     */
    @Override
    public void onDestroy() {
        Logger2.logDebug(logTag, "MySpinService/onDestroy");
        super.onDestroy();
        tearDownConnection();
        if (voiceControl != null) {
            voiceControl.clear();
        }
        phoneCallHandler.stopListening();
    }

    @Override
    public void onFocusControlEvent(final MySpinFocusControlEvent focusEvent) {
        // The event is wrapped in a Message for the foreground app. onClientMessage posts again,
        // so delivery happens one main-loop turn later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (clientRegistry.getForegroundApp() != null) {
                    Bundle focusEventBundle = new Bundle();
                    focusEventBundle.putParcelable("KEY_FOCUS_CONTROL_EVENT", focusEvent);
                    Message msg = new Message();
                    msg.what = ServerSdk.MSG_FOCUS_CONTROL_EVENT;
                    msg.setData(focusEventBundle);
                    onClientMessage(clientRegistry.getForegroundApp().getClientId(),
                            msg);
                }
            }
        });
    }

    @Override
    public void onRebind(Intent intent) {
        Logger2.logDebug(logTag, "MySpinService/onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service. START_NOT_STICKY keeps the system from recreating the
        // service after it is killed.
        if (intent != null) {
            Logger2.logInfo(LogCategory.ConnLifecycle, "MySpinService/onStartCommand: "
                    + intent.getAction() + " state: " + ConnectionState.getName(connectionState)
                    + ", Connected :" + connected);
            // A start is accepted only while idle and disconnected. Otherwise the start action is
            // logged and ignored.
            boolean validState = connectionState == 0 && !connected;
            if ("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE".equals(intent.getAction())) {
                if (validState) {
                    if (intent.hasExtra("com.bosch.myspin.EXTRA_TOAST_STRING")) {
                        toastText = intent.getStringExtra("com.bosch.myspin.EXTRA_TOAST_STRING");
                    }
                    if (intent.getBooleanExtra("com.bosch.myspin.EXTRA_HFP_DETECTION_ENABLED", false)) {
                        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                        // This local variable has the same name as the static connectionState
                        // field and hides it inside this block.
                        BluetoothHfpQueryHandler.ConnectionState connectionState =
                                btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                                        BluetoothProfile.STATE_CONNECTED ?
                                        BluetoothHfpQueryHandler.ConnectionState.CONNECTED :
                                        BluetoothHfpQueryHandler.ConnectionState.DISCONNECTED;
                        // The HFP variant starts from the current headset state and is also passed
                        // to the Bluetooth observer as its connection-state listener.
                        voiceControl = VoiceControlApiFactory.createForHfp(connectionState);
                        bluetoothInfo.startObserving(btAdapter,
                                new BluetoothHfpQueryHandler("",
                                        DataHandlerFactory.forHfpQuery(),
                                        (BluetoothHfpQueryHandler.ConnectionStateListener) voiceControl));
                    } else {
                        if (ConnectionHolder.getInstance().isNgi()) {
                            voiceControl = VoiceControlApiFactory.createForConfig();
                        } else {
                            voiceControl = VoiceControlApiFactory.createFallback();
                        }
                    }
                    // Every accepted start gives voiceControl a value before the manager is set,
                    // so the null checks elsewhere only matter before the first start.
                    voiceControl.setManager(appStateTracker);
                    if (intent.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_ACCESSORY", false)) {
                        Logger2.logInfo(LogCategory.ConnLifecycle,
                                "MySpinService/Started from Accessory ");
                        try {
                            // An IllegalArgumentException while building the accessory connection
                            // is logged, and no request or state change follows.
                            AccessoryConnector connection = new AccessoryConnector(
                                    ConnectionHolder.getInstance().getFileDescriptor());
                            connector.createConnectionRequest(connection);
                            // 0→2 starts the connector. If it fails, enterState itself puts the
                            // state back to 0.
                            enterState(2);
                            showToast("USB");
                        } catch (IllegalArgumentException e) {
                            Logger2.logError(logTag, "MySpinService/onStartCommand, Exception: ", e);
                        }
                    } else if (intent.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", false)) {
                        Logger2.logInfo(LogCategory.ConnLifecycle, "MySpinService/Started from Network");
                        NetworkConnector connection =
                                new NetworkConnector(ConnectionHolder.getInstance().getSocket());
                        connector.createConnectionRequest(connection);
                        enterState(2);
                        showToast("WiFi");
                    } else {
                        Logger2.logError(LogCategory.ConnLifecycle,
                                "MySpinService/onStartCommand: invalid connection type!");
                    }

                    // The launcher intent from the extra replaces the request's intent only when a
                    // request exists.
                    if (intent.hasExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")
                            && connector.getConnectionRequest() != null) {
                        Intent launcherIntent = intent.getParcelableExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT");
                        // Only applied when a launch request exists; with an invalid connection
                        // type there is none, and the launcher intent is not stored.
                        connector.getConnectionRequest().setIntent(launcherIntent);
                    }

                    // Called for every accepted start, even when the transport extra was invalid.
                    // The notification comes from the intent extra and uses a fixed id.
                    startForeground(116633, (Notification) intent.getParcelableExtra(
                            "com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION"));
                }
            } else if ("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE".equals(intent.getAction())) {
                Logger2.logDebug(logTag, "MySpinService/onStartCommand, Stop Service from Intent");
                // The stop action counts as user-initiated.
                disconnect(true);
            }
        } else {
            Logger2.logError(logTag, "MySpinService/onStartCommand, start null intent");
            stopForeground(true);
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger2.logDebug(logTag, "MySpinService/onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.logDebug(logTag, "MySpinService/onUnbind for the action:" + intent.getAction());
        return super.onUnbind(intent);
    }

    /**
     * Sends a message to all current clients.
     *
     * @param msg The message which will be sent to all clients.
     */
    public void sendMessageToClients(final Message msg) {
        // The same Message object is passed to dataFeature for each registered app, on the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RegisteredApp appClient : clientRegistry.getApps()) {
                    dataFeature.sendMessage(appClient.getClientId(),
                            msg);
                }
            }
        });
    }

    /**
     * Sends a message to the given client.
     *
     * @param appClientId The client which receives the message.
     * @param msg         The message.
     */
    @Override
    public void onClientMessage(final ClientId appClientId, final Message msg) {
        // Posts delivery of the message to one client through dataFeature on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dataFeature.sendMessage(
                        appClientId, msg);
            }
        });
    }

    @Override
    public void onOemDataReceived(int tag, byte[] data) {
        // Runs on the caller's thread without posting.
        oemDataFeature.sendOemDataToApp(tag, data);
    }

    /**
     * Informs the mySPIN clients about a change of the phone call status.
     */
    @Override
    public void onPhoneCallStatusChanged(final int status) {
        // The status is always stored, so later apps receive it. It is pushed to all apps now only
        // while connected.
        phoneCallState = status;
        if (!clientRegistry.getApps().isEmpty() && connected) {
            for (final RegisteredApp appClient : clientRegistry.getApps()) {
                try {
                    appClient.getClient().setTheme(status);
                } catch (RemoteException e) {
                    Logger2.logError(logTag, "MySpinService/onPhoneCallStatusChanged RemoteException: ", e);
                    clientMonitor.notifyRemoteException(appClient.getClientId());
                }
            }
        }
    }

    @Override
    public void onDeviceDisconnected(final boolean triggeredByUser) {
        // On the main thread, connected is cleared before clients are notified so they receive
        // false, and the registry is emptied only after that notification. deinitializeService
        // comes last and stops the service.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(logTag, "MySpinService/onDeviceDisconnected, triggered by user: "
                        + triggeredByUser);
                disconnectedByUser = triggeredByUser;
                appLauncher.onDeviceDisconnected();
                quitWorkerThreads();
                connected = false;
                clientMonitor.clearDeathRecipients();
                vehicleDataFeature.onDeviceDisconnected();
                pttManager.onDisconnected();
                oemDataFeature.onDeviceDisconnected();
                appListController.onDeviceDisconnected();
                if (voiceControl != null) {
                    voiceControl.clear();
                }
                appStateTracker.clearRequestingClient();
                notifyClientsForConnectionState();
                if (analyticsClient != null) {
                    analyticsClient.onProtocolDisconnect();
                }
                phoneCallHandler.setMySpinConnected(false);
                getHmiCallbacks().setMySpinConnected(false);
                clientRegistry.clear();
                autoStarter.reset();
                bluetoothInfo.stopObserving();
                appEventFeature.onDisconnected();
                sharedMemory.release();
                layoutManager.reset();
                ConnectionHolder.getInstance().reset();
                iviInfo = null;
                phoneCallState = null;
                deinitializeService();
            }
        });
    }

    /**
     * Returns true if the current foreground app has not the clientId as indicated in parameter.
     *
     * @param clientId The ID of the client to compare.
     */
    @Override
    public boolean isNotForeground(ClientId clientId) {
        // For example, with no foreground app this returns true for any id.
        return clientRegistry.getForegroundApp() == null
                || !clientRegistry.getForegroundApp().getClientId().equals(clientId);
    }

    /**
     * Linear search that returns the first entry whose identifier equals the argument. Callers
     * pass both package names and display names, and null is returned when nothing matches.
     */
    @Override
    public WhitelistApp findWhitelistApp(String packageName) {
        for (WhitelistApp app : whitelist) {
            if (app.getAppIdentifier().equals(packageName)) {
                return app;
            }
        }

        return null;
    }

    /**
     * Looked up from MySpinStackProxy on every call, so a change of stack takes effect at once.
     */
    @Override
    public HmiCallbacks getHmiCallbacks() {
        return MySpinStackProxy.getInstance().getCurrentStack();
    }

    @Override
    public void releaseHmi() {
        getHmiCallbacks().handlePhoneCallEnds();
    }

    @Override
    public VehicleDataManager getVehicleDataManager() {
        return vehicleDataFeature;
    }

    /**
     * Throws IllegalArgumentException when the UID has no packages. For a shared UID only the
     * first package is used and a warning is logged.
     */
    public AppAttributes getAppIdForUid(int callingUid) {
        final String[] packagesForUid = getPackageManager().getPackagesForUid(callingUid);
        if (packagesForUid == null || packagesForUid.length < 1) {
            Logger2.logError(logTag, "MySpinService/setVehicleDataMessenger"
                    + " not able to get package name of the callingUid "
                    + callingUid);
            throw new IllegalArgumentException(
                    "Cannot create appId if uid is not valid");
        } else if (packagesForUid.length > 1) {
            Logger2.logWarning(logTag, "MySpinService/setVehicleDataMessenger"
                    + "callingUid " + callingUid + " is a shared uid, "
                    + "more than 1 package found.");
        }
        return new AppAttributes(packagesForUid[0]);
    }

    /**
     * Same package rules as getAppIdForUid, combined with the given PID. The PID is 0 when the
     * caller sent none.
     */
    public ClientId getClientIdForUid(int callingUid, int callingPid) {
        final String[] packagesForUid = getPackageManager().getPackagesForUid(callingUid);
        if (packagesForUid == null || packagesForUid.length < 1) {
            Logger2.logError(logTag, "MySpinService/getClientId"
                    + " not able to get package name of the callingUid "
                    + callingUid);
            throw new IllegalArgumentException(
                    "Cannot create clientId if uid is not valid");
        } else if (packagesForUid.length > 1) {
            Logger2.logWarning(logTag, "MySpinService/getClientId"
                    + " callingUid " + callingUid + " is a shared uid, "
                    + "more than 1 package found.");
        }
        return new ClientId(packagesForUid[0],
                callingPid);

    }

    public AppAttributes getCurrentAppId() {
        RegisteredApp currentApp = clientRegistry.getForegroundApp();
        return currentApp == null? null : currentApp.getAppAttributes();
    }

    public String getOwnPackageName() {
        return getPackageName();
    }

    /**
     * This service's own package is always authorized. Any other package needs a whitelist entry
     * whose identifier equals its name.
     */
    public boolean isAppAuthorized(String packageName) {
        if (isOwnPackage(packageName)) {
            return true;
        }
        // Allow selection of all whitelisted apps
        return findWhitelistApp(packageName) != null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Every activity start in this service goes through here, including the delayed ones, so the
     * device is woken before each launch.
     */
    @Override
    public void startActivity(Intent intent) {
        Logger2.logDebug(logTag, "MySpinService/startActivity called with: intent = [" +
                intent + "]");
        wakeLockHelper.wakeUp();
        super.startActivity(intent);
    }

    @Override
    public LaunchRequest getLaunchRequest() {
        return connector.getConnectionRequest();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * The request is handed to appLauncher on the main thread.
     */
    @Override
    public void addPendingDirectAppStart(final AppLaunchConfig appLaunchData) {
        Logger2.logDebug(logTag,
                "MySpinService/addPendingDirectAppStartRequest for app: " + appLaunchData);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                appLauncher.onDirectAppStartRequest(appLaunchData);
            }
        });
    }

}
