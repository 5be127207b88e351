/*
 * Checks the process-wide launcher from MySpinLauncher.getInstance. Registering creates one
 * controller, and ServiceLocator hands out that same controller. A second registration fails, and
 * after unregistering both requireLauncher and a second unregister throw. The second test takes
 * the registered MySpinControllerImpl, binds RecordingService to it directly and then unbinds it.
 * It checks the connection states and enabled flag that reach the listeners, and the bundle and
 * whitelist sent to the service. The launcher outlives each test, so every test registers only
 * when needed and tearDown leaves it registered for whatever runs next.
 */
package com.bosch.myspin.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.os.Bundle;
import android.os.Looper;

import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.AlreadyRegisteredException;
import com.bosch.myspin.keyboardlib.NotRegisteredException;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The app registers itself as launcher; its controller is reached from anywhere, reports the connection service's
 * state to its listeners and configures the service over the service's init binder.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinLauncherTest {

    /**
     * Robolectric's application, passed to registration and to LauncherPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The first test ends unregistered; registering here restores the state that later tests
        // in the same process expect from the shared launcher.
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
    }

    @Test
    public void theRegisteredControllerIsReachedFromAnywhereAndOnlyThen() throws Exception {
        MySpinLauncher launcher = MySpinLauncher.getInstance();
        // Another test may already have registered, and a second registration throws
        // AlreadyRegisteredException, as asserted below.
        if (!launcher.isRegistered()) {
            launcher.registerApplicationAsLauncher(app, new Notification());
        }
        LauncherController controller = launcher.requireLauncher();
        // The controller from requireLauncher is the very object that ServiceLocator holds, so
        // code that only sees the locator reaches it.
        assertSame(controller, ServiceLocator.getControllerImpl());
        assertThrows(AlreadyRegisteredException.class, () -> launcher.registerApplicationAsLauncher(app, new Notification()));

        launcher.unregisterApplicationAsLauncher();
        assertFalse(launcher.isRegistered());
        assertThrows(NotRegisteredException.class, launcher::requireLauncher);
        // Unregistering twice is refused: the second call throws instead of doing nothing.
        assertThrows(NotRegisteredException.class, launcher::unregisterApplicationAsLauncher);
    }

    @Test
    public void theBoundServiceIsConfiguredAndItsStateReported() throws Exception {
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        // The concrete controller is needed because onServiceBound and onServiceUnbound are called
        // directly below to drive the binding.
        MySpinControllerImpl controller = ServiceLocator.getControllerImpl();
        // the preferences are one per process: an earlier test may have chosen other keyboards than the default one
        LauncherPreferences.getInstance(app).setPreferredKeyboards(new HashSet<String>());
        // no connection service runs here: a binding stays pending
        shadowOf(app).declareActionUnbindable("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Records each value that onEnabledChanged receives, in order.
        List<Boolean> enabled = new ArrayList<>();
        controller.addEventListener(activity, new LauncherController.EventListener() {
            @Override
            public void onEnabledChanged(boolean isEnabled) {
                enabled.add(isEnabled);
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onWarning(WarningType type) {
            }

            @Override
            public void onMessage(String message) {
            }
        });
        List<ConnectionState> states = new ArrayList<>();
        // Every state change is appended, so index 0 is the first change after binding and index 1
        // the next.
        controller.addConnectionStateListener(states::add);
        assertEquals(ConnectionState.DISCONNECTED, controller.getConnectionState());
        // Adding the listener does not replay the current state: the list stays empty until a
        // change.
        assertTrue(states.isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        RecordingService service = new RecordingService();
        // Binding moves the state from DISCONNECTED to CONNECTING before it returns and pushes the
        // configuration bundle and the whitelist into the service.
        controller.onServiceBound(service);
        assertEquals(ConnectionState.CONNECTING, controller.getConnectionState());
        assertEquals(ConnectionState.CONNECTING, states.get(0));
        assertEquals(app.getPackageName(),
                ((android.content.Intent) service.config.getParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")).getPackage());
        // The preferred set was emptied above, so the first allowed keyboard sent is the
        // controller's first preferred keyboard, the default one.
        assertEquals(controller.getMySpinSettings().getPreferredKeyboards().get(0).getCode(),
                service.config.getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS").get(0));
        // This app's own package is the last entry of the whitelist sent to the service.
        assertEquals(app.getPackageName(), service.whitelist.get(service.whitelist.size() - 1).getAppIdentifier());

        controller.onServiceUnbound(false);
        // Idling the main looper runs any work the unbind posted before the state and the enabled
        // flag are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.DISCONNECTED, controller.getConnectionState());
        assertEquals(ConnectionState.DISCONNECTED, states.get(1));
        // The first enabled change that the listener receives is false.
        assertEquals(Boolean.FALSE, enabled.get(0));
        // Closes the activity's lifecycle in the controller, since the event listener above was
        // added for this activity.
        controller.onDestroy(activity);
    }

    /** The init binder of the connection service as the controller sees it, keeping what it is sent. */
    private static class RecordingService extends IMySpinServiceInit.Stub {
        /**
         * Last bundle passed to initWithBundle; stays null until the controller calls it.
         */
        Bundle config;
        /**
         * List from the last setWhitelist call, read through its last element to find the app's
         * own entry.
         */
        List<WhitelistApp> whitelist;

        @Override
        public void initWithBundle(Bundle connectionConfig) {
            config = connectionConfig;
        }

        @Override
        public void setWhitelist(List<WhitelistApp> applications) {
            whitelist = applications;
        }

        /**
         * Screen configuration and stopping are not checked, so these do nothing.
         */
        @Override
        public void configureScreen(ConnectedScreenConfiguration screenConfiguration, String text) {
        }

        @Override
        public void stopService() {
        }
    }
}
