/*
 * Robolectric tests of the phone side of the Wi-Fi P2P connection, from its automatic start to the
 * Bluetooth session and the head unit's P2P group. The nested shadow HeadUnitP2p replaces
 * WifiP2pManager for every test in the class and posts each of its answers to the main looper, so
 * listeners run only when that looper is idled. Its static fields group, busyStops and
 * stopRequests are shared with the tests, which set them before use and clear group and busyStops
 * in finally blocks. The long test plays the head unit over a shadow Bluetooth socket, exchanging
 * one JSON object per line through next, answer and send. The other tests check the auto start by
 * an ACL broadcast, the transport's end on a closed stream, a connect with Bluetooth off and the
 * limit on stop requests to a busy adapter.
 */
package com.bosch.myspin.wlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import com.bosch.myspin.disconnected.MySpinApplication;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.R;
import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionGroups;
import com.bosch.myspin.keyboardlib.BluetoothDisabledException;
import com.bosch.myspin.keyboardlib.BluetoothTransport;
import com.bosch.myspin.keyboardlib.BtConnection;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.keyboardlib.ConnectionFailure;
import com.bosch.myspin.keyboardlib.ConnectionMessage;
import com.bosch.myspin.keyboardlib.ConnectionState;
import com.bosch.myspin.keyboardlib.ConnectionState2;
import com.bosch.myspin.keyboardlib.IviCallback;
import com.bosch.myspin.keyboardlib.PhoneState;
import com.bosch.myspin.keyboardlib.TransportState;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.keyboardlib.LegacyState;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.TransportListener;
import com.bosch.myspin.keyboardlib.WifiErrorCode;
import com.bosch.myspin.keyboardlib.WifiEvent;
import com.bosch.myspin.keyboardlib.WifiP2pConnectionManager;
import com.bosch.myspin.keyboardlib.WifiP2pEventCallback;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The Wi-Fi P2P job: the app in front starts the service, which opens the head unit's Bluetooth session (detect,
 * init as protocol 3 with P2P push button), tells it the phone's Wi-Fi state, asks for the Wi-Fi connection under the
 * phone's own P2P device name and joins the head unit's P2P group; then it reports connected to the head unit and to
 * its listeners and opens the control screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WlanP2pConnectionTest.HeadUnitP2p.class, qualifiers = "w400dp-h700dp")
public class WlanP2pConnectionTest {

    /**
     * The Wi-Fi P2P framework beside the head unit: answers the queries that Robolectric's WifiP2pManager leaves
     * out (the phone's own P2P device, the peers, the end of a discovery) and gives the group that the head unit
     * forms with the phone.
     */
    @Implements(WifiP2pManager.class)
    public static class HeadUnitP2p extends ShadowWifiP2pManager {
        /**
         * Read by requestGroupInfo at each call and null until the long test sets it just before
         * answering the PBC request, so group queries before then get null; the finally block sets
         * it back to null because static state outlives a single test.
         */
        static volatile WifiP2pGroup group;

        @Implementation
        protected void requestDeviceInfo(WifiP2pManager.Channel channel, WifiP2pManager.DeviceInfoListener listener) {
            WifiP2pDevice phone = new WifiP2pDevice();
            phone.deviceName = "Phone-P2P";
            // Phone-P2P is the name the long test expects as deviceName in the phone's PBC
            // connection request; posting defers the reply until the main looper is run.
            new Handler(Looper.getMainLooper()).post(() -> listener.onDeviceInfoAvailable(phone));
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            // Always an empty peer list.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPeersAvailable(new WifiP2pDeviceList()));
        }

        @Implementation
        protected void requestNetworkInfo(WifiP2pManager.Channel channel, WifiP2pManager.NetworkInfoListener listener) {
            // The network info is always null here.
            new Handler(Looper.getMainLooper()).post(() -> listener.onNetworkInfoAvailable(null));
        }

        /** Requests to stop the peer discovery that the busy adapter still refuses, and requests made. */
        static volatile int busyStops;
        static volatile int stopRequests;

        @Implementation
        protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            // Counts every call, busy or not; the busy test sets it to 0 just before the
            // disconnect so that only the requests made by that disconnect are counted.
            stopRequests++;
            // Post-decrement: the call is busy if busyStops was above 0 before it, so with
            // busyStops = 10 the first call sees 10 and leaves 9; with 0 the call succeeds and the
            // field goes negative, so later calls also succeed until it is set again.
            boolean busy = busyStops-- > 0;
            // The outcome is fixed at call time, before posting, so the answers follow the order
            // of the calls even when the looper runs them later.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (busy) {
                    listener.onFailure(WifiP2pManager.BUSY);
                } else {
                    listener.onSuccess();
                }
            });
        }

        @Override
        @Implementation
        protected void requestGroupInfo(WifiP2pManager.Channel channel, WifiP2pManager.GroupInfoListener listener) {
            // Copies the field now, so a reply already queued keeps the group seen at call time
            // even if a test changes the field before the looper runs.
            WifiP2pGroup current = group;
            new Handler(Looper.getMainLooper()).post(() -> listener.onGroupInfoAvailable(current));
        }
    }

    @Test
    public void theAppInFrontConnectsTheHeadUnitOverBluetoothAndJoinsItsWifiP2pGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a build with the Wi-Fi P2P feature
        Resources res = app.getResources();
        // Returns true for the featureWlanP2p flag and defers to the real resources for every
        // other boolean id, so only that feature is forced on.
        Resources withP2p = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.featureWlanP2p || super.getBoolean(id);
            }
        };
        // Replaces the FeatureFlags singleton through its Resources constructor so the code under
        // test reads its flags from withP2p; the finally block sets the field back to null.
        ReflectionHelpers.setStaticField(FeatureFlags.class, "instance",
                ReflectionHelpers.callConstructor(FeatureFlags.class, ClassParameter.from(Resources.class, withP2p)));
        // the app's analytics service starts the cloud services for the region: those of an earlier application go
        CloudServices.reset(app);
        // Later asserted as regionCode in the phone's init request, and set back to null in the
        // finally block.
        LauncherPreferences.getInstance(app).setPreferredRegion("DE");
        // Permission, overlay drawing and location are set before main.create(), so they are in
        // place when the activity starts the service.
        shadowOf(app).grantPermissions(PermissionGroups.LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headUnit = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headUnit).setName(WlanP2PConnectivityService.getDeviceName(app));
        shadowOf(adapter).setBondedDevices(Collections.singleton(headUnit));
        // no activity of the app is in front yet (the counts are the application's, kept across tests)
        ReflectionHelpers.setStaticField(MySpinApplication.class, "startedCount", 0);
        ReflectionHelpers.setStaticField(MySpinApplication.class, "stoppedCount", 0);
        // Robolectric makes bindService fail for intents with this action, so nothing binds to
        // that service during this test.
        shadowOf(app).declareActionUnbindable("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        ActivityController<DisconnectedMySpinServiceControlActivity> main =
                Robolectric.buildActivity(DisconnectedMySpinServiceControlActivity.class);
        ServiceController<WlanP2PConnectivityService> service = null;
        try {
            // Creating and starting the activity is what starts the connectivity service; the
            // queue of started services is read right after.
            main.create().start();
            Intent start = null;
            // Drains every queued started service and keeps the last one aimed at
            // WlanP2PConnectivityService; filterEquals compares action, class, data, type and
            // categories among others, so clearing the action on a copy matches the service
            // whatever action it was started with. If none matches, start stays null and the next
            // line throws.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (new Intent(app, WlanP2PConnectivityService.class).filterEquals(new Intent(started).setAction(null))) {
                    start = started;
                }
            }
            assertEquals(WlanP2PConnectivityService.START_ACTION, start.getAction());
            // The service is built with the intent the app sent and gets it in onStartCommand with
            // flags 0 and start id 1.
            service = Robolectric.buildService(WlanP2PConnectivityService.class, start).create().startCommand(0, 1);

            // the head unit takes the phone's RFCOMM connection once the phone's Wi-Fi P2P is up
            Object transport = ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "mySpinClient"), "transport");
            BluetoothServerSocket server = null;
            // Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so
            // queued work advances; serverSocket stays null until the transport has opened its
            // listening socket.
            for (int i = 0; i < 200 && server == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                server = ReflectionHelpers.getField(transport, "serverSocket");
            }
            assertNotNull(server);
            // Makes the shadow server socket hand out a socket connected from the head unit; its
            // output sink carries what the phone writes and its input feeder what the phone reads.
            BluetoothSocket socket = shadowOf(server).deviceConnected(headUnit);
            BufferedReader fromPhone = new BufferedReader(
                    new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.UTF_8));
            Writer toPhone = new OutputStreamWriter(shadowOf(socket).getInputStreamFeeder(), StandardCharsets.UTF_8);

            // Each reply copies the id of the request it answers, written out by hand here and
            // through answer below.
            JSONObject detect = next(fromPhone, "phoneDetectRequest");
            send(toPhone, new JSONObject().put("id", detect.getString("id")).put("type", "iviDetectResponse"));
            JSONObject init = next(fromPhone, "phoneInitRequest");
            assertEquals("DE", init.getJSONObject("payload").getString("regionCode"));
            send(toPhone, answer(init, "iviInitResponse", new JSONObject().put("version", 3).put("customerID", "HU")
                    .put("connectionType", "P2P").put("authenticationType", "PBC")));
            send(toPhone, answer(next(fromPhone, "phoneWlanStateRequest"), "iviWlanStateResponse",
                    new JSONObject().put("iviWlanState", "READY")));
            JSONObject wifiRequest = next(fromPhone, "phoneWlanP2pPbcConnectionRequest");
            // Phone-P2P is the device name that HeadUnitP2p.requestDeviceInfo reports.
            assertEquals("Phone-P2P", wifiRequest.getJSONObject("payload").getString("deviceName"));

            // the head unit takes the phone into its P2P group and answers with its P2P name
            WifiP2pDevice owner = new WifiP2pDevice();
            owner.deviceName = "HU-P2P";
            owner.deviceAddress = "02:11:22:33:44:55";
            WifiP2pGroup group = new WifiP2pGroup();
            // setOwner is called through reflection, and the group is published in HeadUnitP2p
            // before the response is sent, so any group query the response triggers already sees
            // the head unit as owner.
            ReflectionHelpers.callInstanceMethod(group, "setOwner", ClassParameter.from(WifiP2pDevice.class, owner));
            HeadUnitP2p.group = group;
            send(toPhone, answer(wifiRequest, "iviWlanP2pPbcConnectionResponse", new JSONObject().put("deviceName", "HU-P2P")));

            JSONObject phoneState;
            // The phone may send several state notifications; next takes them one at a time until
            // one reports CONNECTED, and fails if none comes within its wait.
            do {
                phoneState = next(fromPhone, "phoneWlanStateNotification");
            } while (!"CONNECTED".equals(phoneState.getJSONObject("payload").getString("phoneWlanState")));
            // Runs main-thread work still queued after the notification, so the service's state is
            // settled before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Within one process the binder from onBind is local, so Stub.asInterface returns the
            // service's own implementation and getState is a direct call.
            assertEquals(ConnectivityState.CONNECTED,
                    IWlanP2PConnectivityInformation.Stub.asInterface(service.get().onBind(new Intent())).getState());
            Intent opened = null;
            // Drains the started activities and keeps the last, which must be the control
            // activity.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened = started;
            }
            assertEquals(DisconnectedMySpinServiceControlActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            // service stays null when the test fails before it is built, so only a built service
            // is destroyed; the static state reset below would otherwise carry over to later tests
            // in the same class loader.
            if (service != null) {
                service.destroy();
            }
            main.stop();
            HeadUnitP2p.group = null;
            ReflectionHelpers.setStaticField(FeatureFlags.class, "instance", null);
            LauncherPreferences.getInstance(app).setPreferredRegion(null);
            LiveServiceFactory.shutdown();
        }
    }

    /**
     * Auto start: with the app in the background, the Bluetooth connection of the paired car, named as the app's
     * accessory whitelist names the head unit, starts the Wi-Fi P2P connection.
     */
    @Test
    public void thePairedCarConnectingOverBluetoothStartsTheWifiP2pConnection() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app);
        // These preferences are stored before the broadcast, so they are in place when it is
        // handled.
        store.setInitialSetupFinished(true);
        store.setEnabled(true);
        store.setConnected(true);
        BluetoothReceiverToggle.enableReceiver(app);
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(car).setName("CarLauncher HeadUnit");

        // Robolectric queues the broadcast on the main looper; the idle below delivers it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first started service is checked, and it must carry the auto-start action, not
        // START_ACTION.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(WlanP2PConnectivityService.START_FOR_AUTO_START_ACTION, started.getAction());
    }

    /**
     * The head unit closes its end of the Bluetooth link: the transport reports the link lost.
     */
    @Test
    public void theHeadUnitClosingItsBluetoothEndEndsTheConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headUnit = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(headUnit).setName("HU");
        shadowOf(adapter).setBondedDevices(Collections.singleton(headUnit));
        // A listener that ignores every report; the test reads the state through getState instead.
        BluetoothTransport transport = new BluetoothTransport(app, "HU", new TransportListener() {
            @Override
            public void onTransportStateChanged(TransportState state, LegacyState reason) {
            }

            @Override
            public void onMessageReceived(String message) {
            }
        });
        try {
            transport.connect();
            BluetoothServerSocket server = null;
            // Each wait in this test polls every 25 ms, up to 200 times (about 5 s), without
            // idling the main looper.
            for (int i = 0; i < 200 && server == null; i++) {
                Thread.sleep(25);
                server = ReflectionHelpers.getField(transport, "serverSocket");
            }
            BluetoothSocket socket = shadowOf(server).deviceConnected(headUnit);
            for (int i = 0; i < 200 && transport.getState() != TransportState.CONNECTED; i++) {
                Thread.sleep(25);
            }
            assertEquals(TransportState.CONNECTED, transport.getState());

            // Closing the feeder ends the stream the transport reads from the socket, so its next
            // read sees end of stream, as when the head unit closes its end.
            shadowOf(socket).getInputStreamFeeder().close();
            for (int i = 0; i < 200 && transport.getState() == TransportState.CONNECTED; i++) {
                Thread.sleep(25);
            }
            // Once the state has left CONNECTED it must be DISCONNECTED and not some other state.
            assertEquals(TransportState.DISCONNECTED, transport.getState());
        } finally {
            // Released in finally, so a failed assertion still frees the transport.
            transport.release(app);
        }
    }

    /**
     * Bluetooth is off when the session with the head unit is made: it stays disabled, and a connect says so.
     */
    @Test
    public void aConnectWithBluetoothOffSaysBluetoothIsDisabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BtConnection connection = new BtConnection(app, "HU", new IviCallback() {
            @Override
            public PhoneState getPhoneState() {
                return PhoneState.DISABLED;
            }

            @Override
            public void onIviConnectionStateChanged(ConnectionState state, ConnectionFailure failure) {
            }

            @Override
            public void onError(ConnectionState2 error) {
            }

            @Override
            public void onConnectionMessage(ConnectionMessage message) {
            }
        });
        try {
            // the transport's first report of its state, which may come after the connection's own look at it
            Object transport = ReflectionHelpers.getField(connection, "transport");
            ((ExecutorService) ReflectionHelpers.getField(transport, "callbackExecutor")).submit(() -> { }).get();
            // Then delivers DISABLED straight to the connection's own listener, so the connection
            // sees the transport as disabled when connect runs, whatever the timing of the
            // transport's first report.
            ReflectionHelpers.<TransportListener>getField(connection, "transportListener")
                    .onTransportStateChanged(TransportState.DISABLED, null);

            // connect must throw rather than start a session while the transport is disabled.
            assertThrows(BluetoothDisabledException.class, () -> connection.connect("DE", 30));
        } finally {
            connection.release(app);
        }
    }

    /**
     * The adapter is busy when the phone drops the peer that it was discovering: the manager reports the error and
     * gives up stopping the discovery instead of asking again for as long as the adapter stays busy.
     */
    @Test
    public void aBusyAdapterIsAskedToStopTheDiscoveryOnlyOnceMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system service is Robolectric's WifiP2pManager, shadowed by HeadUnitP2p through the
        // class's @Config.
        WifiP2pManager p2pManager = (WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE);
        WifiP2pConnectionManager manager = new WifiP2pConnectionManager();
        manager.initialize(app, new WifiP2pEventCallback() {
            @Override
            public void onMessage(WifiEvent event, WifiErrorCode errorCode) {
            }

            @Override
            public void onError(String deviceName) {
            }

            @Override
            public void onClosed() {
            }
        }, p2pManager, p2pManager.initialize(app, Looper.getMainLooper(), null));
        try {
            WifiP2pDevice phone = new WifiP2pDevice();
            phone.deviceName = "Phone-P2P";
            // Gives the manager the phone's own device and a running discovery before connectPbc,
            // then idles the looper to run the posted callbacks.
            manager.onThisDeviceChanged(phone);
            manager.onDiscoveryStateChanged(true);
            manager.connectPbc("HU-P2P", null, 30);
            shadowOf(Looper.getMainLooper()).idle();

            // Set after connectPbc so earlier stops are not counted: the next 10 stop requests
            // would be refused as BUSY, and only those made by disconnect are counted.
            HeadUnitP2p.busyStops = 10;
            HeadUnitP2p.stopRequests = 0;
            manager.disconnect();
            shadowOf(Looper.getMainLooper()).idle();

            // Two requests, the first and one more after BUSY, although the shadow would still
            // have refused eight more.
            assertEquals(2, HeadUnitP2p.stopRequests);
        } finally {
            // Set back to 0 so stop requests in later tests succeed.
            HeadUnitP2p.busyStops = 0;
            manager.destroy(app);
        }
    }

    /**
     * Builds the head unit's reply from the request's id, the reply type and the payload.
     */
    private static JSONObject answer(JSONObject request, String type, JSONObject payload) throws Exception {
        return new JSONObject().put("id", request.getString("id")).put("type", type).put("payload", payload);
    }

    private static void send(Writer toPhone, JSONObject message) throws Exception {
        // One JSON object per line, as next reads them; flush pushes the line into the socket's
        // input feeder for the phone to read.
        toPhone.write(message + "\n");
        toPhone.flush();
    }

    /** The next message of the type that the phone sends, while the main thread runs. */
    private static JSONObject next(BufferedReader fromPhone, String type) throws Exception {
        // Waits up to 400 rounds of 25 ms (about 10 s); each round reads every line already
        // available, returning the first message of the wanted type and dropping the others, then
        // idles the main looper so the phone can send more. ready() keeps readLine from blocking
        // when nothing is waiting, and dropped messages are lost to later calls, so the calls must
        // follow the phone's send order.
        for (int i = 0; i < 400; i++) {
            while (fromPhone.ready()) {
                JSONObject message = new JSONObject(fromPhone.readLine());
                if (type.equals(message.getString("type"))) {
                    return message;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        throw new AssertionError("the phone sent no " + type);
    }
}
