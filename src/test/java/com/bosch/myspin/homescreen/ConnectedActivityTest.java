package com.bosch.myspin.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.homescreen.widget.HomeWidgetFragment;
import com.bosch.myspin.homescreen.widget.WidgetCell;
import com.bosch.myspin.keyboardlib.CloudService;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.keyboardlib.ContactsWidget;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.MusicWidgetFragment;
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
import com.bosch.myspin.virtualapps.calendar.CalendarEventsTest;
import com.bosch.myspin.virtualapps.calendar.CalendarProxyActivity;
import com.bosch.myspin.virtualapps.contacts.ContactsAppTest;
import com.bosch.myspin.virtualapps.music.ui.MusicProxyActivity;
import com.bosch.myspin.serversdk.ServerSdk;

import java.io.File;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The car's home screen as the app reaches it: the phone app starts, the head-unit stand-in is detected and connects,
 * the connection service starts the home screen. Its first page shows the widgets of the built-in apps, the next one
 * the web apps of the region as tiles; a widget or a tile starts its app; a focus key of the head unit moves the focus,
 * its swipe turns the page and its tap reaches the tile under it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedActivityTest {

    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each field stays null until the test reaches its step; tearDown null-checks them all.
     */
    private CloudStandIn cloud;
    private HeadUnitStandIn headUnit;
    private ServiceController<MySpinService> service;
    private ActivityController<DisconnectedMySpinServiceControlActivity> phone;
    private ActivityController<ConnectedActivity> homeScreen;

    @After
    public void tearDown() throws Exception {
        // the connection ends, then the screens close (the phone screen's stop lets the server SDK go)
        if (service != null) {
            // The service goes first, and its work is idled through while the screens still exist.
            service.destroy();
            idle();
        }
        if (homeScreen != null) {
            // Screens close in Android's order, pause, stop, destroy, the home screen before the
            // phone screen.
            homeScreen.pause().stop().destroy();
        }
        if (phone != null) {
            phone.pause().stop().destroy();
        }
        // without a region the app's analytics service sends nothing more, such as the late upload of the screens' stop
        LauncherPreferences.getInstance(app).setPreferredRegion(null);
        if (headUnit != null) {
            headUnit.close();
        }
        // the cloud service is one per process: it goes, with the account it registered at this test's stand-in
        LiveServiceFactory.shutdown();
        if (CloudService.getInstance().isStarted()) {
            CloudService.getInstance().stop();
        }
        ((CloudService) CloudService.getInstance()).setCallbacks(null);
        if (cloud != null) {
            cloud.close();
        }
    }

    /**
     * Runs the main thread for 500 ms. A service that a task started gets its start command before the next task, as
     * on Android, where the start of a service comes before the onServiceConnected of a bind that follows it.
     */
    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The end is fixed up front in uptime milliseconds; tasks due after it stay queued.
        Duration end = Duration.ofMillis(SystemClock.uptimeMillis() + 500);
        Duration next;
        runStartedServices();
        // A zero next-task time means the queue is empty; otherwise tasks run one at a time while
        // due by the end, with started services run after each one so a start command never waits
        // behind a later task.
        while (!(next = looper.getNextScheduledTaskTime()).isZero() && next.compareTo(end) <= 0) {
            looper.runOneTask();
            runStartedServices();
        }
        // Advances to the end: if the tasks left the clock at uptime 1200 with the end at 1500, it
        // idles the remaining 300 ms.
        looper.idleFor(end.minusMillis(SystemClock.uptimeMillis()));
    }

    /** Runs the services that the app started, the connection service as the one instance that its binders come from. */
    private void runStartedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Intents with no component, such as a bind recorded by its action alone, are skipped.
            if (started.getComponent() == null) {
                continue;
            }
            if (MySpinService.class.getName().equals(started.getComponent().getClassName())) {
                // Every start command of the connection service goes to the single instance built
                // in connect, whose binders the bind intents already return.
                service.withIntent(started).startCommand(0, 1);
            } else if (ConnectionDetectorService.class.getName().equals(started.getComponent().getClassName())) {
                // Other services are dropped; the detector gets a new instance for each start.
                Robolectric.buildService(ConnectionDetectorService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** The region's whitelist, with two web apps, comes from the cloud stand-in; the region is selected. */
    private void selectRegion(LauncherController controller) throws Exception {
        cloud = CloudStandIn.start(0, 0, KEY_STORE);
        cloud.addAccount("launcher", "launcher");
        // Two web apps, ids 10 and 11, for region DE; these are the Weather and News tiles that
        // the tests look for.
        cloud.getData().addWebApp(10, "com.example.weather", "Weather", "https://weather.example/", "DE");
        cloud.getData().addWebApp(11, "com.example.news", "News", "https://news.example/", "DE");
        app.getSharedPreferences("cloud_settings", 0).edit().putString("hosts", "127.0.0.1:" + cloud.getGatewayPort())
                .putString("key_store", KEY_STORE.getPath()).commit();
        // the cloud service is one per process: it may run for an earlier test with the account of an earlier stand-in
        CloudServices.reset(app);
        // Fetches the DE whitelist through the service, waits up to 60 seconds for the update
        // callback, then applies it.
        NavigationFeature whitelist = LiveServiceFactory.getInstance(app).getService(NavigationFeature.class);
        CountDownLatch updated = new CountDownLatch(1);
        whitelist.startUpdate(value -> updated.countDown(),
                new WhitelistEntry("default", new com.bosch.softtec.cloud.client.sdk.myspin.common.Region("DE")));
        assertTrue(updated.await(60, TimeUnit.SECONDS));
        whitelist.applyUpdate();
        // Selects DE from the available regions; if it is missing, no region is set.
        for (Region region : controller.getAvailableRegions()) {
            if (region.getIsoCode().equals("DE")) {
                controller.setRegion(region);
            }
        }
    }

    /**
     * Starts the app, connects a head-unit stand-in of the protocol version and returns the home screen that the
     * connection starts.
     */
    private ConnectedActivity connect(String protocolVersion) throws Exception {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            // Port 0 gives a free port; the probe closes so the app's UDP listener can take the
            // same number.
            port = probe.getLocalPort();
        }
        LauncherPreferences.getInstance(app).setUdpListenerPort(port);
        // the user granted the overlay permission that the connection service needs
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT");
        service = Robolectric.buildService(MySpinService.class).create();
        // Each bind action is registered twice, as given and with the service class set, so either
        // form of bindService reaches this one service instance.
        for (String action : new String[]{"com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE",
                "com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE"}) {
            Intent bind = new Intent(action).setPackage(app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, MySpinService.class), service.get().onBind(bind));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setClass(app, MySpinService.class),
                    new ComponentName(app, MySpinService.class), service.get().onBind(bind));
        }
        // registered anew, and the server SDK let go: both are one per process and may hold an earlier test's app
        if (MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().unregisterApplicationAsLauncher();
        }
        MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        ServerSdk.getInstance().cleanUp();
        // The phone's main screen is set up after the launcher registration, then the region is
        // selected and the looper idled so the phone side is ready before the head unit appears.
        phone = Robolectric.buildActivity(DisconnectedMySpinServiceControlActivity.class).setup();
        LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
        selectRegion(controller);
        idle();

        headUnit = new HeadUnitStandIn("CarLauncher", "HeadUnit", protocolVersion);
        headUnit.listen();
        // like a head unit, it announces itself until the phone connects
        for (int i = 0; i < 40 && !headUnit.awaitConnection(0); i++) {
            headUnit.announceTo(port);
            idle();
            Thread.sleep(250);
        }
        assertTrue(headUnit.awaitConnection(0));
        // the detector, the service's start and the protocol run on their own threads: real time passes too
        for (int i = 0; i < 120 && MySpinService.getConnectionState() != 3; i++) {
            idle();
            Thread.sleep(250);
        }
        assertTrue(headUnit.awaitRuntime(0));

        Intent home = null;
        Intent started;
        // Drains all started activities and keeps the last one with the home action.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if ("com.bosch.myspin.INTENT_LAUNCHER_HOME".equals(started.getAction())) {
                home = started;
            }
        }
        assertNotNull("the connection starts the car's home screen", home);
        // The home intent is implicit, so it is resolved through the package manager to the
        // activity class.
        assertEquals(ConnectedActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        // the phone's screen was touched last: the home screen starts in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The home screen is built from the started intent itself, not a fresh one.
        homeScreen = Robolectric.buildActivity(ConnectedActivity.class, home).setup();
        idle();
        // the home screen in front registers the launcher with the service, which then reports the connection
        assertEquals(ConnectionState.CONNECTED, controller.getConnectionState());
        return homeScreen.get();
    }

    /** The tile (parent of the title view) of the app with the given title. */
    private static View tileOf(View view, String title) {
        // Depth-first search; contentEquals compares the title whatever CharSequence type the view
        // holds; returns the first match's parent, or null when none matches.
        if (view.getId() == ViewIds.APP_TITLE && title.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View tile = tileOf(((ViewGroup) view).getChildAt(i), title);
            if (tile != null) {
                return tile;
            }
        }
        return null;
    }

    /** The head unit sends a focus key; returns the view focused on the home screen once that changed (keys come over TCP). */
    private View focusAfterKey(ConnectedActivity home, int key) throws Exception {
        View root = home.getWindow().getDecorView();
        View before = root.findFocus();
        headUnit.focusKey(key);
        // Polls up to 50 rounds of 100 ms; if the focus never changes, the old focus is returned
        // and the caller's checks decide.
        for (int i = 0; i < 50 && root.findFocus() == before; i++) {
            Thread.sleep(100);
            idle();
        }
        return root.findFocus();
    }

    /** A touch of the head unit, which samples the screen every 100 ms (the protocol's reader reuses its touch arrays). */
    private void touch(int action, int x, int y) throws Exception {
        headUnit.touch(action, x, y);
        Thread.sleep(100);
    }

    /** The head unit's touch at the car-screen point that shows the view's centre: the car shows the window scaled. */
    private void touch(int action, View view) throws Exception {
        float scale = ServerSdk.getInstance().getScreenScaleFactor();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window point is divided by the scale: a centre at window x 300 with a scale of 1.5
        // is sent as car x 200.
        touch(action, (int) ((at[0] + view.getWidth() / 2) / scale), (int) ((at[1] + view.getHeight() / 2) / scale));
    }

    @Test
    public void aSwipeOfTheHeadUnitTurnsThePageAndATapStartsATilesApp() throws Exception {
        ConnectedActivity home = connect("1.2.0");
        ViewPager pages = home.findViewById(ViewIds.HOME_VIEW_PAGER);
        assertEquals(0, pages.getCurrentItem());

        // A leftward drag along the middle row: down at x 700, six moves from 600 to 100 in steps
        // of 100, up at 100.
        int y = HeadUnitStandIn.SCREEN_HEIGHT / 2;
        touch(MotionEvent.ACTION_DOWN, 700, y);
        for (int x = 600; x >= 100; x -= 100) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, 100, y);
        // The page turn is polled for up to two seconds.
        for (int i = 0; i < 20 && pages.getCurrentItem() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, pages.getCurrentItem());

        // The grid page is now shown, so the weather tile is on screen for the tap.
        tapTheWeatherTile(home);
    }

    /** The head unit's tap on the grid's weather tile (on the page shown) starts the web app. */
    private void tapTheWeatherTile(ConnectedActivity home) throws Exception {
        View weather = tileOf(home.getWindow().getDecorView(), "Weather");
        // Down and up at the same point make a tap rather than a drag.
        touch(MotionEvent.ACTION_DOWN, weather);
        touch(MotionEvent.ACTION_UP, weather);
        Intent started = null;
        // Polls up to two seconds for the first started activity; its app id must be the weather
        // web app's whitelist id.
        for (int i = 0; i < 20 && started == null; i++) {
            Thread.sleep(100);
            idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.example.weather", started.getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));
    }

    /** The phone's calendar: the occurrences that the test stores. */
    public static class PhoneCalendar extends CalendarEventsTest.DeviceCalendar {
        /**
         * Static because Robolectric creates the provider itself; the test fills the list before
         * the provider is set up.
         */
        static final List<Object[]> EVENTS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns all stored rows whatever the selection, in the projection's
            // column order, so each stored row must have exactly as many values as the projection
            // has columns, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] event : EVENTS) {
                cursor.addRow(event);
            }
            return cursor;
        }
    }

    @Test
    public void homeScreenShowsTheWidgetsAndTheAppGridATileStartsItsAppAndAFocusKeyMovesTheFocus() throws Exception {
        // the next events of the phone's calendar, for the calendar widget
        long now = System.currentTimeMillis();
        // The list is static and outlives each test, so it is cleared first.
        PhoneCalendar.EVENTS.clear();
        // One event starting in one hour and ending in two (3600_000 ms is an hour).
        PhoneCalendar.EVENTS.add(new Object[] {9L, "Dentist", null, "Main St 1", now + 3600_000L, now + 7200_000L, 0, 0xff00ff00});
        // The provider answers for the calendar authority before the connection starts the home
        // screen.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        ConnectedActivity home = connect("1.2.0");

        // page 0 holds the widgets of the built-in apps that the region's whitelist lists; the music widget opens its app
        Fragment homePages = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        HomeWidgetFragment widgets = null;
        // The widget page is found among the home fragment's children by type; the last match
        // wins.
        for (Fragment page : homePages.getChildFragmentManager().getFragments()) {
            if (page instanceof HomeWidgetFragment) {
                widgets = (HomeWidgetFragment) page;
            }
        }
        assertNotNull(widgets);
        MusicWidgetFragment music = null;
        ContactsWidget contacts = null;
        for (Fragment widget : widgets.getChildFragmentManager().getFragments()) {
            if (widget instanceof MusicWidgetFragment) {
                music = (MusicWidgetFragment) widget;
            }
            if (widget instanceof ContactsWidget) {
                contacts = (ContactsWidget) widget;
            }
        }
        // without access to the contacts, the contacts widget's text shows below its image
        int[] image = new int[2];
        int[] text = new int[2];
        contacts.getView().findViewById(ViewIds.emptyImage).getLocationInWindow(image);
        contacts.getView().findViewById(ViewIds.emptyText).getLocationInWindow(text);
        // The image's bottom edge must be at or above the text's top edge, both read in window
        // coordinates.
        assertTrue(image[1] + contacts.getView().findViewById(ViewIds.emptyImage).getHeight() <= text[1]);
        // the calendar widget shows the stored event, and opens the calendar app
        View dentist = ContactsAppTest.find(widgets.getView(), "Dentist");
        // The event's view must be visibly on screen, not only in the view tree.
        assertTrue(dentist.getGlobalVisibleRect(new Rect()));
        // Climbs from the text to the first ancestor with a click listener, the view that takes
        // the widget's click.
        while (!dentist.hasOnClickListeners()) {
            dentist = (View) dentist.getParent();
        }
        dentist.performClick();
        // The started intent is resolved through the package manager, so an implicit intent still
        // names its activity class.
        assertEquals(CalendarProxyActivity.class.getName(), app.getPackageManager()
                .resolveActivity(shadowOf(app).getNextStartedActivity(), 0).activityInfo.name);
        assertNotNull(music);
        music.getView().findViewById(ViewIds.widget_footer).performClick();
        assertEquals(MusicProxyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        View weather = tileOf(home.getWindow().getDecorView(), "Weather");
        assertNotNull(weather);
        assertNotNull(tileOf(home.getWindow().getDecorView(), "News"));

        // a focus key of the head unit ends the touch mode and flips to the grid's first tile, the next one moves on
        View focused = focusAfterKey(home, 33);
        assertNotNull(focused);
        assertNotSame(focused, focusAfterKey(home, 33));

        // Clicks the tile directly, not through the head unit; idle() lets the click's start run
        // before the intent is read.
        weather.performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.weather", started.getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));
    }

    @Test
    public void aClickOnAWidgetCellWhoseViewsTakeNoClickCountsForTheCell() {
        // No connection is needed: a bare cell with one plain child view and the fragment as its
        // click listener.
        HomeWidgetFragment widgets = new HomeWidgetFragment();
        WidgetCell cell = new WidgetCell(app);
        cell.addView(new View(app));
        cell.setOnClickListener(widgets);
        // performClick returns true only when a click listener ran, so the cell itself takes the
        // click.
        assertTrue(cell.performClick());
    }

    /**
     * Head units of the other protocol versions: each is run by the app's stack of its version, which takes the head
     * unit's frame request and touches in its own packets.
     */
    @Test
    public void aHeadUnitOfProtocol11xGetsAFrameOfTheHomeScreenAndATapStartsATilesApp() throws Exception {
        getsAFrameAndTapsATile(connect("1.1.3"));
    }

    @Test
    public void aHeadUnitOfProtocol20xGetsAFrameOfTheHomeScreenAndATapStartsATilesApp() throws Exception {
        getsAFrameAndTapsATile(connect("2.0.9"));
    }

    /** The head unit shows the phone's screen and gets a frame of the home screen, then its tap starts a tile's app. */
    private void getsAFrameAndTapsATile(ConnectedActivity home) throws Exception {
        headUnit.showVideo();
        for (int i = 0; i < 100 && headUnit.getLastFrame() == null; i++) {
            Thread.sleep(100);
            idle();
            // Robolectric's windows have no surface to draw on: the test runs the window's draw pass
            home.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        }
        assertNotNull(headUnit.getLastFrame());
        // the grid's page, as the swipe of the 1.2.x head unit turns to it
        ((ViewPager) home.findViewById(ViewIds.HOME_VIEW_PAGER)).setCurrentItem(1, false);
        idle();
        tapTheWeatherTile(home);
    }
}
