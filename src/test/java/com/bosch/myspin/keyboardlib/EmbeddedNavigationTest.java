/*
 * Drives EmbeddedNavigation through two proxies. One is a service listener that reports the
 * connection, an empty whitelist and the application context; the other is an HMI callback stack
 * that records what the head unit was told. The test flips the connected field to cut the
 * connection and reads results and state from the bundles the navigation returns.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;

import com.bosch.myspin.serverimpl.service.ServiceEventListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Navigate-to from an app with no navigation app whitelisted: the head unit's embedded navigation
 * gets a valid address or location; an address without any address field, or a call while
 * disconnected, navigates nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedNavigationTest {

    /**
     * Each navigation the head unit received, formatted by the stack proxy so that a single string
     * compares all of its fields.
     */
    private final List<String> headUnit = new ArrayList<>();
    /**
     * isConnected reads this on every call, so setting it to false partway through disconnects the
     * later calls.
     */
    private boolean connected = true;

    /**
     * Always claims navigation capability. An address is recorded as four placemark fields joined
     * by slashes plus the description argument, and a location as its first two arguments plus the
     * description.
     */
    private final HmiCallbacks stack = (HmiCallbacks) Proxy.newProxyInstance(HmiCallbacks.class.getClassLoader(),
            new Class<?>[]{HmiCallbacks.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "hasNavigationCapability":
                        return true;
                    case "initiateNavigationByAddress":
                        Placemark3 place = (Placemark3) args[0];
                        headUnit.add("place " + place.getName() + "/" + place.getAddress() + "/" + place.getCountryCode()
                                + "/" + place.getCity() + " " + args[1]);
                        return null;
                    case "initiateNavigationByLocation":
                        headUnit.add("location " + args[0] + "," + args[1] + " " + args[2]);
                        return null;
                    default:
                        return null;
                }
            });

    /**
     * With an empty whitelist the head unit's own navigation is the target; every other listener
     * method answers null.
     */
    private final ServiceEventListener service = (ServiceEventListener) Proxy.newProxyInstance(
            ServiceEventListener.class.getClassLoader(), new Class<?>[]{ServiceEventListener.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "isConnected":
                        return connected;
                    case "getHmiCallbacks":
                        return stack;
                    case "getWhitelist":
                        return Collections.emptyList();
                    case "getContext":
                        return RuntimeEnvironment.getApplication();
                    default:
                        return null;
                }
            });

    /**
     * The destination fields go in a nested bundle under KEY_DEST_ADDRESS, and the description is
     * always Office.
     */
    private static Bundle address(String country, String city, String street) {
        Bundle place = new Bundle();
        place.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", country);
        place.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", city);
        place.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", street);
        place.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", "Office");
        Bundle call = new Bundle();
        call.putBundle("KEY_DEST_ADDRESS", place);
        return call;
    }

    @Test
    public void theHeadUnitNavigatesToAValidDestination() {
        EmbeddedNavigation navigation = new EmbeddedNavigation(service, null);

        // The city is padded with spaces, and the recorded place shows it trimmed.
        assertTrue(navigation.navigateByAddress(address("DE", " Stuttgart ", "Main St")).getBoolean("KEY_NAV_TO_RESULT"));
        Bundle location = new Bundle();
        Location target = new Location("test");
        target.setLatitude(48.8);
        target.setLongitude(9.2);
        location.putParcelable("KEY_DEST_LOCATION", target);
        location.putString("KEY_DEST_DESCRIPTION", "Park");
        assertTrue(navigation.navigateByLocation(location).getBoolean("KEY_NAV_TO_RESULT"));
        // The location is recorded as 9.2,48.8, so the longitude reaches the head unit before the
        // latitude.
        assertEquals(List.of("place DE/Stuttgart/Main St/ Office", "location 9.2,48.8 Park"), headUnit);
        assertEquals(0, navigation.getNavigateToStateBundle().getInt("KEY_NAV_TO_STATE"));

        // A null country, a null city and a blank street count as no address field: the result is
        // false and nothing is recorded.
        assertFalse(navigation.navigateByAddress(address(null, null, " ")).getBoolean("KEY_NAV_TO_RESULT"));
        // A latitude of 95 lies outside -90 to 90, so the location is refused.
        target.setLatitude(95);
        assertFalse(navigation.navigateByLocation(location).getBoolean("KEY_NAV_TO_RESULT"));
        connected = false;
        // With connected false even a valid address fails and the state becomes -2, while the head
        // unit still holds only the two earlier navigations.
        assertFalse(navigation.navigateByAddress(address("DE", "Stuttgart", "Main St")).getBoolean("KEY_NAV_TO_RESULT"));
        assertEquals(-2, navigation.getNavigateToStateBundle().getInt("KEY_NAV_TO_STATE"));
        assertEquals(2, headUnit.size());
    }
}
