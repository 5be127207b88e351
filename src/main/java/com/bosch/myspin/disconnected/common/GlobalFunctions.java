package com.bosch.myspin.disconnected.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.launcher.guide.setup.InitialSetupActivity;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.RegionImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static functions for commonly needed functionalities throughout the whole project.
 */
public class GlobalFunctions {

    /** The logging tag. */
    private static final String TAG = "MySpin:GlobalFunctions";

    /** The timer to log the LauncherApp version at regular intervals. */
    private static Timer versionLogTimer;

    /** Used to synchronize versionLogTimer operations. */
    private static final Object versionLogLock = new Object();

    /**
     * Checks if the LauncherApp has been upgraded. In that case, the saved version code in the {@link SharedPreferences}
     * is updated after checking the upgrade.
     *
     * @param context the context needed to get the {@link PackageInfo}.
     * @return true if the LauncherApp has been upgraded, false otherwise.
     */
    private static boolean checkVersionUpgrade(final Context context) {
        boolean upgradeHasBeenPerformed;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final int lastVersionCode = PreferenceStore.getInstance(context).getLastVersionCode();
            // A stored value of -1 counts as "no earlier version", so a first install never
            // reports an upgrade or triggers migration.
            upgradeHasBeenPerformed = lastVersionCode != -1
                    && lastVersionCode < packageInfo.versionCode;
            if (upgradeHasBeenPerformed) {
                // Migration has to run before the new version code is stored at the end; otherwise
                // it would not run again on the next start.
                VirtualAppMigration.migrateIfOlder(context, lastVersionCode);
            }
            // Also true for -1, so a first install also resets both prompts and runs the
            // availability calls.
            if(lastVersionCode < FeatureFlags.getInstance().getUpgradeThreshold()){
                MySpinLauncher.getInstance().requireLauncher().getNaviAvailability();
                MySpinLauncher.getInstance().requireLauncher().getSettingsAvailability();
                MySpinLauncher.getInstance().requireLauncher().disableDataCollection();
                PreferenceStore.getInstance(context).setAnalyticsPromptShown(false);
                PreferenceStore.getInstance(context).setNewsPromptShown(false);
            }
            // Stored on every successful call, so a second call in the same version returns false.
            PreferenceStore.getInstance(context).setLastVersionCode(packageInfo.versionCode);
        } catch (final PackageManager.NameNotFoundException exception) {
            // If package info cannot be read, no upgrade is reported and the stored version code
            // stays unchanged.
            upgradeHasBeenPerformed = false;
            Log.e(TAG, "Error on loading the saved version code from the SharedPreferences.  "
                    + "\"New Feature\"-dialog is not shown.", exception);
        }
        return upgradeHasBeenPerformed;
    }

    /**
     * Format timestamp into String containing formatted date and time.
     * @param context The {@link Context} to use for accessing {@link DateFormat} info
     * @param dateTimestamp The timestamp to process
     * @param useRelative Set to true to use relative date representation (i.e. "today", "8 seconds ago")
     * @return Returns {@link String} containing formatted date and time according to current locale
     */
    public static String formatDateTime(final Context context, final long dateTimestamp, final boolean useRelative) {
        final Calendar compareCal = Calendar.getInstance();
        final Calendar nowCal = Calendar.getInstance();
        final String dateString;
        // Clearing drops the time fields, so compareCal becomes midnight at the start of
        // yesterday.
        compareCal.clear();
        compareCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
        compareCal.add(Calendar.DAY_OF_MONTH, -1);
        // Timestamps after the start of yesterday get a relative day text; older ones get a full
        // localized date such as a weekday, day, month and year.
        if (compareCal.getTimeInMillis() < dateTimestamp) {
            final long minResolution;
            if (useRelative) {
                minResolution = DateUtils.SECOND_IN_MILLIS;
            } else {
                // With day resolution the relative text is only "today" or "yesterday", without
                // seconds or minutes.
                minResolution = DateUtils.DAY_IN_MILLIS;
            }
            dateString = DateUtils.getRelativeTimeSpanString(dateTimestamp, nowCal.getTimeInMillis(), minResolution).toString();
        } else {
            final String dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEdMMMMyyyy");
            final SimpleDateFormat sdf = new java.text.SimpleDateFormat(dateFormat, Locale.getDefault());
            dateString = sdf.format(dateTimestamp);
        }
        final String timeFormat;
        if (DateFormat.is24HourFormat(context)) {
            timeFormat = ", HH:mm";
        } else {
            timeFormat = ", hh:mm a";
        }
        final String pattern;
        if (useRelative) {
            // Turns ", HH:mm" into ", HH:mm:ss" (or ", hh:mm:ss a"), so relative output also shows
            // seconds.
            pattern = timeFormat.replace("mm", "mm:ss");
        } else {
            pattern = timeFormat;
        }
        final SimpleDateFormat sdf = new java.text.SimpleDateFormat(pattern, Locale.getDefault());
        final String timeString = sdf.format(dateTimestamp);
        // The time part always begins with ", ", for example "Yesterday, 14:05".
        return dateString + timeString;
    }

    /**
     * Checks if the current region is enabled for news.
     * For China, a separate feature flag decides.
     *
     * @return true if the news region is enabled
     */
    public static boolean isNewsEnabledForRegion() {
        if (!FeatureFlags.getInstance().isNewsFeatureEnabled()) {
            return false;
        }
        final RegionImpl region = ServiceLocator.getControllerImpl().getCurrentRegion();
        // No region selected counts as disabled, even when the news feature flag is on.
        if (region == null) {
            return false; // no region is selected
        }
        if (isChinaRegion(region)) {
            return FeatureFlags.getInstance().isNewsEnabledInChina();
        }
        return true;
    }

    /**
     * Checks if the News channel has been enabled or not.
     *
     * @return true if the News channel is enabled, otherwise false
     */
    public static boolean isNewsChannelEnabled() {
        return MySpinLauncher.getInstance().requireLauncher().getBrowserAvailability()
                == LauncherController.Availability.ENABLED;
    }

    /**
     * Checks if the current region is really China
     *
     * @param region the region to check, may be null
     * @return true if region with the iso code "CN" is passed
     */
    public static boolean isChinaRegion(final Region region) {
        // The ISO code is compared case-insensitively against "CN".
        return region != null && region.getIsoCode().equalsIgnoreCase(Locale.CHINA.getCountry());
    }


    /**
     * Opens the Play Store application at the page
     * for a specific app.
     *
     * @param context        The context used to start the activity
     * @param appNameAddress the package name of the app on the Google Play Store page
     */
    public static void openInPlayStore(final Context context, final String appNameAddress) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appNameAddress)));
        } catch (final ActivityNotFoundException e) {
            // Falls back to the web page when no app handles market: links; if that also fails,
            // the exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appNameAddress)));
        }
    }

    /**
     * Starts the activity either from the setup wizard {@link InitialSetupActivity} or directly
     * with the given {@link Intent}, dependent on whether the setup has been completed or not.
     * Also checks whether the LauncherApp has been upgraded.
     *
     * @param context the context needed to get the {@link PackageInfo}.
     * @param intent  the intent to start, or to pass on to the {@link InitialSetupActivity}.
     */
    public static void startAppAfterSetup(final Context context, final Intent intent) {
        // The upgrade check and its preference changes happen on every start, before the setup
        // decision.
        final boolean hasUpgradeBeenPerformed = checkVersionUpgrade(context);
        if (hasUpgradeBeenPerformed) {
            intent.putExtra("com.bosch.myspin.INTENT_EXTRA_APP_UPGRADE_HAS_BEEN_PERFORMED", true);
        }
        Intent actualIntent;
        if (PreferenceStore.getInstance(context).isInitialSetupFinished()) {
            // Setup already completed -> Start launcher directly.
            actualIntent = intent;
        } else {
            // Setup not yet completed -> Redirect to setup wizard and pass the launcher intent to enclose the logic
            actualIntent = new Intent(context, InitialSetupActivity.class);
            // The original intent, along with any upgrade extra, is passed on for the setup wizard
            // to start later.
            actualIntent.putExtra("com.bosch.myspin.INTENT_EXTRA_INTENT_TO_START_AFTER_SETUP", intent);
        }

        // Removes any flags the caller set; NEW_TASK is added because the context may not be an
        // activity.
        actualIntent.setFlags(0);
        actualIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(actualIntent);
    }

    /**
     * Starts the log job for the LauncherApp version.
     *
     * @param context The LauncherApp's {@link Context}.
     */
    public static void startVersionLogTimer(final Context context) {
        synchronized (versionLogLock) {
            // Only the first call creates the timer; later calls do nothing, even if given a
            // different context.
            if (versionLogTimer == null) {
                versionLogTimer = new Timer();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "failed startVersionLogTimer: No PackageInfo for LauncherApp!", e);
                }

                final String versionText;
                final String appLabel;
                if (packageInfo != null) {
                    // Keeps the last four digits of the version code, for example 206001234
                    // becomes "1234".
                    final String buildVersion = String.valueOf(packageInfo.versionCode % 10000);
                    versionText = packageInfo.versionName + "." + buildVersion;
                    appLabel = context.getString(ResourceIds.versionLogAppName);
                } else {
                    versionText = "N/A";
                    appLabel = "N/A";
                }
                versionLogTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.i(TAG, appLabel + " version: " + versionText);
                    }
                }, 0, 60000); // 1min
            }
        }
    }

}
