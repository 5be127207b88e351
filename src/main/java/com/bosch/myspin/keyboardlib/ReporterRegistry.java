package com.bosch.myspin.keyboardlib;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;

/**
 * Registry of reporters.
 */
public class ReporterRegistry {
    /**
     * Thread-safe set of the registered listeners.
     */
    private static Set<EmptyMarker> listeners;

    static {
        LoggerFactory.getLogger("Reporter");
        // Backed by a ConcurrentHashMap, so register may be called from any thread; a listener
        // registered twice is stored once.
        listeners = Collections.newSetFromMap(
                new ConcurrentHashMap<EmptyMarker, Boolean>());
    }

    /**
     * @param listener Event listener to register
     */
    public static void register(EmptyMarker listener) {
        listeners.add(listener);
    }
}
