/*
 * Schedules one timeout task with a delay in seconds, and cancels it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Runs one pending timeout task for a connection's request.
 */
public interface RequestTimer {

    void scheduleTimeout(Runnable task, int delayInSeconds);

    void cancelTimeout();
}
