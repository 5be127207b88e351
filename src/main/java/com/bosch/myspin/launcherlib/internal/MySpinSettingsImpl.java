/*
 * Keeps the user's choices of auto-start app, favorite navigation app, OEM data receiving app and
 * preferred keyboards. Apps are stored by package name in LauncherPreferences and keyboards
 * through KeyboardRegistry. Setters check their argument against the application repository, write
 * the preference and call notifyStateChanged on the controller when the stored value changes.
 * Getters look up the stored package in a repository list and repair stale entries by clearing or
 * replacing the preference, so reads can also write and notify. Setters for navigation, keyboards
 * and the OEM data app refuse to run while ServerSdk reports a connection, and both auto-start
 * methods refuse while that feature is off.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.AppNotInstalledException;
import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.FeatureInactiveException;
import com.bosch.myspin.keyboardlib.FeatureSettings;
import com.bosch.myspin.keyboardlib.KeyboardException3;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.NotNavigationAppException;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinSettings;
import com.bosch.myspin.launcherlib.RegionInfo;
import com.bosch.myspin.serversdk.ServerSdk;

import java.util.List;
import java.util.Set;

class MySpinSettingsImpl implements MySpinSettings {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    /**
     * Used only to reach LauncherPreferences and KeyboardRegistry and to read the own package
     * name.
     */
    private Context context;

    MySpinSettingsImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setAutoStartApp(LauncherApplication autoStartApp) throws NoRegionException, AppNotInstalledException, FeatureInactiveException {
        // The feature check comes before logging or reading state, so with the feature off no
        // preference is touched.
        if (!FeatureSettings.getInstance().isAppAutoStartEnabled()) {
            throw new FeatureInactiveException("App auto start not allowed.");
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/setAutoStartApp() called with: autoStartApp = [" + autoStartApp + "]");
        // Reading the old state may already clear a stale stored package and send a notification.
        LauncherApplication oldState = getAutoStartApp();
        // Clearing notifies only when something was set, so a repeated null changes nothing.
        if (autoStartApp == null) {
            if (oldState != null) {
                LauncherPreferences.getInstance(context).setAutoStartAppPackageName(null);
                ServiceLocator.getControllerImpl().notifyStateChanged();
            }
        } else {
            ApplicationRepository applicationRepository = ServiceLocator.getControllerImpl().getApplicationRepository();
            // Any LauncherApplication that is not an AppImpl is rejected with
            // IllegalArgumentException, even when it is installed.
            if (autoStartApp instanceof AppImpl) {
                // Only installed apps found in getInstalledApps() are accepted; anything else,
                // installed or not, throws AppNotInstalledException.
                if (autoStartApp.isInstalled() && applicationRepository.getInstalledApps().contains(autoStartApp)) {
                    // Setting the same app again writes nothing and sends no notification.
                    if (!autoStartApp.equals(oldState)) {
                        LauncherPreferences.getInstance(context).setAutoStartAppPackageName(autoStartApp.getPackageName());
                        ServiceLocator.getControllerImpl().notifyStateChanged();
                    }
                } else {
                    throw new AppNotInstalledException("The given App is not installed: " + autoStartApp);
                }
            } else {
                throw new IllegalArgumentException("Not a valid App");
            }
        }
    }

    @Override
    public void setNavigationApp(LauncherApplication favoriteNavigationApp) throws NoRegionException, NotNavigationAppException, AppNotInstalledException, ConnectionException {
        // The connection check runs first, so during a connection even a null argument throws
        // ConnectionException.
        if (ServerSdk.getInstance().isConnected()) {
            throw new ConnectionException("You must not set the favorite navigation during an established connection!");
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/setFavoriteNavigationApp() called with: favoriteNavigationApp = [" + favoriteNavigationApp + "]");
        // getNavigationApp may pick and store a fallback, so oldState can be non-null even when
        // nothing was chosen, and after clearing, a later read picks a fallback again when one
        // exists.
        LauncherApplication oldState = getNavigationApp();
        if (favoriteNavigationApp == null) {
            if (oldState != null) {
                LauncherPreferences.getInstance(context).setFavoriteNavigationPackage(null);
                ServiceLocator.getControllerImpl().notifyStateChanged();
            }
        } else if (favoriteNavigationApp instanceof AppImpl) {
            ApplicationRepository applicationRepository = ServiceLocator.getControllerImpl().getApplicationRepository();
            // The repository's current app is accepted as a navigation app even when it is not in
            // getUpdatedApps.
            boolean isCurrentApp = favoriteNavigationApp.equals(applicationRepository.getCurrentApp());
            // The install check comes before the navigation check, so an uninstalled app always
            // yields AppNotInstalledException.
            if (favoriteNavigationApp.isInstalled()) {
                if (isCurrentApp || applicationRepository.getUpdatedApps().contains(favoriteNavigationApp)) {
                    // The package is written even when it equals the old one; only the
                    // notification depends on a change.
                    LauncherPreferences.getInstance(context).setFavoriteNavigationPackage(favoriteNavigationApp.getPackageName());
                    if (!favoriteNavigationApp.equals(oldState)) {
                        ServiceLocator.getControllerImpl().notifyStateChanged();
                    }
                } else {
                    throw new NotNavigationAppException("The given App is not a navigation capable app: " + favoriteNavigationApp);
                }
            } else {
                throw new AppNotInstalledException("The given App is not installed: " + favoriteNavigationApp);
            }
        } else {
            throw new IllegalArgumentException("Not a valid App");
        }
    }

    @Override
    public List<RegionInfo> getAvailableKeyboards() {
        List<RegionInfo> result = KeyboardRegistry.getKeyboards(context);
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getAvailableKeyboards() result " + result);
        return result;
    }

    @Override
    public void setPreferredKeyboards(Set<RegionInfo> regions) throws ConnectionException {
        if (ServerSdk.getInstance().isConnected()) {
            throw new ConnectionException("You must not set the preferred keyboards during an established connection!");
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/setPreferredKeyboards() called with: keyboards = [" + regions + "]");
        // A notification follows only when KeyboardRegistry reports that the enabled set changed.
        if (KeyboardRegistry.setEnabledKeyboards(context, regions)) {
            ServiceLocator.getControllerImpl().notifyStateChanged();
        }
    }

    @Override
    public List<RegionInfo> getPreferredKeyboards() {
        List<RegionInfo> result = KeyboardRegistry.getEnabledKeyboards(context);
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getPreferredKeyboards() result " + result);
        return result;
    }

    @Override
    public void applyState(LauncherApplication oemDataApp) throws NoRegionException, AppNotInstalledException, ConnectionException, KeyboardException3 {
        if (ServerSdk.getInstance().isConnected()) {
            throw new ConnectionException("You must not set oem data during an established connection!");
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/setOemDataApp() called with: oemDataApp = [" + oemDataApp + "]");
        // Stores the OEM data receiving app; oldState comes from getDefaultState, which may clear
        // a stale entry and notify first.
        LauncherApplication oldState = getDefaultState();
        if (oemDataApp == null) {
            if (oldState != null) {
                // Clearing notifies only when an app was stored before.
                LauncherPreferences.getInstance(context).setOemDataAppPackage(null);
                ServiceLocator.getControllerImpl().notifyStateChanged();
            }
        } else if (oemDataApp instanceof AppImpl) {
            // Only native apps can receive OEM data; virtual and web apps throw
            // KeyboardException3 before the install check.
            if (!(oemDataApp.getAvailability() == AppType.NATIVE)) {
                throw new KeyboardException3("Not a valid App type. App can not be virtual or web app.");
            }
            ApplicationRepository applicationRepository = ServiceLocator.getControllerImpl().getApplicationRepository();
            // The app must report itself installed and also be in getInstalledApps; failing either
            // gives AppNotInstalledException.
            if (oemDataApp.isInstalled() && applicationRepository.getInstalledApps().contains(oemDataApp)) {
                if (!oemDataApp.equals(oldState)) {
                    LauncherPreferences.getInstance(context).setOemDataAppPackage(oemDataApp.getPackageName());
                    ServiceLocator.getControllerImpl().notifyStateChanged();
                }
            } else {
                throw new AppNotInstalledException("The given App is not installed: " + oemDataApp);
            }
        } else {
            throw new IllegalArgumentException("Not a valid App");
        }
    }

    @Override
    public LauncherApplication getDefaultState() {
        LauncherApplication result;
        try {
            ApplicationRepository applicationRepository = ServiceLocator.getControllerImpl().getApplicationRepository();
            List<LauncherApplication> allApps = applicationRepository.getInstalledApps();
            String oemDataAppId = LauncherPreferences.getInstance(context).getOemDataAppPackage();
            if (oemDataAppId == null || oemDataAppId.isEmpty()) {
                result = null;
            } else {
                result = null;
                // The first installed app whose package equals the stored one is taken.
                for (LauncherApplication app : allApps) {
                    if (app.getPackageName().equals(oemDataAppId)) {
                        result = app;
                        break;
                    }
                }
                if (result == null) { // stored oem data app is no longer in the app list
                    // Clearing the stale package makes this call return null and sends a
                    // notification.
                    LauncherPreferences.getInstance(context).setOemDataAppPackage(null);
                    ServiceLocator.getControllerImpl().notifyStateChanged();
                }
            }
            Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getOemDataApp() returns " + result);
            return result;
        } catch (NoRegionException e) {
            // A NoRegionException leaves the stored package untouched and yields null.
            Logger2.logWarning(logCategory, "MS-LL:MySpinSettingsImpl/getOemDataApp: can't get app list!", e);
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getOemDataApp() returns null");
        return null;
    }

    @Override
    public void refresh() {
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/setLauncherAsOemDataApp() called");
        // If the launcher's package is stored but missing from getInstalledApps, getDefaultState
        // clears it first and this method stores it again, so two notifications go out.
        LauncherApplication oldState = getDefaultState();
        String launcherApp = context.getPackageName();
        // Nothing is done when the launcher already holds the role; otherwise the launcher is
        // stored, whether or not another app was set before.
        if (oldState != null && launcherApp.equals(oldState.getPackageName())) {
            return;
        }
        LauncherPreferences.getInstance(context).setOemDataAppPackage(launcherApp);
        ServiceLocator.getControllerImpl().notifyStateChanged();
    }

    @Override
    public boolean isAvailable() {
        String launcherOemData = LauncherPreferences.getInstance(context).getOemDataAppPackage();
        // Only the stored preference is compared, with no repository lookup; a null preference
        // gives false.
        return context.getPackageName().equals(launcherOemData);
    }

    @Override
    public LauncherApplication getNavigationApp() {
        try {
            ApplicationRepository applicationRepository = ServiceLocator.getControllerImpl().getApplicationRepository();
            List<LauncherApplication> apps = applicationRepository.getUpdatedApps();
            String favoriteNavigationPackage = LauncherPreferences.getInstance(context).getFavoriteNavigationPackage();
            // Each path below calls a method on currentApp, so getCurrentApp must return a
            // non-null app.
            LauncherApplication currentApp = applicationRepository.getCurrentApp();
            LauncherApplication favoriteNavigationApp = null;
            if (favoriteNavigationPackage == null || favoriteNavigationPackage.isEmpty()) {
                favoriteNavigationApp = null;
            } else {
                // There is no break, so the last updated app with the stored package wins.
                for (LauncherApplication app : apps) {
                    if (app.getPackageName().equals(favoriteNavigationPackage)) {
                        favoriteNavigationApp = app;
                    }
                }
                // An installed current app with the stored package overrides any match from the
                // list.
                if (favoriteNavigationPackage.equals(currentApp.getPackageName())) {
                    if (currentApp.isInstalled()) {
                        favoriteNavigationApp = currentApp;
                    }
                }
            }
            // With no match, the fallback is the installed current app, else the first updated
            // app; for example stored package x found nowhere and an installed current app y
            // returns y and stores y.
            if (favoriteNavigationApp == null) {
                if (currentApp.isInstalled()) {
                    favoriteNavigationApp = currentApp;
                } else if (!apps.isEmpty()) {
                    favoriteNavigationApp = apps.get(0);
                }
                // The preference is cleared only when nothing could be picked and a package,
                // possibly empty, was stored; any chosen fallback is written and notified on every
                // such call.
                if (favoriteNavigationApp == null && favoriteNavigationPackage != null) { // no navigation app available anymore
                    LauncherPreferences.getInstance(context).setFavoriteNavigationPackage(null);
                    ServiceLocator.getControllerImpl().notifyStateChanged();
                } else if (favoriteNavigationApp != null) {
                    LauncherPreferences.getInstance(context).setFavoriteNavigationPackage(favoriteNavigationApp.getPackageName());
                    ServiceLocator.getControllerImpl().notifyStateChanged();
                }
            }
            Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getFavoriteNavigationApp() returns " + favoriteNavigationApp);
            return favoriteNavigationApp;
        } catch (NoRegionException e) {
            Logger2.logWarning(logCategory, "MS-LL:MySpinSettingsImpl/getFavoriteNavigationApp: can't get app list!", e);
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getFavoriteNavigationApp() returns null");
        return null;
    }

    @Override
    public LauncherApplication getAutoStartApp() throws FeatureInactiveException {

        // The feature check throws before any lookup or preference access.
        if (!FeatureSettings.getInstance().isAppAutoStartEnabled()) {
            throw new FeatureInactiveException("The app auto start functionality is deactivated!");
        }
        try {
            ApplicationRepository applicationRepository = ServiceLocator.getControllerImpl().getApplicationRepository();
            List<LauncherApplication> apps = applicationRepository.getInstalledApps();
            String autoStartAppId = LauncherPreferences.getInstance(context).getAutoStartAppPackageName();
            // A null or empty stored id falls through to the final null return with no
            // notification.
            if (autoStartAppId != null && !autoStartAppId.isEmpty()) {
                LauncherApplication autoStartApp = null;
                // There is no break, so the last installed app with the stored id wins.
                for (LauncherApplication app : apps) {
                    if (app.getPackageName().equals(autoStartAppId)) {
                        autoStartApp = app;
                    }
                }
                if (autoStartApp == null) { // stored auto start app is no longer in the app list
                    LauncherPreferences.getInstance(context).setAutoStartAppPackageName(null);
                    ServiceLocator.getControllerImpl().notifyStateChanged();
                }
                Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getAutoStartApp() returns " + autoStartApp);
                return autoStartApp;
            }
        } catch (NoRegionException e) {
            // A NoRegionException leaves the stored id untouched and yields null.
            Logger2.logWarning(logCategory, "MS-LL:MySpinSettingsImpl/getAutoStartApp: can't get app list!", e);
        }
        Logger2.logInfo(logCategory, "MS-LL:MySpinSettingsImpl/getAutoStartApp() returns null");
        return null;
    }
}
