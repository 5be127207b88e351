/*
 * Opens the Wi-Fi connection page the way the app does in vehicle mode, with the connection
 * service bind refused and the P2P service's binder wired to a service instance that each test
 * creates and can prepare first. openThePage sets the stored flags and bindings, then follows the
 * vehicle-mode intent; the tests read the page's texts, so the state the service holds when the
 * page binds decides what is shown.
 */
package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.keyboardlib.ConnectionContext;
import com.bosch.myspin.keyboardlib.BluetoothConnectionState;
import com.bosch.myspin.keyboardlib.WlanConnectionFragment;
import com.bosch.myspin.wlan.ConnectivityState;
import com.bosch.myspin.wlan.WlanP2PConnectivityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The Wi-Fi connection page: launched in vehicle mode, the main activity shows it over the main screen; bound to
 * the Wi-Fi P2P service it shows the service's state, and swiped away it leaves the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class WlanConnectionPageTest {

    /** The Wi-Fi P2P service, bound by the app, opens the page over the main screen in vehicle mode. */
    private static AppCompatActivity openThePage(ServiceController<WlanP2PConnectivityService> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).setInitialSetupFinished(true);
        PreferenceStore.getInstance(app).setOnboardingOverlayShown(true);
        // Binds by this action return false, so the app's connection service is not reached here.
        shadowOf(app).declareActionUnbindable("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        // A bind to the P2P service gets the binder of the test's own instance, so state set on
        // that instance shows on the page.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WlanP2PConnectivityService.class),
                new ComponentName(app, WlanP2PConnectivityService.class), service.get().onBind(new Intent()));

        return (AppCompatActivity) AppStart.follow(new Intent(app, DisconnectedMySpinServiceControlActivity.class)
                .putExtra("com.bosch.myspin.INTENT_EXTRA_LAUNCH_IN_VEHICLE_MODE", true));
    }

    @Test
    public void inVehicleModeThePageShowsTheServicesStateUntilSwipedAway() throws Exception {
        ServiceController<WlanP2PConnectivityService> service = Robolectric.buildService(WlanP2PConnectivityService.class).create();
        AppCompatActivity main = openThePage(service);
        // A freshly created service reports the Bluetooth-connecting state, and the page shows its
        // description.
        assertTrue(AppStart.texts(main).contains(ConnectivityState.BT_CONNECTING.getDescription(main.getResources())));

        WlanConnectionFragment page = (WlanConnectionFragment) main.getSupportFragmentManager().findFragmentByTag("connection");
        // Calls the swipe's dismissal callback directly; afterwards the fragment is detached and
        // its state text gone from the screen.
        page.onDismissed();
        assertFalse(page.isAdded());
        assertFalse(AppStart.texts(main).contains(ConnectivityState.BT_CONNECTING.getDescription(main.getResources())));
        service.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedConnectionShowsItsReasonWithTheRetryButton() throws Exception {
        ServiceController<WlanP2PConnectivityService> service = Robolectric.buildService(WlanP2PConnectivityService.class).create();
        // the head unit's connection failed for good (e.g. an unsupported protocol version), waiting for a retry
        ((ConnectionContext) ReflectionHelpers.getField(service.get(), "connectivityController")).setState(BluetoothConnectionState.BLUETOOTH_ERROR);
        // The state is set before the page opens, so the page's first bind already sees the error.
        AppCompatActivity main = openThePage(service);

        List<String> texts = AppStart.texts(main);
        // Native graphics, set on this test only, give the saved screenshot real pixels.
        AppStart.screenshot(main, "connection-error.png");
        // The list of all texts is the failure message, so a failed check shows what the page
        // held.
        assertTrue(texts.toString(), texts.contains(main.getString(ResourceIds.connection_error)));
        assertTrue(texts.toString(), texts.contains(ConnectivityState.ERROR.getDescription(main.getResources())));
        assertTrue(texts.toString(), texts.contains(main.getString(ResourceIds.retry)));
        service.destroy();
    }
}
