/*
 * Checks how WhitelistIntentResolver builds launch intents from the kind of WhitelistApp. A
 * virtual app gets a component in the package given to the constructor, and a web app gets an
 * intent carrying its identifier as an extra. Any other app gets the activity found for the
 * "com.bosch.myspin.action.MAIN" action in its own package. The package manager is seeded with
 * ResolveInfo entries, and an app whose only match is not exported, or which has no match, yields
 * null.
 */
package com.bosch.myspin.serverimpl.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch intents of whitelisted apps: built-in apps by class, web apps in the container, others by the app's MAIN action. */
@RunWith(RobolectricTestRunner.class)
public class WhitelistIntentResolverTest {

    /**
     * Fills the package name both on the activity and on its ApplicationInfo; exported decides
     * whether the resolver may launch it.
     */
    private static ResolveInfo activity(String packageName, String name, boolean exported) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = name;
        info.activityInfo.packageName = packageName;
        info.activityInfo.exported = exported;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /**
     * A fresh builder with the fields every app needs, so each case sets only its kind, class name
     * and identifier.
     */
    private static WhitelistApp.Builder app() {
        return new WhitelistApp.Builder().setAppCategories(java.util.Collections.singletonList(1))
                .setManufacturer("Maker").setAppDescription("An app").setDeepHmiIndex(1);
    }

    @Test
    public void launchIntentFollowsTheKindOfApp() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The seeded intent has to equal the one the resolver queries: the same action, scoped to
        // the app's package.
        Intent main = new Intent("com.bosch.myspin.action.MAIN").setPackage("org.example.nav");
        shadowOf(packageManager).addResolveInfoForIntent(main, activity("org.example.nav", "org.example.nav.CarActivity", true));
        // The second argument is the package that virtual apps' components are placed in, as the
        // assertion on virtual shows.
        WhitelistIntentResolver resolver = new WhitelistIntentResolver(packageManager, "com.bosch.myspin.disconnected");

        Intent virtual = resolver.getLaunchIntent(app().setVirtualApp(true)
                .setClassName("com.bosch.myspin.virtualapps.Music").setAppIdentifier("music").build());
        assertEquals("com.bosch.myspin.disconnected", virtual.getComponent().getPackageName());
        assertEquals("com.bosch.myspin.virtualapps.Music", virtual.getComponent().getClassName());

        Intent web = resolver.getLaunchIntent(app().setWebApp(true)
                .setClassName("com.bosch.myspin.myspinui.WebAppActivity").setAppIdentifier("weather").build());
        assertEquals("weather", web.getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));

        // Neither virtual nor web, so the resolver goes through the package manager and returns
        // the exported CarActivity.
        Intent nativeApp = resolver.getLaunchIntent(app().setAppIdentifier("org.example.nav").build());
        assertEquals("com.bosch.myspin.action.MAIN", nativeApp.getAction());
        assertEquals("org.example.nav.CarActivity", nativeApp.getComponent().getClassName());
    }

    @Test
    public void appWithoutAnExportedMainActivityHasNoLaunchIntent() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent main = new Intent("com.bosch.myspin.action.MAIN").setPackage("org.example.hidden");
        // The only match is not exported, so no launch intent is expected for this package.
        shadowOf(packageManager).addResolveInfoForIntent(main, activity("org.example.hidden", "org.example.hidden.Main", false));
        WhitelistIntentResolver resolver = new WhitelistIntentResolver(packageManager, "com.bosch.myspin.disconnected");

        assertNull(resolver.getMySpinLaunchIntentForPackage("org.example.hidden"));
        // No ResolveInfo was seeded for this package at all, which also gives null.
        assertNull(resolver.getMySpinLaunchIntentForPackage("org.example.missing"));
    }
}
