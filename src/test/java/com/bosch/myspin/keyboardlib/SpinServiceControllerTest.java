/*
 * Drives the per-process SpinServiceController. With a broadcast listener configured, detection
 * enabled and the controller resumed, the detector service is started with the UDP port and
 * listener flag. An ON_DEVICE_DETECTED broadcast reporting a network then stops the detector,
 * starts the connection service with detected-network and notification extras, and binds its init
 * interface. The binder the shadow application supplies for that intent reaches onServiceBound.
 * Because the controller outlives each test, the first test resets its resumed flag first and
 * disconnects it at the end. The other tests check that startMySpinService rejects null arguments,
 * that an attach intent counts only with its extra set, and that ReceiverRegistrar2's
 * unregisterAll drops its receivers.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.service.MySpinService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * SpinServiceController starts the detector while detection is enabled, and on a detected network starts and binds the
 * connection service with the intents that the service reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinServiceControllerTest {

    /**
     * One Application, shared by every test in this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void detectedNetworkStartsAndBindsTheConnectionService() {
        SpinServiceController controller = SpinServiceController.getInstance();
        // the controller is one per process: the activity of an earlier test may have left it resumed
        ReflectionHelpers.setField(controller, "resumed", false);
        // Every method is empty. Only the binder's identity is checked, after binding.
        IMySpinServiceInit.Stub initBinder = new IMySpinServiceInit.Stub() {
            @Override
            public void initWithBundle(android.os.Bundle connectionConfig) {
            }

            @Override
            public void setWhitelist(java.util.List<com.bosch.myspin.serverimpl.whitelist.WhitelistApp> applications) {
            }

            @Override
            public void configureScreen(com.bosch.myspin.serversdk.ConnectedScreenConfiguration configuration, String text) {
            }

            @Override
            public void stopService() {
            }
        };
        // Action, component and package must match the controller's bind intent, or the shadow
        // hands back no binder.
        Intent initInterface = new Intent(app, MySpinService.class).setAction("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")
                .setPackage(app.getPackageName());
        // Robolectric answers a bind with this intent by connecting initBinder under the
        // MySpinService component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(initInterface,
                new ComponentName(app, MySpinService.class), initBinder);
        List<IMySpinServiceInit> bound = new ArrayList<>();
        // Each bound service is recorded. The notification passed here later travels as an extra
        // of the start intent.
        controller.init(new ServiceCallbacks() {
            @Override
            public void onServiceBound(IMySpinServiceInit service) {
                bound.add(service);
            }

            @Override
            public void onServiceUnbound(boolean wasEnabled) {
            }
        }, new Notification());
        // The true flag and port 8200 reappear below as extras of the detector's start intent.
        controller.configureBroadcastListener(true, 8200, null);
        controller.enableDetection(app);
        // Detection is enabled and the controller resumed before the detector intent is checked.
        controller.onResume(app, new Intent(Intent.ACTION_MAIN));

        ShadowApplication shadow = shadowOf(app);
        // getNextStartedService takes started intents in the order they were started.
        Intent detector = shadow.getNextStartedService();
        assertEquals(ConnectionDetectorService.class.getName(), detector.getComponent().getClassName());
        assertEquals("com.bosch.myspin.action.START_DETECTOR", detector.getAction());
        // The default of 0 would show that the port extra is missing.
        assertEquals(8200, detector.getIntExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", 0));
        assertTrue(detector.getBooleanExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", false));

        // The broadcast reports a network, which is the case that leads to the connection service.
        app.sendBroadcast(new Intent("com.bosch.myspin.action.ON_DEVICE_DETECTED")
                .putExtra("com.bosch.myspin.extra.NETWORK_DETECTED", true));
        // Idling the main looper runs the receiver and whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();

        // The detector is stopped before the connection service is started.
        assertEquals(ConnectionDetectorService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        Intent start = shadow.getNextStartedService();
        assertEquals(MySpinService.class.getName(), start.getComponent().getClassName());
        assertEquals("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE", start.getAction());
        assertTrue(start.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", false));
        // The notification given to init arrives as a parcelable extra.
        assertNotNull(start.getParcelableExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION"));
        // A second idle lets the bind connection deliver onServiceBound.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bound.size());
        // The bound interface wraps initBinder, which asBinder compares directly.
        assertEquals(initBinder, bound.get(0).asBinder());

        // Pausing and disabling undo the resume and detection set up above.
        controller.onPause(app);
        controller.disableDetection(app);
        // the controller is one per process: it lets the stand-in binder go, so that later tests bind the real service
        controller.onDisconnect(app, false);
    }

    @Test
    public void theServiceNeedsANotificationAndOnlyAnAttachedAccessoryCounts() {
        try {
            // Null for the last two arguments must throw IllegalArgumentException, and fail runs
            // if nothing is thrown.
            SpinServiceController.startMySpinService(app, "com.bosch.myspin.EXTRA_DETECTED_NETWORK", null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The action alone is not enough. The attached-accessory extra must be present and true.
        assertFalse(SpinServiceController.isAccessoryAttachedIntent(new Intent("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED")));
        assertTrue(SpinServiceController.isAccessoryAttachedIntent(new Intent("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED")
                .putExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", true)));
    }

    @Test
    public void unregisterAllUnregistersTheRegisteredReceivers() {
        // The registrar tracks the receivers it registers, which is what unregisterAll works from.
        ReceiverRegistrar registrar = new ReceiverRegistrar2(app);
        registrar.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, new IntentFilter("com.bosch.myspin.action.TEST_REGISTRAR"));
        registrar.unregisterAll();
        // No receiver matches the test action once unregisterAll has run.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.bosch.myspin.action.TEST_REGISTRAR")));
    }
}
