/*
 * Keeps the launcher's in-memory list of whitelisted apps for the current region and answers
 * filtered queries on it. Query methods rebuild an empty list through getInternalAllApps, which
 * fetches the region group from the whitelist service and turns each cloud entry into an AppImpl
 * with icons, categories, web-app info, OAuth sessions and an installed flag from the package
 * manager; it then logs out auth providers the new list no longer holds. registerResultListener
 * runs a cloud update, applies changes and posts ChangeType notifications to listeners on the main
 * thread. The nested broadcast receiver routes package install and removal events to
 * onPackageChanged, which refreshes one app's installed flag. One lazily created instance is
 * shared through getInstance.
 */
package com.bosch.myspin.launcherlib.internal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import android.support.annotation.NonNull;

import com.bosch.myspin.keyboardlib.AppIconCache;
import com.bosch.myspin.keyboardlib.Category;
import com.bosch.myspin.keyboardlib.CloudApplication;
import com.bosch.myspin.keyboardlib.CloudException;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.CredentialService;
import com.bosch.myspin.keyboardlib.FeatureAvailability;
import com.bosch.myspin.keyboardlib.NavigationFeature;
import org.apache.thrift.TException;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.OAuthProvider;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.TimestampedValue;
import com.bosch.myspin.keyboardlib.UnsupportedRegionException;
import com.bosch.myspin.keyboardlib.WhitelistEntry;
import com.bosch.myspin.keyboardlib.WhitelistService;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.AppMetadata;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.ApplicationInfo;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.UpdateResult;
import com.bosch.myspin.launcherlib.internal.oauth.AuthHelper;
import com.bosch.myspin.launcherlib.internal.oauth.CredentialStore;
import com.bosch.myspin.launcherlib.internal.oauth.WebAppLoginManager;
import com.bosch.myspin.launcherlib.internal.oauth.WebAppSession;
import com.bosch.myspin.serverimpl.whitelist.WhitelistIntentResolver;
import com.bosch.myspin.serversdk.ServerSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AppListManagerImpl implements ApplicationRepository {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    /**
     * Static lock guarding listeners, both in add/remove and in the main-thread loop that calls
     * them, so the list never changes while it is being iterated.
     */
    private static final Object observerLock = new Object();

    /**
     * Lazily created singleton, handed out by getInstance and dropped by resetInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppListManagerImpl instance;

    private final Context context;
    private final ServiceLocator cloudService;
    private final WebAppLoginManager oauthManager;
    /**
     * Change listeners, touched only under observerLock; addChangeListener refuses a listener that
     * is already present.
     */
    private final List<ChangeListener> listeners = new ArrayList<>();

    /**
     * Cached app list, replaced as a whole by getInternalAllApps. Every query method reloads it
     * first when it is empty, so after a failed or region-less load each query tries to load
     * again.
     */
    private List<AppImpl> apps = new ArrayList<>();

    /**
     * Supplies the current region; while it returns null no app list is fetched and no update
     * request is built.
     */
    private final RegionManager regionProvider;

    /**
     * Private constructor for singleton access over {@link #getInstance(Context)}
     * @param context {@link Context}, only its application context is kept
     */
    private AppListManagerImpl(Context context) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/AppListManagerImpl() called with: context = [" + context + "]");
        this.context = context.getApplicationContext();
        this.regionProvider = new RegionManager(context.getApplicationContext());
        this.cloudService = LiveServiceFactory.getInstance(context.getApplicationContext());

        AuthHelper authHelper = new AuthHelper();
        // The login manager and credential store receive the context as passed in, while the
        // fields above keep the application context.
        this.oauthManager = new WebAppLoginManager(context, authHelper, new CredentialStore(context), new CredentialService(context));
    }

    /**
     * True only for an installed navigation app whose navigation intent resolves; a null context
     * or app gives false.
     */
    private boolean isNavigateToApp(AppImpl appImpl) {
        if (context != null && appImpl != null) {
            if (appImpl.isNavigation() && appImpl.isInstalled()) {
                WhitelistIntentResolver resolver = new WhitelistIntentResolver(context.getPackageManager(), context.getPackageName());
                boolean isNavigateable;
                if (appImpl.isVirtualApp()) {
                    // A virtual app lives inside this host package, so its intent is looked up
                    // here by the app's category; other apps are looked up by their own package
                    // name with no category.
                    isNavigateable = null != resolver.queryMySpinNavigationIntent(context.getPackageName(), appImpl.getCategory());
                } else {
                    isNavigateable = null != resolver.queryMySpinNavigationIntent(appImpl.getPackageName(), null);
                }
                return isNavigateable;
            }
        }
        return false;
    }

    /**
     * Called for an install or removal broadcast: recomputes the listing flag of the cached app
     * with that package name using the same rule as at conversion, then invalidates the
     * controller's list and notifies listeners with INSTALLATION_STATE.
     */
    private void onPackageChanged(final String packageScheme) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/onPackageChanged() called with: packageScheme = [" + packageScheme + "]");
        for (AppImpl app : apps) {
            if (app.getPackageName().equals(packageScheme)) {
                // For web apps the login package comes from the ApplicationInfo, so a web app
                // without one makes requireNonNull throw; other types pass null and skip the login
                // check.
                String loginName = AppType.WEB.equals(AppType.fromName(app.getAvailability().getName())) ? Objects.requireNonNull(app.getApplicationInfo()).getPackageName() : null;
                boolean shouldBeListed = shouldListApp(app.getPackageName(), app.getAvailability(), loginName);
                app.updateInstalled(shouldBeListed);
                ServiceLocator.getControllerImpl().invalidateAppList();
                notifyAppListChanged(ChangeType.INSTALLATION_STATE);
                // Returning after the first match means at most one app is updated and one
                // notification is posted; a package that is not in the list causes no
                // notification.
                return;
            }
        }
    }

    /**
     * Dropping the singleton makes the next getInstance build a new one with fresh region, cloud
     * and login services.
     */
    static void resetInstance() {
        instance = null;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    static AppListManagerImpl getInstance(final Context context) {
        if (instance == null) {
            instance = new AppListManagerImpl(context);
        }
        return instance;
    }

    /**
     * Compares the given (former) web apps with the web apps that currently have logins. An auth
     * provider that the current list no longer holds for its app is logged out.
     */
    private void revokeRemovedWebAppLogins(final List<AppImpl> newApps) {
        // app left whitelist -> invalidate last successful login
        List<AppImpl> internalWebApps = getInternalWebAppsWithLogin();
        // For each former app, finds the current app with the same package name; if the current
        // list held duplicates, the last match wins.
        for (AppImpl newApp : newApps) {
            AppImpl oldAppToCompare = null;
            for (AppImpl old : internalWebApps) {
                if (newApp.getPackageName().equals(old.getPackageName())) {
                    oldAppToCompare = old;
                }
            }
            // A provider is logged out when the former app is no longer listed or the current app
            // no longer holds it. Example: former app X with providers {A, B} and current X with
            // {A} logs out B; if X is gone, both A and B are logged out.
            if (newApp.getAuthProviders() != null) {
                for (AccountManager provider : Objects.requireNonNull(newApp.getAuthProviders())) {
                    // The matched app comes from getInternalWebAppsWithLogin, which only returns
                    // apps with a non-empty provider list, so requireNonNull holds here.
                    if (oldAppToCompare == null || !Objects.requireNonNull(oldAppToCompare.getAuthProviders())
                            .contains(provider)) {
                        provider.logout((sender, loginState) -> {
                        });
                    }
                }
            }
        }
    }

    /**
     * Converts a list of cloud whitelist apps into downloadable app list items
     *
     * @param cloudAppList whitelist
     * @return download application items
     */
    private List<AppImpl> convertCloudApplications(final List<CloudApplication> cloudAppList) {
        // Turns cloud entries into AppImpl items, dropping entries whose type has no AppType and
        // virtual entries this package has no start activity for.
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/convertCloudApplicationsToApps() called with: cloudAppList size = [" + cloudAppList.size() + "]");

        final PackageManager packageManager = context.getPackageManager();
        final ArrayList<AppImpl> resultList = new ArrayList<>();
        PackageInfo currentAppInfo = null;
        try {
            // The host package's activities and metadata are read once for the whole loop; they
            // are searched for virtual-app and web-app activities.
            currentAppInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info both activity searches return null, so every virtual entry is
            // dropped below and web entries get no web activity.
            Logger2.logError(logCategory, "MS-LL:AppListManagerImpl/Could not load package info, so no virtual apps can be detected!", e);
        }
        for (CloudApplication app : cloudAppList) {
            String virtualAppActivity = findVirtualAppActivity(currentAppInfo, app);
            String webApplicationActivity = findWebAppActivity(currentAppInfo);
            WhitelistImpl whitelist = ServiceLocator.getControllerImpl().getWhitelist();

            AppType appAvailability = AppType.fromName(app.getType().name());
            // Entries are kept only if their type maps to an AppType and, when virtual, a matching
            // start activity was found in this package.
            if ((!app.isVirtual() || virtualAppActivity != null) && appAvailability != null) {
                Drawable icon = null;
                // Icons are loaded through the shared AppIconCache by path together with the
                // current whitelist; an entry without a path keeps a null drawable.
                if (app.getIcon() != null && app.getIcon().getPath() != null) {
                    icon = AppIconCache.getInstance().getIcon(context, app.getIcon().getPath(), whitelist);
                }

                Drawable tileIcon = null;
                if (app.getTile() != null && app.getTile().getPath() != null) {
                    tileIcon = AppIconCache.getInstance().getIcon(context, app.getTile().getPath(), whitelist);
                }

                Set<Category> categoryList = app.getCategories();
                Set<AppMetadata> categories = new HashSet<>();
                for (Category category : categoryList) {
                    categories.add(new CategoryImpl(category));
                }
                // Only entries with web-app properties get an ApplicationInfo; the others pass
                // null to the builder.
                ApplicationInfo appInfo = (null != app.getWebAppProperties()) ? new ApplicationInfo(
                        app.getWebAppProperties().getUrl(), app.getWebAppProperties().getUserAgent(),
                        app.getWebAppProperties().getTitle(), app.getWebAppProperties().getPackageName()) : null;
                // Stays null rather than empty when the entry has no OAuth providers; each
                // provider is wrapped in a WebAppSession that shares this manager's login manager.
                List<AccountManager> authProvider = null;
                if (app.getOAuthProvider() != null) {
                    authProvider = new ArrayList<>();
                    for (OAuthProvider provider : app.getOAuthProvider()) {
                        authProvider.add(new WebAppSession(app.getIdentifier(), provider, oauthManager));
                    }
                }
                // For web entries the web-app properties are read here, so a web entry must carry
                // them or this line throws.
                String packageName = AppType.WEB.equals(AppType.fromName(app.getType().name())) ? app.getWebAppProperties().getPackageName() : null;
                // The installed flag is the listing rule of shouldListApp, so virtual entries and
                // most web entries count as installed even without an own package.
                boolean isInstalled = shouldListApp(app.getIdentifier(), appAvailability, packageName);
                AppImpl.AppBuilder builder = new AppImpl.AppBuilder();
                builder.setAppType(AppType.fromName(app.getType().name()));
                builder.setAppName(app.getName());
                builder.setDescription(app.getDescription());
                builder.setPackageName(app.getIdentifier());
                builder.setLocalizedNames(app.getLocalizedNames(), app.getName());
                builder.setLocalizedDescriptions(app.getLocalizedDescriptions(), app.getDescription());
                builder.setCompany(app.getCompany());
                builder.setVirtualApp(app.isVirtual(), virtualAppActivity);
                builder.setUrl(app.getDownloadUrl());
                builder.setAvailableSince(app.getAvailableSince());
                builder.setVehicleData(app.getAllowedVehicleDataTypes());
                builder.setNavigation(app.isNavigation());
                builder.setInstalled(isInstalled);
                builder.setCategories(categories);
                // An entry without an icon passes a null icon path.
                builder.setIcons(icon, app.getIcon() != null ? app.getIcon().getPath() : null, tileIcon, app.getTextColor());
                builder.setRootCategoryAndActivities(appInfo, webApplicationActivity, authProvider);
                AppImpl appImpl = builder.build();
                resultList.add(appImpl);
            }
        }
        return resultList;
    }

    /**
     * Maps the service's update status to the public UpdateResult. CHANGES becomes DEACTIVATED
     * while the server SDK is deactivated, all five error statuses collapse into ERROR, and any
     * other value yields null, which registerResultListener passes on to its listener.
     */
    private UpdateResult toUpdateResult(@NonNull final TimestampedValue timestampedValue) {
        switch (timestampedValue.getValue()) {
            case CHANGES:
                if (ServerSdk.getInstance().isDeactivated()) {
                    return UpdateResult.DEACTIVATED;
                } else {
                    return UpdateResult.CHANGES;
                }
            case NO_CHANGES:
                return UpdateResult.NO_CHANGES;
            case ALREADY_RUNNING:
                return UpdateResult.ALREADY_RUNNING;
            case CLIENT_CONNECTION_ERROR:
            case IO_ERROR:
            case WRONG_PARAMETERS:
            case PERSISTENCE_ERROR:
            case SERVER_ERROR:
                return UpdateResult.ERROR;
            default:
                return null;
        }
    }

    /**
     * Builds the update request from the current whitelist's label, the last list version known,
     * and the current region; returns null when no region is set, and that null is handed to
     * startUpdate.
     */
    private WhitelistEntry createWhitelistRequestBundle() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/createWhitelistRequestBundle() called");
        final WhitelistImpl currentWhitelist = ServiceLocator.getControllerImpl().getWhitelist();
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/createWhitelistRequestBundle() currentWhitelist: " + currentWhitelist);

        final RegionImpl currentRegion = regionProvider.getCurrentRegion();
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/createWhitelistRequestBundle() currentRegion: " + currentRegion);

        // The controller must already hold a whitelist, since its label is read without a null
        // check.
        final String lastAppListVersion = currentWhitelist.getLabel();

        if (currentRegion != null)
            return new WhitelistEntry(lastAppListVersion, currentRegion.getRegion());

        return null;
    }

    /**
     * Same filter as getWebAppsWithLogin but on the cache as it stands, with no reload, and typed
     * as AppImpl for the login comparison.
     */
    private List<AppImpl> getInternalWebAppsWithLogin() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getInternalWebAppsWithLogin() called");
        ArrayList<AppImpl> list = new ArrayList<>();
        for (AppImpl installedApp : apps) {
            if (AppType.WEB.equals(installedApp.getAvailability())
                    && installedApp.getAuthProviders() != null
                    && !installedApp.getAuthProviders().isEmpty()) {
                list.add(installedApp);
            }
        }
        return list;
    }

    /**
     * Returns the first activity of this package whose metadata identifier equals the cloud app's
     * identifier and whose start flag is set, or null.
     */
    private String findVirtualAppActivity(PackageInfo currentAppInfo, CloudApplication app) {
        if (currentAppInfo != null) {
            if (currentAppInfo.activities != null) {
                for (ActivityInfo activityInfo : currentAppInfo.activities) {
                    if (activityInfo.metaData != null && activityInfo.name != null) {
                        String identifier = activityInfo.metaData.getString("com.bosch.myspin.virtualapp.identifier");
                        // Bundle.getBoolean gives false for a missing key, so an activity carrying
                        // only the identifier is not chosen.
                        if (identifier != null && identifier.equals(app.getIdentifier()) && activityInfo.metaData.getBoolean("com.bosch.myspin.virtualapp.start_app_identifier")) {
                            return activityInfo.name;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first activity of this package that carries the web-app metadata key with any
     * value; the result does not depend on the cloud entry.
     */
    private String findWebAppActivity(PackageInfo currentAppInfo) {
        if (currentAppInfo != null) {
            if (currentAppInfo.activities != null) {
                for (ActivityInfo activityInfo : currentAppInfo.activities) {
                    if (activityInfo.metaData != null && activityInfo.name != null) {
                        String identifier = activityInfo.metaData.getString("com.bosch.myspin.webapp");
                        if (identifier != null) {
                            return activityInfo.name;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Listed when the app is virtual, or web with no login package or an installed login package,
     * or installed and declaring one of the required intent filters. Example: a web app whose
     * login package is set but not installed, and whose own identifier is not installed, gives
     * false.
     */
    private boolean shouldListApp(final String packageName, final AppType appAvailability, final String webAppLoginPackageName) {
        boolean showAlways = AppType.VIRTUAL.equals(appAvailability);                              // show always in list
        boolean showWebApp = (AppType.WEB.equals(appAvailability));                                // show always in list
        // A null or empty login package leaves a web app listed without any installation check.
        if (showWebApp && webAppLoginPackageName != null && !webAppLoginPackageName.isEmpty()) {   // check if needed app (for login) installed
            showWebApp = isPackageInstalled(webAppLoginPackageName);
        }
        PackageManager packageManager = context.getPackageManager();
        WhitelistIntentResolver resolver = new WhitelistIntentResolver(packageManager, context.getPackageName());
        Set<String> installedApps = resolver.getAppsWithMySpinActionFilter();                      // show installed & supports intent specific actions
        // An installed package alone is not enough; it must also appear among the apps with the
        // required action filter.
        boolean showIfInstalled = isPackageInstalled(packageName) && installedApps.contains(packageName);
        return showAlways || showWebApp || showIfInstalled;
    }

    private boolean isPackageInstalled(final String packageName) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Any package the package manager can describe counts as installed, whatever its
            // activities.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);         // Throws PackageManager.NameNotFoundException exception on error (maybe app is not installed)
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Posts the notification to the main looper, so listeners always run on the main thread and
     * the caller returns before they are called.
     */
    synchronized void notifyAppListChanged(final ChangeType appListChangedReason) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/notifyAppListChangeObserver() called with: appListChangedReason = [" + appListChangedReason
                + "]");
        // listeners are always informed on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            // Iterating under observerLock makes addChangeListener and removeChangeListener wait
            // until this round of callbacks ends.
            synchronized (observerLock) {
                for (ChangeListener listener : listeners) {
                    listener.onChanged(appListChangedReason);
                }
            }
        });
    }

    /**
     * Receives package broadcasts and forwards the package name to the controller's app list
     * manager, but only while this launcher is registered.
     */
    public final static class PackageChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger2.logDebug(logCategory, "MS-LL:PackageChangeBroadcastReceiver/onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if (intent != null && intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
                String packageScheme = intent.getData().getSchemeSpecificPart();   // a.k.a packageName

                try {
                    if (MySpinLauncher.getInstance().isRegistered()) {
                        ServiceLocator.getControllerImpl().getAppListManager().onPackageChanged(packageScheme);
                    } else {
                        Logger2.logVerbose(logCategory, "MS-LL:PackageChangeBroadcastReceiver/onReceive: MySpinLauncher: Not registered as Launcher.");
                    }
                } catch (NoRegionException e) {
                    // A NoRegionException from fetching the app list manager is only logged; the
                    // broadcast is then dropped.
                    Logger2.logError(logCategory, "MS-LL:PackageChangeBroadcastReceiver/getInternalAppListManager", e);
                }

                Logger2.logDebug(logCategory, "MS-LL:PackageChangeBroadcastReceiver/" + (intent.getAction() == null ? "" : (intent.getAction() + " " + packageScheme)));
            }
        }
    }

    /**
     * When navigation is disabled the listener gets DEACTIVATED at once; otherwise a whitelist
     * update is started and the result arrives through the callback below.
     */
    @Override
    public void registerResultListener(ResultListener resultListener) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/updateAppList() called with: callback = [" + resultListener + "]");
        if (FeatureAvailability.isEnabled(NavigationFeature.class, context)) {
            try {
                Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/updateAppList() loadUpdate");
                cloudService//
                        .getService(WhitelistService.class)//
                        .startUpdate(timestampedValue -> {
                            Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/loadUpdate(...) onResult: "
                                    + timestampedValue.getValue().name());
                            // Only CHANGES leads to further work; every other result is passed
                            // through as mapped, possibly null.
                            UpdateResult result = toUpdateResult(timestampedValue);

                            if (UpdateResult.CHANGES.equals(result)) {
                                try {
                                    final WhitelistService whitelistService = cloudService.getService(WhitelistService.class);
                                    // Applying the update comes before the region check, so the
                                    // check runs against the newly applied whitelist.
                                    whitelistService.applyUpdate();
                                    Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/loadUpdate(...) onResult: -> applyUpdate()");

                                    // Check if the region is still supported!
                                    new RegionManager(context)
                                            .validateCurrentRegion();

                                    // Reached only when the region is still valid; the
                                    // controller's list is invalidated before listeners are told
                                    // of the UPDATE.
                                    ServiceLocator.getControllerImpl().invalidateAppList();
                                    Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/loadUpdate() onAppListChanged: " + apps);
                                    notifyAppListChanged(ChangeType.UPDATE);
                                } catch (IllegalStateException | TException | IOException | CloudException e) {
                                    Logger2.logError(logCategory, "MS-LL:AppListManagerImpl/onResult (CHANGES): Whitelist-update could not be applied: ", e);
                                    // A failed apply turns the result into ERROR, and listeners
                                    // receive no change notification.
                                    result = UpdateResult.ERROR;
                                } catch (UnsupportedRegionException e) {
                                    Logger2.logWarning(logCategory, "MS-LL:AppListManagerImpl/onResult (CHANGES): Region is no longer valid: " + e.getMessage());
                                    // A copy is kept because apps is cleared before the logins are compared.
                                    List<AppImpl> removedApps = new ArrayList<>(apps);
                                    apps.clear();
                                    // With the cache now empty, no former app has a current
                                    // counterpart, so every auth provider of every former app is
                                    // logged out.
                                    revokeRemovedWebAppLogins(removedApps);
                                    result = UpdateResult.CURRENT_REGION_NOT_SUPPORTED;
                                }
                            }

                            // ALREADY_RUNNING is not reported, so that call's listener gets no
                            // answer from this update.
                            if (!UpdateResult.ALREADY_RUNNING.equals(result)) {
                                resultListener.onResult(result);
                            }
                        }, createWhitelistRequestBundle());
            } catch (CloudException e) {
                Logger2.logError(logCategory, "MS-LL:AppListManagerImpl/updateAppList() failed due to a CloudException", e);
                // A CloudException while starting the update is reported as ERROR.
                resultListener.onResult(UpdateResult.ERROR);
            }
        } else {
            Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/updateAppList() whitelist service is inactive");
            resultListener.onResult(UpdateResult.DEACTIVATED);
        }
    }

    /**
     * Wraps the current region's categories in CategoryImpl; returns null, not an empty set, when
     * no region is set or the service fails.
     */
    @Override
    public Set<AppMetadata> getSupportedFeatures() {
        RegionImpl region = regionProvider.getCurrentRegion();
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getCategories() called for region: " + region);
        if (region != null) {
            try {
                Set<Category> categoryList = cloudService.getService(WhitelistService.class).getCategories(region.getRegion());
                Set<AppMetadata> categories = new HashSet<>();
                for (Category category : categoryList) {
                    categories.add(new CategoryImpl(category));
                }
                return categories;
            } catch (CloudException e) {
                Logger2.logError(logCategory, "MS-LL:AppListManagerImpl/getCategories failed due to a CloudException", e);
                return null;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public List<LauncherApplication> getWebAppsWithLogin() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getWebAppsWithLogin() called");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (LauncherApplication app : this.apps) {
            if (AppType.WEB.equals(app.getAvailability())
                    && app.getAuthProviders() != null
                    && !app.getAuthProviders().isEmpty()) {
                list.add(app);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public List<LauncherApplication> getWebApps() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getWebApps() called");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (LauncherApplication installedApp : this.apps) {
            if (AppType.WEB.equals(installedApp.getAvailability())) {
                list.add(installedApp);
            }
        }
        return list;
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/registerAppListChangeListener() called with: listener = [" + listener + "]");
        // Duplicates are found with equals, so the same listener added twice is called only once
        // per change.
        synchronized (observerLock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public LauncherApplication getCurrentApp() {
        // A new embedded navigation entry is built on each call; it is not taken from the cached
        // list.
        return new EmbeddedNavigationApp();
    }

    @NonNull
    @Override
    public List<LauncherApplication> getVirtualApps() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getVirtualApps() called");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        // get all you always want to be shown on HU home screen
        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (AppImpl app : this.apps) {
            if (app.isVirtualApp()) {
                list.add(app);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public List<LauncherApplication> getInstalledApps() {
        // Reloads an empty cache first, then keeps apps whose installed flag, as set by the
        // listing rule, is true.
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getInstalledApps() called");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (AppImpl app : this.apps) {
            if (app.isInstalled()) {
                list.add(app);
            }
        }
        return list;
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/unregisterAppListChangeListener() called with: listener = [" + listener + "]");
        synchronized (observerLock) {
            listeners.remove(listener);
        }
    }

    @NonNull
    @Override
    public List<LauncherApplication> getUpdatedApps() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getNavigateToApps() called");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (AppImpl app : this.apps) {
            if (isNavigateToApp(app)) {
                list.add(app);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public List<LauncherApplication> getAppsByFeatures(@NonNull Set<AppMetadata> features) {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getAppsByCategories() called with: categories = [" + features + "]");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (AppImpl app : this.apps) {
            if (!Collections.disjoint(app.getFeatures(), features)) {
                list.add(app);
            }
        }
        return list;

    }

    @NonNull
    @Override
    public List<LauncherApplication> getNotInstalledApps() {
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getNotInstalledApps() called");
        if (this.apps.isEmpty()) {
            getAllApps();
        }

        ArrayList<LauncherApplication> list = new ArrayList<>();
        for (AppImpl app : this.apps) {
            if (!app.isInstalled()){
                list.add(app);
            }
        }
        return list;
    }


    /**
     * Hands an authorization redirect intent to the login manager shared by all web-app sessions.
     */
    public void handleOauthIntent(final Intent uri) {
        oauthManager.handleAuthorizationIntent(uri);
    }

    /**
     * Returns a copy of the list of all applications. The list is reloaded from the whitelist
     * of the current region, if a region is set.
     *
     * @return A copy of the current application list.
     */
    @NonNull
    public List<LauncherApplication> getAllApps() {
        // Copying keeps callers' changes to the returned list out of the cache.
        final ArrayList<LauncherApplication> result = new ArrayList<>(getInternalAllApps());
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getAllApps(), will return " + result);
        return result;
    }

    /**
     * Reloads the cache from the whitelist of the current region and returns the cache itself, not
     * a copy; with no region or on a CloudException the previous list is returned unchanged.
     */
    List<AppImpl> getInternalAllApps() {
        RegionImpl region = regionProvider.getCurrentRegion();
        Logger2.logDebug(logCategory, "MS-LL:AppListManagerImpl/getInternalAllApps() called, region:" + region);

        if (region != null) {
            try {
                // The login snapshot must be taken before the next line replaces apps, or the old
                // list would be compared with the new list instead of the old one.
                List<AppImpl> internalInstalledApps = new ArrayList<>(getInternalWebAppsWithLogin());
                apps = convertCloudApplications(this.cloudService.getService(WhitelistService.class).getRegionGroup(region.getRegion()).getItems());
                revokeRemovedWebAppLogins(internalInstalledApps);
            } catch (CloudException e) {
                Logger2.logInfo(logCategory, "MS-LL:AppListManagerImpl/Can not get active whitelist from the WhitelistService due to a CloudException", e);
            }
        }
        return apps;
    }
}
