/*
 * Keeps ACRA crash reports as JSON strings in a private SharedPreferences file, along with the
 * crash date of the most recent report. Later it turns the matching report into a CRASH
 * AnalyticsEvent. On the write side, send calls addCrashInfo, which trims an oversized stack
 * trace, stores the crash date as the "last" timestamp, and adds the whole report to a string set.
 * On the read side, getLastCrashEvent loads the set and timestamp, picks the report whose
 * USER_CRASH_DATE equals that timestamp, and builds the event with createAnalyticsEvent. It then
 * clears both preferences, so each stored crash is reported at most once.
 */
package com.bosch.myspin.disconnected.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bosch.myspin.keyboardlib.KeyboardUtils;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves crash-dumps into shared preferences.
 *
 * These dumps can later be read by getLastCrashEvent(Context ctx).
 */
public class SharedPreferenceSender implements ReportSender {
    /** To identify this class in log-output. */
    private static final String LOG_TAG = "MS-LL:SharedPrefSender.";
    /** Preferences to store stack traces. */
    private static final String PREF_CRASH_REPORT_FILE_NAME = "com.bosch.myspin.PREF_CRASH_REPORT_FILE_NAME";
    /** Preference key for the stored stack traces. */
    private static final String PREF_CRASH_REPORT_STACK_TRACES = "com.bosch.myspin.PREF_CRASH_REPORT_STACK_TRACES";
    /** Preference key for the timestamp of the last crash. Used to identify the last crash. */
    private static final String PREF_LAST_CRASH_REPORT_TIMESTAMP = "com.bosch.myspin.PREF_LAST_CRASH_REPORT_TIMESTAMP";
    /** Portion of the free memory that can be used to store the stack trace. */
    private static final double PORTION_OF_FREE_MEM = 0.7d;

    @Override
    public void send(Context context, CrashReportData reportContent) throws ReportSenderException {
        // Converts the report to JSON once; a failed conversion is wrapped as a
        // ReportSenderException.
        try {
            // Add the crash-log to the shared preferences.
            addCrashInfo(context, reportContent.toJSON());
        } catch (JSONReportBuilder.JSONReportException | JSONException e) {
            throw new ReportSenderException("Exception while reading the error-content JSON.", e);
        }
    }

    /**
     * Add the crash-log to the shared preferences.
     *
     * @param context   the current Context
     * @param crashJson crash-dump as JSONObject
     * @throws JSONException if the {@link org.json.JSONObject} cannot be read or updated
     */
    private void addCrashInfo(final Context context, final JSONObject crashJson) throws JSONException {
        // Reports without a stack trace or crash date are dropped without notice.
        // getLastCrashEvent matches on the date, and the event payload is the stack trace.
        if (!crashJson.has(ReportField.STACK_TRACE.name()) || !crashJson.has(ReportField.USER_CRASH_DATE.name())) {
            return;
        }
        String stackTrace = crashJson.getString(ReportField.STACK_TRACE.name());
        final long freeMemory = Runtime.getRuntime().freeMemory();
        // The inner Math.round returns a long. The outer one takes it as a float and yields an
        // int. Example: 1,000,000 free bytes gives a cap of 700,000 characters.
        int freeMemoryForStacktrace = Math.round(Math.round(PORTION_OF_FREE_MEM * freeMemory));
        // The freeMemory > 0 guard keeps a cap of 0 from cutting the trace to nothing. Example: a
        // 900,000-character trace against a 700,000 cap is cut to its first 700,000 characters.
        if (freeMemory > 0 && stackTrace.length() > freeMemoryForStacktrace) {
            stackTrace = stackTrace.substring(0, freeMemoryForStacktrace);
            Log.v(LOG_TAG, "addCrashInfoToSharedPref: shorten stacktrace to " + stackTrace.length() + " bytes");
            // Writes the shortened trace back so the stored JSON holds the trimmed version.
            crashJson.put(ReportField.STACK_TRACE.name(), stackTrace);
        }
        final String crashTime = crashJson.getString(ReportField.USER_CRASH_DATE.name());
        // The saved crash date is the key getLastCrashEvent later uses to pick this report out of
        // the stored set.
        saveLastCrashTimestamp(context, crashTime);
        addStackTrace(context, crashJson.toString());
    }

    /**
     * Copies the stored set into a new HashSet before adding, because SharedPreferences
     * getStringSet results must not be modified in place. An identical report string collapses
     * into the existing entry.
     */
    private static void addStackTrace(final Context context, final String stackTrace) {
        final Set<String> stackTraces = getStoredStackTraces(context);
        final HashSet<String> allStackTraces = new HashSet<>(stackTraces);
        allStackTraces.add(stackTrace);
        saveStackTraces(context, allStackTraces);
    }

    /**
     * Uses the package name as both app name and launcher id, and adds a random UUID and the
     * os.arch property. The crash date sets the timestamp and the stack trace, in the default
     * charset, becomes the payload. Returns null if the date can't be parsed or a field is
     * missing.
     */
    private static AnalyticsEvent createAnalyticsEvent(final JSONObject stackTrace, final Context context) {
        String sdkVersion = ServiceLocator.getControllerImpl().getLauncherInfo().getSdkVersion().getVersionString();
        String appName = context.getPackageName();
        String appVersion = KeyboardUtils.getAppVersion(context, appName);
        String osArchitecture = System.getProperty("os.arch");
        AnalyticsEvent analyticsEvent =
                new AnalyticsEvent(appName, appVersion, AnalyticsEventType.CRASH,
                        AnalyticsEventAction.SINGULAR, sdkVersion, UUID.randomUUID().toString(), osArchitecture);
        analyticsEvent.setLauncherId(appName);
        analyticsEvent.setLauncherVersion(appVersion);
        try {
            String timestampString = stackTrace.getString(ReportField.USER_CRASH_DATE.name());
            // DateFormat.parse(String) reads from the start and ignores trailing text, such as a
            // zone offset. The time is read in the device's default time zone.
            Date crashDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).parse(timestampString);
            String stackTraceString = stackTrace.getString(ReportField.STACK_TRACE.name());
            analyticsEvent.setTimestamp(crashDate.getTime());
            analyticsEvent.setPayload(stackTraceString.getBytes());
            return analyticsEvent;
        } catch (ParseException | JSONException e) {
            Log.e(LOG_TAG, "Reading the \"Crash Logs\" caused a problem:", e);
            return null;
        }
    }

    private static Set<String> getStoredStackTraces(final Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREF_CRASH_REPORT_FILE_NAME, Context.MODE_PRIVATE);
        // A new empty set is the default when nothing has been stored yet.
        return shared.getStringSet(PREF_CRASH_REPORT_STACK_TRACES, new HashSet<String>());
    }

    private static String getLastCrashTimestamp(final Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREF_CRASH_REPORT_FILE_NAME, Context.MODE_PRIVATE);
        // An empty string means no pending crash; getLastCrashEvent then returns null and clears
        // nothing.
        return shared.getString(PREF_LAST_CRASH_REPORT_TIMESTAMP, "");
    }

    private static void saveStackTraces(final Context context, final Set<String> stackTraces) {
        SharedPreferences shared = context.getSharedPreferences(PREF_CRASH_REPORT_FILE_NAME, Context.MODE_PRIVATE);
        // apply() writes asynchronously, so a read right after this call comes from the in-memory
        // copy.
        shared.edit().putStringSet(PREF_CRASH_REPORT_STACK_TRACES, stackTraces).apply();
    }

    private static void saveLastCrashTimestamp(final Context context, final String crashTimestamp) {
        SharedPreferences shared = context.getSharedPreferences(PREF_CRASH_REPORT_FILE_NAME, Context.MODE_PRIVATE);
        shared.edit().putString(PREF_LAST_CRASH_REPORT_TIMESTAMP, crashTimestamp).apply();
    }

    /**
     * Attempt to find a crash-event stored into a shared-preference. Deletes all previous crash-events
     *
     * @param context The current Context.
     *
     * @return The crash-event as AnalyticsEvent if any, or null.
     */
    public static AnalyticsEvent getLastCrashEvent(final Context context) {
        // If both the set and the timestamp are non-empty, the finally block runs at least once
        // and empties both preferences. This happens whether or not a match is found or the event
        // can be built.
        final Set<String> stackTraces = getStoredStackTraces(context);
        final String timestampLastReport = getLastCrashTimestamp(context);
        AnalyticsEvent result = null;
        if (stackTraces != null && !stackTraces.isEmpty() && timestampLastReport != null
                && !timestampLastReport.isEmpty()) {
            for (final String stackTraceReportString : stackTraces) {
                // The check comes at the top of the loop, so a match ends the iteration on the
                // next pass. That way the finally block of the matching entry has already run.
                if (result != null) {
                    break;
                }
                try {
                    final JSONObject stackTraceReport = new JSONObject(stackTraceReportString);
                    final String stackTraceTimestamp = stackTraceReport.getString(ReportField.USER_CRASH_DATE.name());
                    if (stackTraceTimestamp.equals(timestampLastReport)) {
                        // Returns null on a date or JSON failure. In that case the loop goes on to
                        // the next entry, even though the preferences have already been cleared.
                        result = createAnalyticsEvent(stackTraceReport, context);
                    }
                } catch (final JSONException e) {
                    // A malformed stored entry is skipped; the finally block still clears the
                    // preferences.
                    e.printStackTrace();
                } finally {
                    saveLastCrashTimestamp(context, "");
                    saveStackTraces(context, new HashSet<String>());
                }
            }
        }
        return result;
    }

}
