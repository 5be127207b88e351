/*
 * Runs the bridge under Robolectric with a real activity, WebView and KeyboardInputView, and reads
 * its answers back as the last javascript: URL the WebView loaded. The host callback does nothing
 * and knows no location, so every query runs without a head unit. Promises are settled through
 * mySPINBridge.resolvePromise with the promise id, a value and an error text. Keyboard text
 * reaches the page as an escaped JavaScript string argument. The last test parses an NMEA RMC
 * sentence with LocationParser.
 */
package com.bosch.myspin.htmlcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.bosch.myspin.keyboardlib.LocationParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The JavaScript bridge answers the page's queries by resolving or rejecting its promises, and drives the keyboard field. */
@RunWith(RobolectricTestRunner.class)
public class MySpinBridgeTest {

    /**
     * setup() takes the activity through its lifecycle so it can hold the keyboard view as its
     * content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(activity);
    private final KeyboardInputView keyboard = new KeyboardInputView(activity);
    { activity.setContentView(keyboard); }
    /**
     * A host callback with no effects and a null last known location, so the bridge answers from
     * its own state.
     */
    private final MySpinBridge bridge = new MySpinBridge(webView, keyboard, new MySpinBridgeHostCallback() {
        @Override public void requestLogins(List<String> required, List<String> optional) { }
        @Override public void requestAccessToken(String providerName) { }
        @Override public void refreshAccessToken(String providerName) { }
        @Override public Location getLastKnownLocation() { return null; }
    }, activity);

    /**
     * The bridge posts its scripts to the main looper, so the looper is idled first; otherwise the
     * URL from an earlier call would be read.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void queriesWithoutHeadUnitResolveOrReject() {
        bridge.isConnected("p1");
        // Without a head unit isConnected resolves with false and a null error.
        assertEquals("javascript:mySPINBridge.resolvePromise(\"p1\", false, null)", lastScript());

        bridge.getVehicleLocation("p2");
        // The vehicle location query settles with a null value and an error text, which the page
        // sees as a rejection.
        assertEquals("javascript:mySPINBridge.resolvePromise(\"p2\", null, \"Problem during processing request: getVehicleData\")", lastScript());
    }

    @Test
    public void clearingTheStateEndsThePhoneFixesOfTheLocationListener() {
        // The fine location permission is granted so the listener can register with the
        // LocationManager.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // without a head unit the location listener takes the phone's fixes
        bridge.registerLocationListener("onLocation", "onInvalid");
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        // clearState must remove the phone location listener; the list must then be empty.
        bridge.clearState();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void keyboardFieldReportsTextAndSubmitToThePage() {
        bridge.registerTextWatcher("onText");
        // The action name "search" selects IME_ACTION_SEARCH, and the initial text "ab" is
        // reported through the watcher registered just before.
        bridge.showKeyboard("search", "ab");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, keyboard.getImeOptions());
        assertEquals("javascript:onText(\"ab\")", shadowOf(webView).getLastLoadedUrl());

        // Appending a quote checks escaping: the page gets onText("ab\"c"), so the quote cannot
        // end the string early.
        keyboard.append("\"c");
        assertEquals("javascript:onText(\"ab\\\"c\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void vehiclePositionComesFromTheRmcRecord() throws Exception {
        // Latitude 4807.038 N is 48 + 7.038 / 60 = 48.1173, and longitude 01131.000 W is -(11 + 31
        // / 60) = -11.5167.
        Location location = LocationParser.parse("$GPRMC,123519,A,4807.038,N,01131.000,W,022.4,084.4,230394,003.1,W*6A");
        assertEquals(48.1173, location.getLatitude(), 0.0001);
        assertEquals(-11.5167, location.getLongitude(), 0.0001);
        // Speed arrives in knots: 22.4 × 0.514444 ≈ 11.52 m/s.
        assertEquals(22.4 * 0.514444, location.getSpeed(), 0.001);
        assertEquals(84.4f, location.getBearing(), 0.001f);
        // 23 March 1994 12:35:19 UTC
        assertEquals(764426119000L, location.getTime());
    }
}
