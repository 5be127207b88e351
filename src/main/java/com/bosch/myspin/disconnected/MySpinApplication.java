/*
 * Application entry point that registers the app with MySpinLauncher, sets up crash reporting, the
 * block screen and notification channels, and keeps the app's locale within the supported set.
 * onCreate builds the LocaleHelper and KeyboardManager, applies a supported locale, records the
 * current locales through updateLocales and picks a default keyboard; onConfigurationChanged
 * repeats the locale, keyboard and block screen steps on each change. The activity lifecycle
 * callbacks count started and stopped activities in static fields, calling BluetoothReceiverToggle
 * and starting the Wi-Fi P2P service when the first activity starts and the last one stops. Static
 * getters expose the context and the locale lists.
 */
package com.bosch.myspin.disconnected;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;

import com.bosch.myspin.disconnected.common.NotificationChannelManager;
import com.bosch.myspin.disconnected.common.NotificationFactory;
import com.bosch.myspin.disconnected.crashreport.CrashLogFileSender;
import com.bosch.myspin.disconnected.crashreport.SharedPreferenceSender;
import com.bosch.myspin.keyboardlib.BaseApplication;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.BlockScreenBuilder;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.wlan.BluetoothReceiverToggle;
import com.bosch.myspin.wlan.WlanP2PConnectivityService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formUri = "")
public class MySpinApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Fallback used whenever the system locale is unsupported; its language is added to the
     * supported list in onCreate.
     */
    private static final Locale defaultLocale = Locale.US;

    private LocaleHelper localeHelper;
    private KeyboardManager keyboardManager;
    private PreferenceStore preferenceStore;

    private static Context appContext;
    /**
     * startedCount minus stoppedCount is the number of activities currently started.
     */
    private static int startedCount, stoppedCount, pausedCount, resumedCount;
    /**
     * Refreshed in onCreate and onConfigurationChanged; currentLocales is only set from Android 7
     * on.
     */
    private static Locale currentLocale;
    private static LocaleList currentLocales;
    private static List<Locale> activeLocales;
    private static List<Locale> activeLocalesCopy;

    /**
     * Configures the android block screen.
     */
    private void configureLauncher() {
        BlockScreenBuilder builder = new BlockScreenBuilder();
        builder.setIconResId(DrawableIds.launcherIcon);
        // The disconnect button is turned off only when the debug preference for it is on.
        final boolean disconnectDisabled = PreferenceStore.getInstance(this).isBlockScreenDisconnectDisabled();
        if (disconnectDisabled) {
            builder.setDisconnectEnabled(false);
        }

        // Without this feature flag the block screen gets just the icon and the disconnect
        // setting.
        if (FeatureFlags.getInstance().isBlockScreenInfoEnabled()) {
            String screenName = getString(ResourceIds.screenName);
            String caption = getString(ResourceIds.blockScreenCaption);
            String text = getString(ResourceIds.blockScreenDescription);
            String name = getString(ResourceIds.blockScreenNameFormat, screenName);
            String disconnectCaption = getString(ResourceIds.disconnectCaption);
            String disconnectText = getString(ResourceIds.disconnectTextFormat, getString(ResourceIds.disconnectName));
            int color = getResources().getColor(ColorIds.blockScreenButton);

            builder.setDescription(text);
            builder.setName(name);
            builder.setCaption(caption);
            builder.setClosable(true);
            builder.setContentIconResId(DrawableIds.blockScreenContentIcon);
            builder.setDisconnectCaption(disconnectCaption);
            builder.setDisconnectText(disconnectText);
            builder.setButtonColor(color);
        }

        MySpinLauncher.getInstance().requireLauncher().setBlockScreen(builder.build(this));
    }

    /**
     * Crashes the app after one minute if the debug preference asks for it.
     */
    private void scheduleLauncherCrash() {
        // Nothing is scheduled unless the preference is on at startup; the exception is thrown on
        // the Timer's own thread.
        if (PreferenceStore.getInstance(getApplicationContext()).isLauncherCrashEnabled()) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Read again when the timer fires, so clearing the preference within the
                    // minute prevents the crash.
                    if (PreferenceStore.getInstance(getApplicationContext()).isLauncherCrashEnabled()) {
                        throw new RuntimeException("The Launcher App crashed as intended.");
                    }
                }
            }, 60000);
        }
    }

    /**
     * Stores the current locales in activeLocales and activeLocalesCopy; activeLocales also gets the default locale.
     */
    private void updateLocales() {
        // Two separate lists are built so that adding the default locale to one does not change
        // the other.
        List<Locale> locales = new ArrayList<>();
        List<Locale> localesCopy = new ArrayList<>();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            for (int i = 0; i < currentLocales.size(); i++) {
                locales.add(currentLocales.get(i));
                localesCopy.add(currentLocales.get(i));
            }
        } else {
            locales.add(currentLocale);
            localesCopy.add(currentLocale);
        }

        // For example, system locales [de-DE] with default en-US give activeLocales [de-DE, en-US]
        // and activeLocalesCopy [de-DE]; a default already in the list is not added twice.
        if (!locales.contains(Locale.getDefault())) {
            locales.add(Locale.getDefault());
        }

        activeLocales = locales;
        activeLocalesCopy = localesCopy;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static List<Locale> getActiveLocales() {
        return activeLocales;
    }

    public static List<Locale> getActiveLocalesCopy() {
        return activeLocalesCopy;
    }

    public static boolean isAnyActivityStarted() {
        // True while at least one started activity has not yet stopped.
        return startedCount > stoppedCount;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Equal counts before the increment mean this is the first activity to start while none is
        // started, for example 0 and 0.
        if (preferenceStore.isWlanP2pConnectivityEnabled() && startedCount == stoppedCount) {
            BluetoothReceiverToggle.applyConnectionState(this, false);
            // while the app is in front, it starts the Wi-Fi P2P connection itself
            startService(new Intent(this, WlanP2PConnectivityService.class).setAction(WlanP2PConnectivityService.START_ACTION));
        }

        startedCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        stoppedCount++;

        // Equal counts after the increment mean the last started activity has stopped.
        if (preferenceStore.isWlanP2pConnectivityEnabled() && stoppedCount == startedCount) {
            BluetoothReceiverToggle.applyConnectionState(this, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            currentLocale = newConfig.getLocales().get(0);
            currentLocales = newConfig.getLocales();

            // Only the first entry of the adjusted default list is checked; if it is unsupported,
            // en-US is put in front of the new configuration's locales.
            if (!localeHelper.isSupported(LocaleList.getAdjustedDefault().get(0))) {
                localeHelper.applyLocaleList(this, defaultLocale, newConfig.getLocales());
            }
        } else {
            currentLocale = newConfig.locale;

            if (!localeHelper.isSupported(currentLocale)) {
                localeHelper.applyLocale(this, defaultLocale);
            }
        }

        // Locales can change every time the language gets changed, so they have to get updated.
        updateLocales();

        // Pick a default keyboard fitting the current input locale
        keyboardManager.applyDefaultKeyboard(getApplicationContext());

        // Rebuilt so the block screen strings follow the new locale.
        this.configureLauncher();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored statically for getAppContext.
        appContext = getApplicationContext();

        // Initialize ACRA to be able to send crash reports
        ACRA.init(this);

        // Make sure ACRA has the right sender.
        ACRA.getErrorReporter().addReportSender(new CrashLogFileSender());
        ACRA.getErrorReporter().addReportSender(new SharedPreferenceSender());

        // Registration comes before configureLauncher, which reaches the launcher through
        // requireLauncher.
        MySpinLauncher.getInstance().registerApplicationAsLauncher(this, NotificationFactory.createNotificationWithActions(this));

        this.configureLauncher();
        this.scheduleLauncherCrash();

        // Count started and stopped activities
        this.registerActivityLifecycleCallbacks(this);

        // The resource is a comma-separated list; adding the default's language, "en", keeps en-US
        // itself supported.
        List<String> supportedLanguages = new ArrayList<>(Arrays.asList(getString(ResourceIds.supportedLanguages).split(",")));
        supportedLanguages.add(defaultLocale.getLanguage());
        localeHelper = new LocaleHelper(supportedLanguages);

        int i = 0;
        boolean isFallbackSet = false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            currentLocale = LocaleList.getDefault().get(0);
            currentLocales = LocaleList.getDefault();

            LocaleList adjustedDefault = LocaleList.getAdjustedDefault();

            // Takes the first supported locale of the adjusted default list and moves it to the
            // front of the system list, e.g. [fr-FR, de-DE] with only "de" supported becomes
            // "de-DE,fr-FR"; the flag ends the loop.
            while (i < adjustedDefault.size() && !isFallbackSet) {
                Locale locale = adjustedDefault.get(i);

                if (localeHelper.isSupported(locale)) {
                    localeHelper.applyLocaleList(this, locale, LocaleList.getDefault());
                    isFallbackSet = true;
                }

                i++;
            }

            // No entry was supported, so en-US goes first.
            if (!isFallbackSet) {
                localeHelper.applyLocaleList(this, defaultLocale, LocaleList.getDefault());
            }
        } else {
            currentLocale = Locale.getDefault();

            if (!localeHelper.isSupported(currentLocale)) {
                localeHelper.applyLocale(this, defaultLocale);
            }
        }

        // Needs currentLocale, and from Android 7 on currentLocales, set just above.
        updateLocales();

        // onConfigurationChanged uses keyboardManager and localeHelper, both created in this
        // method.
        keyboardManager = new KeyboardManager();
        keyboardManager.applyDefaultKeyboard(getApplicationContext());

        // onActivityStarted and onActivityStopped read this field.
        preferenceStore = PreferenceStore.getInstance(this);

        NotificationChannelManager.createChannels(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this unregistration
        // does not run on production devices.
        MySpinLauncher.getInstance().unregisterApplicationAsLauncher();

        super.onTerminate();
    }
}
