/*
 * Keeps one process-wide listener list and one main-thread timer that fires at the next local
 * midnight, calls every listener, then rearms itself for the following day. Adding the first
 * listener arms the timer and removing the last one cancels it, so nothing is pending while nobody
 * listens. The list is guarded by its own lock.
 */
package com.bosch.myspin.virtualapps.common.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Tells its listeners when the day changes: while any listener is registered, it waits for the
 * next local midnight and then notifies them.
 */
public final class DateChangeNotifier {

    /** Listener for the change of the day. */
    public interface DateChangeListener {
        void onDateChanged();
    }

    private static final DateChangeNotifier INSTANCE = new DateChangeNotifier();

    private final List<DateChangeListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so onDateChanged always runs on the main thread, whichever thread
     * registered the listener.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable midnight = new Runnable() {
        @Override
        public void run() {
            List<DateChangeListener> current;
            synchronized (listeners) {
                // Callbacks iterate a copy taken under the lock, so a listener may remove itself
                // from inside its callback without breaking the loop.
                current = new ArrayList<>(listeners);
            }
            for (DateChangeListener listener : current) {
                listener.onDateChanged();
            }
            scheduleNextMidnight();
        }
    };

    private DateChangeNotifier() {
    }

    public static DateChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(DateChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (listeners.size() == 1) {
                scheduleNextMidnight();
            }
        }
    }

    public void removeListener(DateChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                handler.removeCallbacks(midnight);
            }
        }
    }

    private void scheduleNextMidnight() {
        Calendar next = Calendar.getInstance();
        // Tomorrow's date with the time cleared is the next midnight; at 22:30 the delay comes to
        // 5,400,000 ms.
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Clearing first keeps a single pending run, so rescheduling never doubles the callbacks.
        handler.removeCallbacks(midnight);
        handler.postDelayed(midnight, next.getTimeInMillis() - System.currentTimeMillis());
    }
}
