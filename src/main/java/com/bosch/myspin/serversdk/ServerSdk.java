/*
 * Process-wide client of the connection service, reached through getInstance. initialize binds the
 * service; once bound, selectApp registers this app with the binder stub client and the messenger.
 * The service then calls the stub on binder threads; state changes are posted to the main thread,
 * where setConnected starts or stops screen capture and notifies listeners. Focus, vehicle data,
 * audio focus and window text arrive as messages on the main looper. Getters and requests pass the
 * clientData gate, which throws while no head unit is connected; requests then go through
 * callMethod. cleanUp undoes initialize.
 */
package com.bosch.myspin.serversdk;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.AudioFocusChangeReason;
import com.bosch.myspin.keyboardlib.AudioFocusGainType;
import com.bosch.myspin.keyboardlib.ClientDataBundle;
import com.bosch.myspin.keyboardlib.LayerHost;
import com.bosch.myspin.keyboardlib.MySpinServiceAidl;
import com.bosch.myspin.keyboardlib.MySpinServiceClient;
import com.bosch.myspin.keyboardlib.ScreenCaptureManager;
import com.bosch.myspin.keyboardlib.ServiceCallback;
import com.bosch.myspin.keyboardlib.SharedMemoryFile;
import com.bosch.myspin.keyboardlib.LegacySharedMemoryManager;
import com.bosch.myspin.keyboardlib.SharedMemoryManagerApi27;
import com.bosch.myspin.keyboardlib.AudioStatus;

import com.bosch.myspin.serversdk.compression.CompressionManager;
import com.bosch.myspin.serversdk.focuscontrol.FocusControlListener;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.launcher.LauncherVisibility;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client side of the connection service for the screens of this package: binds the service's client binder,
 * registers with selectApp, keeps what the service sends (connection state, client data of the head unit, vehicle
 * data, focus events) and hands it to the listeners; requests go back through callMethod.
 */
public final class ServerSdk {

    /** Method ids of {@link MySpinServiceAidl#callMethod(int, Bundle)}. */
    public static final int METHOD_NAVIGATE_TO_ADDRESS = 1;
    public static final int METHOD_NAVIGATE_TO_LOCATION = 2;
    public static final int METHOD_INITIATE_PHONE_CALL = 3;
    public static final int METHOD_OPEN_LAUNCHER = 4;
    public static final int METHOD_LAUNCHER_VISIBILITY = 5;
    public static final int METHOD_REQUEST_AUDIO_FOCUS = 6;
    public static final int METHOD_RELEASE_AUDIO_FOCUS = 7;
    public static final int METHOD_REQUEST_VOICE_CONTROL = 8;
    public static final int METHOD_RESIGN_VOICE_CONTROL = 9;
    public static final int METHOD_PTT_CAPABILITY = 10;
    public static final int METHOD_SEND_OEM_DATA = 11;
    public static final int METHOD_START_STOP_OEM_DATA = 12;
    /** Bundle keys of the voice control and OEM data methods; the push-to-talk capability is KEY_CAN_HANDLE_PTT_EVENT. */
    public static final String KEY_VOICE_CONTROL_REQUEST_TYPE = "com.bosch.myspin.KEY_VOICE_CONTROL_REQUEST_TYPE";
    public static final String KEY_VOICE_CONTROL_CONSTRAINT = "com.bosch.myspin.KEY_VOICE_CONTROL_CONSTRAINT";
    public static final String KEY_OEM_DATA_ID = "com.bosch.myspin.KEY_OEM_DATA_ID";
    public static final String KEY_OEM_DATA = "com.bosch.myspin.KEY_OEM_DATA";
    public static final String KEY_OEM_DATA_START = "com.bosch.myspin.KEY_OEM_DATA_START";
    /** Message ids that the service sends through the messenger given in selectApp. */
    public static final int MSG_FOCUS_CONTROL_EVENT = 5;
    public static final int MSG_VEHICLE_DATA = 65347;
    public static final int MSG_AUDIO_FOCUS = 7;
    public static final int MSG_CONNECTED_WINDOW_TEXT = 6;

    /**
     * Sent with every selectApp so the service knows this client's SDK version.
     */
    private static final int SDK_VERSION = 21100;
    private static final ServerSdk INSTANCE = new ServerSdk();

    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    /**
     * Binder callbacks arrive on binder threads; posting here keeps connection and capture state
     * changes on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a listener unregister itself during a notification loop without a
     * ConcurrentModificationException.
     */
    private final List<ConnectionStateListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<FocusControlListener> focusListeners = new CopyOnWriteArrayList<>();
    /**
     * Its monitor also guards vehicleData: both maps are only touched inside synchronized
     * (vehicleDataListeners).
     */
    private final Map<Long, List<VehicleDataListener>> vehicleDataListeners = new HashMap<>();
    private final Map<Long, VehicleData> vehicleData = new HashMap<>();
    private final List<AudioFocusListener> audioFocusListeners = new CopyOnWriteArrayList<>();
    private final List<Dialog> dialogs = new CopyOnWriteArrayList<>();
    private Context context;
    private MySpinServiceAidl service;
    /**
     * Changed only in setConnected; the clientData gate reads it before every getter and request.
     */
    private boolean connected;
    /**
     * Only read back, negated, by isDeactivated.
     */
    private boolean launcherEnabled = true;
    private boolean active;
    private boolean featureEnabled;
    /**
     * Replaced whole from a binder thread by updateConfig, and reset to an empty bundle on
     * disconnect.
     */
    private Bundle clientData = new Bundle();
    /**
     * Receives the head unit's option bundles; called directly on the binder thread, not posted.
     */
    private IviInfoListener preferences;
    /**
     * Sent in selectApp; set by ServerActivityManager.register and replaced on each
     * onActivityResumed.
     */
    private String activityName;
    /** Captures the app's windows while connected; the service asks for each frame through setInputMode. */
    private final ScreenCaptureManager screenCapture = new ScreenCaptureManager();
    /**
     * Created in initialize; the window text message and touch forwarding below use it, so
     * initialize must run first.
     */
    private LayerHost layerHost;
    /**
     * A new one per connection in startCapture; setBounds reports its compression type with every
     * frame.
     */
    private CompressionManager compression;
    /**
     * True from startCapture to stopCapture; frame requests and capture updates are ignored while
     * it is false.
     */
    private boolean capturing;
    /**
     * Stays 1 until the first capture update with the head unit's screen size sets it.
     */
    private float screenScale = 1f;

    /** Hands the captured frames to the service: the frame lies compressed in the memory shared with it. */
    private final ServiceCallback frameTransport = new ServiceCallback() {
        @Override
        public void setBounds(int dataSize, int frameId, int offset, int screenId) {
            // Read once into a local, because onServiceDisconnected or cleanUp may set the field
            // to null meanwhile.
            MySpinServiceAidl connection = service;
            if (connection != null) {
                try {
                    // The frame data is not sent here: the service reads it from shared memory,
                    // and only screen, frame id, size and compression type go over the binder;
                    // offset is not passed on.
                    connection.onFrameUpdate(screenId, frameId, dataSize, compression.getCompressionType());
                } catch (RemoteException e) {
                    // the service is gone: onServiceDisconnected follows
                }
            }
        }

        @Override
        public SharedMemoryFile getController() {
            // Read once into a local for the same reason as in setBounds; with no service, null
            // binder is passed to the manager.
            MySpinServiceAidl connection = service;
            try {
                // the service shares SharedMemory above Android 8.0 and a memory file up to it
                return Build.VERSION.SDK_INT > Build.VERSION_CODES.O
                        ? SharedMemoryManagerApi27.fromBinder(connection != null ? connection.asBinder() : null)
                        : LegacySharedMemoryManager.getSharedMemoryFromBinder(connection != null ? connection.asBinder() : null);
            } catch (IOException | IllegalArgumentException e) {
                // Without shared memory the capture side gets null from this call.
                return null;
            }
        }

        // Only setBounds and getController act; the remaining callbacks of the interface are left
        // empty.
        @Override
        public void onDisconnected() {
        }

        @Override
        public void onConnected(Bundle rect) {
        }

        @Override
        public void onRestore(Bundle parameters) {
        }

        @Override
        public void onCommand(int type, Bundle parameters) {
        }

        @Override
        public void onEvent(int type, String category, Bundle parameters) {
        }

        @Override
        public Bundle request(int type, Bundle parameters) {
            return null;
        }
    };

    /**
     * Its handler runs on the main looper, so every listener below is called on the main thread;
     * the service gets this messenger in selectApp.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == MSG_FOCUS_CONTROL_EVENT) {
                // The event class comes from this app's class loader; without it the Bundle cannot
                // unparcel the event.
                data.setClassLoader(MySpinFocusControlEvent.class.getClassLoader());
                MySpinFocusControlEvent event = data.getParcelable("KEY_FOCUS_CONTROL_EVENT");
                for (FocusControlListener listener : focusListeners) {
                    listener.onFocusControlEvent(event);
                }
            } else if (msg.what == MSG_VEHICLE_DATA) {
                // The long key picks the kind of vehicle data; the whole message bundle becomes
                // the VehicleData value stored under that key.
                onVehicleData(data.getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"), new VehicleData(data));
            } else if (msg.what == MSG_AUDIO_FOCUS) {
                AudioFocusGainType type = AudioFocusGainType.fromValue(data.getInt(KEY_AUDIO_FOCUS_TYPE));
                AudioStatus focus = AudioStatus.fromCode(data.getInt(KEY_AUDIO_FOCUS_STATE));
                // The flag chooses the reason: true gives HEAD_UNIT, false or missing gives
                // REQUEST.
                AudioFocusChangeReason reason = data.getBoolean(KEY_AUDIO_FOCUS_BY_HEAD_UNIT)
                        ? AudioFocusChangeReason.HEAD_UNIT : AudioFocusChangeReason.REQUEST;
                for (AudioFocusListener listener : audioFocusListeners) {
                    listener.onAudioFocusChanged(type, focus, reason);
                }
            } else if (msg.what == MSG_CONNECTED_WINDOW_TEXT) {
                layerHost.setConnectedScreenText(data.getString("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONNECTION_TEXT"));
            }
        }
    });

    /**
     * Called by the service on binder threads; methods that touch capture or connection state post
     * their work to mainHandler.
     */
    private final MySpinServiceClient.Stub client = new MySpinServiceClient.Stub() {
        @Override
        public void onConnectionStateChanged(final boolean isConnected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setConnected(isConnected);
                }
            });
        }

        @Override
        public void updateConfig(final Bundle data, Bundle config) {
            // A null bundle is ignored, so the last known client data stays in use.
            if (data != null) {
                // Assigned on the binder thread so the getters see it at once; the capture update
                // that depends on it runs later on the main thread.
                clientData = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateCapture();
                    }
                });
            }
        }

        @Override
        public void setTheme(int theme) {
        }

        @Override
        public void setInputMode(final int screenId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread, so a request posted just before a disconnect is
                    // dropped once stopCapture has run.
                    if (capturing) {
                        screenCapture.onFrameRequest(screenId);
                    }
                }
            });
        }

        @Override
        public void setKeyLayout(int[] topLayout, int[] middleLayout, int[] bottomLayout, int[] bottomRightLayout, int leftRowNumber) {
        }

        @Override
        public void setFullscreen(boolean on) {
        }

        @Override
        public void sendData(int dataType, byte[] valueBuffer) {
        }

        @Override
        public void setOptions(Bundle optionsBundle) {
            // Without a registered IviInfoListener the options are dropped, not kept for later.
            if (preferences != null && optionsBundle != null) {
                preferences.onIviInfo(optionsBundle);
            }
        }

        @Override
        public void reset() {
        }

        @Override
        public void sendMotionEvent(final MotionEvent event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Touches from the head unit are forwarded to the app's windows through the
                    // layer host.
                    layerHost.dispatchTouchEvent(event);
                }
            });
        }

        @Override
        public void disconnect() {
            // Goes through the same path as a reported disconnect, so the teardown is posted to
            // the main thread.
            onConnectionStateChanged(false);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Registers right away, with whatever activity name is known at this point.
            service = MySpinServiceAidl.Stub.asInterface(binder);
            selectApp();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference first makes later requests throw "not bound" instead of
            // calling a dead binder.
            service = null;
            setConnected(false);
        }
    };

    private ServerSdk() {
    }

    public static ServerSdk getInstance() {
        return INSTANCE;
    }

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Binds the client binder of the connection service of this package.
     */
    public synchronized void initialize(Application application) {
        if (context != null) {
            return;
        }
        context = application.getApplicationContext();
        layerHost = new LayerHost(application);
        // setPackage limits the bind to the service of this app's own package.
        Intent intent = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        intent.setPackage(context.getPackageName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tears down in this order: drop the service, run the disconnect teardown (capture, data,
     * dialogs, listeners), then unbind and unregister, only when initialize has run.
     */
    public synchronized void cleanUp() {
        service = null;
        setConnected(false);
        if (context != null) {
            context.unbindService(serviceConnection);
            ((Application) context).unregisterActivityLifecycleCallbacks(layerHost);
            // With the context cleared, initialize may bind again, and a startCapture still queued
            // on the main thread returns early.
            context = null;
        }
    }

    /**
     * Caller must hold a bound service; both callers check that. The pid and the messenger travel
     * in the extra bundle.
     */
    private void selectApp() {
        Bundle params = new Bundle();
        params.putInt("com.bosch.myspin.KEY_PID", Process.myPid());
        params.putParcelable("com.bosch.myspin.KEY_MESSENGER", messenger);
        try {
            service.selectApp(client, 0, context.getPackageName(), activityName, SDK_VERSION, params);
        } catch (RemoteException e) {
            // A failed registration drops the service reference, so requests report the service as
            // not bound.
            service = null;
        }
    }

    void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * An activity of the app came to the front: registers the app again, with that activity, so that the service sees
     * it in the foreground.
     */
    public void onActivityResumed() {
        // Before the service is bound nothing happens; the name stored by the initial registration
        // is then used.
        if (service != null) {
            activityName = layerHost.getResumedActivityName();
            selectApp();
        }
    }

    public void setLauncherVisibility(LauncherVisibility visibility) {
        Bundle bundle = new Bundle();
        // The enum's ordinal is the value sent, so reordering LauncherVisibility's constants
        // changes what the service receives.
        bundle.putInt("com.bosch.myspin.KEY_LAUNCHER_APP_STATE", visibility.ordinal());
        try {
            // Throws while no head unit is connected; that is swallowed, so calling this while
            // disconnected is harmless.
            callMethod(METHOD_LAUNCHER_VISIBILITY, bundle);
        } catch (MySpinException e) {
            // not connected: the head unit shows no launcher
        }
    }

    /**
     * Acts only on a real change. Example: false to true starts capture and notifies each listener
     * once; a second true returns at once.
     */
    private void setConnected(boolean isConnected) {
        if (connected == isConnected) {
            return;
        }
        connected = isConnected;
        if (isConnected) {
            startCapture();
        } else {
            stopCapture();
            // On disconnect the head unit's data, the stored vehicle data and the registered
            // dialogs are discarded, so a reconnect starts empty.
            clientData = new Bundle();
            vehicleData.clear();
            for (Dialog dialog : dialogs) {
                dialog.dismiss();
            }
            // Dialogs dismissed here must be registered again after a reconnect.
            dialogs.clear();
        }
        for (ConnectionStateListener listener : connectionListeners) {
            listener.onConnectionStateChanged(isConnected);
        }
    }

    private void startCapture() {
        if (context == null) {
            // cleaned up before the connection reached the main thread
            return;
        }
        // A fresh compression manager per connection; the capture manager gets it together with
        // frameTransport and the layer host.
        compression = new CompressionManager();
        screenCapture.init(frameTransport, compression, layerHost, context.getResources().getDisplayMetrics());
        screenCapture.connect();
        // Set only after connect, so frame requests arriving meanwhile are ignored rather than
        // sent to an unready capture.
        capturing = true;
        // Covers client data that arrived before the connection was reported.
        updateCapture();
    }

    /** Captures at the size and in the format of the head unit's screen, once its client data is known. */
    private void updateCapture() {
        ClientDataBundle screen = new ClientDataBundle(clientData);
        // Waits for the screen width in the client data and skips the update when the capture
        // manager finds nothing changed for this screen.
        if (capturing && clientData.containsKey("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH")
                && screenCapture.isUpdateNeeded(screen)) {
            screenCapture.updateFrameAttributes(screen, context.getResources().getDisplayMetrics());
            screenCapture.start(ScreenCaptureManager.CaptureType.ACTIVITY);
            screenScale = screenCapture.getScreenScale();
            // Example: a head unit screen 800 by 480 with scale 1.5 transforms the windows to 1200
            // by 720, the cast truncating fractions.
            layerHost.transformWindows(clientConfig(), (int) (screen.getScreenWidth() * screenScale),
                    (int) (screen.getScreenHeight() * screenScale));
        }
    }

    /**
     * Guarded by the flag, so a second call or a call without a prior start does nothing.
     */
    private void stopCapture() {
        if (capturing) {
            capturing = false;
            screenCapture.stop();
            // Windows are restored before the capture manager is disconnected and released.
            layerHost.restoreWindows();
            screenCapture.disconnect();
            screenCapture.release();
        }
    }

    /**
     * Stores the value and copies the key's listeners under the lock, then calls them outside it,
     * so a listener may register or unregister without deadlock or concurrent modification.
     */
    private void onVehicleData(long key, VehicleData data) {
        List<VehicleDataListener> listeners;
        synchronized (vehicleDataListeners) {
            vehicleData.put(key, data);
            listeners = vehicleDataListeners.containsKey(key)
                    ? new ArrayList<>(vehicleDataListeners.get(key)) : new ArrayList<VehicleDataListener>();
        }
        for (VehicleDataListener listener : listeners) {
            listener.onVehicleDataUpdate(key, data);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) {
        // A listener added twice is stored once, so it is notified once.
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) {
        connectionListeners.remove(listener);
    }

    public void setPreferences(IviInfoListener preferences) {
        this.preferences = preferences;
    }

    public void setLauncherEnabled(boolean enabled) {
        launcherEnabled = enabled;
    }

    public boolean isDeactivated() {
        return !launcherEnabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    // Focus control

    public void registerFocusControlListener(FocusControlListener listener) {
        if (!focusListeners.contains(listener)) {
            focusListeners.add(listener);
        }
    }

    public void unregisterFocusControlListener(FocusControlListener listener) {
        focusListeners.remove(listener);
    }

    /** Makes the listener the only one that receives focus events. */
    public void setFocusControlListener(FocusControlListener listener) {
        // Replaces every registered listener, including ones added with
        // registerFocusControlListener.
        focusListeners.clear();
        focusListeners.add(listener);
    }

    public void removeFocusControlListener() {
        focusListeners.clear();
    }

    public int getFocusControlCapabilities() throws MySpinException {
        // Bundle.getInt returns 0 when the head unit has not sent the key.
        return clientData().getInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY");
    }

    public boolean requiresFocusControl() throws MySpinException {
        return clientData().getBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL");
    }

    // Vehicle data

    public void registerVehicleDataListenerForKey(VehicleDataListener listener, long key) {
        // Creates the key's list on first use; a duplicate registration for the same key is
        // ignored.
        synchronized (vehicleDataListeners) {
            if (!vehicleDataListeners.containsKey(key)) {
                vehicleDataListeners.put(key, new ArrayList<VehicleDataListener>());
            }
            if (!vehicleDataListeners.get(key).contains(listener)) {
                vehicleDataListeners.get(key).add(listener);
            }
        }
    }

    public void unregisterVehicleDataListenerForKey(VehicleDataListener listener, long key) {
        synchronized (vehicleDataListeners) {
            if (vehicleDataListeners.containsKey(key)) {
                vehicleDataListeners.get(key).remove(listener);
            }
        }
    }

    /**
     * Removes the listener from every key but leaves the key lists, possibly empty, in the map.
     */
    public void unregisterVehicleDataListener(VehicleDataListener listener) {
        synchronized (vehicleDataListeners) {
            for (List<VehicleDataListener> listeners : vehicleDataListeners.values()) {
                listeners.remove(listener);
            }
        }
    }

    public void unregisterVehicleDataListeners() {
        synchronized (vehicleDataListeners) {
            vehicleDataListeners.clear();
        }
    }

    public VehicleData getVehicleData(long key) throws MySpinException {
        // Called only for its check: throws while no head unit is connected.
        clientData();
        synchronized (vehicleDataListeners) {
            // A key not received since the last connect throws rather than returning null.
            if (!vehicleData.containsKey(key)) {
                throw new MySpinException("No vehicle data received for key " + key);
            }
            return vehicleData.get(key);
        }
    }

    /**
     * @return the ids of the car-screen keyboards that the launcher allows (the service's client config), empty
     * while the service is not bound
     */
    public List<String> getAllowedKeyboards() {
        // The client config is fetched fresh from the service on each call.
        Bundle config = clientConfig();
        List<String> ids = config != null ? config.getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS") : null;
        // An empty list, never null, when the service is unbound, fails, or sent no list.
        return ids != null ? ids : new ArrayList<String>();
    }

    /** @return the service's client config, null while the service is not bound */
    private Bundle clientConfig() {
        try {
            // A binder failure is treated like an unbound service and gives null.
            return service != null ? service.getClientConfig() : null;
        } catch (RemoteException e) {
            return null;
        }
    }

    // Screen and capabilities of the head unit

    private Bundle clientData() throws MySpinException {
        // Gate for every getter and request: while disconnected this throws instead of returning
        // the empty bundle.
        if (!connected) {
            throw new MySpinException("Not connected to a head unit");
        }
        return clientData;
    }

    public Point getScreenSize() throws MySpinException {
        Bundle data = clientData();
        // Missing keys give 0, so a head unit that sent no size yields Point(0, 0).
        return new Point(data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH"),
                data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT"));
    }

    public Point getPhysicalScreenSize() throws MySpinException {
        Bundle data = clientData();
        return new Point(data.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH"),
                data.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT"));
    }

    /** The app's pixels to one pixel of the head unit's screen: the scale of the captured windows. */
    public float getScreenScaleFactor() throws MySpinException {
        // Throws while disconnected, although the scale itself lives outside the client data.
        clientData();
        return screenScale;
    }

    public int getLayoutRowCount() throws MySpinException {
        return clientData().getInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT");
    }

    public boolean isTwoWheeler() throws MySpinException {
        return clientData().getBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER");
    }

    /** 0 when the head unit can guide a route, 1 otherwise. */
    public int getNavigationCapabilityState() throws MySpinException {
        return clientData().getBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY") ? 0 : 1;
    }

    public boolean hasAudioHandlingCapability() throws MySpinException {
        return clientData().getBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY");
    }

    public boolean hasPhoneCallCapability() throws MySpinException {
        return clientData().getBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY");
    }

    public boolean hasPositionInformationCapability() throws MySpinException {
        return clientData().getBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY");
    }

    // Requests to the head unit

    private boolean callMethod(int methodId, Bundle bundle) throws MySpinException {
        // Checks connected first, then bound; a RemoteException returns false instead of throwing.
        clientData();
        if (service == null) {
            throw new MySpinException("Connection service not bound");
        }
        // Writes into the caller's bundle; every caller here passes one built just for the call.
        bundle.putString("com.bosch.myspin.KEY_PACKAGE_NAME", context.getPackageName());
        try {
            service.callMethod(methodId, bundle);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    public boolean initiateNavigationByAddress(Bundle address) throws MySpinException {
        Bundle bundle = new Bundle();
        // Stored as a copy, so later changes to the caller's bundle do not change the request.
        bundle.putBundle("KEY_DEST_ADDRESS", new Bundle(address));
        return callMethod(METHOD_NAVIGATE_TO_ADDRESS, bundle);
    }

    public boolean initiateNavigationByLocation(Location location, String name) throws MySpinException {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DEST_LOCATION", location);
        bundle.putString("KEY_DEST_DESCRIPTION", name);
        return callMethod(METHOD_NAVIGATE_TO_LOCATION, bundle);
    }

    public boolean initiatePhoneCall(String phoneNumber, String description) throws MySpinException {
        Bundle bundle = new Bundle();
        bundle.putString("phonenumber", phoneNumber);
        bundle.putString("name", description);
        return callMethod(METHOD_INITIATE_PHONE_CALL, bundle);
    }

    public void openLauncher() throws MySpinException {
        // Returns nothing and drops the result of callMethod: a failed binder call is not
        // reported.
        callMethod(METHOD_OPEN_LAUNCHER, new Bundle());
    }
    /** Bundle keys of the audio focus requests and of MSG_AUDIO_FOCUS. */
    public static final String KEY_AUDIO_FOCUS_TYPE = "com.bosch.myspin.EXTRA_AUDIO_FOCUS_TYPE";
    /**
     * The purpose is an int passed as given, with no check here.
     */
    public static final String KEY_AUDIO_FOCUS_PURPOSE = "com.bosch.myspin.EXTRA_AUDIO_FOCUS_PURPOSE";
    public static final String KEY_AUDIO_FOCUS_STATE = "com.bosch.myspin.EXTRA_AUDIO_FOCUS_STATE";
    public static final String KEY_AUDIO_FOCUS_BY_HEAD_UNIT = "com.bosch.myspin.EXTRA_AUDIO_FOCUS_BY_HEAD_UNIT";

    public void registerAudioFocusListener(AudioFocusListener listener) {
        if (!audioFocusListeners.contains(listener)) {
            audioFocusListeners.add(listener);
        }
    }

    public void unregisterAudioFocusListener(AudioFocusListener listener) {
        audioFocusListeners.remove(listener);
    }

    /**
     * Asks the head unit for the audio focus; the answer comes to the audio focus listeners.
     */
    public void requestAudioFocus(AudioFocusGainType type, int purpose) throws MySpinException {
        // Sends only the request; the granted or denied focus arrives later through
        // MSG_AUDIO_FOCUS.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_AUDIO_FOCUS_TYPE, type.getValue());
        bundle.putInt(KEY_AUDIO_FOCUS_PURPOSE, purpose);
        callMethod(METHOD_REQUEST_AUDIO_FOCUS, bundle);
    }

    public void releaseAudioFocus(AudioFocusGainType type) throws MySpinException {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_AUDIO_FOCUS_TYPE, type.getValue());
        callMethod(METHOD_RELEASE_AUDIO_FOCUS, bundle);
    }

    /**
     * Registers a dialog shown on the car screen: it is dismissed when the head unit disconnects.
     */
    public void registerDialog(Dialog dialog) {
        // The same dialog is held once, so a disconnect dismisses it once.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    /**
     * Registers and shows a dialog on the car screen.
     */
    public void showDialog(AppDialog dialog) {
        showDialog(dialog, null, null);
    }

    /**
     * Registers and shows a dialog on the car screen.
     *
     * @param focusView       the view to focus in focus mode, or {@code null} for the dialog's own
     * @param dismissListener told when the dialog is dismissed, or {@code null}
     */
    public void showDialog(AppDialog dialog, View focusView, DialogInterface.OnDismissListener dismissListener) {
        // Registered before it is shown, so a disconnect dismisses it even when show has not
        // completed.
        registerDialog(dialog);
        if (focusView != null) {
            dialog.setInitialFocusView(focusView);
        }
        // Always set, so passing null removes a dismiss listener set earlier.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Lets the car-screen keyboard type into the edit text: a touch on it shows the keyboard, and
     * the keyboard's enter key reaches the listener.
     */
    public void registerEditText(final EditText editText, TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the lifting of the finger asks the car-screen keyboard to show, so one
                    // tap gives one request.
                    KeyboardRegister.getInstance().onShowRequest(editText);
                }
                // Returning true consumes every touch, so the edit text's own touch handling
                // (cursor, system keyboard) does not run.
                return true;
            }
        });
    }
}
