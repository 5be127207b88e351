/*
 * Runs the whole connection path with Robolectric and a HeadUnitStandIn. First it waits until the
 * connection state of an earlier service is back at 0. ConnectionDetectorService is started with a
 * whitelist entry, and the head unit announces itself, which must lead to a device-detected
 * broadcast. MySpinService is then started with a home intent, bound for its init interface and
 * initialised, until the connection state reaches 3. At that point the head unit must have
 * received certain message types and the launcher must have been started. A HOME soft key from the
 * head unit must start the launcher again, and the finally block stops the service and closes the
 * head unit.
 */
package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The connection job end to end: the head unit announces itself over UDP, the detector connects to it, the service
 * runs the handshake and the 1.2.x protocol up to connected and starts the launcher; the head unit's HOME soft key
 * starts it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitConnectionTest {

    @Test
    public void announcedHeadUnitIsConnectedAndTheLauncherStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        // Maps this process's uid to the app's package, so package lookups by calling uid resolve
        // to the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // without a region the app's analytics service (one per process) does not start, so it sends nothing late,
        // after this test's application is gone
        LauncherPreferences.getInstance(app).setPreferredRegion(null);
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        // Only the manufacturer is required here; no model entry is added.
        Map<AccessoryWhitelist.IdentificationKey, List<String>> entry =
                new EnumMap<>(AccessoryWhitelist.IdentificationKey.class);
        entry.put(AccessoryWhitelist.IdentificationKey.MANUFACTURER, Collections.singletonList("Head unit"));
        AccessoryWhitelist whitelist = new AccessoryWhitelist();
        whitelist.addIdentification(entry);

        // the detector ignores head units while a service of an earlier test still winds down its connection
        for (int i = 0; i < 100 && MySpinService.getConnectionState() != 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        IMySpinServiceInit init = null;
        try {
            // the detector, started as SpinServiceController starts it
            Intent detect = new Intent("com.bosch.myspin.action.START_DETECTOR")
                    .putExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", port)
                    .putExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", true)
                    .putExtra("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES", whitelist);
            // startCommand(0, 1) passes flags 0 and start id 1.
            Robolectric.buildService(ConnectionDetectorService.class, detect).create().startCommand(0, 1);
            headUnit.announceTo(port);
            Intent detected = null;
            // Polls for up to 10 s; all recorded broadcasts are scanned each round, and the last
            // matching one is kept.
            for (int i = 0; i < 100 && detected == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                    if ("com.bosch.myspin.action.ON_DEVICE_DETECTED".equals(broadcast.getAction())) {
                        detected = broadcast;
                    }
                }
            }
            assertNotNull(detected);
            // The default false means a missing extra fails the assertion.
            assertTrue(detected.getBooleanExtra("com.bosch.myspin.extra.NETWORK_DETECTED", false));

            // the service, started on that broadcast as SpinServiceController starts it
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
            Intent start = new Intent(app, MySpinService.class).setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                    .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                    .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", home)
                    .putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION",
                            new Notification.Builder(app, "connection").build());
            ServiceController<MySpinService> service =
                    Robolectric.buildService(MySpinService.class, start).create().startCommand(0, 1);
            init = IMySpinServiceInit.Stub.asInterface(service.get()
                    .onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
            // An empty bundle, so the service runs without any init settings.
            init.initWithBundle(new Bundle());

            // the stack change and the state changes run on the main thread
            for (int i = 0; i < 100 && MySpinService.getConnectionState() != 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A zero timeout means the head unit must already have reached that point.
            assertTrue(headUnit.awaitRuntime(0));
            assertEquals(3, MySpinService.getConnectionState());
            // getNextStartedActivity removes the intent from the queue, so the soft-key poll below
            // sees only intents started after this one.
            Intent launched = shadowOf(app).getNextStartedActivity();
            assertNotNull(launched);
            assertTrue(launched.hasCategory(Intent.CATEGORY_HOME));
            // Each of the four types must be among the received ones; their order and any other
            // types are not checked.
            assertTrue(Arrays.asList(2, 12, 14, 18).stream().allMatch(headUnit.getReceivedTypes()::contains));

            // the head unit's HOME soft key brings the launcher to the front again
            headUnit.softKey(1);
            Intent home2 = null;
            for (int i = 0; i < 100 && home2 == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                home2 = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(home2);
            assertTrue(home2.hasCategory(Intent.CATEGORY_HOME));
            // The default true means only an explicit false extra passes.
            assertFalse(home2.getBooleanExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true));
        } finally {
            // init is null if the test failed before binding, and then there is nothing to stop;
            // idling runs the stop, so the next test's wait for state 0 can end.
            if (init != null) {
                init.stopService();
                shadowOf(Looper.getMainLooper()).idle();
            }
            headUnit.close();
        }
    }
}
