package com.bosch.myspin.keyboardlib;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serversdk.ConnectionState;

import java.util.List;

/**
 * Class for controlling of the mySPIN Service.
 */
public class SpinServiceController {
    
    /**
     * LogCategory constant for the SpinServiceController class
     */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ConnLifecycle;
    /** Toast text passed to the mySPIN Service on start. */
    private static String toastString;
    /** Flag notifying whether the detection was enabled. */
    private boolean detectionEnabled;
    /** Flag notifying whether a service endpoint is bound. */
    private boolean serviceBound;
    /** Flag notifying whether an activity is resumed. */
    private boolean resumed;
    /** UDP broadcast port */
    private int udpBroadcastPort = 8158;
    /** Whitelisted accessories */
    private AccessoryWhitelist whitelistedAccessories;

    /**
     * Passed to the detector service as an extra on start; when false, configureBroadcastListener
     * leaves the port and whitelist unchanged.
     */
    private boolean broadcastListenerEnabled;
    /** Intent which is received in onNewIntent(). */
    private Intent pendingIntent;
    /** Notification for foreground service **/
    private Notification notification;
    /** An internal listener, which is a listener on the mySPIN Service and must be notified on events in it. */
    private ServiceCallbacks callbacks;
    /** Flag that indicates whether receivers are registered. */
    private boolean receiversRegistered;


    /**
     * Remote init interface of the mySPIN Service; non-null only between a successful
     * onServiceConnected and the next unbind or disconnect.
     */
    private IMySpinServiceInit service;

    /**
     * Package-private rather than private, so it can be replaced; every state check in this class
     * goes through it.
     */
    ConnectionStateProvider connectionStateProvider = new ConnectionStateProvider();

    /**
     * Keeps serviceBound and service in step with the binder; callbacks are informed of both bind
     * and loss, and a loss reported here is never user initiated.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // asInterface can return null, in which case the controller stays unbound and
            // callbacks are not notified.
            SpinServiceController.this.service = IMySpinServiceInit.Stub.asInterface(service);

            if (SpinServiceController.this.service != null) {
                Logger2.logDebug(logCategory, "onServiceConnected/mySPIN Service Connection Established");
                serviceBound = true;
                if (callbacks != null) {
                    callbacks.onServiceBound(SpinServiceController.this.service);
                }
            } else {
                Logger2.logError(logCategory, "onServiceConnected/binder is null");
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            Logger2.logDebug(logCategory, "onServiceDisconnected/mySPIN Service is unbound!");
            // The system reports an unexpected loss here, so the cached interface must be dropped
            // to make the next doBindService bind again instead of reusing a dead binder.
            serviceBound = false;
            service = null;
            if (callbacks != null) {
                callbacks.onServiceUnbound(false);
            }
        }
    };

    /**
     * Starts the mySPIN Service only when the network extra is present and true; a false value is
     * logged as invalid and a missing one as unknown.
     */
    private final BroadcastReceiver deviceDetectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && "com.bosch.myspin.action.ON_DEVICE_DETECTED".equals(intent.getAction())) {
                if (intent.hasExtra("com.bosch.myspin.extra.NETWORK_DETECTED")) {
                    Logger2.logDebug(logCategory, "DeviceDetectorReceiver/Network Detected");
                    if (intent.getBooleanExtra("com.bosch.myspin.extra.NETWORK_DETECTED", false)) {
                        onNetworkDetected(context.getApplicationContext());
                    } else {
                        Logger2.logError(logCategory, "DeviceDetectorReceiver/Received invalid state!");
                    }
                } else {
                    Logger2.logWarning(logCategory, "DeviceDetectorReceiver/Unknown connection type");
                }
            }
        }
    };

    /**
     * The user-requested flag defaults to false, so a broadcast without it is treated as a
     * disconnect the user did not request.
     */
    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED".equals(intent.getAction())) {
                boolean isSourceUser = intent.getBooleanExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", false);
                onDisconnect(context.getApplicationContext(), isSourceUser);
            }
        }
    };

    /**
     * Initialization-on-demand holder: the singleton is created lazily on first getInstance and
     * thread safely by class loading.
     */
    private static class Holder {
        private static final SpinServiceController INSTANCE = new SpinServiceController();
    }

    /**
     * Send a message to the mySPIN Service in which the parameter is set to start the screen transmission.<br>
     * Based on this, the mySPIN Service will be started.
     * @param context the application context
     * @param startServiceExtra extra provided to mySPIN Service upon service start
     * @param launchIntent optional launcher intent passed to the mySPIN Service
     * @param notification For foreground service
     */
    static void startMySpinService(Context context, String startServiceExtra, Intent launchIntent, Notification notification) {
        Logger2.logDebug(logCategory, "MySpinServiceController/startService request");
        // Checked before building the intent because startForegroundService on Android O and later
        // requires the service to post this notification promptly.
        if (notification == null) {
            throw new IllegalArgumentException("The mySPIN Service notification is mandatory and can't be null");
        }
        final Intent service = new Intent(context, MySpinService.class);
        service.setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE");
        service.setPackage(context.getPackageName());
        if (toastString != null) {
            service.putExtra("com.bosch.myspin.EXTRA_TOAST_STRING", toastString);
        }
        // Read from the static flag at start time, so setHfpDetectionEnabled only affects services
        // started afterwards.
        service.putExtra("com.bosch.myspin.EXTRA_HFP_DETECTION_ENABLED", hfpDetectionEnabled);
        service.putExtra(startServiceExtra, true);
        if (launchIntent != null) {
            service.putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", launchIntent);
        }
        service.putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION", notification);
        // From Android O, background apps may not call startService, so the foreground variant is
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }


    public static SpinServiceController getInstance() {
        return SpinServiceController.Holder.INSTANCE;
    }

    /**
     * Returns the package of the first bindable mySPIN service whose connection state is 3, or the
     * marker string when none is found; the order follows the PackageManager query.
     */
    private String findConnectedLauncher(Context context) {
        // A fresh provider is used here instead of the connectionStateProvider field.
        ConnectionStateProvider connectStateProvider = new ConnectionStateProvider();
        Intent i = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        final PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentServices(i, 0);
        Logger2.logDebug(logCategory, "MySpinServiceController/isAnotherLauncherConnected: multiple services found: " + infos.size());
        for (ResolveInfo info : infos) {
            ServiceInfo service = info.serviceInfo;
            if (connectStateProvider.getConnectionState(context, service.packageName) == 3) {
                Logger2.logDebug(logCategory, "MySpinServiceController/isAnotherLauncherConnected: " + service.packageName + "is connected");
                return service.packageName;
            }
        }

        // Sentinel compared case-insensitively by isAnotherLauncherConnected;
        // getConnectedLauncherLabel passes it on unchanged to getApplicationInfo.
        return "NO_CONNECTED_LAUNCHER_FOUND";
    }


    /**
     * Returns pending intent to stop the mySpin service.
     */
    public static PendingIntent getStopPendingIntent(final Context context) {
        Intent pendingIntent = new Intent("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE");
        pendingIntent.setClass(context, MySpinService.class);
        // No flags and request code 0, so repeated calls resolve to the same PendingIntent for
        // this target.
        int flags = 0;
        PendingIntent stopPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopPendingIntent = PendingIntent.getForegroundService(context, 0, pendingIntent, flags);
        } else {
            stopPendingIntent = PendingIntent.getService(context, 0, pendingIntent, flags);
        }
        return stopPendingIntent;
    }

    /** Helper method to check whether the provided intent denotes accessory attached event. */
    public static boolean isAccessoryAttachedIntent(final Intent intent) {
        // All three must hold; a missing extra counts as not attached.
        return (intent != null
                && "com.bosch.myspin.ACTION_ACCESSORY_ATTACHED".equals(intent.getAction())
                && intent.getBooleanExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", false));
    }

    /**
     * Flag notifying whether the detection should also detect incoming phone calls.
     */
    private static boolean hfpDetectionEnabled;

    /**
     * Sets whether the detection should also detect incoming phone calls. The flag is passed to the mySPIN Service
     * when it is started.
     *
     * @param isHfpDetectionEnabled - boolean parameter
     */
    public static void setHfpDetectionEnabled(boolean isHfpDetectionEnabled) {
        SpinServiceController.hfpDetectionEnabled = isHfpDetectionEnabled;
    }

    /** Start detectors by Server. */
    void startDetectors(Context context) {
        Logger2.logDebug(logCategory, "MySpinServiceController/startDetectors()");

        // Detector settings travel as extras, so later changes to port, whitelist or listener flag
        // take effect only on the next start.
        Intent intent = new Intent(context, ConnectionDetectorService.class);
        intent.setAction("com.bosch.myspin.action.START_DETECTOR");
        intent.putExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", udpBroadcastPort);
        intent.putExtra("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES", whitelistedAccessories);
        intent.putExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", broadcastListenerEnabled);
        context.startService(intent);
    }

    /** Stop detectors by Server. */
    void stopDetectors(Context context) {
        Logger2.logDebug(logCategory, "MySpinServiceController/stopDetectors()");
        final Intent intent = new Intent(context, ConnectionDetectorService.class);
        context.stopService(intent);
    }

    /** Helper method to check if the given flag and connection state allows to start the detection. */
    boolean isDetectionAllowed(final Context context) {
        // Detection needs all three: enabled by the app, an activity resumed, and this package in
        // connection state 0.
        return detectionEnabled && resumed
                && connectionStateProvider.getConnectionState(context, context.getPackageName()) == 0;
    }

    /**
     * Disable the detection of all accessories.
     */
    public void disableDetection(Application application) {
        // Returning early avoids stopping detectors that were never started.
        if (!detectionEnabled) {
            Logger2.logDebug(logCategory, "MySpinServiceController/disableDetection, is not enabled yet");
            return;
        }
        Logger2.logDebug(logCategory, "MySpinServiceController/disableDetection()");
        detectionEnabled = false;
        stopDetectors(application.getApplicationContext());
    }

    /**
     * Binds internal mySPIN service that will establish connection between mySPIN
     * app and mySPIN Library.
     */
    void doBindService(Context context) {
        // When already bound, callbacks are re-notified with the existing interface instead of
        // binding a second time.
        if (serviceBound && service != null) {
            if (callbacks != null) {
                callbacks.onServiceBound(service);
                Logger2.logDebug(logCategory, "MySpinServiceController/doBindService, already bound!");
            }
            return;
        }
        Logger2.logDebug(logCategory, "MySpinServiceController/doBindService()");
        final Intent service = new Intent(context, MySpinService.class);
        service.setAction("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE");
        service.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE creates the service if needed; serviceBound becomes true only later, in
        // onServiceConnected.
        context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds from the mySPIN service, if bound. */
    void doUnbindService(Context context, boolean isUserInitiated) {
        Logger2.logDebug(logCategory, "MySpinServiceController/doUnbindService(), currently bound: " + serviceBound);
        // Unbinding without a bound connection would throw, so everything is guarded by
        // serviceBound.
        if (serviceBound) {
            if (service != null) {
                try {
                    // The remote stop is attempted before unbinding; a RemoteException is logged
                    // and the unbind still goes ahead.
                    service.stopService();
                    Logger2.logDebug(logCategory, "doUnbindService/call Remote Stop mySPIN Service");
                } catch (RemoteException e) {
                    Logger2.logError(logCategory, "doUnbindService/can't invoke stopMySpinService()", e);
                }
            }
            Logger2.logDebug(logCategory, "doUnbindService/ try to unbind");
            context.unbindService(serviceConnection);
            serviceBound = false;
            service = null;
            if (callbacks != null) {
                callbacks.onServiceUnbound(isUserInitiated);
            }
        }
    }

    /** Enable the detection of all accessories. */
    public void enableDetection(Application application) {
        // check if valid callback was provided
        if (callbacks == null) {
            // Callbacks are required because binding after detection reports through them.
            throw new IllegalStateException("Can't start the detection before initializing ServiceController, "
                    + "init(callbackListener) must be called before.");
        }

        Logger2.logDebug(logCategory, "MySpinServiceController/enableDetection()");

        // set flag to indicate that the service is detecting now
        detectionEnabled = true;

        // if the activity is in the resumed state, then start detection
        if (isDetectionAllowed(application.getApplicationContext())) {
            startDetectors(application.getApplicationContext());
        }
    }

    /**
     * Get the label of the connected launcher.
     * 
     * @param context
     *            valid Context
     * @return label of the connected launcher
     */
    public String getConnectedLauncherLabel(Context context) throws PackageManager.NameNotFoundException {
        // If no launcher is connected, the sentinel name makes getApplicationInfo throw
        // NameNotFoundException.
        String connectedLauncher = findConnectedLauncher(context);

        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(connectedLauncher, PackageManager.GET_META_DATA);
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Initializes the internal endpoint of the mySPIN Service. <br>
     * This method must be called by the application to receive events from the mySPIN Service. If it is not done, the
     * application will not be notified about events.
     * <p>
     * The application has to provide a valid implementation of the {@link ServiceCallbacks} interface and pass it as a
     * parameter of this method.
     * </p>
     * @param callbackListener the callback which implementation is provided by the application and is called by the
     *        detector and/or mySPIN Service on certain events
     */
    public void init(ServiceCallbacks callbackListener, Notification notification) {
        Logger2.logDebug(logCategory, "MySpinServiceController/init()");
        callbacks = callbackListener;
        this.notification = notification;

        // Re-initialising always resets detection, so enableDetection must be called again after
        // init.
        detectionEnabled = false;
    }

    public boolean isAnotherLauncherConnected(Context context) {
        String connectedLauncher = findConnectedLauncher(context);
        // True only when a connected launcher exists and is not this application.
        return !connectedLauncher.equalsIgnoreCase("NO_CONNECTED_LAUNCHER_FOUND")
                && !connectedLauncher.equalsIgnoreCase(context.getPackageName());
    }

    /** Will be called when an accessory device is attached. */
    void onAccessoryDetected(Context context) {
        // Detection is stopped first so detectors do not fire again while the bind is in progress.
        Logger2.logInfo(logCategory, "MySpinServiceController/onAccessoryDetected()");

        // stop detection
        stopDetectors(context);

        // try to connect to the mySPIN Service
        doBindService(context);
    }

    /**
     * Will be called when the application must be closed. <br>
     * The mySPIN Service will be stopped and the detection will not restarted until a new connection request is
     * triggered.
     */
    void onDisconnect(Context context, boolean isUserInitiated) {
        // Clearing detectionEnabled keeps onResume from restarting detectors until detection is
        // enabled again.
        Logger2.logDebug(logCategory, "MySpinServiceController/onDisconnect, The mySPIN Connection will be stopped "
                + "and the detection will not restarted until a new connection request is triggered");
        // disable detection, it will be handled automatically by the MySpinServiceController
        // since all required events are received by BroadcastReceivers
        detectionEnabled = false;
        // Now disconnect the mySPIN Library
        doUnbindService(context, isUserInitiated);
    }

    /** Will be called when a WiFi device is detected. */
    void onNetworkDetected(Context context) {
        // Unlike the accessory path, the service is started explicitly before binding, passing the
        // stored notification; init must have supplied one, otherwise startMySpinService throws.
        Logger2.logInfo(logCategory, "MySpinServiceController/onNetworkDetected()");

        // stop detection for the Network devices
        stopDetectors(context);

        // start mySPIN Service in background
        startMySpinService(context, "com.bosch.myspin.EXTRA_DETECTED_NETWORK", null, this.notification);

        // try to connect to the mySPIN Service
        doBindService(context);
    }

    /** Process new intent request. */
    public void onNewIntent(Application application, Intent intent) {
        // intent must be non-null here, as getAction is called on it directly.
        Logger2.logDebug(logCategory, "MySpinServiceController/onNewIntent(" + intent.getAction() + ")");

        // When resumed, the intent is applied at once by a pause and resume cycle; otherwise it is
        // kept and takes precedence at the next onResume.
        if (resumed) {
            Logger2.logDebug(logCategory, "MySpinServiceController/onNewIntent restart");
            // stop the detection and unregister receivers
            onPause(application);

            // resume with the new intent
            onResume(application, intent);
        } else {
            pendingIntent = intent;
            Logger2.logDebug(logCategory, "MySpinServiceController/onNewIntent intent is saved");
        }
    }

    /**
     * Method that is called from the onPause() method of the activity. It stops the mySPIN detection and unregisters
     * the receivers while there is no mySPIN connection.
     */
    public void onPause(Application application) {
        Logger2.logDebug(logCategory, "MySpinServiceController/onPause()");

        // Cleared first so isDetectionAllowed fails during and after the pause.
        resumed = false;
        Context context = application.getApplicationContext();

        stopDetectors(context);

        // unregister receivers if they were previously registered to avoid double unregistering
        if (receiversRegistered && connectionStateProvider.getConnectionState(context,
                context.getPackageName()) == 0) {
            // Receivers stay registered while a connection exists (state not 0), so the disconnect
            // broadcast is still received in the background.
            context.unregisterReceiver(deviceDetectedReceiver);
            context.unregisterReceiver(disconnectReceiver);
            receiversRegistered = false;
        }
    }

    /**
     * Method that is called from the onResume() method of the activity. It registers broadcast receivers and starts the
     * necessary detection when the activity is resumed.
     */
    public void onResume(Application application, Intent intent) {
        Context context = application.getApplicationContext();

        // Mark the activity as resumed, in order to detect when to start detection
        resumed = true;

        // A saved intent from onNewIntent replaces the one passed in, and is consumed only once.
        if (pendingIntent != null) {
            intent = pendingIntent;
        }
        pendingIntent = null;

        int connectionState = connectionStateProvider.getConnectionState(context, context.getPackageName());

        Logger2.logDebug(logCategory, "MySpinServiceController/onResume(state: "
                + ConnectionState.getName(connectionState)
                + ", intent: " + intent.getAction()
                + " " + intent.getDataString()
                + ", WLAN Detection Enabled: " + detectionEnabled + ")");

        // Registered on every resume; onPause unregisters only when state is 0, so repeated
        // resumes during a connection register the same receivers again.
        registerAppReceiver(context, deviceDetectedReceiver, new IntentFilter("com.bosch.myspin.action.ON_DEVICE_DETECTED"));
        // register the disconnect broadcast receiver
        registerAppReceiver(context, disconnectReceiver, new IntentFilter(
                "com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED"));

        receiversRegistered = true;

        if (isAccessoryAttachedIntent(intent)) {
            // States 3 and 5 are treated as a connection in progress, so an attached accessory is
            // ignored then.
            if ((connectionState == 3) || (connectionState == 5)) {
                Logger2.logError(logCategory, "MySpinServiceController/onResume, there is a mySPIN connection is on progress.");
            } else {
                // handle intent
                onAccessoryDetected(context);
            }
        } else if (detectionEnabled) {
            if (connectionState == 0) {
                startDetectors(context);
            } else {
                if ((connectionState == 3) || (connectionState == 5)) {
                    Logger2.logDebug(logCategory, "MySpinServiceController/onResume, there is a mySPIN connection is on progress.");
                } else {
                    // Any other non-zero state means a connection exists without a bind, so
                    // detection stops and the controller rebinds.
                    stopDetectors(context);
                    // call doBindService() in case there is no connection.
                    doBindService(context);
                }
            }
        }
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13, dynamically registered receivers must declare export status; these
        // listen only for broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void setBroadcastListenerEnabled(boolean broadcastListenerEnabled) {
        this.broadcastListenerEnabled = broadcastListenerEnabled;
    }

    /**
     * The port and whitelist are updated only when enabling; disabling keeps the previous values.
     */
    public void configureBroadcastListener(boolean broadcastListenerEnabled, int udpBroadcastPort, AccessoryWhitelist whitelistedAccessories) {
        this.broadcastListenerEnabled = broadcastListenerEnabled;
        if (broadcastListenerEnabled) {
            this.udpBroadcastPort = udpBroadcastPort;
            this.whitelistedAccessories = whitelistedAccessories;
        }
    }

    private SpinServiceController() {

    }
}
