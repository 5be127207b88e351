/*
 * Hands out MySpinLogger wrappers around log4j loggers, with one cached per name in a concurrent
 * map.
 */
package com.bosch.myspin.keyboardlib;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.LogManager;

public class Log4jLoggerFactory implements LoggerProvider {
    ConcurrentMap<String, MySpinLogger> loggerCache = new ConcurrentHashMap();

    @Override
    public MySpinLogger getLogger(String name) {
        MySpinLogger cached = loggerCache.get(name);
        if (cached != null) {
            return cached;
        }
        // A name equal to ROOT, ignoring case, maps to the log4j root logger.
        Log4jMySpinLogger created = new Log4jMySpinLogger(name.equalsIgnoreCase("ROOT") ? LogManager.getRootLogger() : LogManager.getLogger(name));
        // If two threads race, putIfAbsent keeps the first stored logger, and both callers receive
        // that same instance.
        MySpinLogger existing = loggerCache.putIfAbsent(name, created);
        return existing != null ? existing : created;
    }
}
