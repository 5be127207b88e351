/*
 * Models one app of the launcher catalogue as a mutable object filled by the nested builder, which
 * writes straight into a single instance. The stored fields serve three uses: getters for the
 * LauncherApplication interface, buildWhitelistApp, which turns the app into a WhitelistApp with
 * defaults for empty text, and createLaunchIntent, which picks a web or store link from the
 * region, the app type and a flag. The installed flag can still change after building, through
 * updateInstalled. equals and hashCode cover the same sixteen fields, so they stay consistent.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bosch.myspin.keyboardlib.AppPermission;
import com.bosch.myspin.keyboardlib.LanguageCodes;
import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.launcherlib.AccountManager;
import com.bosch.myspin.launcherlib.ApplicationInfo;
import com.bosch.myspin.launcherlib.AppMetadata;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements an MySpin App.
 */
public class AppImpl implements LauncherApplication {
    /**
     * Log Category of Application model
     */
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    /**
     * Builder for the internal Apps.
     */
    @SuppressWarnings("WeakerAccess")
    public static class AppBuilder {
        /**
         * Each builder owns one AppImpl; the setters write into it and build hands out that same
         * object, so setter calls after build still change the app already returned, and one
         * builder must not be used for a second app.
         */
        private final AppImpl app = new AppImpl();

        AppImpl build() {
            return app;
        }

        /**
         * Keeps the given set itself, not a copy; a null set makes buildWhitelistApp throw
         * NullPointerException when it loops over the permissions.
         */
        AppBuilder setVehicleData(final Set<AppPermission> vehicleData_a) {
            app.vehicleData = vehicleData_a;
            return this;
        }

        AppBuilder setDescription(final String description_a) {
            app.description = description_a;
            return this;
        }

        AppBuilder setAppName(String appName_a) {
            app.appName = appName_a;
            return this;
        }

        /**
         * Replaces any earlier icons; without this call icons stays null and buildWhitelistApp
         * throws on icons.getName().
         */
        AppBuilder setIcons(Drawable darkIcon_a, String darkIconName_a, Drawable lightIcon_a, int year_a) {
            app.icons = new AppIconImpl(darkIcon_a, darkIconName_a, lightIcon_a, year_a);
            return this;
        }

        AppBuilder setAppType(final AppType appType_a) {
            app.appType = appType_a;
            return this;
        }

        AppBuilder setAvailableSince(final long availableSince_a) {
            app.availableSince = availableSince_a;
            return this;
        }

        AppBuilder setCategories(final Set<AppMetadata> categories_a) {
            app.categories = categories_a;
            return this;
        }

        AppBuilder setCompany(final String company_a) {
            app.company = company_a;
            return this;
        }

        AppBuilder setUrl(final String url_a) {
            app.url = url_a;
            return this;
        }

        AppBuilder setInstalled(final boolean installed_a) {
            app.installed = installed_a;
            return this;
        }

        /**
         * Keeps the caller's map and puts the default under the English language code "en",
         * replacing any English entry already there; the caller's map is changed too, and a null
         * or unmodifiable map makes this call throw.
         */
        AppBuilder setLocalizedDescriptions(final Map<String, String> localizedDescriptions_a, final String defaultDescription_a) {
            app.localizedDescriptions = localizedDescriptions_a;
            app.localizedDescriptions.put(Locale.ENGLISH.getLanguage(), defaultDescription_a);
            return this;
        }

        /**
         * Works like setLocalizedDescriptions: the default name goes under "en" in the caller's
         * own map, replacing any English entry, and getLocalizedName and getExtras read from this
         * map.
         */
        AppBuilder setLocalizedNames(final Map<String, String> localizedNames_a, final String defaultName_a) {
            app.localizedNames = localizedNames_a;
            app.localizedNames.put(Locale.ENGLISH.getLanguage(), defaultName_a);
            return this;
        }

        AppBuilder setNavigation(final boolean isNavigation_a) {
            app.navigation = isNavigation_a;
            return this;
        }

        AppBuilder setPackageName(final String packageName_a) {
            app.packageName = packageName_a;
            return this;
        }

        /**
         * Both values are stored even for a virtual app with a null class name; that case only
         * logs a warning, and buildWhitelistApp then passes the null on as the class name.
         */
        AppBuilder setVirtualApp(final boolean isVirtualDevice_a, final String virtualDeviceClass_a) {
            app.virtualApp = isVirtualDevice_a;
            app.virtualClassName = virtualDeviceClass_a;
            if (isVirtualDevice_a && virtualDeviceClass_a == null) {
                Logger2.logWarning(logCategory, "MS-LL:AppImpl/WARNING: Set app as virtual but class name is null");
            }
            return this;
        }

        /**
         * For web apps, createLaunchIntent takes the store package from the root category, and
         * buildWhitelistApp uses the activity class name as the class name when the app is not
         * virtual.
         */
        AppBuilder setRootCategoryAndActivities(final ApplicationInfo rootCategory_a, final String activityClassName_a,
                                                final List<AccountManager> activities_a) {
            app.rootCategory = rootCategory_a;
            app.activityClassName = activityClassName_a;
            app.activities = activities_a;
            return this;
        }
    }

    /**
     * Stores the {@link AppType} of the App.
     */
    private AppType appType;

    /**
     * The app name is the name, shown to the user.
     */
    private String appName = "";

    /**
     * Keyed by language code; the builder adds the default name under "en", and getExtras returns
     * a copy.
     */
    private Map<String, String> localizedNames = new HashMap<>();

    /**
     * The app description is a detailed text describing the service of this app
     */
    private String description = "";

    /**
     * Also keyed by language code with the default under "en"; in this class it is read only by
     * equals and hashCode.
     */
    private Map<String, String> localizedDescriptions = new HashMap<>();

    /**
     * The name of the app's manufacturer shown to the user
     */
    private String company = "";

    /**
     * A URL showing more information about this application.
     */
    private String url;

    /**
     * The date this App was available.
     */
    private long availableSince;

    /**
     * A set of categories this app falls into.
     */
    private Set<AppMetadata> categories = new HashSet<>();

    /**
     * A set of vehicle data, this app requires to work properly.
     */
    private Set<AppPermission> vehicleData = new HashSet<>();

    /**
     * True if this app is available as virtual app.
     */
    private boolean virtualApp;

    /**
     * Defines whether this application is a navigation application
     */
    private boolean navigation;

    /**
     * Name of the virtual device class.
     */
    private String virtualClassName;

    /**
     * True if this app is installed.
     */
    private boolean installed;

    /**
     * No member of this class assigns it, so it stays 0; buildWhitelistApp sends it as the deep
     * HMI index.
     */
    private int requiredVersion;

    /**
     * The package name is used as internal identifier for all apps.
     */
    private String packageName = "";

    private String activityClassName;

    private ApplicationInfo rootCategory;

    private List<AccountManager> activities;

    /**
     * Null until the builder's setIcons is called.
     */
    private AppIconImpl icons;

    /**
     * Each permission becomes a VehicleDataContainer of its priority and key, and a null or empty
     * description or company becomes "Unknown". In this method every app is marked as allowed
     * while moving and as not a launcher app, and its categories are set to 1, 2, 3 whatever the
     * stored categories are.
     */
    WhitelistApp buildWhitelistApp() {
        ArrayList<VehicleDataContainer> vehicleDataList = new ArrayList<>();
        for (final AppPermission permission : vehicleData) {
            vehicleDataList.add(new VehicleDataContainer(permission.getPriority(), permission.getKey()));
        }
        String appDescription = description;
        String manufacturer = company;
        if (appDescription == null || appDescription.isEmpty()) {
            appDescription = "Unknown";
        }
        if (manufacturer == null || manufacturer.isEmpty()) {
            manufacturer = "Unknown";
        }

        WhitelistApp.Builder whitelistAppBuilder = new WhitelistApp.Builder();
        whitelistAppBuilder.setAppName(appName);
        whitelistAppBuilder.setAllowedWhileMoving(true);
        whitelistAppBuilder.setVirtualApp(virtualApp);
        whitelistAppBuilder.setNavigationApp(navigation);
        whitelistAppBuilder.setVehicleDataFlags(vehicleDataList);
        whitelistAppBuilder.setAppCategories(Arrays.asList(1, 2, 3));
        whitelistAppBuilder.setAppDescription(appDescription);
        whitelistAppBuilder.setManufacturer(manufacturer);
        whitelistAppBuilder.setDeepHmiIndex(requiredVersion);
        whitelistAppBuilder.setInstalled(installed);
        whitelistAppBuilder.setLauncherApp(false);
        whitelistAppBuilder.setIconPath(icons.getName());
        whitelistAppBuilder.setWebApp(AppType.WEB.equals(appType));
        whitelistAppBuilder.setAppIdentifier(packageName);
        // Virtual takes precedence over web: a virtual web app gets virtualClassName, a
        // non-virtual web app gets activityClassName, and any other non-virtual app gets no class
        // name.
        if (virtualApp) {
            whitelistAppBuilder.setClassName(virtualClassName);
        } else if (AppType.WEB.equals(appType)) {
            whitelistAppBuilder.setClassName(activityClassName);
        }
        return whitelistAppBuilder.build();
    }

    /**
     * @return a set of categories this app falls into..
     */
    @Override
    public Set<AppMetadata> getFeatures() {
        // Returns a new set, so changes to it do not reach this app; the AppMetadata elements
        // themselves are shared.
        return new HashSet<>(categories);
    }

    /**
     * @return the Localized name of this App.
     */
    @Override
    public String getLocalizedName(Locale targetLocale_a) {
        // A null locale falls back to the default locale; the lookup key is the compat language
        // code of that locale, and a language with no entry yields null.
        Locale usedLocale = targetLocale_a;
        if (usedLocale == null) {
            usedLocale = Locale.getDefault();
        }

        if (usedLocale != null) {
            // Look up the name by the language code of the locale.
            String language = LanguageCodes.getCompatLanguage(usedLocale);
            return localizedNames.get(language);
        }
        return null;
    }

    @Override
    public AppIconImpl getIcon() {
        return icons;
    }

    boolean isNavigation() {
        return navigation;
    }

    /**
     * Indicates if this package is available as a virtual app.
     *
     * @return <code>true</code> if this app is a virtual app.
     */
    public boolean isVirtualApp() {
        return virtualApp;
    }

    /**
     * Updates the installed state of this app.
     *
     * @param newInstalled_a the new installed state.
     */
    void updateInstalled(final boolean newInstalled_a) {
        // Changes a field used by equals and hashCode, so an instance held in a hash-based set or
        // map must be removed before this call and added again after it.
        installed = newInstalled_a;
    }

    /**
     * Get the company name.
     *
     * @return the company.
     */
    @Override
    public String getActivityName() {
        // Returns the stored company text; buildWhitelistApp sends the same text as the
        // manufacturer unless it is null or empty.
        return company;
    }

    @Override
    public Map<String, String> getExtras() {
        // Returns a copy of the localized names, including the "en" default added by the builder.
        return new HashMap<>(localizedNames);
    }

    @Override
    public long getInstallTime() {
        // Returns availableSince, the value given to setAvailableSince.
        return availableSince;
    }

    @Override
    public List<AccountManager> getAuthProviders() {
        // Returns the stored list itself, so changes made by the caller affect this app.
        return activities;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return rootCategory;
    }

    @Override
    public String getVersion() {
        // Returns appName, the name shown to the user.
        return appName;
    }

    /**
     * Get the {@link AppType}.
     *
     * @return the type of this app.
     */
    @Override
    public AppType getAvailability() {
        return appType;
    }

    /**
     * @return <code>true</code> if the app is installed.
     */
    @Override
    public boolean isInstalled() {
        return installed;
    }

    @Override
    public Intent createLaunchIntent(final Context context_a, final boolean reverseUrl_a) {
        // Without a URL no intent is built, whatever the region or the flag.
        if (url == null) {
            return null;
        }
        // In the China region the app URL is opened as it is; in other regions, or with no current
        // region, the URL only decides whether an intent is built, and the target is a store page.
        RegionImpl region = new RegionManager(context_a).getCurrentRegion();
        if (region != null && Locale.CHINA.getCountry().equalsIgnoreCase(region.getIsoCode())) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (reverseUrl_a) {
            if (AppType.WEB.equals(appType)) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + rootCategory.getPackageName()));
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
        }

        if (AppType.WEB.equals(appType)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rootCategory.getPackageName()));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /**
     * Get the package name.
     *
     * @return the base package of this app.
     */
    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getDescription() {
        // Returns the activity class name set through setRootCategoryAndActivities.
        return activityClassName;
    }

    @Override
    public String getCategory() {
        // Returns the virtual device class name set through setVirtualApp.
        return virtualClassName;
    }

    @Override
    public String toString() {
        return "App{" +
                "mPackageName='" + packageName + '\'' +
                ", mAppName='" + appName + '\'' +
                ", mAppDescription='" + description + '\'' +
                ", mCompany='" + company + '\'' +
                ", mUrl='" + url + '\'' +
                ", mAvailableSince=" + availableSince +
                ", mIsVirtualApp=" + virtualApp +
                ", mIsNavigation=" + navigation +
                ", mIsInstalled=" + installed +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppImpl app = (AppImpl) o;
        // Compares sixteen fields and leaves out requiredVersion, activityClassName, activities
        // and icons, so two apps that differ only in those are equal; the getClass check keeps
        // subclass instances from ever being equal to an AppImpl.
        return availableSince == app.availableSince && //
                virtualApp == app.virtualApp && //
                navigation == app.navigation && //
                installed == app.installed && //
                Objects.equals(packageName, app.packageName) && //
                appType == app.appType && //
                Objects.equals(appName, app.appName) && //
                Objects.equals(localizedNames, app.localizedNames) && //
                Objects.equals(description, app.description) && //
                Objects.equals(localizedDescriptions, app.localizedDescriptions) && //
                Objects.equals(company, app.company) && //
                Objects.equals(url, app.url) && //
                Objects.equals(categories, app.categories) && //
                Objects.equals(vehicleData, app.vehicleData) && //
                Objects.equals(virtualClassName, app.virtualClassName) && //
                Objects.equals(rootCategory, app.rootCategory);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal apps get the same hash.
        return Objects.hash(packageName, appType, appName, localizedNames, description, localizedDescriptions, company, url, availableSince,
                categories, vehicleData, virtualApp, navigation, installed, virtualClassName, rootCategory);
    }
}
