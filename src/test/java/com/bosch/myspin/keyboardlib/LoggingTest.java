/*
 * Sets levels through Logger2, writes through Logger2, TaggedLogger and SLF4J loggers, and reads
 * Robolectric's ShadowLog to see which entries reached logcat and with which tag and priority.
 * Levels live in log4j's static logger tree, so resetLevels puts them back after every test.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The app's logging: categories and named loggers go through log4j to logcat, each from its own level up. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @After
    public void resetLevels() {
        // Clearing the ConnLifecycle level makes it inherit from the root again, and the root goes
        // back to TRACE, so no test sees the levels of another.
        LogManager.getLogger(Logger2.LogCategory.ConnLifecycle.name()).setLevel(null);
        LogManager.getRootLogger().setLevel(Level.TRACE);
    }

    @Test
    public void eachCategoryLogsFromItsOwnLevelUp() {
        // WARNING on ConnLifecycle drops its info entry but keeps the tagged warning, while Maps
        // keeps the root level, so its debug entry passes.
        Logger2.setLogLevel(Logger2.LogLevel.WARNING, false, Logger2.LogCategory.ConnLifecycle);
        Logger2.logInfo(Logger2.LogCategory.ConnLifecycle, "dropped");
        new TaggedLogger(Logger2.LogCategory.ConnLifecycle, "Tagged/").warning("kept");
        Logger2.logDebug(Logger2.LogCategory.Maps, "other category");

        List<LogItem> conn = ShadowLog.getLogsForTag("ConnLifecycle");
        assertEquals(1, conn.size());
        assertEquals(Log.WARN, conn.get(0).type);
        // The tagged logger's entry lands under the category tag, with its own tag prefixed to the
        // message, as in "Tagged/kept".
        assertTrue(conn.get(0).msg, conn.get(0).msg.contains("Tagged/kept"));
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("Maps").get(0).type);
    }

    @Test
    public void allSetsTheLevelOfEveryCategory() {
        // All applies ERROR to every category, so Maps drops the warning, and the error entry also
        // carries the throwable as "IllegalStateException: cause".
        Logger2.setLogLevel(Logger2.LogLevel.ERROR, false, Logger2.LogCategory.All);
        Logger2.logWarning(Logger2.LogCategory.Maps, "dropped");
        Logger2.logError(Logger2.LogCategory.Maps, "failed", new IllegalStateException("cause"));

        List<LogItem> maps = ShadowLog.getLogsForTag("Maps");
        assertEquals(1, maps.size());
        assertEquals(Log.ERROR, maps.get(0).type);
        assertTrue(maps.get(0).msg, maps.get(0).msg.contains("failed") && maps.get(0).msg.contains("IllegalStateException: cause"));
    }

    @Test
    public void namedLoggersFillInTheirArguments() {
        // The logger name becomes the logcat tag, and the {} placeholders are filled with the
        // arguments in order.
        Logger log = LoggerFactory.getLogger("CloudService");
        log.info("Trying to deactivate {}, but it is not activated.", "news");
        log.warn("{} of {}", 1, 2);
        log.error("failed", new IOException("io"));

        List<LogItem> items = ShadowLog.getLogsForTag("CloudService");
        assertEquals(3, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        assertTrue(items.get(0).msg, items.get(0).msg.contains("Trying to deactivate news, but it is not activated."));
        assertEquals(Log.WARN, items.get(1).type);
        assertTrue(items.get(1).msg, items.get(1).msg.contains("1 of 2"));
        assertEquals(Log.ERROR, items.get(2).type);
        assertTrue(items.get(2).msg, items.get(2).msg.contains("java.io.IOException: io"));
    }

    @Test
    public void taggedLoggerRefusesAMissingTag() {
        try {
            // A null tag is refused at construction with a NullPointerException whose message is
            // "tag".
            new TaggedLogger(Logger2.LogCategory.UI, null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("tag", expected.getMessage());
        }
    }
}
