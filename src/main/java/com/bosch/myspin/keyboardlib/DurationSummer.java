/*
 * Adds a list of durations into one Duration that starts at zero milliseconds.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.Duration;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DurationSummer {
    /**
     * An empty list returns the zero value; each element is added in iteration order.
     */
    public final Duration sum(List<Duration> durations) {
        Duration sum = new Duration(0, TimeUnit.MILLISECONDS);
        Iterator<Duration> it = durations.iterator();
        while (it.hasNext()) {
            sum = sum.plus(it.next());
        }
        return sum;
    }
}
