package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.bosch.myspin.disconnected.launcher.DisconnectedMySpinServiceControlActivity;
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

/**
 * The Wi-Fi connection page: launched in vehicle mode, the main activity shows it over the main screen; bound to
 * the Wi-Fi P2P service it shows the service's state, and swiped away it leaves the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class WlanConnectionPageTest {

    @Test
    public void inVehicleModeThePageShowsTheServicesStateUntilSwipedAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).setInitialSetupFinished(true);
        PreferenceStore.getInstance(app).setOnboardingOverlayShown(true);
        ServiceController<WlanP2PConnectivityService> service = Robolectric.buildService(WlanP2PConnectivityService.class).create();
        shadowOf(app).declareActionUnbindable("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WlanP2PConnectivityService.class),
                new ComponentName(app, WlanP2PConnectivityService.class), service.get().onBind(new Intent()));

        AppCompatActivity main = (AppCompatActivity) AppStart.follow(new Intent(app, DisconnectedMySpinServiceControlActivity.class)
                .putExtra("com.bosch.myspin.INTENT_EXTRA_LAUNCH_IN_VEHICLE_MODE", true));
        assertTrue(AppStart.texts(main).contains(ConnectivityState.BT_CONNECTING.getDescription(main.getResources())));

        WlanConnectionFragment page = (WlanConnectionFragment) main.getSupportFragmentManager().findFragmentByTag("connection");
        page.onDismissed();
        assertFalse(page.isAdded());
        assertFalse(AppStart.texts(main).contains(ConnectivityState.BT_CONNECTING.getDescription(main.getResources())));
        service.destroy();
    }
}
