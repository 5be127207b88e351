package com.bosch.myspin.virtualapps.dialer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bosch.myspin.keyboardlib.DialerUtil;
import com.bosch.myspin.keyboardlib.RecentCall;
import com.bosch.myspin.keyboardlib.RecentCallsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The recent calls list of the phone app: newest first, repeated calls to one number folded into one row. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest {

    @Test
    public void newestFirstAndOnlyAdjacentCallsToOneNumberFold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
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
        assertEquals("Work", calls.get(1).getPhoneType());
        assertEquals("+4930111", calls.get(2).getNumber());
        assertEquals(2, calls.get(2).getCallCount());
        assertEquals("Mobile", calls.get(2).getPhoneType());
    }
}
