/*
 * Feeds one-pointer touches to TouchManager through touch, which takes an event time from
 * getEventTime and then dispatches. Each pointer the listener receives is recorded as
 * "type@x,y#id". Before reset, a gesture dispatches nothing. After reset, the first event of a
 * pointer comes out as a down and an up for an already-started pointer is dropped. The class also
 * checks areParametersValid, which rejects null arrays and arrays shorter than the count. It also
 * checks that a listener set on HierarchyChangeManager reaches a root still attached after another
 * was detached.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A gesture the app on screen did not see begin (it began on another app) gets its down event
 * first, for each pointer; touch arrays shorter than their count are rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchManagerTest {

    /**
     * JUnit makes a new instance for every test, so each test starts with an empty list.
     */
    private final List<String> dispatched = new ArrayList<>();
    private final TouchManager.TouchListener listener = new TouchManager.TouchListener() {
        @Override
        public void onTouches(long eventTime, int[] types, int[] x, int[] y, int[] ids, int count) {
            // Only the first count entries of each array are read.
            for (int i = 0; i < count; i++) {
                dispatched.add(types[i] + "@" + x[i] + "," + y[i] + "#" + ids[i]);
            }
        }
    };

    private void touch(TouchManager touches, int type, int x, int y, int id) {
        int[] types = {type};
        // The time comes from the types and a count of 1 before the dispatch uses it.
        long time = touches.getEventTime(types, 1);
        touches.dispatchTouches(time, types, new int[]{x}, new int[]{y}, new int[]{id}, 1, listener);
    }

    @Test
    public void aMoveThatBeganOnAnotherAppStartsWithADown() {
        TouchManager touches = new TouchManager(2f);
        touch(touches, MotionEvent.ACTION_DOWN, 10, 20, 0);
        touch(touches, MotionEvent.ACTION_MOVE, 11, 21, 0);
        // The down and move sent before reset dispatch nothing.
        assertTrue(dispatched.isEmpty());

        // After reset, the next events belong to a gesture whose start the manager did not see.
        touches.reset();
        touch(touches, MotionEvent.ACTION_MOVE, 12, 22, 0);
        touch(touches, MotionEvent.ACTION_UP, 13, 23, 0);
        touch(touches, MotionEvent.ACTION_UP, 14, 24, 1);
        // Type 0 is MotionEvent.ACTION_DOWN. The move at 12,22 comes out as a down for pointer 0
        // and that pointer's up is dropped. The up of pointer 1 at 14,24 comes out as its down.
        assertEquals(List.of("0@12,22#0", "0@14,24#1"), dispatched);
    }

    @Test
    public void touchArraysShorterThanTheCountAreInvalid() {
        int[] two = {0, 0};
        // Arrays of length 2 with a count of 2 are valid.
        assertTrue(TouchManager.areParametersValid(two, two, two, two, 2));
        // A single array of length 1 against a count of 2 makes the call invalid.
        assertFalse(TouchManager.areParametersValid(two, two, new int[]{0}, two, 2));
        // A null array is invalid even with a count of 1.
        assertFalse(TouchManager.areParametersValid(two, null, two, two, 1));
    }

    @Test
    public void aNewHierarchyListenerReachesARootThatStaysAttached() {
        HierarchyChangeManager manager = new HierarchyChangeManager();
        FrameLayout first = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout second = new FrameLayout(RuntimeEnvironment.getApplication());
        manager.attach(first);
        manager.attach(second);
        // After this, only the second root stays attached.
        manager.detach(first);
        final List<View> added = new ArrayList<>();
        // The listener is set after the attaching and detaching, yet it must still reach the
        // second root.
        manager.setListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        View child = new View(RuntimeEnvironment.getApplication());
        second.addView(child);
        // Exactly one add event arrives, for the child added to the second root.
        assertEquals(List.of(child), added);
    }
}
