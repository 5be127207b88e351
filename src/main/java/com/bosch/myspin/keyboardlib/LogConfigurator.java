package com.bosch.myspin.keyboardlib;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * This class is used to initialize log4j file and logcat logging.
 */
public class LogConfigurator {

    /**
     * The root log level.
     */
    private static final Level rootLogLevel = Level.TRACE;
    /**
     * The default file log level
     */
    private static final Level fileLogLevel = Level.ALL;
    /**
     * The default Log cat log level
     */
    private static final Level logcatLogLevel = fileLogLevel;

    /**
     * Adds a daily rolling file appender to the root logger.
     *
     * @param path the log file path
     * @param maxBackupIndex the maximum number of backup files
     * @param coreVersion the Core version written to the file header
     * @param androidVersion the Android version written to the file header
     * @throws IOException
     */
    private static void addFileAppender(String path, int maxBackupIndex, String coreVersion,
                                        String androidVersion) throws IOException {
        BackupLimitedFileAppender logAppender;
        // A relative path resolves against the process working directory.
        String filename = new File(path).getAbsolutePath();

        logAppender = new BackupLimitedFileAppender();

        logAppender.setMaxBackupIndex(maxBackupIndex);
        logAppender.setFile(filename);
        logAppender.setName("log4jFileLogger"); // $NON-NLS-1$
        logAppender.setEncoding("UTF-8"); // $NON-NLS-1$
        // Append keeps the contents of an existing log file instead of truncating it at startup.
        logAppender.setAppend(true);

        String extendedPattern ="%-5p %d{yyyy-MM-dd HH:mm:ss} %c{1} - %m%n";

        HeaderPatternLayout extendedLayout = new HeaderPatternLayout(extendedPattern,
                buildVersionInfo(coreVersion, androidVersion));
        logAppender.setLayout(extendedLayout);
        // Rolled files get a dot and the day appended to the file name.
        logAppender.setDatePattern(RollingDatePattern.DATE_PATTERN_DAILY.getPattern());
        logAppender.setThreshold(fileLogLevel);
        // log4j opens the file with the settings applied here, so every setter above must run
        // first.
        logAppender.activateOptions();
        logAppender.pruneBackups();

        Logger.getRootLogger().addAppender(logAppender);

        // Both appender thresholds are ALL, so the root level TRACE is the level that actually
        // filters events.
        applyRootLevel();
    }

    /**
     * Initializes file logging with up to 30 backup files.
     *
     * @param path the log file path
     * @param coreVersion the Core version written to the file header
     * @param androidVersion the Android version written to the file header
     * @throws IOException
     */
    public static void initFileLogging(String path, String coreVersion, String androidVersion) throws IOException {
        addFileAppender(path, 30, coreVersion, androidVersion);
    }

    /**
     * Initializes logging to logcat.
     */
    public static void initLogcatLogging() {
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setName("log4jLogcatLogger");
        logcatAppender.setEncoding("UTF-8"); // $NON-NLS-1$

        PatternLayout patternlayoutLogcat = new PatternLayout("%-5p %c{1} - %m%n"); // $NON-NLS-1$
        logcatAppender.setLayout(patternlayoutLogcat);
        logcatAppender.setThreshold(logcatLogLevel);
        logcatAppender.activateOptions();

        Logger.getRootLogger().removeAppender(logcatAppender.getName());
        Logger.getRootLogger().addAppender(logcatAppender);

        applyRootLevel();
    }

    /**
     * Builds version information. The versions are separated by a line separator.
     *
     * @param coreVersion the Core version to add to header info
     * @param androidVersion the Android version to add to header info
     * @return the generated header info
     */
    private static String buildVersionInfo(String coreVersion, String androidVersion) {
        // The separator is platform-dependent, and the two versions end up on separate header
        // lines.
        String newLine = System.getProperty("line.separator");
        return "Core Version: " + coreVersion + newLine + "Android Version: " + androidVersion;
    }

    /**
     * Sets the level of the root logger.
     */
    private static void applyRootLevel() {
        Logger.getRootLogger().setLevel(rootLogLevel);
    }

    /**
     * Enum-Definition for rolling date pattern
     */
    public enum RollingDatePattern {

        /**
         * Each pattern begins with a quoted literal dot, so the rolled name is the file name, a
         * dot, then the date part.
         */
        DATE_PATTERN_MINUTELY("'.'yyyy-MM-dd-HH-mm"),
        DATE_PATTERN_HOURLY("'.'yyyy-MM-dd-HH"),
        DATE_PATTERN_DAILY("'.'yyyy-MM-dd"),
        DATE_PATTERN_WEEKLY("'.'yyyy-ww"),
        DATE_PATTERN_MONTHY("'.'yyyy-MM");

        private String pattern;

        RollingDatePattern(String p) {
            pattern = p;
        }

        public String getPattern() {
            return pattern;
        }
    }

}
