package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.DatagramSocket;

/**
 * The README's start command: starts the app, prints the texts of the screen that it reaches and saves its
 * screenshot as target/start-screen.png. After the setup, the start runs the app's connection job as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartAppTest {

    @Test
    public void startShowsAScreen() throws Exception {
        Activity screen = AppStart.launch();
        // Printed for whoever runs the start command; only the screenshot's file size is asserted.
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : AppStart.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = AppStart.screenshot(screen, "start-screen.png");
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /**
     * The main screen starts the detector (run here as Android runs a started service); a head unit that announces
     * itself is found, and the app binds its own connection service from the manifest for it: the launcher reports
     * the connection coming up.
     */
    @Test
    public void theMainScreenFindsAHeadUnitAndBindsTheConnectionServiceForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).setInitialSetupFinished(true);
        PreferenceStore.getInstance(app).setOnboardingOverlayShown(true);
        PreferenceStore.getInstance(app).setLastAppListUpdateTimestamp(System.currentTimeMillis());
        int port;
        // Port 0 lets the system pick a free port; the probe closes at the end of the block so the
        // detector can bind the same number afterwards.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        LauncherPreferences.getInstance(app).setUdpListenerPort(port);
        AppStart.launch();
        Intent detector = null;
        // Drains every started service; filterEquals compares action, data, type, component and
        // categories but not extras, so clearing the action on a copy matches the detector's
        // intent whatever action it was started with.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (new Intent(app, ConnectionDetectorService.class).filterEquals(new Intent(started).setAction(null))) {
                detector = started;
            }
        }
        assertNotNull(detector);
        // Robolectric runs no started service on its own, so the detector is created and given a
        // start command here (flags 0, start id 1).
        Robolectric.buildService(ConnectionDetectorService.class, detector).create().startCommand(0, 1);

        LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
        HeadUnitStandIn headUnit = new HeadUnitStandIn("CarLauncher", "HeadUnit");
        try {
            headUnit.announceTo(port);
            // Polls for at most 100 rounds of 100 ms, about ten seconds of real time, idling the
            // main looper each round so main-thread work that the announcement leads to can run.
            for (int i = 0; i < 100 && controller.getConnectionState() != ConnectionState.CONNECTING; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ConnectionState.CONNECTING, controller.getConnectionState());
        } finally {
            // the connection ends as when the head unit goes: the app unbinds its service
            app.sendBroadcast(new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED"));
            shadowOf(Looper.getMainLooper()).idle();
            headUnit.close();
        }
    }
}
