/*
 * Checks the handshake for screens other than the default one. A request for the default screen,
 * id 0, is granted straight away. A request for another id is first sent to the head unit and
 * granted only after an ALLOCATED response. On detach, the screen is released to the head unit,
 * and screen 0 is granted again only after the release is acknowledged. Two lists record the order
 * of events: head-unit traffic and grants.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens for apps the head unit starts: the default screen is granted at once, another screen only once the head unit
 * allocated it, and the return to the default screen waits for the head unit to acknowledge the release.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

    /**
     * Records what reaches the head unit, as "request <id> <w>x<h>" or "release <id>", in call
     * order.
     */
    private final List<String> headUnit = new ArrayList<>();
    /**
     * Screen ids passed to the requester, in the order they were granted.
     */
    private final List<Integer> granted = new ArrayList<>();

    private final LauncherCallback requester = new LauncherCallback() {
        @Override
        public void onResult(int screenId) {
            granted.add(screenId);
        }
    };

    @Test
    public void secondScreenIsGrantedAfterAllocationAndReleasedBeforeTheDefaultScreen() {
        ScreenManager screens = new ScreenManager(new ScreenStateMachine(new ScreenManager.ScreenCallback() {
            @Override
            public void onScreenAllocated(int screenId, Rect region) {
                // The requested region is recorded by its size only, so screen 2 with Rect(0, 0,
                // 400, 480) shows up as "request 2 400x480".
                headUnit.add("request " + screenId + " " + region.width() + "x" + region.height());
            }

            @Override
            public void onScreenRejected(int screenId) {
                // In this flow the release of screen 2 reaches the head unit through
                // onScreenRejected.
                headUnit.add("release " + screenId);
            }
        }));
        screens.onDeviceConnected();

        screens.onBoundsChanged(0, new Rect(0, 0, 800, 480), requester);
        assertEquals(List.of(0), granted);
        assertEquals(List.of(), headUnit);

        // Asking for screen 2 sends only a request; nothing is granted until the head unit
        // answers.
        screens.onBoundsChanged(2, new Rect(0, 0, 400, 480), requester);
        assertEquals(List.of("request 2 400x480"), headUnit);
        assertEquals(List.of(0), granted);
        screens.handleScreenResponse(2, AllocationState.ALLOCATED);
        assertEquals(List.of(0, 2), granted);

        // Detaching sends the release first and withholds the grant of screen 0 until the
        // acknowledgement.
        screens.onDetached(requester);
        assertEquals(List.of("request 2 400x480", "release 2"), headUnit);
        assertEquals(List.of(0, 2), granted);
        screens.handleScreenResponse(2, AllocationState.RELEASE_ACKNOWLEDGED);
        assertEquals(List.of(0, 2, 0), granted);
    }
}
