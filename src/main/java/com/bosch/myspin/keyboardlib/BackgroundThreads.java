/*
 * Wraps each HandlerThread as a FrameScheduler. The thread and its Handler are made in start, and
 * messages and runnables are then posted to that thread. Calls made before start are dropped,
 * because every sender checks for a null handler. The thread priority is kept in a field and
 * applied on the thread itself.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Makes the named background threads of the protocol (heartbeat, transmitter, icon requests): each is a
 * {@link HandlerThread} behind a {@link FrameScheduler}.
 */
public final class BackgroundThreads {
    private BackgroundThreads() {
    }

    public static FrameScheduler create(String name) {
        return new HandlerThreadScheduler(name, null);
    }

    public static FrameScheduler createWithCallback(String name, Handler.Callback callback) {
        return new HandlerThreadScheduler(name, callback);
    }

    private static final class HandlerThreadScheduler implements FrameScheduler {
        private final HandlerThread thread;
        private final Handler.Callback callback;
        private Handler handler;
        /**
         * volatile because setThreadPriority may run on a different thread from the one that reads
         * the value in the posted runnable.
         */
        private volatile int priority = Process.THREAD_PRIORITY_DEFAULT;

        HandlerThreadScheduler(String name, Handler.Callback callback) {
            this.thread = new HandlerThread(name);
            this.callback = callback;
        }

        @Override
        public synchronized void start() {
            // A null handler marks a scheduler not yet started, so a second start does nothing
            // instead of starting the thread twice.
            if (handler == null) {
                thread.start();
                // getLooper waits until the started thread has its looper, so the handler is bound
                // to that thread.
                handler = new Handler(thread.getLooper(), callback);
                // Posted rather than called here because the one-argument
                // Process.setThreadPriority sets the priority of the calling thread. The value is
                // read when the runnable runs, and a later setThreadPriority is not applied again
                // in this code.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);
                    }
                });
            }
        }

        @Override
        public void setThreadPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Synchronized with start, so a caller on another thread sees the handler once start has
         * finished.
         */
        @Override
        public synchronized Handler getHandler() {
            return handler;
        }

        @Override
        public void sendEmptyMessage(int what) {
            // Read once into a local so the null check and the send use the same handler.
            Handler h = getHandler();
            if (h != null) {
                h.sendEmptyMessage(what);
            }
        }

        @Override
        public void sendEmptyMessageDelayed(int what, long delay) {
            Handler h = getHandler();
            if (h != null) {
                h.sendEmptyMessageDelayed(what, delay);
            }
        }

        @Override
        public void removeMessages(int what) {
            Handler h = getHandler();
            if (h != null) {
                h.removeMessages(what);
            }
        }

        @Override
        public void post(Runnable runnable) {
            Handler h = getHandler();
            if (h != null) {
                h.post(runnable);
            }
        }

        @Override
        public void quitSafely() {
            // The handler is left set, so calling start after this does not make a new thread.
            thread.quitSafely();
        }
    }
}
