package com.bosch.myspin.keyboardlib;

import android.os.Handler;

/**
 * Schedules frame work through an Android Handler, with delayed messages keyed by their what code.
 */
public interface FrameScheduler {
    void sendEmptyMessage(int what);

    void quitSafely();

    Handler getHandler();

    void sendEmptyMessageDelayed(int what, long delay);

    void removeMessages(int what);

    void post(Runnable runnable);

    void start();

    /** The priority the thread runs its work at, as android.os.Process priorities. */
    void setThreadPriority(int priority);
}
