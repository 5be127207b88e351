/*
 * Decides whether each of three cloud features (navigation, record store, analytics) may be used,
 * from support flags in FeatureSettings, the current region and the user's launcher preferences.
 * getAvailability runs the three checks in a fixed order and reports the first one that fails, so
 * an unsupported feature is UNAVAILABLE even if the user switched it on. Any feature class other
 * than the three known ones fails the first check. isEnabled and isAnyFeatureEnabled reduce that
 * result to a boolean.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger;

import java.util.Locale;

/**
 * Determines the availability state of the cloud features.
 */
public class FeatureAvailability {

    /**
     * Short-circuits: returns true as soon as one of the three features reports ENABLED, so later
     * checks are skipped.
     */
    public static boolean isAnyFeatureEnabled(Context context) {
        return isEnabled(NavigationFeature.class, context) || isEnabled(RecordStore.class, context) || isEnabled(AnalyticsEventLogger.class, context);
    }

    /**
     * Order matters: support is checked before region, and region before the user setting. For
     * example, navigation that is supported but sits in a region where it is blocked gives
     * UNAVAILABLE_IN_CURRENT_REGION without reading preferences.
     */
    public static <T extends Feature> LauncherController.Availability getAvailability(Class<T> feature, Context context) {
        if (!isSupported(feature)) {
            return LauncherController.Availability.UNAVAILABLE;
        }

        if (!isAvailableInRegion(feature)) {
            return LauncherController.Availability.UNAVAILABLE_IN_CURRENT_REGION;
        }

        if (!isUserEnabled(feature, context)) {
            return LauncherController.Availability.USER_DISABLED;
        }

        return LauncherController.Availability.ENABLED;
    }

    public static <T extends Feature> boolean isEnabled(Class<T> feature, Context context) {
        LauncherController.Availability availability = getAvailability(feature, context);
        return availability == LauncherController.Availability.ENABLED;
    }

    private static <T extends Feature> boolean isSupported(Class<T> feature) {
        if (NavigationFeature.class.equals(feature)) {
            return FeatureSettings.getInstance().isNavigationSupported();
        } else if (AnalyticsEventLogger.class.equals(feature)) {
            return FeatureSettings.getInstance().isAnalyticsSupported();
        } else if (RecordStore.class.equals(feature)) {
            return FeatureSettings.getInstance().isRecordStoreSupported();
        } else {
            return false;
        }
    }

    private static <T extends Feature> boolean isAvailableInRegion(Class<T> featureClass) {
        // A null region counts as not available, so every feature reports
        // UNAVAILABLE_IN_CURRENT_REGION until a region is known.
        Region region = ServiceLocator.getControllerImpl().getCurrentRegion();
        if (region != null) {
            // Only a region whose ISO code matches the China locale's country code, ignoring case,
            // gets per-feature checks.
            if (region.getIsoCode().equalsIgnoreCase(Locale.CHINA.getCountry())) {
                if (NavigationFeature.class.equals(featureClass)) {
                    return FeatureSettings.getInstance().isNavigationSupportedInChina();
                } else if (AnalyticsEventLogger.class.equals(featureClass)) {
                    return FeatureSettings.getInstance().isAnalyticsSupportedInChina();
                } else if (RecordStore.class.equals(featureClass)) {
                    return FeatureSettings.getInstance().isRecordStoreSupportedInChina();
                } else {
                    return false;
                }
            } else {
                // Any other region allows every feature here; unknown feature classes have already
                // failed isSupported by this point.
                return true;
            }
        } else {
            return false;
        }
    }

    private static <T extends Feature> boolean isUserEnabled(Class<T> feature, Context context) {
        // Each feature reads its own preference flag; unknown feature classes count as disabled.
        if (NavigationFeature.class.equals(feature)) {
            return LauncherPreferences.getInstance(context).isCloudWhitelistEnabled();
        } else if (AnalyticsEventLogger.class.equals(feature)) {
            return LauncherPreferences.getInstance(context).isCloudAnalyticsEnabled();
        } else if (RecordStore.class.equals(feature)) {
            return LauncherPreferences.getInstance(context).isCloudNewsEnabled();
        } else {
            return false;
        }
    }
}
