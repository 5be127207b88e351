/*
 * Starts a local cloud server that offers one web app for region DE, and points the app's cloud
 * settings at that server. It then pulls the DE whitelist through the navigation service and
 * selects DE on the launcher, so the web app appears in the launcher's repository. The intent that
 * the whitelist resolver builds for that app starts a Robolectric-built WebAppActivity. Its
 * WebView must have loaded the app's URL, and a bridge call must come back as a JavaScript promise
 * resolution. The server is shared by every test in the class and lives from startCloud to
 * stopCloud.
 */
package com.bosch.myspin.myspinui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.myspin.htmlcontainer.MySpinBridge;
import com.bosch.myspin.keyboardlib.CloudServices;
import com.bosch.myspin.keyboardlib.LiveServiceFactory;
import com.bosch.myspin.keyboardlib.NavigationFeature;
import com.bosch.myspin.keyboardlib.WhitelistEntry;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.serverimpl.whitelist.WhitelistIntentResolver;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web app of the region's whitelist (cloud stand-in) is started the way the launcher starts it: the web-app
 * container loads its URL, and the page's JavaScript bridge answers a query.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppActivityTest {

    /**
     * The same file is handed to the server at start and stored as the client's key_store setting,
     * so both ends read it.
     */
    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private static final String URL = "https://webapp.example/index.html";
    private static CloudStandIn cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startCloud() throws Exception {
        // The real gateway port is read back later through getGatewayPort, so no port is fixed in
        // the test.
        cloud = CloudStandIn.start(0, 0, KEY_STORE);
        cloud.addAccount("launcher", "launcher");
        // The package name, URL and region given here are exactly what the test looks up and
        // asserts later; the region must match the one selected on the launcher.
        cloud.getData().addWebApp(10, "com.example.webapp", "Web App", URL, "DE");
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        // The services built through LiveServiceFactory during the test are shut down before the
        // server they were pointed at is closed.
        LiveServiceFactory.shutdown();
        cloud.close();
    }

    /**
     * Depth-first, pre-order search that returns the first WebView under the given view, or null
     * when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWebAppLoadsItsUrlAndItsBridgeAnswersAQuery() throws Exception {
        // commit writes synchronously, so the hosts and key store are in place before
        // CloudServices.reset rebuilds the client from these settings.
        app.getSharedPreferences("cloud_settings", 0).edit().putString("hosts", "127.0.0.1:" + cloud.getGatewayPort())
                .putString("key_store", KEY_STORE.getPath()).commit();
        CloudServices.reset(app);
        // The launcher is a process-wide singleton that an earlier test may already have
        // registered, so registration happens only once.
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
        NavigationFeature whitelist = LiveServiceFactory.getInstance(app).getService(NavigationFeature.class);
        // Counted down once by the update callback; applyUpdate runs only after the download is
        // reported, or the test fails after 60 seconds.
        CountDownLatch updated = new CountDownLatch(1);
        whitelist.startUpdate(value -> updated.countDown(),
                new WhitelistEntry("default", new com.bosch.softtec.cloud.client.sdk.myspin.common.Region("DE")));
        assertTrue(updated.await(60, TimeUnit.SECONDS));
        whitelist.applyUpdate();
        // If DE is not among the available regions, no region is set; the web app is then not
        // found and assertNotNull fails.
        for (Region region : controller.getAvailableRegions()) {
            if (region.getIsoCode().equals("DE")) {
                controller.setRegion(region);
            }
        }

        LauncherApplication webApp = null;
        // Scans all web apps without breaking, so if the package appears twice the last match
        // wins.
        for (LauncherApplication candidate : controller.getApplicationRepository().getWebApps()) {
            if (candidate.getPackageName().equals("com.example.webapp")) {
                webApp = candidate;
            }
        }
        assertNotNull(webApp);
        // the intent that the launcher starts for a web app
        Intent intent = new WhitelistIntentResolver(app.getPackageManager(), app.getPackageName())
                .getHtmlContainerIntent(webApp.getDescription(), webApp.getPackageName());
        assertEquals(WebAppActivity.class.getName(), intent.getComponent().getClassName());

        // Only create() is run, so the URL must already be loading by the end of onCreate.
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).create().get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // The bridge object is fetched by the name it was registered under and is called directly
        // from the test thread.
        MySpinBridge bridge = (MySpinBridge) shadowOf(webView).getJavascriptInterface("MySpinBridge");
        bridge.isConnected("p1");
        // The bridge answers through the main looper; idling it runs that answer, which is loaded
        // into the page as a javascript: URL carrying promise id p1, the result false and null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:mySPINBridge.resolvePromise(\"p1\", false, null)", shadowOf(webView).getLastLoadedUrl());
    }
}
