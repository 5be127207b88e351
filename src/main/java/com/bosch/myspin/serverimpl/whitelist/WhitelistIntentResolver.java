/*
 * Turns whitelist entries into launch and navigation intents by querying the PackageManager.
 * getLaunchIntent picks by kind: virtual and web apps get explicit intents for activities inside
 * this resolver's own package, and other apps are resolved with queryIntentActivities on a MAIN
 * action limited to their own package. Navigation lookups go through queryNavigationResult, which
 * picks a matching activity and builds an explicit intent only if that activity is exported;
 * queryMySpinNavigationIntent then adds launch flags. A static helper splits a whitelist into
 * chunks by parcelled size.
 */
package com.bosch.myspin.serverimpl.whitelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.text.TextUtils;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.serverimpl.service.AppIntentProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Intents with an own class and an intent filter that data could be resolved
 */
public class WhitelistIntentResolver implements AppIntentProvider {

    private final static Logger2.LogCategory logCategory = Logger2.LogCategory.SDKMain;

    /**
     * Must be non-null. packageName is not checked; it is the target package for the explicit
     * intents of virtual and web apps.
     */
    private final PackageManager packageManager;
    private final String packageName;

    public WhitelistIntentResolver(PackageManager packageManager, String packageName) {
        if (packageManager == null) {
            throw new IllegalArgumentException("Argument packageManager must not be null");
        }
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    public static List<List<WhitelistApp>> divideWhitelistIntoParts(List<WhitelistApp> whitelist) {
        Logger2.logDebug(logCategory, "WhitelistUtils/divideWhitelistIntoParts");
        // null or empty input returns null, not an empty list.
        if (whitelist == null || whitelist.isEmpty()) {
            Logger2.logWarning(logCategory, "WhitelistUtils/divideWhitelistIntoParts given whitelist is empty, abort");
            return null;
        }

        final int parcelableCapacity = 512 * 1024;
        int currentSize = 0;
        int currentParcel = 0;
        List<List<WhitelistApp>> parcelableList = new ArrayList<>();
        List<WhitelistApp> whitelistParcel = new ArrayList<>();
        for (WhitelistApp currentApp : whitelist) {
            // Each app is written to a scratch Parcel only to measure how many bytes it takes.
            Parcel p = Parcel.obtain();
            currentApp.writeToParcel(p, 0);
            int parcelSize = p.dataSize();
            // A new chunk starts when adding this app would reach 512 KiB, so a chunk stays below
            // that unless one app alone exceeds it. Example: apps of 300, 300 and 100 KiB give the
            // chunks [300] and [300, 100].
            if (currentSize + parcelSize >= Math.floor(parcelableCapacity)) {
                // Copied before clearing, because the same working list is reused for the next
                // chunk.
                parcelableList.add(new ArrayList<>(whitelistParcel));
                currentParcel++;
                whitelistParcel.clear();
                currentSize = 0;
            }
            currentSize += parcelSize;
            whitelistParcel.add(currentApp);
        }
        // Flushes the last partial chunk; afterwards currentParcel equals the number of chunks.
        if (!whitelistParcel.isEmpty()) {
            parcelableList.add(new ArrayList<>(whitelistParcel));
            currentParcel++;
        }
        Logger2.logDebug(logCategory, "WhitelistUtils/divideWhitelistIntoParts ready, there are: " + currentParcel + " chunks.");
        return parcelableList;
    }

    /**
     * Collects each package that has at least one exported activity matching the intent; the set
     * keeps a package once even if several of its activities match.
     */
    private Set<String> getExportedPackages(Intent intent) {
        Set<String> exportedPackageSet = new HashSet<>();

        List<ResolveInfo> matchedActivityInfoList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfoEntry : matchedActivityInfoList) {
            ActivityInfo activityEntry = resolveInfoEntry.activityInfo;
            if (activityEntry.exported) {
                exportedPackageSet.add(activityEntry.packageName);
            }
        }
        return exportedPackageSet;
    }

    /**
     * With no class name the first match is taken, so the list must be non-empty, which the caller
     * ensures. Otherwise the match must equal activityInfo.name exactly, or null is returned.
     */
    private ResolveInfo findResolveInfoByClass(List<ResolveInfo> resolveInfoList, String className) {
        if (className == null) {
            return resolveInfoList.get(0);
        }
        // If a class name is given, search ResolveInfo with that class
        for (ResolveInfo applicationWithIntent : resolveInfoList) {
            if (applicationWithIntent.activityInfo.name.equals(className)) {
                return applicationWithIntent;
            }
        }
        return null;
    }

    /**
     * Returns null when nothing in the package handles the action or the class is not found. It
     * returns a result with a null intent when the activity is not exported, so the caller still
     * gets the ResolveInfo.
     */
    private QueryResult queryNavigationResult(String packageName, String className) {
        final Intent navigationIntent = new Intent("com.bosch.myspin.action.INITIATE_NAVIGATION");
        navigationIntent.setPackage(packageName);
        final List<ResolveInfo> applicationsWithIntent = packageManager.queryIntentActivities(navigationIntent, 0);
        if (applicationsWithIntent.isEmpty()) {
            return null;
        }

        final ResolveInfo applicationWithIntent = findResolveInfoByClass(applicationsWithIntent, className);
        if (applicationWithIntent == null) {
            Logger2.logDebug(logCategory, "PackageManagerExtension/queryNavigationIntent, could not retrieve ResolveInfo for class: " + className);
            return null;
        }

        final Intent intentResult;
        if (!applicationWithIntent.activityInfo.exported) {
            Logger2.logError(logCategory, "PackageManagerExtension/queryNavigationIntent, "
                    + String.format("activity %s is not exported", applicationWithIntent.activityInfo.toString()));
            intentResult = null;
        } else {
            // Copying the query intent keeps its action and package; setClassName makes it
            // explicit.
            intentResult = new Intent(navigationIntent);
            intentResult.setClassName(applicationWithIntent.activityInfo.packageName, applicationWithIntent.activityInfo.name);
        }

        return new QueryResult(applicationWithIntent, intentResult);
    }

    /**
     * this is added only for binder extension single app et.al to retrieve navigation intent without building
     * whitelist object. for other fields in WhiteList the value could be mocked
     *
     * @param packageName to be queried for navigation intent filter
     * @param className   entry of optional class name of the application
     * @return intent of navigation. null if not found in this app
     */
    public Intent queryMySpinNavigationIntent(String packageName, String className) {
        Logger2.logDebug(logCategory, "PackageManagerExtension/queryMySpinNavigationIntent(" + packageName + ", " + className + ")");

        // TextUtils.isEmpty covers both null and "", and either returns null without querying.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        final QueryResult queryResult = queryNavigationResult(packageName, className);

        if (queryResult == null) {
            Logger2.logDebug(logCategory, "PackageManagerExtension/queryMySpinNavigationIntent, "
                    + "could not retrieve queryResult for: " + packageName + ":" + className);
            return null;
        }

        final ResolveInfo applicationWithIntent = queryResult.resolveInfo;
        final Intent intentResult = queryResult.intent;
        if (intentResult != null) {
            // setFlags replaces any flags already set. LAUNCH_MULTIPLE activities also get
            // SINGLE_TOP, so an instance already on top of the task receives the intent instead of
            // a new one being stacked.
            intentResult.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (applicationWithIntent.activityInfo.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                intentResult.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        return intentResult;
    }

    /**
     * Creates an intent which opens the activity className of this package with the given appId.
     *
     * @param className is name of the activity that has to be opened.
     * @param appId     is identity of the html container application.
     * @return the intent to open the activity.
     */
    @Override
    public Intent getHtmlContainerIntent(String className, String appId) {
        final Intent webAppIntent = new Intent(Intent.ACTION_MAIN);
        // Targets this resolver's own package, not the app's identifier; the identifier travels
        // only as the extra below.
        webAppIntent.setClassName(packageName, className);
        webAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webAppIntent.putExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID", appId);

        return webAppIntent;
    }

    @Override
    public Intent getVirtualAppIntent(String className) {
        final Intent virtualAppIntent = new Intent(Intent.ACTION_MAIN);
        virtualAppIntent.setClassName(packageName, className);
        virtualAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return virtualAppIntent;
    }

    /**
     * Returns the navigation intent for the given app if such exists
     *
     * @param whitelistApp app containing the required data to create the intent
     * @return intent that starts this app or NULL if not found
     */
    @Override
    public Intent resolveMySpinNavigationIntent(WhitelistApp whitelistApp) {
        Logger2.logDebug(logCategory, "PackageManagerExtension/resolveMySpinNavigationIntent() called with:" +
                "whitelistApp = [" + whitelistApp + "]");
        // Entries not marked as navigation apps return null without any query.
        if (!whitelistApp.isNavigationApp()) {
            Logger2.logDebug(logCategory, "PackageManagerExtension/resolveMySpinNavigationIntent() isNavigationApp = false");
            return null;
        }

        // For a regular app the identifier is the package and the first matching activity is used.
        // A virtual app's activity lives in this resolver's package and is picked by the entry's
        // class name. A web app takes the first path, with its identifier as package.
        if (!whitelistApp.isVirtualApp()) {
            // NavigationApp: standard package resolution
            return queryMySpinNavigationIntent(whitelistApp.getAppIdentifier(), null);
        } else {
            final String classNamePath = whitelistApp.getClassName();
            return queryMySpinNavigationIntent(packageName, classNamePath);
        }
    }

    /**
     * For non-SDK applications (virtual applications and HTML container applications) the class name is not package name
     *
     * @param whitelistApp app containing the required data to create the intent
     * @return launch intent for the app
     */
    @Override
    public Intent getLaunchIntent(WhitelistApp whitelistApp) {
        // Virtual is checked before web; build() rejects entries that are both.
        if (whitelistApp.isVirtualApp()) {
            return getVirtualAppIntent(whitelistApp.getClassName());
        } else if (whitelistApp.isWebApp()) {
            return getHtmlContainerIntent(whitelistApp.getClassName(), whitelistApp.getAppIdentifier());
        }
        return getMySpinLaunchIntentForPackage(whitelistApp.getAppIdentifier());
    }

    @Override
    public Intent getMySpinLaunchIntentForPackage(String packageName) {
        Logger2.logDebug(logCategory, "PackageManagerExtension/getMySpinLaunchIntentForPackage(" + packageName + ")");

        Intent intentResult = null;
        // A null package skips the query, so the error below is logged and null is returned.
        if (packageName != null) {
            final Intent myspinMainIntent = new Intent("com.bosch.myspin.action.MAIN");
            myspinMainIntent.setPackage(packageName);

            List<ResolveInfo> applicationsWithIntent = packageManager.queryIntentActivities(myspinMainIntent, 0);

            if (!applicationsWithIntent.isEmpty()) {
                // Only the first match is considered: if it is not exported, null is returned even
                // when a later match is exported.
                ResolveInfo resolveInfo = applicationsWithIntent.get(0);
                if (!resolveInfo.activityInfo.exported) {
                    Logger2.logError(logCategory, "PackageManagerExtension/getMySpinLaunchIntentForPackage, "
                            + String.format("activity %s is not exported", applicationsWithIntent.get(0).activityInfo.toString()));
                    return null;
                } else {
                    intentResult = new Intent("com.bosch.myspin.action.MAIN");
                    // The package is taken from the activity's applicationInfo, and the class from
                    // the resolved activity name.
                    intentResult.setClassName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                    intentResult.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Logger2.logDebug(logCategory, "PackageManagerExtension/resolved activity with MY_SPIN_MAIN" + resolveInfo.activityInfo.name);
                }
            }
        }
        if (intentResult == null) {
            Logger2.logError(logCategory, "PackageManagerExtension/no activity found for " + packageName);
        }
        return intentResult;
    }

    public Set<String> getAppsWithMySpinActionFilter() {
        Logger2.logDebug(logCategory, "WhitelistUtils/getAppsWithMySpinActionIntentFilter");
        final Intent mySpinIntent = new Intent("com.bosch.myspin.action.MAIN");
        return getExportedPackages(mySpinIntent);
    }

    /**
     * Pairs the chosen ResolveInfo with its explicit intent; the intent is null when the activity
     * is not exported.
     */
    private static class QueryResult {

        final ResolveInfo resolveInfo;
        final Intent intent;

        private QueryResult(ResolveInfo resolveInfo, Intent intent) {
            this.resolveInfo = resolveInfo;
            this.intent = intent;
        }
    }

}
