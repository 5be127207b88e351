/*
 * Resets the process-wide cloud singletons so each test gets a cloud service tied to its own
 * application, and tests call reset with that application before they use the cloud. Everything is
 * done through fields named by string, so renaming one of them breaks this at run time, not at
 * compile time.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.launcherlib.internal.AppListManagerImpl;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cloud service and its live services are one per process, as on a phone, while Robolectric makes an application
 * for each test.
 */
public final class CloudServices {

    private CloudServices() {
    }

    /**
     * Drops the news and the app list, which hold the live services of an earlier test's application, stops the live
     * services and the cloud service that it may have left running, and gives the cloud service this test's store for
     * its account. The analytics uploader of the earlier test may still count itself registered for connectivity
     * changes, but Robolectric dropped the receivers with that test's application: its stop must not unregister it.
     */
    public static void reset(Context app) {
        ReflectionHelpers.setStaticField(NewsManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(AppListManagerImpl.class, "instance", null);
        CloudService cloud = (CloudService) CloudService.getInstance();
        if (cloud.isStarted()) {
            try {
                // getFeature throws IllegalStateException when the analytics feature is not
                // active, and the catch below treats that as having nothing to clear.
                Object uploader = ReflectionHelpers.getField(cloud.getFeature(AnalyticsEventLogger.class), "uploader");
                ReflectionHelpers.<AtomicBoolean>getField(uploader, "receiverRegistered").set(false);
            } catch (IllegalStateException noAnalytics) {
                // no analytics service is active
            }
        }
        LiveServiceFactory.shutdown();
        if (cloud.isStarted()) {
            cloud.stop();
        }
        // This runs whether or not the cloud was started, so every test begins with a store built
        // on its own application.
        cloud.setCallbacks(new SharedPreferencesStore(app));
    }
}
