/*
 * Singleton Clock reading System.nanoTime, a monotonic nanosecond count for elapsed time, not
 * wall-clock time.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A [java.lang.System.nanoTime] based [Clock] implementation.
 *
 */
public final class NanoClock extends Clock {

    public static final NanoClock instance = new NanoClock();

    private NanoClock() {
    }

    @Override
    public long now() {
        return System.nanoTime();
    }

}
