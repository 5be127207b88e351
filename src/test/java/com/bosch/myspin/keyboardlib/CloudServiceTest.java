package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bosch.myspin.cloudstub.CloudStandIn;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventLogger;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The live services as the cloud service runs them, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {
    private static final File KEY_STORE = new File("target/cloudstub/cloudstub.p12");
    private static CloudStandIn cloud;
    /**
     * getInstance hands out the one service of the process, so every test instance gets the same
     * object.
     */
    private final CloudService service = (CloudService) CloudService.getInstance();
    private Context context;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = CloudStandIn.start(0, 0, KEY_STORE);
        // Username and password match the credentials the client sets before each test.
        cloud.addAccount("launcher", "launcher");
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        cloud.close();
    }

    @Before
    public void startService() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the cloud service is one per process: an earlier test may have left it running
        CloudServices.reset(context);
        StringListBuilder configuration = new StringListBuilder(context);
        configuration.setClientId("test");
        configuration.setName("default");
        configuration.setStringArray(new String[] {"127.0.0.1:" + cloud.getGatewayPort()});
        BaseCredentials connection = configuration.getConnectionConfig();
        connection.setUsername("launcher");
        connection.setPassword("launcher");
        connection.setGenericUser(true);
        connection.setCommunicationEnabled(true);
        connection.setKeyStore(CloudStandIn.loadKeyStore(KEY_STORE));
        service.applyConfig(configuration);
        service.start();
    }

    @After
    public void stopService() {
        // Stopping after each test lets the next test reset and configure the service from
        // scratch.
        service.stop();
    }

    @Test
    public void whitelistUpdateBringsTheRegionsAndTheirApps() throws Exception {
        WhitelistConfig configuration = new WhitelistConfig("0123456789abcdef".getBytes(), context.getFilesDir() + "/whitelist",
                "whitelist.json", "14");
        configuration.setEnabled(true);
        // Registering the configuration comes before getFeature, which then hands out the
        // whitelist feature.
        service.addListener(configuration);
        NavigationFeature whitelist = service.getFeature(NavigationFeature.class);
        AtomicReference<TimestampedValue> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback runs on another thread; the AtomicReference carries the value to the test
        // thread and the latch wakes it.
        whitelist.startUpdate(value -> {
            result.set(value);
            done.countDown();
        }, new WhitelistEntry("default", new Region("DE")));
        // A false result means no answer came within 60 seconds, which fails the test instead of
        // hanging.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        // The first fetch finds a list that differs from the local state, so the status is
        // CHANGES.
        assertEquals(UpdateStatus.CHANGES, result.get().getValue());

        // Regions and apps are read only after applyUpdate has made the fetched list current.
        whitelist.applyUpdate();
        List<String> regions = new ArrayList<>();
        for (Region region : whitelist.getRegions()) {
            regions.add(region.getIsoCode());
        }
        // Three regions are expected: DE, GB and US.
        assertEquals(3, regions.size());
        assertTrue(regions.contains("DE") && regions.contains("GB") && regions.contains("US"));
        List<String> apps = new ArrayList<>();
        for (CloudApplication app : whitelist.getRegionGroup(new Region("DE")).getItems()) {
            apps.add(app.getName());
        }
        assertTrue(apps.contains("Music") && apps.contains("Navigation") && apps.size() == 7); // and the five built-in apps

        // the applied list is up to date: the cloud answers "no change"
        CountDownLatch again = new CountDownLatch(1);
        // A second fetch after the apply is expected to report NO_CHANGES.
        whitelist.startUpdate(value -> {
            result.set(value);
            again.countDown();
        }, new WhitelistEntry("default", new Region("DE")));
        assertTrue(again.await(60, TimeUnit.SECONDS));
        assertEquals(UpdateStatus.NO_CHANGES, result.get().getValue());
    }

    @Test
    public void newsUpdateStoresTheNewsAndTheirFiles() throws Exception {
        File storage = new File(context.getFilesDir(), "news");
        // News is stored in a news folder under the app's files directory, for region DE.
        service.addListener(new NewsStorageConfig(storage.getPath(), new Region("DE")));
        RecordStore news = service.getFeature(RecordStore.class);
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // putEntry with a NewsRequest starts the news update, and the callback receives a
        // NewsResult.
        news.putEntry(value -> {
            result.set(value);
            done.countDown();
        }, new NewsRequest());
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(NewsResult.CHANGES, result.get());
        List<String> headlines = new ArrayList<>();
        for (NewsMessage message : news.getEntries()) {
            headlines.add(message.getHeadline());
        }
        assertTrue(headlines.contains("Welcome") && headlines.contains("New apps"));
        // Each message keeps its files in its own numbered subfolder, here its page and its image.
        assertTrue(new File(storage, "1/index.html").isFile());
        assertTrue(new File(storage, "1/image.png").isFile());
    }

    @Test
    public void analyticsEventsAreStoredAndUploaded() throws Exception {
        // The upload delay is static; setting it to zero lets the upload start without waiting,
        // and the value stays for the rest of the process.
        AnalyticsService.syncDelayMillis = 0;
        service.addListener(new AnalyticsConfig(true, new Region("DE")));
        AnalyticsEventLogger logger = service.getFeature(AnalyticsEventLogger.class);
        logger.logEvent(new AnalyticsEvent("com.example.music", "1.0", AnalyticsEventType.APP_VISIBILITY,
                AnalyticsEventAction.SINGULAR, "2.11", "group-1"));
        // the uploader sends once the system reports a connection
        for (int i = 0; i < 300 && cloud.getData().getReceivedEvents().isEmpty(); i++) {
            // Each pass broadcasts a connectivity change and idles the main looper so receivers
            // run, for at most 300 passes of 100 ms, about 30 seconds.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Exactly one event must arrive, so the logged event is uploaded only once.
        assertEquals(1, cloud.getData().getReceivedEvents().size());
        Event2 received = cloud.getData().getReceivedEvents().get(0);
        assertEquals(EventType.APP_VISIBILITY, received.type);
        // The region comes from the AnalyticsConfig, not from the event.
        assertEquals("DE", received.region);
    }
}
