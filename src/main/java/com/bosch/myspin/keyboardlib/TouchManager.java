/*
 * Converts raw head unit touch arrays into single-pointer Android touch events and keeps
 * per-gesture state between calls. getEventTime stamps a batch of touches and starts a gesture's
 * down time. dispatchTouches updates the set of down pointers and sends synthetic downs to the
 * listener. createMotionEvent builds each event from the shared down time and the current scale.
 * Every instance method synchronizes on the manager, so the pointer set, downTime and scaleFactor
 * change together across threads.
 */
package com.bosch.myspin.keyboardlib;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns the head unit's touches into motion events for the app on screen. A touch type is the
 * motion event action (down, up, move, cancel); coordinates are head unit pixels at density 1.5 and
 * are scaled to the app's density. The manager keeps the pointers that are down for the app, so a
 * gesture has one down time and a touch that continues a pointer the app never saw going down
 * (because it began on another app) starts with a down event.
 */
public class TouchManager {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.TouchInjection;

    /**
     * Receives the touches to hand to the app on screen.
     */
    public interface TouchListener {
        void onTouches(long eventTime, int[] types, int[] xCoordinates, int[] yCoordinates, int[] uniqueIds,
                int activeTouchCount);
    }

    /**
     * Unique ids of pointers that the app has seen go down and not yet go up or get cancelled.
     */
    private final Set<Integer> pointersDown = new HashSet<>();
    private float scaleFactor;
    /**
     * Start of the current gesture in uptime milliseconds; it is set by getEventTime or by a
     * synthetic down, and read by createMotionEvent.
     */
    private long downTime;

    /**
     * @param scaleFactor the density of the phone relative to 1.5, used until an app's density is set
     */
    public TouchManager(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * @return true if all arrays exist and hold at least activeTouchCount entries.
     */
    public static boolean areParametersValid(int[] types, int[] xCoordinates, int[] yCoordinates, int[] uniqueIds,
            int activeTouchCount) {
        if (types == null || xCoordinates == null || yCoordinates == null || uniqueIds == null) {
            return false;
        }
        // Example: a count of 2 with arrays of lengths 3, 3, 2 and 2 passes; a count of 3 fails,
        // and so does any negative count.
        return activeTouchCount >= 0
                && activeTouchCount <= types.length
                && activeTouchCount <= xCoordinates.length
                && activeTouchCount <= yCoordinates.length
                && activeTouchCount <= uniqueIds.length;
    }

    /**
     * Sets the density the app on screen renders with, already relative to the head unit's pixels
     * (RegisteredApp.getDensity): the scale at which its windows are captured.
     */
    public synchronized void setScreenConfig(float density) {
        scaleFactor = density;
    }

    /**
     * @return the time of the touches now arriving; a gesture begins when a pointer goes down
     * while none is down, and that time becomes the down time of its events.
     */
    public synchronized long getEventTime(int[] types, int activeTouchCount) {
        long now = SystemClock.uptimeMillis();
        // Only a down that arrives while no pointer is down starts a gesture; a second finger
        // going down keeps the first finger's down time.
        if (pointersDown.isEmpty()) {
            for (int i = 0; i < activeTouchCount; i++) {
                if (types[i] == MotionEvent.ACTION_DOWN) {
                    downTime = now;
                    break;
                }
            }
        }
        return now;
    }

    /**
     * Keeps track of the pointers that are down. A move or up of a pointer that is not down for
     * the app is preceded by a down at its position, handed to the listener first.
     */
    public synchronized void dispatchTouches(long eventTime, int[] types, int[] xCoordinates, int[] yCoordinates,
            int[] uniqueIds, int activeTouchCount, TouchListener listener) {
        for (int i = 0; i < activeTouchCount; i++) {
            int id = uniqueIds[i];
            switch (types[i]) {
                case MotionEvent.ACTION_DOWN:
                    pointersDown.add(id);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (!pointersDown.contains(id)) {
                        Logger2.logDebug(logCategory, "TouchManager/pointer " + id + " continues without down, adding one");
                        // With no pointer down, this synthetic down opens a new gesture, so its
                        // event time becomes the down time.
                        if (pointersDown.isEmpty()) {
                            downTime = eventTime;
                        }
                        // Only these synthetic downs reach the listener from this method; the
                        // touches themselves are not forwarded here.
                        listener.onTouches(eventTime, new int[]{MotionEvent.ACTION_DOWN},
                                new int[]{xCoordinates[i]}, new int[]{yCoordinates[i]}, new int[]{id}, 1);
                    }
                    if (types[i] == MotionEvent.ACTION_UP) {
                        pointersDown.remove(id);
                    } else {
                        // A move keeps the pointer marked down, including a pointer whose down was
                        // just synthesized.
                        pointersDown.add(id);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel drops only this pointer; any other pointers stay down.
                    pointersDown.remove(id);
                    break;
                // Other action codes, such as pointer down or pointer up, leave the set untouched.
                default:
                    break;
            }
        }
    }

    /**
     * @return a touch screen event of one pointer at the scaled position.
     */
    public synchronized MotionEvent createMotionEvent(long eventTime, int type, int x, int y, int uniqueId) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = uniqueId;
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Head unit pixels are scaled; for example, x 100 with a scale factor of 2 becomes 200.
        coords.x = x * scaleFactor;
        coords.y = y * scaleFactor;
        coords.pressure = 1f;
        coords.size = 1f;
        // Builds one pointer with no meta or button state, precision 1, device 0 and no edge flags
        // or event flags; the source marks it as a touchscreen event.
        return MotionEvent.obtain(downTime, eventTime, type, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Forgets the pointers that are down, as the app on screen changed.
     */
    public synchronized void reset() {
        // downTime and scaleFactor are kept; the next gesture start replaces downTime, and
        // setScreenConfig supplies the new app's density.
        pointersDown.clear();
    }
}
