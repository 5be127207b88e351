package com.bosch.myspin.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.NavigationFeature;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.keyboardlib.WhitelistEntry;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.myspin.myspinui.WebAppActivity;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.service.MySpinService;

import java.io.File;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The car's home screen as the app reaches it: the phone app starts, the head-unit stand-in is detected and connects,
 * the connection service starts the home screen. It shows the web apps of the region as tiles and the sidebar; a
 * tile starts its app; a focus key of the head unit moves the focus.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedActivityTest {

    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private static CloudStandIn cloud;
    private final Application app = RuntimeEnvironment.getApplication();
    private HeadUnitStandIn headUnit;
    private ServiceController<MySpinService> service;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = CloudStandIn.start(0, 0, KEY_STORE);
        cloud.addAccount("launcher", "launcher");
        cloud.getData().addWebApp(10, "com.example.weather", "Weather", "https://weather.example/", "DE");
        cloud.getData().addWebApp(11, "com.example.news", "News", "https://news.example/", "DE");
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        LiveServiceFactory.shutdown();
        cloud.close();
    }

    @After
    public void tearDown() {
        // the connection ends, so that the next test starts disconnected
        if (service != null) {
            service.destroy();
            idle();
        }
        if (headUnit != null) {
            headUnit.close();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the services that the app started, the connection service as the one instance that its binders come from. */
    private void runStartedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() == null) {
                continue;
            }
            if (MySpinService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, 1);
            } else if (ConnectionDetectorService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(ConnectionDetectorService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** The region's whitelist comes from the cloud stand-in; the region is selected. */
    private void selectRegion(LauncherController controller) throws Exception {
        app.getSharedPreferences("cloud_settings", 0).edit().putString("hosts", "127.0.0.1:" + cloud.getGatewayPort())
                .putString("key_store", KEY_STORE.getPath()).commit();
        LiveServiceFactory.shutdown();
        NavigationFeature whitelist = LiveServiceFactory.getInstance(app).getService(NavigationFeature.class);
        CountDownLatch updated = new CountDownLatch(1);
        whitelist.startUpdate(value -> updated.countDown(),
                new WhitelistEntry("default", new com.bosch.softtec.cloud.client.sdk.myspin.common.Region("DE")));
        assertTrue(updated.await(60, TimeUnit.SECONDS));
        whitelist.applyUpdate();
        for (Region region : controller.getAvailableRegions()) {
            if (region.getIsoCode().equals("DE")) {
                controller.setRegion(region);
            }
        }
    }

    /** Starts the app, connects the head-unit stand-in and returns the home screen that the connection starts. */
    private ConnectedActivity connect() throws Exception {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        LauncherPreferences.getInstance(app).setUdpListenerPort(port);
        // the user granted the overlay permission that the connection service needs
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT");
        service = Robolectric.buildService(MySpinService.class).create();
        for (String action : new String[]{"com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE",
                "com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE"}) {
            Intent bind = new Intent(action).setPackage(app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, MySpinService.class), service.get().onBind(bind));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setClass(app, MySpinService.class),
                    new ComponentName(app, MySpinService.class), service.get().onBind(bind));
        }
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher2(app, new Notification());
        }
        Robolectric.buildActivity(DisconnectedMySpinServiceControlActivity.class).setup();
        LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
        selectRegion(controller);
        idle();
        runStartedServices();

        headUnit = new HeadUnitStandIn("CarLauncher", "HeadUnit");
        headUnit.listen();
        headUnit.announceTo(port);
        assertTrue(headUnit.awaitConnection(20));
        // the detector, the service's start and the protocol run on their own threads: real time passes too
        for (int i = 0; i < 120 && !(controller.getConnectionState() == ConnectionState.CONNECTED
                && headUnit.awaitRuntime(0)); i++) {
            idle();
            runStartedServices();
            Thread.sleep(250);
        }
        assertTrue(headUnit.awaitRuntime(0));
        assertEquals(ConnectionState.CONNECTED, controller.getConnectionState());

        Intent home = null;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if ("com.bosch.myspin.INTENT_LAUNCHER_HOME".equals(started.getAction())) {
                home = started;
            }
        }
        assertNotNull("the connection starts the car's home screen", home);
        assertEquals(ConnectedActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        ConnectedActivity activity = Robolectric.buildActivity(ConnectedActivity.class, home).setup().get();
        idle();
        return activity;
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static View tileOf(Activity activity, String title) {
        List<View> titles = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, titles);
        for (View view : titles) {
            if (view.getId() == ViewIds.APP_TITLE && title.contentEquals(((TextView) view).getText())) {
                return (View) view.getParent();
            }
        }
        return null;
    }

    @Test
    public void homeScreenShowsTheAppGridAndSidebarAndATileStartsItsApp() throws Exception {
        ConnectedActivity home = connect();

        assertNotNull(home.findViewById(ViewIds.SIDEBAR));
        View weather = tileOf(home, "Weather");
        assertNotNull(weather);
        assertNotNull(tileOf(home, "News"));

        weather.performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.weather", started.getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));
    }

    @Test
    public void aFocusKeyOfTheHeadUnitMovesTheFocus() throws Exception {
        ConnectedActivity home = connect();
        // the grid page of the home pager
        home.findViewById(ViewIds.HOME_VIEW_PAGER).requestFocus();
        headUnit.focusKey(31);
        idle();
        View before = home.getCurrentFocus();
        assertNotNull(before);

        headUnit.focusKey(33);
        idle();
        assertNotNull(home.getCurrentFocus());
        assertNotSame(before, home.getCurrentFocus());
    }
}
