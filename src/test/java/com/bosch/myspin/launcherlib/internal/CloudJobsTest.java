/*
 * Runs the launcher's cloud jobs against a local CloudStandIn server started once for the class,
 * and checks what reaches it. setUp points the cloud_settings preferences at that server, clears
 * its received events, resets CloudServices, re-registers the launcher and selects region DE.
 * tearDown drops the app list singleton and shuts down the live services, so the next test builds
 * them again. The analytics tests go through startWithDataCollection and then poll with
 * receivedEvents, because uploads finish on other threads. The news test polls the repository's
 * state listener instead.
 */
package com.bosch.myspin.launcherlib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.myspin.disconnected.crashreport.SharedPreferenceSender;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.keyboardlib.Event2;
import com.bosch.myspin.keyboardlib.EventType;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.launcherlib.AppEntry;
import com.bosch.myspin.launcherlib.AppRepository;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsTransmitterService;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.apache.thrift.TBaseHelper;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's cloud jobs against the cloud stand-in: its analytics events reach the cloud through the transmitter
 * service, and the news of the selected region are fetched and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /**
     * Key store file used both to start the server and in the client's cloud settings; the
     * relative path resolves against the working directory of the test run.
     */
    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private static CloudStandIn cloud;
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherController controller;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Started once for every test of the class; its port is read per test through
        // getGatewayPort.
        cloud = CloudStandIn.start(0, 0, KEY_STORE);
        cloud.addAccount("launcher", "launcher");
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        cloud.close();
    }

    @Before
    public void setUp() throws Exception {
        // the cloud settings point at the stand-in
        app.getSharedPreferences("cloud_settings", 0).edit().putString("hosts", "127.0.0.1:" + cloud.getGatewayPort())
                .putString("key_store", KEY_STORE.getPath()).commit();
        // the events that an earlier test uploaded
        cloud.getData().getReceivedEvents().clear();
        // the cloud service is one per process: it may run for an earlier test, and it keeps the account that it
        // registered at an earlier stand-in
        CloudServices.reset(app);
        // registered anew: the controller reaches the live services through this test's application
        if (MySpinLauncher.getInstance().isRegistered()) {
            // Unregistering first is needed because a second registration throws.
            MySpinLauncher.getInstance().unregisterApplicationAsLauncher();
        }
        MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        controller = MySpinLauncher.getInstance().requireLauncher();
        // Clearing the stored region lets the loop below choose DE afresh; if no listed region has
        // the code DE, no region is set.
        LauncherPreferences.getInstance(app).setPreferredRegion(null);
        for (Region region : controller.getAvailableRegions()) {
            if (region.getIsoCode().equals("DE")) {
                controller.setRegion(region);
            }
        }
    }

    @After
    public void tearDown() {
        // the app list keeps the live services of this test's application
        AppListManagerImpl.resetInstance();
        // Together with the reset above, the next setUp builds both the app list and the live
        // services anew for its application.
        LiveServiceFactory.shutdown();
    }

    /** Starts the launcher activity with data collection on; the transmitter service is bound as Android binds it. */
    private Activity startWithDataCollection() throws Exception {
        // A static field, so zero applies to every AnalyticsService in the process, including
        // those of later tests.
        AnalyticsService.syncDelayMillis = 0;
        controller.enableDataCollection();
        // the transmitter service as Android binds it for the controller
        Intent bind = new Intent(app, AnalyticsTransmitterService.class)
                .setAction("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE");
        // The service is created and its binder taken directly, so no real service start is
        // involved.
        IBinder binder = Robolectric.buildService(AnalyticsTransmitterService.class, bind).create().get().onBind(bind);
        // Robolectric hands this binder to any bindService call with a matching intent, as Android
        // would connect the controller to the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AnalyticsTransmitterService.class), binder);
        // no connection service runs here: its binding stays pending
        shadowOf(app).declareActionUnbindable("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Only the activity matters here; no listener events are checked, so the listener is null.
        controller.addEventListener(activity, null);
        // Runs the bindings and other work posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The events that the cloud has received once it holds the count; the uploader sends once the system reports a connection. */
    private List<Event2> receivedEvents(int count) throws Exception {
        // Polls at most 300 times with 100 ms sleeps, about 30 seconds, and stops once the count
        // is reached; whatever arrived is returned, so a shortfall shows in the caller's
        // assertions.
        for (int i = 0; i < 300 && cloud.getData().getReceivedEvents().size() < count; i++) {
            // Each round rebroadcasts a connectivity change, so an uploader waiting for a
            // connection tries again.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // This is the server's own list, which setUp clears before each test.
        return cloud.getData().getReceivedEvents();
    }

    @Test
    public void theLaunchersEventsAreUploaded() throws Exception {
        Activity activity = startWithDataCollection();

        // the launcher shown and hidden: the transmitter pairs the two events, and a pair is uploaded
        controller.onResume(activity);
        // Pausing after resuming closes the visibility pair, whose two events share one groupId,
        // as asserted below.
        controller.onPause(activity);
        List<Event2> received = receivedEvents(2);
        assertEquals(2, received.size());
        assertEquals(EventType.LAUNCHER_VISIBILITY, received.get(0).type);
        // The region field comes from DE, selected in setUp.
        assertEquals("DE", received.get(0).region);
        assertNotNull(received.get(0).groupId);
        assertEquals(received.get(0).groupId, received.get(1).groupId);
        controller.onDestroy(activity);
    }

    @Test
    public void aStoredCrashReportIsUploadedAsACrashEvent() throws Exception {
        // the crash report of an earlier run, as ACRA hands it to the sender that stores it
        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: crashed\n\tat com.example.Main.run");
        report.put(ReportField.USER_CRASH_DATE, "2026-12-01T10:00:00.000+00:00");
        // Stored through the same sender that ACRA uses, so starting data collection finds the
        // report as one left from an earlier run.
        new SharedPreferenceSender().send(app, report);

        Activity activity = startWithDataCollection();

        // Only one event is awaited, and no launcher visibility is caused in this test, so the
        // first event received is the crash.
        Event2 crash = receivedEvents(1).get(0);
        assertEquals(EventType.CRASH, crash.type);
        // The payload holds the stored stack trace as bytes; only its beginning is compared.
        assertTrue(new String(TBaseHelper.byteBufferToByteArray(crash.payload)).startsWith("java.lang.IllegalStateException: crashed"));
        // a group of its own, and the phone's architecture
        assertEquals(crash.groupId, UUID.fromString(crash.groupId).toString());
        assertEquals(System.getProperty("os.arch"), crash.cloudSdkVersion);
        controller.onDestroy(activity);
    }

    @Test
    public void theRegionsNewsAreFetchedAndListed() throws Exception {
        controller.completeInitialSetup();
        AppRepository news = controller.getStatus();
        List<List<AppEntry>> changes = new ArrayList<>();
        // Each app list the repository publishes is kept in order; index 0 is the first list
        // fetched.
        news.addAppsListener(changes::add);
        AtomicReference<Boolean> updated = new AtomicReference<>();
        news.addStateListener(updated::set);
        // Waits up to 400 times 25 ms, about 10 seconds, for the first state report, idling the
        // main looper so its callbacks are delivered.
        for (int i = 0; i < 400 && updated.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The state must be true; if no state arrived, unboxing the null throws and the test
        // fails.
        assertTrue(updated.get());
        // The first published list holds the region's two news entries.
        assertEquals(2, changes.get(0).size());
        List<String> headlines = new ArrayList<>();
        for (AppEntry entry : news.getApps()) {
            // a news entry's package name is its headline
            headlines.add(entry.getPackageName());
        }
        assertTrue(headlines.contains("Welcome") && headlines.contains("New apps"));
    }
}
