/*
 * Drives the calendar screens end to end against fake device providers and a fake head unit.
 * connect sets the time zone, installs the providers and binds the SDK and the launcher.
 * startProxy resolves the proxy activity for a car-screen intent and returns the intent the proxy
 * starts next; each test builds that intent into the calendar activity. Navigation and phone calls
 * are checked through the method id and bundle that the fake head unit records. SlowCalendar holds
 * a background read open through static latches so a test can act while the read is pending;
 * tearDown releases it and undoes the shared state.
 */
package com.bosch.myspin.virtualapps.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.calendar.data.CalendarEvent;
import com.bosch.myspin.virtualapps.calendar.data.WeekStateStore;
import com.bosch.myspin.virtualapps.common.ui.ViewSwiper;
import com.bosch.myspin.virtualapps.contacts.ContactDetailsTest;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The calendar app as the car screen starts it: the day's events, an event's details, navigation to its place and a
 * call to an attendee through the head unit.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarAppTest {

    private static final long HOUR = 3600 * 1000L;
    /**
     * 20514 whole days after the epoch is a UTC midnight; one hour earlier is midnight local time
     * in the GMT+01:00 zone that connect sets, so MONDAY is the start of the local day.
     */
    private static final long MONDAY = 20514 * 24 * HOUR - HOUR;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone in force before the test, restored in tearDown because connect changes it
     * for the whole process.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * These stay null until a test builds them; tearDown finishes whichever ones were built.
     */
    private ActivityController<CalendarActivity> calendar;
    private ActivityController<TwoWheelerCalendarActivity> twoWheeler;
    private ActivityController<CalendarProxyActivity> proxy;

    /** The device contacts: Paul's e-mail address is contact 7, with a mobile number and an address. */
    public static final class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only e-mail lookups are answered here; every other contacts query is passed on to
            // the contacts test's provider.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString())) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if (args[0].equals("paul@example.org")) {
                    cursor.addRow(new Object[] {7});
                }
                return cursor;
            }
            return new ContactDetailsTest.DeviceContacts().query(uri, projection, selection, args, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device calendar, whose next read off the main thread waits until it is released. */
    public static final class SlowCalendar extends CalendarEventsTest.DeviceCalendar {
        /**
         * Both latches start at zero, so by default reads pass straight through. They are static
         * and volatile because the framework creates the provider instance, the test thread
         * replaces the latches, and worker threads read them.
         */
        static volatile CountDownLatch reading = new CountDownLatch(0);
        static volatile CountDownLatch release = new CountDownLatch(0);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only a read off the main thread blocks, so the main looper never waits on itself.
            // The first such read counts reading down to zero, which disarms it for later reads.
            if (Looper.myLooper() != Looper.getMainLooper() && reading.getCount() > 0) {
                reading.countDown();
                // The loop means an interrupt cannot end the wait early; only release reaching
                // zero lets the read continue.
                while (release.getCount() > 0) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // a cancel of the reading task: the read goes on
                    }
                }
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @After
    public void tearDown() {
        // release is counted down first so a read still blocked in SlowCalendar finishes before
        // the activities are destroyed; counting down a latch already at zero does nothing.
        SlowCalendar.release.countDown();
        if (calendar != null) {
            calendar.pause().stop().destroy();
        }
        if (twoWheeler != null) {
            twoWheeler.pause().stop().destroy();
        }
        // proxy is not null-checked, so every test must go through startProxy.
        proxy.pause().stop().destroy();
        // This undoes the binding made in connect, and cleanUp drops the SDK state, so the next
        // test starts disconnected.
        ServiceLocator.getControllerImpl().onServiceUnbound(false);
        ServerSdk.getInstance().cleanUp();
        TimeZone.setDefault(zone);
    }

    private void idle() {
        // Runs every task queued so far on the main looper, including results posted from
        // background work and from clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's calendar and contacts; the head unit is connected: the app's SDK and the launcher are bound. */
    private FakeHeadUnit connect(boolean twoWheeler) {
        // The zone is set before any query so the fake calendar's times fall on local day
        // boundaries.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        Robolectric.setupContentProvider(CalendarEventsTest.DeviceCalendar.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        // Clears SDK state left by earlier tests before the fake head unit connects.
        ServerSdk.getInstance().cleanUp();
        FakeHeadUnit headUnit = new FakeHeadUnit().routeGuidance().twoWheeler(twoWheeler).connect(app);
        // Registration is skipped when an earlier test in the same process already registered the
        // launcher.
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        ShadowSettings.setCanDrawOverlays(true);
        // Hands the controller the fake init data as if the launcher service had just bound; idle
        // then runs the main-thread work this triggers.
        ServiceLocator.getControllerImpl().onServiceBound(new FakeHeadUnit.Init());
        idle();
        return headUnit;
    }

    /** Starts the calendar's proxy the way the car screen does, and returns the activity that it hands over to. */
    private Intent startProxy(Intent start) {
        start.setPackage(app.getPackageName());
        // The component is resolved from the intent's action within this package, as the car
        // screen would do it. If no activity matches, resolveActivity gives null and the test
        // fails here.
        start.setComponent(app.getPackageManager().resolveActivity(start, 0).getComponentInfo().getComponentName());
        proxy = Robolectric.buildActivity(CalendarProxyActivity.class, start).setup();
        // This is the intent the proxy started, which carries the date or the event on to the
        // calendar screen.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aDaysEventOpensItsDetailsNavigatesToItsPlaceAndCallsAnAttendee() {
        FakeHeadUnit headUnit = connect(false);

        // the car screen asks for Monday; the proxy hands the date to the calendar
        Intent next = startProxy(new Intent("com.bosch.myspin.ACTION_CALENDAR_DATE")
                .putExtra("com.bosch.myspin.CALENDAR_DATE", MONDAY + 12 * HOUR));
        calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup();
        idle();
        CalendarActivity activity = calendar.get();

        ListView events = activity.findViewById(ViewIds.event_list);
        // The Monday query returns Review and the all-day Holiday; Dentist starts a day later and
        // is left out.
        assertEquals(2, events.getAdapter().getCount());
        // the month view: a tap on Tuesday shows Tuesday's events in the week view; a tap on Monday goes back
        activity.findViewById(ViewIds.listTab).performClick();
        idle();
        // In the month page, the cell labelled "3" is Tuesday, the day after Monday's "2".
        dayCell(activity.findViewById(ViewIds.view_swiper), "3").performClick();
        idle();
        events = activity.findViewById(ViewIds.event_list);
        assertEquals("Dentist", ((CalendarEvent) events.getAdapter().getItem(0)).getTitle());
        ((View) dayCell(activity.findViewById(ViewIds.week_swiper), "2").getParent()).performClick();
        idle();
        // The week cell listens on the parent of its day-number text, hence the getParent click
        // above; Monday's two events are shown again.
        assertEquals(2, events.getAdapter().getCount());
        // Item 0 is Review, the event at MONDAY + 9 hours, and its details replace the list.
        shadowOf(events).performItemClick(0);
        idle();
        assertEquals("Review", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        TextView place = activity.findViewById(ViewIds.locationItem).findViewById(ViewIds.itemText);
        assertEquals("Room 4", place.getText().toString());

        activity.findViewById(ViewIds.locationItem).performClick();
        // The location row sends the event's location to the head unit as the street of a
        // navigation destination.
        assertEquals(ServerSdk.METHOD_NAVIGATE_TO_ADDRESS, headUnit.methodId);
        assertEquals("Room 4", headUnit.methodBundle.getBundle("KEY_DEST_ADDRESS")
                .getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET"));

        // the attendee who is a contact opens the contact's details; its number is called once confirmed
        activity.findViewById(ViewIds.attendeesItem).performClick();
        idle();
        shadowOf((ListView) activity.findViewById(ViewIds.ATTENDEE_LIST)).performItemClick(0);
        idle();
        assertEquals("Anna Berg", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        // row 0 is the contact's header, row 1 its first number
        shadowOf((ListView) activity.findViewById(ViewIds.contact_details_list)).performItemClick(1);
        // The button with the negative id in the confirmation dialog is the one that places the
        // call, as the next assertion shows.
        ShadowDialog.getLatestDialog().findViewById(com.bosch.myspin.keyboardlib.R.id.my_sdk_ex_dialog_btn_negative).performClick();
        assertEquals(ServerSdk.METHOD_INITIATE_PHONE_CALL, headUnit.methodId);
        assertEquals("+4930111", headUnit.methodBundle.getString("phonenumber"));
    }

    @Test
    public void onATwoWheelerTheEventHandedOverShowsItsDetailsNavigatesAndCallsAnAttendee() {
        FakeHeadUnit headUnit = connect(true);
        // The Review event is read with the same query the app uses, so the extra carries an event
        // object built the way the app builds one.
        CalendarEvent review = WeekStateStore.queryEvents(app, MONDAY, MONDAY + 24 * HOUR, HOUR).get(0);

        Intent next = startProxy(new Intent("com.bosch.myspin.ACTION_CALENDAR_DETAILS")
                .putExtra("com.bosch.myspin.CALENDAR_EVENT", review));
        // With the head unit connected as a two-wheeler, the proxy must hand over to
        // TwoWheelerCalendarActivity rather than CalendarActivity.
        assertEquals(TwoWheelerCalendarActivity.class.getName(), next.getComponent().getClassName());
        twoWheeler = Robolectric.buildActivity(TwoWheelerCalendarActivity.class, next).setup();
        idle();
        TwoWheelerCalendarActivity activity = twoWheeler.get();

        assertEquals("Review", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        clickRowWithText(activity, "Room 4");
        assertEquals(ServerSdk.METHOD_NAVIGATE_TO_ADDRESS, headUnit.methodId);
        assertEquals("Room 4", headUnit.methodBundle.getBundle("KEY_DEST_ADDRESS")
                .getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET"));

        // the attendees, then the attendee who is a contact, then the contact's number, called once confirmed
        clickRowWithText(activity, "Paul");
        clickRowWithText(activity, "Paul");
        clickRowWithText(activity, "+4930111");
        ShadowDialog.getLatestDialog().findViewById(com.bosch.myspin.keyboardlib.R.id.my_sdk_ex_dialog_btn_negative).performClick();
        assertEquals(ServerSdk.METHOD_INITIATE_PHONE_CALL, headUnit.methodId);
        assertEquals("+4930111", headUnit.methodBundle.getString("phonenumber"));
    }

    @Test
    public void todayTappedWhileTheWeeksEventDaysLoadShowsTodaysWeekWithoutThem() throws Exception {
        connect(false);
        // Replaces the calendar provider that connect installed, so reads from here on go through
        // SlowCalendar.
        Robolectric.setupContentProvider(SlowCalendar.class, CalendarContract.AUTHORITY);
        // Arms one blocking read and holds it until release is counted down.
        SlowCalendar.reading = new CountDownLatch(1);
        SlowCalendar.release = new CountDownLatch(1);
        calendar = Robolectric.buildActivity(CalendarActivity.class, startProxy(new Intent("com.bosch.myspin.ACTION_CALENDAR_DATE")
                .putExtra("com.bosch.myspin.CALENDAR_DATE", MONDAY + 12 * HOUR))).setup();
        // Proves the background read of Monday's week is blocked before Today is tapped; the
        // 5-second limit turns a hang into a test failure.
        assertTrue(SlowCalendar.reading.await(5, TimeUnit.SECONDS));

        // the user taps "Today" while the event days of Monday's week are still being read
        calendar.get().findViewById(ViewIds.todayButton).performClick();
        SlowCalendar.release.countDown();
        CountDownLatch loaded = new CountDownLatch(1);
        // AsyncTask.execute queues the runnable on the serial executor. Once it runs, every task
        // queued ahead of it, such as a pending read, has finished.
        AsyncTask.execute(loaded::countDown);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        // Delivers the finished loads' results on the main thread after the Today tap; results
        // from Monday's stale read must not mark any day of today's week.
        idle();

        // the device calendar has no event in today's week
        assertNoEventDay(((ViewSwiper) calendar.get().findViewById(ViewIds.week_swiper)).getCurrentView());
    }

    private static void assertNoEventDay(View view) {
        // Every day number in the subtree must not have the text color 0xFFFB8C00; the check
        // recurses through each ViewGroup child.
        if (view.getId() == ViewIds.day_number) {
            assertNotEquals(0xFFFB8C00, ((TextView) view).getCurrentTextColor());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoEventDay(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The cell of the day of the month in the page that the swiper shows. */
    private static View dayCell(ViewSwiper swiper, String day) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any text that contains the day, ignoring case, so "3" also
        // finds "13", "23", "30" and "31"; the loop keeps only an exact match.
        swiper.getCurrentView().findViewsWithText(views, day, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(day)) {
                return view;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Clicks the first view whose text contains the given text. It climbs to the nearest ancestor
     * that has a click listener, since the listener may sit on a container rather than on the text
     * view. It then idles so the next screen is shown.
     */
    private void clickRowWithText(TwoWheelerCalendarActivity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.findViewById(ViewIds.fragmentContainer).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        View row = views.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }
}
