/*
 * Runs the WLAN P2P connection to a head unit as a foreground service. onCreate builds a
 * BluetoothConnectionManager controller, a BtConnection client for the configured device name, a
 * WlanController and a dynamically registered Bluetooth receiver, and onDestroy releases them.
 * onStartCommand starts, stops or retries the connection according to the intent action. The
 * callback methods forward calls between the controller, the Bluetooth client and the WLAN
 * controller. State callbacks are queued on a single-thread executor and then posted to the main
 * looper for delivery to the listener binders registered through the binder interface, with one
 * lock guarding the shared fields.
 */
package com.bosch.myspin.wlan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.OverlayPermissionHelper;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionGroups;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionUtils;
import com.bosch.myspin.keyboardlib.BluetoothConnectionManager;
import com.bosch.myspin.keyboardlib.BluetoothDisabledException;
import com.bosch.myspin.keyboardlib.BtConnection;
import com.bosch.myspin.keyboardlib.ConnectionContext;
import com.bosch.myspin.keyboardlib.ConnectionFailure;
import com.bosch.myspin.keyboardlib.ConnectionFailureReason;
import com.bosch.myspin.keyboardlib.ConnectionMessage;
import com.bosch.myspin.keyboardlib.ConnectionState2;
import com.bosch.myspin.keyboardlib.ConnectivityHost;
import com.bosch.myspin.keyboardlib.InvalidMessageException;
import com.bosch.myspin.keyboardlib.IviAlreadyConnectedException;
import com.bosch.myspin.keyboardlib.IviCallback;
import com.bosch.myspin.keyboardlib.IviInfo;
import com.bosch.myspin.keyboardlib.KeyboardNamedBase;
import com.bosch.myspin.keyboardlib.NotPairedException;
import com.bosch.myspin.keyboardlib.PhoneState;
import com.bosch.myspin.keyboardlib.WifiP2pEventCallback;
import com.bosch.myspin.keyboardlib.ProtocolException;
import com.bosch.myspin.keyboardlib.RequestFailedException;
import com.bosch.myspin.keyboardlib.ServerException;
import com.bosch.myspin.keyboardlib.WifiConnectionCallback;
import com.bosch.myspin.keyboardlib.WifiConnectionState;
import com.bosch.myspin.keyboardlib.WifiErrorCode;
import com.bosch.myspin.keyboardlib.WifiEvent;
import com.bosch.myspin.keyboardlib.WlanController;
import com.bosch.myspin.keyboardlib.WlanException;
import com.bosch.myspin.keyboardlib.WlanStateCallback;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.ConnectionStateListener;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link Service} to manage a connection to the head unit of the vehicle using a WLAN P2P connection. <br>
 * This handles connection attempt to the head unit via Bluetooth, as well as Wlan connection setup via the
 * {@link WlanController}. Access to the state of the connectivity is provided via the
 * {@link IWlanP2PConnectivityInformation} interface.
 */
public class WlanP2PConnectivityService extends Service
        implements ConnectivityHost,
            IviCallback,
            WifiP2pEventCallback {

    /**
     * Intent action to be used when starting the service.
     */
    public static final String START_ACTION =
            WlanP2PConnectivityService.class.getName() + ".ACTION_START";

    /**
     * Intent action to be used when starting the service for auto start.
     */
    public static final String START_FOR_AUTO_START_ACTION =
            WlanP2PConnectivityService.class.getName() + ".ACTION_START_FOR_AUTO_START";

    /**
     * Intent action to be used when stopping the service.
     */
    public static final String STOP_ACTION =
            WlanP2PConnectivityService.class.getName() + ".ACTION_STOP";

    /**
     * Intent action to be used when stopping the service for auto start feature.
     */
    public static final String STOP_FOR_AUTO_START_ACTION =
            WlanP2PConnectivityService.class.getName() + ".ACTION_STOP_FOR_AUTO_START";

    /**
     * Intent action to retry the current connection attempt.
     */
    private static final String RETRY_ACTION =
            WlanP2PConnectivityService.class.getName() + ".ACTION_RETRY";

    /**
     * The fixed id lets startForeground and the later NotificationManager.notify calls replace one
     * notification instead of posting several.
     */
    private static final int NOTIFICATION_ID = 116633;
    /**
     * This single monitor guards the controller, the listener list and currentState. Those are
     * reached from binder threads, the executor thread and the main thread.
     */
    private final Object lock = new Object();
    /**
     * The first start action sets this through compareAndSet. It is cleared on stop, on finish,
     * when no region is set, and in onDestroy. Executor tasks check it, so callbacks arriving
     * after a stop reach no listeners.
     */
    private AtomicBoolean serviceStarted;
    /**
     * This is true when the session was started with START_FOR_AUTO_START_ACTION. It lets
     * STOP_FOR_AUTO_START_ACTION stop the service, and it makes the first CONNECTED state launch
     * vehicle mode. onStateChanged clears it with compareAndSet, so vehicle mode launches only
     * once per session.
     */
    private AtomicBoolean autoStart;
    /**
     * One thread runs the submitted state callbacks in submission order. onDestroy sets this to
     * null after shutdownNow, and the callback methods then return early.
     */
    private ExecutorService executor;
    private ConnectionContext connectivityController;
    /**
     * Holds the binder tokens of remote listeners. Registration and removal run under lock as
     * well, because contains followed by add is not atomic even on a synchronized list.
     */
    private List<IBinder> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * This is the region ISO code captured in onStartCommand and passed to mySpinClient.connect.
     * It stays null until a start with a region has run.
     */
    private String isoCode;
    private BtConnection mySpinClient;
    private WlanController wlanController;
    private BluetoothConnectionStateReceiver bluetoothReceiver;
    /**
     * This is the last launcher state seen by stateListener. onStateChanged refreshes the
     * notification only while it equals DISCONNECTED.
     */
    private ConnectionState currentState = ConnectionState.DISCONNECTED;
    /**
     * The notification is refreshed only on a real change to DISCONNECTED while a session runs.
     * The new state is recorded in every case, even before a start, so later comparisons use the
     * latest value.
     */
    private final ConnectionStateListener stateListener = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            synchronized (lock) {
                if (serviceStarted.get() && currentState != state) {
                    if (state == ConnectionState.DISCONNECTED) {
                        updateForegroundNotification();
                    }
                }
                currentState = state;
            }
        }
    };

    private WlanNotificationBuilder notificationBuilder;
    /**
     * This is read once in onCreate from preferences. It selects between the extended notification
     * with status text and the simple one in both notification methods.
     */
    private boolean showExtendedNotification;

    /**
     * onBind returns this binder. Each method takes lock, so remote calls cannot interleave with
     * executor callbacks that use the controller.
     */
    private final IWlanP2PConnectivityInformation.Stub binder =
            new IWlanP2PConnectivityInformation.Stub() {
                @Override
                public void refresh() {
                    synchronized (lock) {
                        // A client refresh only makes the controller re-check permissions. Any
                        // resulting state change arrives through onStateChanged.
                        connectivityController.checkPermissions();
                    }
                }

                @Override
                public void registerListener(IBinder iBinder) throws RemoteException {
                    synchronized (lock) {
                        // A null binder, or one already in the list by equality, is rejected with
                        // a log line, so a client is never notified twice per change.
                        if (iBinder != null && !listeners.contains(iBinder)) {
                            listeners.add(iBinder);
                            //Update with current state
                            ConnectivityState initialState = connectivityController.getConnectivityState();
                            IWlanP2PConnectivityListener listener =
                                    IWlanP2PConnectivityListener.Stub.asInterface(iBinder);
                            if (listener != null) {
                                // If this throws RemoteException, the listener stays registered
                                // and the exception goes back to the calling client.
                                listener.onStateChanged(initialState);
                            }
                        } else {
                            Log.i("MySpin:WlanP2P:Conn",
                                    "registerConnectivityChangeListener: Can't register a null or duplicate listener");
                        }
                    }
                }

                @Override
                public void unregisterListener(IBinder iBinder) {
                    synchronized (lock) {
                        // Unknown or null binders are ignored silently.
                        if (listeners.contains(iBinder)) {
                            listeners.remove(iBinder);
                        }
                    }
                }

                @Override
                public ConnectivityState getState() {
                    synchronized (lock) {
                        return connectivityController.getConnectivityState();
                    }
                }

                @Override
                public void reset() {
                    synchronized (lock) {
                        // When already connected, reset does not reconnect. It re-sends CONNECTED
                        // to the listeners and reopens the control activity. In any other state it
                        // asks the controller to retry.
                        if (connectivityController.getConnectivityState() == ConnectivityState.CONNECTED) {
                            notifyConnectivityListeners(ConnectivityState.CONNECTED);
                            openControlActivity();
                        } else {
                            connectivityController.retryConnection();
                        }
                    }
                }
            };

    private void openControlActivity() {
        final Intent intent = new Intent(this, DisconnectedMySpinServiceControlActivity.class);
        // A Service context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void notifyConnectivityListeners(final ConnectivityState state) {
        // Delivery runs later on the main thread, after the caller has released lock. The runnable
        // takes lock again, so it sees the listener list as it is at delivery time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (IBinder iBinder : listeners) {
                        try {
                            IWlanP2PConnectivityListener connectivityListener =
                                    IWlanP2PConnectivityListener.Stub.asInterface(iBinder);
                            if (connectivityListener != null) {
                                connectivityListener.onStateChanged(state);
                            } else {
                                Log.e("MySpin:WlanP2P:Conn", "Couldn't update connectivity listener");
                            }
                        } catch (RemoteException e) {
                            Log.e("MySpin:WlanP2P:Conn", "Couldn't update connectivity listener");
                        }
                    }
                }
            }
        });
    }

    /**
     * Return the current auto start filter
     * @param context context
     * @return current auto start filter
     */
    public static String getAutoStartFilter(Context context) {
        // A debug name stored in preferences overrides the resource default.
        // BluetoothConnectionStateReceiver uses the result with String.matches, so the whole
        // device name must match it as a regular expression.
        final String autoStartFilter = PreferenceStore.getInstance(context).getDebugWlanP2pAutoStartDeviceName();
        return autoStartFilter == null
                ? context.getString(ResourceIds.defaultAutoStartFilter)
                : autoStartFilter;
    }

    /**
     * @return The name of the BlueTooth device to know if we are connected to the IVI or not
     */
    public static String getDeviceName(Context context) {
        // Get IVI name from preferences
        final String deviceName = PreferenceStore.getInstance(context).getDebugWlanP2pSppDeviceName();
        // Use default IVI name as fallback
        return deviceName == null
                ? context.getString(ResourceIds.defaultDeviceName)
                : deviceName;
    }

    /**
     * On Android O and later, a service started with startForegroundService must call
     * startForeground. BluetoothConnectionStateReceiver sends both start and stop actions that
     * way, so onStartCommand calls this on both paths.
     */
    private void startForegroundNotification() {

        if (showExtendedNotification) {
            startForeground(NOTIFICATION_ID,
                    notificationBuilder.buildNotification(
                            this,
                            connectivityController.getConnectivityState(),
                            connectivityController.getStatusText()));
        } else {
            startForeground(NOTIFICATION_ID,
                    notificationBuilder.buildSimpleNotification(
                            this,
                            connectivityController.getConnectivityState()));
        }
    }

    private void launchInVehicleMode() {
        final Intent intent = new Intent(this, DisconnectedMySpinServiceControlActivity.class);
        // The extra is passed through GlobalFunctions.startAppAfterSetup instead of a direct
        // startActivity call.
        intent.putExtra("com.bosch.myspin.INTENT_EXTRA_LAUNCH_IN_VEHICLE_MODE", true);
        GlobalFunctions.startAppAfterSetup(this, intent);
    }

    private void onBluetoothConnected() {
        // When Bluetooth reports connected, audio switching is handed to the A2dpAudioSwitcher
        // singleton with the application context.
        final A2dpAudioSwitcher audioSwitcher = A2dpAudioSwitcher.getInstance();
        audioSwitcher.handleAudioSwitching(getApplicationContext());
    }

    /**
     * Unlike startForegroundNotification, this re-posts through NotificationManager.notify under
     * the same id. It updates the running foreground notification without calling startForeground
     * again, and does nothing when no manager is available.
     */
    private void updateForegroundNotification() {
        final Notification notification;
        if (showExtendedNotification) {
            notification = notificationBuilder.buildNotification(this,
                    connectivityController.getConnectivityState(),
                    connectivityController.getStatusText());
        } else {
            notification = notificationBuilder.buildSimpleNotification(
                    this,
                    connectivityController.getConnectivityState());
        }

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void prepareWlan() throws WlanException {
        // prepareWlan, startWlan, openConnection and connectToNetwork forward to the
        // WlanController. Its exceptions go back to the controller that called them.
        wlanController.prepare();
    }

    @Override
    public IviInfo getIviInfo()
            throws BluetoothDisabledException,
            NotPairedException,
            ServerException {
        // getIviInfo, updatePhoneState, sendError, disconnect and the request methods forward to
        // the Bluetooth client. Their exceptions propagate to the caller.
        return mySpinClient.getIviInfo();
    }

    @Override
    public void connectToIvi(int displayNumber)
            throws IviAlreadyConnectedException,
            NotPairedException,
            ProtocolException,
            BluetoothDisabledException {
        // isoCode was set in onStartCommand just before startConnection, so a connect made during
        // a session uses that start's region.
        mySpinClient.connect(isoCode, displayNumber);
    }

    @Override
    public void startWlan() {
        // The service passes itself as both callback arguments, because it implements the callback
        // interfaces itself.
        wlanController.start(this, this);
    }

    @Override
    public void onError(String deviceName) {
        // The two onError overloads route differently: a device name goes to onPinRejected, and a
        // ConnectionState2 goes to onKey.
        connectivityController.onPinRejected(deviceName);
    }

    @Override
    public void onError(ConnectionState2 error) {
        connectivityController.onKey(error);
    }

    @Override
    public void requestWifiConnection(String instanceId) throws BluetoothDisabledException,
            NotPairedException,
            ServerException,
            KeyboardNamedBase, RequestFailedException {
        // Each of the three Wi-Fi connection variants the client reports maps to its own
        // controller method. Push-button goes to onPinRequested, access point goes to
        // onWifiApPskResponse and PIN goes to onP2pPinResponse.
        mySpinClient.requestWifiConnection(instanceId, new WifiConnectionCallback() {
            @Override
            public void onP2pPbcConnection(String deviceName) {
                connectivityController.onPinRequested(deviceName);
            }

            @Override
            public void onAccessPointConnection(String ssid,
                                                String frequencyBand,
                                                String password) {
                connectivityController.onWifiApPskResponse(ssid, frequencyBand, password);
            }

            @Override
            public void onP2pPinConnection(String deviceName,
                                           String frequencyBand,
                                           String pin) {
                connectivityController.onP2pPinResponse(deviceName, frequencyBand, pin);
            }
        });
    }

    @Override
    public void onWifiConnectionStateChanged(WifiConnectionState wifiState) {
        connectivityController.onWifiConnectionStateChanged(wifiState);
    }

    @Override
    public boolean isLocationEnabled() {
        // Before Android 10 (Q), location is treated as enabled without asking LocationManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }

        final LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location disabled.
        return locationManager != null && locationManager.isLocationEnabled();
    }

    @Override
    public void updatePhoneState(PhoneState evt) throws BluetoothDisabledException,
            NotPairedException, ServerException, RequestFailedException {
        mySpinClient.updatePhoneState(evt);
    }

    @Override
    public void onConnectionMessage(ConnectionMessage evt) {
        connectivityController.onTouch(evt);
    }

    @Override
    public void openConnection(String ssid,
                               int port)
            throws InvalidMessageException {
        wlanController.openConnection(ssid, null, port);
    }

    @Override
    public void onIviConnectionStateChanged(com.bosch.myspin.keyboardlib.ConnectionState state,
                                            ConnectionFailure failure) {
        connectivityController.onUpdate(state, failure);
    }

    @Override
    public void sendError(ConnectionFailureReason reason)
            throws BluetoothDisabledException,
            NotPairedException,
            ServerException,
            RequestFailedException {
        mySpinClient.sendError(reason);
    }

    @Override
    public void onStopped() {
        // A null executor means onDestroy has already run, so the callback is dropped.
        if (executor == null) {
            return;
        }
        // Going through the executor orders this after earlier submitted state changes.
        // serviceStarted is checked on the executor thread before delivery is posted to the main
        // looper.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (serviceStarted.get()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    for (IBinder iBinder : listeners) {
                                        try {
                                            IWlanP2PConnectivityListener
                                                    connectivityListener =
                                                    IWlanP2PConnectivityListener.Stub
                                                            .asInterface(iBinder);
                                            if (connectivityListener != null) {
                                                connectivityListener.onStopped();
                                            } else {
                                                Log.e("MySpin:WlanP2P:Conn", "Couldn't inform connectivity listener");
                                            }
                                        } catch (RemoteException e) {
                                            Log.e("MySpin:WlanP2P:Conn", "Couldn't inform connectivity listener");
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public boolean isPermissionMissing() {
        return OverlayPermissionHelper.needsOverlayPermission(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            // The notification builder receives STOP_ACTION and RETRY_ACTION, both of which
            // onStartCommand handles.
            notificationBuilder = new WlanNotificationBuilder(this, STOP_ACTION, RETRY_ACTION);
            serviceStarted = new AtomicBoolean();
            autoStart = new AtomicBoolean();
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
            showExtendedNotification = preferenceStore.isP2pConnectivityNotificationShown();
            // A single thread keeps the callbacks submitted by onStateChanged, onStopped and
            // onFinished in order.
            executor = Executors.newSingleThreadExecutor();

            connectivityController = new BluetoothConnectionManager(false);
            final String deviceName = getDeviceName(this);
            // The Bluetooth client targets the name from getDeviceName, which is the debug
            // preference or else the resource default, and reports back to this service.
            mySpinClient = new BtConnection(this, deviceName, this);

            wlanController = new WlanController();

            // This receiver instance exists only while the service lives. Its filter covers
            // ACTION_CONNECTION_STATE_CHANGED only, so ACL broadcasts do not reach it through this
            // registration.
            bluetoothReceiver = new BluetoothConnectionStateReceiver();
            final IntentFilter intentFilter =
                    new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            registerReceiver(bluetoothReceiver, intentFilter);

            // The listener added here is removed in onDestroy, so the launcher holds no reference
            // once the service is gone.
            MySpinLauncher.getInstance()
                    .requireLauncher()
                    .addConnectionStateListener(stateListener);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (lock) {
            if (executor != null) {
                // shutdownNow drops queued callbacks and interrupts a running one. Setting the
                // field to null makes later callbacks return early.
                executor.shutdownNow();
                executor = null;
            }

            // compareAndSet calls stopConnection only while a session is still marked as running,
            // so a session already stopped by STOP_ACTION or onFinished is not stopped twice.
            if (serviceStarted.compareAndSet(true, false)) {
                connectivityController.stopConnection();
            }

            mySpinClient.release(this);

            wlanController.release(this);

            // This pairs with registerReceiver in onCreate.
            unregisterReceiver(bluetoothReceiver);

            MySpinLauncher.getInstance()
                    .requireLauncher()
                    .removeConnectionStateListener(stateListener);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what the system delivers when it restarts a sticky service. In that
        // case the service stays alive without starting a connection.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        final String action = intent.getAction();
        if (action.equals(START_ACTION) || action.equals(START_FOR_AUTO_START_ACTION)) {
            // A second start action during a running session is ignored, and autoStart keeps the
            // value from the first start. For example, START_ACTION during an auto-started session
            // leaves autoStart true.
            if (!serviceStarted.compareAndSet(false, true)) {
                return START_STICKY;
            }

            // Set only by the caller that won compareAndSet, so concurrent starts cannot overwrite
            // it.
            autoStart.set(action.equals(START_FOR_AUTO_START_ACTION));

            synchronized (lock) {

                // The foreground notification is posted before the connection starts, which
                // satisfies the startForegroundService requirement even if the start then fails.
                startForegroundNotification();

                final Region region = MySpinLauncher.getInstance()
                        .requireLauncher()
                        .getCurrentRegion();
                // Without a region there is no ISO code. serviceStarted is reset so a later start
                // action can try again, and the service leaves the foreground and stops.
                if (region != null) {

                    isoCode = region.getIsoCode();
                    connectivityController.startConnection(this);

                } else {
                    Log.e("MySpin:WlanP2P:Conn", "Couldn't start connection, as no region was set");
                    serviceStarted.set(false);
                    stopForeground(true);
                    stopSelf();
                }
            }

        } else if ((autoStart.get() && action.equals(STOP_FOR_AUTO_START_ACTION))
                || action.equals(STOP_ACTION)) {
            // STOP_ACTION always stops the service. STOP_FOR_AUTO_START_ACTION stops it only when
            // the session was auto-started. For example, after a manual START_ACTION, a Bluetooth
            // disconnect reported by the receiver falls through to START_STICKY and the connection
            // keeps running.
            synchronized (lock) {
                if (serviceStarted.get()) {
                    // Called only while a session runs, so it updates the existing foreground
                    // notification before stopForeground removes it.
                    startForegroundNotification();
                }
                connectivityController.stopConnection();
                serviceStarted.set(false);
                stopForeground(true);
                stopSelf();
            }

        } else if (action.equals(RETRY_ACTION)) {
            synchronized (lock) {
                // A retry reaches the controller whether or not a session is marked as started.
                connectivityController.retryConnection();
            }
        }
        //restart the service if it is destroyed because of
        //system is running out of memory
        return START_STICKY;
    }

    @Override
    public void requestWlanState() throws BluetoothDisabledException,
            NotPairedException,
            ServerException,
            RequestFailedException {
        mySpinClient.requestWlanState(new WlanStateCallback() {
            @Override
            public void onWlanState(ConnectionMessage message) {
                // The Bluetooth client reports the WLAN state message, and it is handed to the
                // controller's onTouchReleased.
                connectivityController.onTouchReleased(message);
            }
        });
    }

    @Override
    public void connectToNetwork(String ssid,
                                 String instanceId,
                                 String password,
                                 long timeout) throws InvalidMessageException {
        wlanController.connectToNetwork(ssid, instanceId, password, timeout);
    }

    @Override
    public void onClosed() {
        // The WLAN controller reports a closed connection, and it is forwarded to
        // onWifiConnectionClosed.
        connectivityController.onWifiConnectionClosed();
    }

    @Override
    public void onStateChanged(final ConnectivityState state) {
        if (executor == null) {
            return;
        }
        // Runs on the executor, so state changes are handled one at a time in arrival order, and
        // only while serviceStarted is true.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (serviceStarted.get()) {
                        notifyConnectivityListeners(state);
                        switch (state) {
                            // BT_CONNECTED starts audio switching. Listeners have already been
                            // notified above.
                            case BT_CONNECTED:
                                onBluetoothConnected();
                                break;
                            case CONNECTED:
                                // The first CONNECTED of an auto-started session launches vehicle
                                // mode and clears autoStart. Any later CONNECTED, or one in a
                                // manual session, opens the control activity.
                                if (autoStart.compareAndSet(true, false)) {
                                    launchInVehicleMode();
                                } else {
                                    openControlActivity();
                                }
                                break;
                            default:
                                break;
                        }
                        // The notification tracks connectivity only while the launcher reports
                        // DISCONNECTED. Otherwise stateListener refreshes it when the launcher
                        // returns to DISCONNECTED.
                        if (currentState == ConnectionState.DISCONNECTED) {
                            updateForegroundNotification();
                        }
                    }
                }
            }
        });
    }

    @Override
    public PhoneState getPhoneState() {
        return connectivityController.getPhoneState();
    }

    @Override
    public void onMessage(WifiEvent event, WifiErrorCode errorCode) {
        // WLAN events and error codes go to the controller's onWifiConnected.
        connectivityController.onWifiConnected(event, errorCode);
    }

    @Override
    public void disconnect() {
        mySpinClient.disconnect();
    }

    @Override
    public void onFinished() {
        if (executor == null) {
            return;
        }
        // On finish the executor task posts onStarted to every listener. It then clears
        // serviceStarted, leaves the foreground and stops the service.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (serviceStarted.get()) {
                        // The posted delivery does not re-check serviceStarted, so listeners are
                        // still informed even though the flag is cleared right after posting.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                for (IBinder iBinder : listeners) {
                                    try {
                                        IWlanP2PConnectivityListener connectivityListener =
                                                IWlanP2PConnectivityListener.Stub.asInterface(iBinder);
                                        if (connectivityListener != null) {
                                            connectivityListener.onStarted();
                                        } else {
                                            Log.e("MySpin:WlanP2P:Conn", "Couldn't inform connectivity listener");
                                        }
                                    } catch (RemoteException e) {
                                        Log.e("MySpin:WlanP2P:Conn", "Couldn't inform connectivity listener");
                                    }
                                }
                            }
                        });
                        serviceStarted.set(false);
                        stopForeground(true);
                        stopSelf();
                    }
                }
            }
        });
    }

    @Override
    public boolean isLocationPermissionGranted() {
        // Before Android 10 (Q) no location permission is required. From Q on, every permission in
        // PermissionGroups.LOCATION must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || PermissionUtils.hasAll(this, PermissionGroups.LOCATION);
    }
}
