/*
 * Assembles what the myspin service receives at startup and pushes it through an
 * IMySpinServiceInit transmitter in sendConfiguration. The app list first goes to an optional
 * listener. It is then turned into whitelist entries, with the launcher's own entry added after
 * them, split into parts and sent one part per call. The screen is configured next, from the given
 * block screen configuration or a default remote view. Finally a Bundle carries keyboards, lock
 * and screen flags, start condition, favorite navigation, auto-start intent and the OEM data
 * receiver. The static allowedIds set is shared by every caller and feeds the vehicle data flags
 * of the launcher's entry.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.FeatureInactiveException;
import com.bosch.myspin.keyboardlib.FeatureSettings;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.Drawables;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.Layouts;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.ServiceDescriptor;
import com.bosch.myspin.launcherlib.ViewIds;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serverimpl.whitelist.WhitelistIntentResolver;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds the parameters and configurations handed to the myspin service through {@link IMySpinServiceInit}.
 * The initialization has two steps:
 * <ol>
 * <li>Configure the screen: {@link #buildDefaultScreenConfiguration(Context)}</li>
 * <li>Configure keyboards, start behavior, favorite navigation etc.: {@link #createServiceBundle(Context, List, boolean)}</li>
 * </ol>
 * Inside this class those two steps are called with the proper parameters.
 */
class MySpinServiceConfiguration {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    /**
     * Shared for the whole process; addAllowedIds and buildVehicleDataList only add to it and
     * never remove, and as a HashSet it drops duplicates and has no defined iteration order.
     */
    private static final Set<Long> allowedIds = new HashSet<>();

    /**
     * Adds every id of the array; an empty array changes nothing.
     */
    static void addAllowedIds(final long[] ids) {
        for (int i = 0; i < ids.length; i++) {
            allowedIds.add(ids[i]);
        }
    }

    /**
     * Use this method to get the default {@link ConnectedScreenConfiguration}, which is used if no block screen configuration is given.
     * @param context a valid android context
     * @return a new {@link ConnectedScreenConfiguration}
     */
    private static ConnectedScreenConfiguration buildDefaultScreenConfiguration(Context context) {
        // The view is created in the launcher's own package, so the layout and drawable must be
        // resources of that package.
        final RemoteViews startView = new RemoteViews(context.getPackageName(), Layouts.connectedScreen);

        startView.setImageViewResource(ViewIds.connectedScreenImage,
                Drawables.connectedScreenImage);

        ConnectedScreenConfiguration.Builder builder = new ConnectedScreenConfiguration.Builder();
        builder.setView(startView);

        return builder.build();
    }

    /**
     * Creates the {@link Bundle} object which is used in the second step of the initialization.
     * @param context a valid android context
     * @return the bundle which is used in the second configuration step
     */
    private static Bundle createServiceBundle(Context context, final List<AppImpl> apps, final boolean shouldWorkOverLock) {
        //initial configuration of the service
        Bundle bundle = new Bundle();

        final Intent launcherIntent = new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME");
        // Setting the package limits resolution of the home action to components of the launcher's
        // own package.
        launcherIntent.setPackage(context.getPackageName());
        bundle.putParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", launcherIntent);

        bundle.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", KeyboardRegistry.getPreferredKeyboardIds(context));
        // The flag is the inverse of the feature setting: enabled embedded navigation sends false.
        bundle.putBoolean("com.bosch.myspin.EXTRA_DISABLE_EMBEDDED_NAVIGATION", !FeatureSettings.getInstance().isEmbeddedNavigationEnabled());
        bundle.putBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", shouldWorkOverLock);
        // Screen turn-on is always sent as false, independent of any parameter.
        bundle.putBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false);

        // getCurrentWhitelist throws a RuntimeException when neither the stored nor the default
        // whitelist exists, which aborts this bundle and the rest of sendConfiguration.
        ServiceDescriptor wlImpl = new WhitelistManager(context).getCurrentWhitelist();
        // Bits 0 and 1 of the whitelist options, read through getIconResId, choose the start
        // condition: options 2 gives 1, options 1 gives 2, and both 0 and 3 give 0; higher bits
        // are ignored.
        boolean minimal = (wlImpl.getIconResId() & 1) == 1;
        boolean allowMovingApps = (wlImpl.getIconResId() & 2) == 2;
        if (!minimal && allowMovingApps) {
            bundle.putInt("com.bosch.myspin.EXTRA_START_APP_CONDITION", 1);
        } else if (minimal && !allowMovingApps){
            bundle.putInt("com.bosch.myspin.EXTRA_START_APP_CONDITION", 2);
        } else {
            bundle.putInt("com.bosch.myspin.EXTRA_START_APP_CONDITION", 0);
        }

        // getFavoriteNavigation can change stored settings as a side effect; null and empty
        // results leave the extra out.
        final String favouriteNavigation = getFavoriteNavigation(context);
        if (favouriteNavigation != null && !favouriteNavigation.isEmpty()) {
            bundle.putString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION", favouriteNavigation);
        }

        // A FeatureInactiveException from getAutoStartApp is only logged, and the bundle is still
        // built without the auto-start extra.
        if (FeatureSettings.getInstance().isAppAutoStartEnabled()) {
            try {
                final LauncherApplication autoStartApp = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getAutoStartApp();
                if (autoStartApp != null) {
                    boolean found = false;
                    // The stored auto-start app is used only when its package name appears among
                    // the apps being sent, so an app absent from this configuration is never
                    // auto-started.
                    for (AppImpl app : apps) {
                        if (app.getPackageName().equals(autoStartApp.getPackageName())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        final WhitelistIntentResolver whitelistIntentResolver = new WhitelistIntentResolver(
                                context.getPackageManager(), context.getPackageName());
                        final Intent intent;
                        // Virtual apps resolve by category and web apps by description and package
                        // into the HTML container, and both get the runtime-state extra; any other
                        // availability uses the package's myspin launch intent without that extra.
                        if (AppType.VIRTUAL.equals(autoStartApp.getAvailability())) {
                            intent = whitelistIntentResolver.getVirtualAppIntent(autoStartApp.getCategory());
                            intent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true);
                        } else if (AppType.WEB.equals(autoStartApp.getAvailability())) {
                            intent = whitelistIntentResolver.getHtmlContainerIntent(
                                    autoStartApp.getDescription(), autoStartApp.getPackageName());
                            intent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true);
                        } else {
                            intent = whitelistIntentResolver.getMySpinLaunchIntentForPackage(autoStartApp.getPackageName());
                        }
                        bundle.putParcelable("com.bosch.myspin.EXTRA_AUTO_START_APP", intent);
                    }
                }
            } catch (FeatureInactiveException e) {
                Logger2.logWarning(logCategory, "MS-LL:MySpinServiceConfiguration/createServiceBundle: App auto start not allowed. ", e);
            }
        }

        // Added only when non-null and non-empty, like the favorite navigation.
        String oemDataApp = getOemDataApp(context);
        if (oemDataApp != null && !oemDataApp.isEmpty()) {
            bundle.putString("com.bosch.myspin.EXTRA_OEM_DATA_APP", oemDataApp);
        }

        return bundle;
    }

    /**
     * Create the whitelist representation for the launcher.
     * @param context a valid Android context of the launcher
     * @return a whitelist app representing the launcher.
     */
    private static WhitelistApp createWhitelistApp(Context context) {
        // Describes the launcher itself as an installed, non-virtual, non-navigation, non-web
        // launcher entry that is allowed while moving, with fixed categories 1, 2 and 3 and a deep
        // HMI index of -1.
        WhitelistApp.Builder b = new WhitelistApp.Builder();
        b.setAppIdentifier(context.getPackageName());
        b.setAllowedWhileMoving(true);
        b.setVirtualApp(false);
        b.setNavigationApp(false);
        b.setVehicleDataFlags(buildVehicleDataList());
        b.setAppCategories(Arrays.asList(1, 2, 3));
        b.setAppDescription("Unknown");
        b.setManufacturer("Unknown");
        b.setInstalled(true);
        b.setLauncherApp(true);
        b.setWebApp(false);
        b.setDeepHmiIndex(-1);
        return b.build();
    }

    private static List<VehicleDataContainer> buildVehicleDataList() {
        // Ids 1, 2 and 3 are added to the shared set on each call, so they stay in it for good and
        // appear in every later list; repeated adds collapse into one entry.
        allowedIds.addAll(Arrays.asList(1L, 2L, 3L));
        List<VehicleDataContainer> list = new ArrayList<>();
        Iterator<Long> i = allowedIds.iterator();
        while (i.hasNext()) {
            long id = i.next();
            // Each id becomes one container with the false flag, in the set's unspecified order.
            list.add(new VehicleDataContainer(false, id));
        }
        return list;
    }

    /**
     * Returns a {@link String} representing the preferred navigation application.
     * @param context a valid android context
     * @return the current favorite navigation.
     */
    private static String getFavoriteNavigation(Context context) {
        LauncherApplication favoriteNavigation = ServiceLocator.getControllerImpl().getMySpinSettings().getNavigationApp();
        String favoriteApp = null;
        if (favoriteNavigation != null) {
            favoriteApp = favoriteNavigation.getPackageName();
            if (favoriteNavigation.getAvailability() == AppType.VIRTUAL) {
                favoriteApp = favoriteNavigation.getPackageName();
            }
        }
        // When embedded navigation is disabled but the stored choice is the embedded marker, the
        // stored choice is cleared and null is returned; any exception while clearing is logged
        // and null is still returned.
        if (!FeatureSettings.getInstance().isEmbeddedNavigationEnabled() && "#EMBEDDED_NAVIGATION".equals(favoriteApp)) {
            try {
                ServiceLocator.getControllerImpl().getMySpinSettings().setNavigationApp(null);
            } catch (Exception e) {
                Logger2.logError(logCategory, "MS-LL:MySpinServiceConfiguration/createServiceBundle: ", e);
            }
            favoriteApp = null;
        }
        return favoriteApp;
    }

    /**
     * Returns a {@link String} representing the current OEM data application.
     * @param context a valid android context.
     * @return the package name of the app, which receives OEM data.
     */
    private static String getOemDataApp(Context context) {
        String oemDataApp = null;
        // When the stored OEM data app is the launcher itself, its own package is sent without
        // looking at the app list; otherwise the configured app's package is used, or null when
        // none is set.
        if (ServiceLocator.getControllerImpl().getMySpinSettings().isAvailable()) {
            oemDataApp = context.getPackageName();
        } else {
            LauncherApplication configuredOemDataApp = ServiceLocator.getControllerImpl().getMySpinSettings().getDefaultState();
            if (configuredOemDataApp != null) {
                oemDataApp = configuredOemDataApp.getPackageName();
                if (configuredOemDataApp.getAvailability() == AppType.VIRTUAL) {
                    oemDataApp = configuredOemDataApp.getPackageName();
                }
            }
        }
        return oemDataApp;
    }

    static void sendConfiguration(final IMySpinServiceInit initTransmitter
            , final Context context
            , final List<AppImpl> apps
            , final BlockScreenConfigurationImpl lockScreenConfiguration
            , final boolean shouldWorkOverLock
            , final com.bosch.myspin.launcherlib.LauncherController.AppListListener listener) throws RemoteException {
        if (listener != null) {
            // The listener gets a copy, so changes it makes to that list do not alter the list
            // used below.
            listener.onAppsLoaded(new ArrayList<>(apps));
        }

        List<WhitelistApp> whitelistApps = new ArrayList<>();
        for (AppImpl app : apps) {
            whitelistApps.add(app.buildWhitelistApp());
        }
        // The launcher's own entry is added after all app entries, so it is always part of the
        // whitelist sent.
        whitelistApps.add(createWhitelistApp(context));

        final List<List<WhitelistApp>> partitioned = WhitelistIntentResolver.divideWhitelistIntoParts(whitelistApps);
        // A null result sends no whitelist at all, though the screen and bundle steps still run;
        // each part goes out in its own setWhitelist call, in list order.
        if (partitioned != null) {
            for (List<WhitelistApp> part : partitioned) {
                initTransmitter.setWhitelist(part);
            }
        }

        if (lockScreenConfiguration == null) {
            // Without a block screen configuration the default view is used and no name is passed.
            initTransmitter.configureScreen(buildDefaultScreenConfiguration(context), null);
        } else {
            initTransmitter.configureScreen(lockScreenConfiguration.getConfiguration(), lockScreenConfiguration.getName());
        }

        // The bundle is sent last; a RemoteException from any earlier call propagates and skips
        // the remaining steps.
        initTransmitter.initWithBundle(createServiceBundle(context, apps, shouldWorkOverLock));
    }
}
