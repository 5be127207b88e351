package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <code>Logger</code> registry.
 */
public class LoggerRegistry implements LoggerProvider {

    final ConcurrentMap<String, DelegatingLogger> loggers = new ConcurrentHashMap<String, DelegatingLogger>();

    /**
     * Clears all loggers from the registry.
     */
    public void clear() {
        this.loggers.clear();
    }

    /**
     * Gets all loggers from the registry.
     *
     * @return the loggers held by the registry.
     */
    public List<DelegatingLogger> getLoggers() {
        // Returns a snapshot copy; later registry changes do not affect it.
        final List<DelegatingLogger> list = new ArrayList<DelegatingLogger>();
        list.addAll(this.loggers.values());
        return list;
    }


    /**
     * @param name Identifier of the returned logger.
     *
     * @return a logger identified by {@code name}.
     *
     * @see LoggerProvider#getLogger(String)
     */
    @Override
    public MySpinLogger getLogger(String name) {

        DelegatingLogger logger = this.loggers.get(name);
        if (logger == null) {
            // No logger was registered for this name.
            logger = new DelegatingLogger(name);
            // Two threads can build a logger for the same name; putIfAbsent keeps just the first.
            DelegatingLogger racingLogger = this.loggers.putIfAbsent(name, logger);
            if (racingLogger != null) {

                // Another thread won the race, so its logger is returned so every caller for a
                // name shares one instance.
                logger = racingLogger;
            }
        }
        return logger;
    }
}
