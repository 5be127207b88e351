/*
 * Registers a service for the analytics bind intent whose stub appends each AnalyticsEvent to
 * received. It then drives an AnalyticsEventDataClient through protocol and app callbacks. The
 * first test checks that starts are nested by parent group id and that a disconnect sends the
 * stops innermost first. The second test checks that a stop with nothing open, a registration with
 * no connection and a repeated connect send nothing, and that a reconnect opens a new group.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.bosch.myspin.keyboardlib.AppAttributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Analytics: the service's events go through the rule engine to the bound analytics service. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventDataClientTest {
    /**
     * Events in the order the bound stub got them; both tests assert on indexes into it.
     */
    private final List<AnalyticsEvent> received = new ArrayList<>();
    private AnalyticsEventDataClient client;

    /**
     * Runs before each test, so every test gets a fresh client bound to a fresh recording stub.
     */
    @Before
    public void bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.bosch.myspin.ACTION_BIND_ANALYTICS_EVENT_SERVICE_INTERFACE").setPackage(app.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = app.getPackageName();
        info.serviceInfo.name = "AnalyticsSink";
        // Lets a resolve of the package-scoped intent find the AnalyticsSink service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // The bind is matched on the intent copy that carries the resolved component, and that
        // bind hands back the recording stub.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(intent).setComponent(new ComponentName(app.getPackageName(), "AnalyticsSink")),
                new ComponentName(app.getPackageName(), "AnalyticsSink"),
                new IAnalyticsEventService.AnalyticsEventServiceStub() {
                    @Override
                    public void sendEvent(AnalyticsEvent event) {
                        received.add(event);
                    }
                });
        // Built only after both registrations, so its binding can find the stub.
        client = new AnalyticsEventDataClient(app);
    }

    @Test
    public void connectionAppAndVisibilityAreSentNestedAndClosedWithTheConnection() {
        AppAttributes nav = new AppAttributes("com.example.nav");
        // The connect comes before bindClientService, yet the assertions expect the connection
        // start as the first event received.
        client.onProtocolConnect();
        client.bindClientService(RuntimeEnvironment.getApplication().getPackageName());
        // Idling delivers the service connection to the client.
        shadowOf(Looper.getMainLooper()).idle();
        client.onAppRegistered(nav, "2.4.0");
        client.onAppVisible(nav, "2.4.0");
        client.onProtocolDisconnect();

        // Three starts and three stops: connection, registration and visibility, then the stops of
        // visibility, registration and connection, in that order.
        assertEquals(6, received.size());
        AnalyticsEvent connection = received.get(0);
        AnalyticsEvent registration = received.get(1);
        AnalyticsEvent visibility = received.get(2);
        assertEquals(AnalyticsRuleType.PROTOCOL_CONNECTION, connection.getEventGroup());
        // Each start names the one above it: the registration's parent is the connection, and the
        // visibility's parent is the registration.
        assertEquals(connection.getGroupId(), registration.getParentGroupId());
        assertEquals(registration.getGroupId(), visibility.getParentGroupId());
        assertEquals("com.example.nav", visibility.getAppId());
        // the connection's stop closes the visibility and the registration first
        assertEquals(AnalyticsEventType.STOP, received.get(3).getAction());
        assertEquals(visibility.getGroupId(), received.get(3).getGroupId());
        assertEquals(registration.getGroupId(), received.get(4).getGroupId());
        assertEquals(connection.getGroupId(), received.get(5).getGroupId());
        assertEquals(AnalyticsEventType.STOP, received.get(5).getAction());
    }

    @Test
    public void eventsWithoutOpenCounterpartAreDropped() {
        AppAttributes nav = new AppAttributes("com.example.nav");
        client.bindClientService(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        client.onAppRegistered(nav, "2.4.0");   // no connection to belong to
        client.onProtocolDisconnect();          // nothing started
        client.onProtocolConnect();
        client.onProtocolConnect();             // already started
        assertEquals(1, received.size());
        client.onProtocolDisconnect();
        client.onProtocolConnect();
        assertEquals(3, received.size());
        assertNotEquals(received.get(0).getGroupId(), received.get(2).getGroupId());
        assertTrue(received.get(2).getAction() == AnalyticsEventType.START);
    }
}
