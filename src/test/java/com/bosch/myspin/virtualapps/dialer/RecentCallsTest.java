/*
 * Tests the phone app's recent calls. Stored keys are written straight into the RecentCallsStore,
 * then read either through DialerUtil.getRecentCalls or through a running DialerActivity. The
 * dialer loads its list in the background, so the screen test polls the main looper until the
 * empty text reaches the expected visibility. Each test sets the whole store first, because all
 * tests share it.
 */
package com.bosch.myspin.virtualapps.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.bosch.myspin.keyboardlib.DialerUtil;
import com.bosch.myspin.keyboardlib.R;
import com.bosch.myspin.keyboardlib.RecentCall;
import com.bosch.myspin.keyboardlib.RecentCallsStore;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

/**
 * The recent calls list of the phone app: newest first, repeated calls to one number folded into one row; the dialer
 * shows its empty icon with the empty text only.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest {

    @After
    public void tearDown() {
        ServerSdk.getInstance().cleanUp();
    }

    /** Runs the main looper while the recent calls load in the background, until the list's state is reached. */
    private static void awaitList(View text, int textVisibility) throws InterruptedException {
        // Tries at most 100 rounds of 20 ms, about two seconds, before the assertion below fails
        // with the last visibility.
        for (int i = 0; i < 100 && text.getVisibility() != textVisibility; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(textVisibility, text.getVisibility());
    }

    @Test
    public void theEmptyIconShowsWithTheEmptyTextOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecentCallsStore.getInstance(context).setRecentCalls(new HashSet<String>());
        // The launcher comes from getInstance and may already have been registered by an earlier
        // test, so it is registered only if it is not yet.
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher((Application) context, new Notification());
        }
        ServerSdk.getInstance().cleanUp();
        new FakeHeadUnit().screen(800, 480, 6).connect((Application) context);
        shadowOf(Looper.getMainLooper()).idle();

        // the dialer as the launcher starts it on the car screen
        ActivityController<DialerActivity> dialer = Robolectric.buildActivity(DialerActivity.class).setup();
        // Called directly, so the dialer reacts to the connection that the FakeHeadUnit made.
        dialer.get().onConnectionStateChanged(ConnectionState.CONNECTED);
        View text = dialer.get().findViewById(R.id.emptyView);
        View icon = dialer.get().findViewById(R.id.emptyIcon);
        awaitList(text, View.VISIBLE);
        // A visible rectangle means the icon really takes space on screen, not just that it is
        // marked visible.
        assertTrue(icon.getGlobalVisibleRect(new Rect()));

        RecentCallsStore.getInstance(context).setRecentCalls(new HashSet<>(Arrays.asList(
                RecentCall.toKey("+4930111", "Anna", 2, System.currentTimeMillis()))));
        // Pausing and resuming makes the dialer load the list again, now with one stored call, so
        // the empty text and the icon are expected to go.
        dialer.pause().resume();
        awaitList(text, View.GONE);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void newestFirstAndOnlyAdjacentCallsToOneNumberFold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Times are relative to now. Newest first, the order is Anna at -10 s, the other number at
        // -20 s, then Anna at -30 s and -40 s. Only the last two are adjacent, so they fold into
        // one row with count 2, while the -10 s call stays alone. The key "not a call" gives no
        // row, which leaves three.
        RecentCallsStore.getInstance(context).setRecentCalls(new HashSet<>(Arrays.asList(
                RecentCall.toKey("+4930111", "Anna", 2, now - 40_000),
                RecentCall.toKey("+4930111", "Anna", 2, now - 30_000),
                RecentCall.toKey("+4940222", null, 3, now - 20_000),
                RecentCall.toKey("+4930111", "Anna", 2, now - 10_000),
                "not a call")));

        ArrayList<RecentCall> calls = DialerUtil.getRecentCalls(context);

        assertEquals(3, calls.size());
        assertEquals("+4930111", calls.get(0).getNumber());
        assertEquals(1, calls.get(0).getCallCount());
        assertEquals("+4940222", calls.get(1).getNumber());
        // Type 3 is the value of Phone.TYPE_WORK and type 2 that of Phone.TYPE_MOBILE, which are
        // shown as these labels.
        assertEquals("Work", calls.get(1).getPhoneType());
        assertEquals("+4930111", calls.get(2).getNumber());
        assertEquals(2, calls.get(2).getCallCount());
        assertEquals("Mobile", calls.get(2).getPhoneType());
    }

    @Test
    public void aCallOnTodaysDayOfAnEarlierYearShowsItsDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar earlier = Calendar.getInstance();
        // Going four years back keeps today's day and month, so the shown time is expected to
        // contain that earlier year's number.
        earlier.add(Calendar.YEAR, -4);
        RecentCallsStore.getInstance(context).setRecentCalls(new HashSet<>(Arrays.asList(
                RecentCall.toKey("+4930111", "Anna", 2, earlier.getTimeInMillis()))));

        String shown = DialerUtil.getRecentCalls(context).get(0).getFormattedTime();

        // The shown text is also the failure message, so a failing run prints what was formatted.
        assertTrue(shown, shown.contains(String.valueOf(earlier.get(Calendar.YEAR))));
    }
}
