/*
 * Appends each crash report from ACRA to a "crashes.log" file as readable text, using the app's
 * external files directory first and the internal files directory second. send finds the file
 * through getCrashLogFile and resolveCrashLogFile, turns the report's JSON into text with
 * buildReportText, and writes it in append mode. buildReportText puts a banner from appendSection
 * above each section. Errors while reading the JSON or creating or writing the file all reach ACRA
 * as one ReportSenderException.
 */
package com.bosch.myspin.disconnected.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simply saves crash-dumps into a log-file.
 */
public class CrashLogFileSender implements ReportSender {
    @Override
    public void send(final Context context, final CrashReportData reportContent) throws ReportSenderException {
        try {
            final File targetFile = getCrashLogFile(context);
            // getCrashLogFile returns null only when neither directory gives an existing or newly
            // created writable regular file. Throwing IOException here lets the catch below turn
            // it into the same ReportSenderException as the other failures.
            if (targetFile == null) {
                throw new IOException(
                        "Can't create a crash log file neither on internal nor on external storage.");
            }

            // The true flag opens the file in append mode, so earlier crash reports are kept.
            // Try-with-resources closes the writer even when write throws.
            try (final FileWriter fileWriter = new FileWriter(targetFile, true)) {
                fileWriter.write(buildReportText(reportContent.toJSON()));
                fileWriter.flush();
            }
        } catch (JSONReportBuilder.JSONReportException | JSONException | IOException e) {
            // JSON read errors and file errors are wrapped into the one exception type the
            // ReportSender contract allows.
            throw new ReportSenderException(
                    "Exception while reading the error-content JSON or writing the crash log file.", e);
        }

    }

    /**
     * Builds sections in a fixed order: crash and start dates, version info, stack trace,
     * configuration entries, then environment entries. The org.json get and getJSONObject calls
     * throw JSONException when a field is absent, so one missing field stops the whole write for
     * this report.
     */
    private String buildReportText(final JSONObject jsonObject) throws JSONException {
        final StringBuilder builder = new StringBuilder();

        // Three blank lines separate this report from the one appended before it in the same file.
        builder.append("\n\n\n");

        appendSection(builder, "CRASH LOG:");
        builder.append("at ")
               .append(jsonObject.get(ReportField.USER_CRASH_DATE.name()))
               .append(" after app start at ")
               .append(jsonObject.get(ReportField.USER_APP_START_DATE.name()))
               .append("\n\n");

        appendSection(builder, "VERSION INFO:");
        builder.append("Android version: ")
               .append(jsonObject.get(ReportField.ANDROID_VERSION.name()))
               .append("\n")
               .append("App version: ")
               .append(jsonObject.get(ReportField.APP_VERSION_NAME.name()))
               .append("\n")
               .append("Build-No (Version-Code): ")
               .append(jsonObject.get(ReportField.APP_VERSION_CODE.name()))
               .append("\n")
               .append("App package: ")
               .append(jsonObject.get(ReportField.PACKAGE_NAME.name()))
               .append("\n\n");

        appendSection(builder, "STACK TRACE:");
        builder.append(jsonObject.get(ReportField.STACK_TRACE.name()))
               .append("\n\n");

        appendSection(builder, "CRASH CONFIGURATION:");
        final JSONObject config = jsonObject.getJSONObject(ReportField.CRASH_CONFIGURATION.name());
        if (config != null) {
            // Each configuration entry becomes one "key : value" line, in the order config.keys()
            // yields them.
            final Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                builder.append(key)
                       .append(" : ")
                       .append(config.get(key))
                       .append("\n");
            }
        }

        // Blank lines close the configuration section before the environment banner.
        builder.append("\n\n");
        appendSection(builder, "ENVIRONMENT:");
        final JSONObject environment = jsonObject.getJSONObject(ReportField.ENVIRONMENT.name());
        if (environment != null) {
            final Iterator<String> keys = environment.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                builder.append(key)
                       .append(" : ")
                       .append(environment.get(key))
                       .append("\n");
            }
        }

        builder.append("\n\n");

        return builder.toString();
    }

    /**
     * Writes a three-line banner; for "STACK TRACE:" that is a row of hashes, the title, and
     * another row of hashes.
     */
    private void appendSection(final StringBuilder builder, final String section) {
        builder.append("######################################################\n")
               .append(section)
               .append("\n")
               .append("######################################################\n");
    }

    private File getCrashLogFile(final Context context) throws IOException {
        // getExternalFilesDir(null) returns null when shared storage is unavailable.
        // resolveCrashLogFile then yields null, and the internal directory is tried.
        File crashLogFile = resolveCrashLogFile(context.getExternalFilesDir(null));
        if (crashLogFile == null) {
            crashLogFile = resolveCrashLogFile(context.getFilesDir());
        }

        return crashLogFile;
    }

    /**
     * Returns null when targetDir is null, when the file can't be created, or when the path exists
     * but is not a writable regular file. An IOException from createNewFile propagates to send and
     * skips the internal-storage fallback.
     */
    private File resolveCrashLogFile(final File targetDir) throws IOException {
        File crashLog = null;
        if (targetDir != null) {
            crashLog = new File(targetDir.getAbsoluteFile() + File.separator + "crashes.log");
            // exists() short-circuits, so createNewFile is only attempted when the file is absent.
            // It returns false if the file appeared in the meantime, which also leads to null.
            if (crashLog.exists() || crashLog.createNewFile()) {
                if (!crashLog.isFile() || !crashLog.canWrite()) {
                    crashLog = null;
                }
            } else {
                crashLog = null;
            }
        }

        return crashLog;
    }

}
