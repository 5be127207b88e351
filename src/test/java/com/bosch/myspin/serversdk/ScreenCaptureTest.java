/*
 * Runs the screen capture path from an activity to the head unit. MySpinService is connected to a
 * HeadUnitStandIn over loopback with the work-over-lock option. ServerSdk is bound to the
 * service's client binder, and an activity whose content is one blue view is resumed. The test
 * then asks the head unit for video and reads pixels from the last frame it received. NATIVE
 * graphics mode makes drawing produce real pixels to compare. The static connection state,
 * ServerSdk and ConnectionHolder are reset in finally for the next test.
 */
package com.bosch.myspin.serversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.serverimpl.service.AppContext;
import com.bosch.myspin.serverimpl.service.MySpinService;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screen capture job end to end: the app's client of the connection service captures its resumed activity,
 * compresses the frame into the memory shared with the service, and the service sends it to the head unit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest {

    @Test
    public void theResumedActivityReachesTheHeadUnitAsAFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // The connection state is static, so the test waits, for about ten seconds at most, until
        // it reads 0 before it begins.
        for (int i = 0; i < 100 && MySpinService.getConnectionState() != 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the phone is on the lock screen when the head unit connects
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        IMySpinServiceInit init = null;
        ActivityController<Activity> activity = null;
        try {
            // the connection the detector would have made
            headUnit.listen();
            ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort()));
            Intent start = new Intent(app, MySpinService.class).setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                    .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                    .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT",
                            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName()))
                    .putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION",
                            new Notification.Builder(app, "connection").build());
            ServiceController<MySpinService> service =
                    Robolectric.buildService(MySpinService.class, start).create().startCommand(0, 1);
            init = IMySpinServiceInit.Stub.asInterface(service.get()
                    .onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
            Bundle config = new Bundle();
            // Sets the option that the last assertion checks as FLAG_SHOW_WHEN_LOCKED on the
            // activity's window.
            config.putBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", true);
            init.initWithBundle(config);
            for (int i = 0; i < 100 && MySpinService.getConnectionState() != 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The test stops here if the service never reached state 3 within the loop's ten
            // seconds or so.
            assertEquals(3, MySpinService.getConnectionState());

            // the app's screen, bound to the service's client binder
            Intent bind = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, MySpinService.class), service.get().onBind(bind));
            // Drops SDK state an earlier test may have left, before initializing against this
            // service's binder.
            ServerSdk.getInstance().cleanUp();
            ServerSdk.getInstance().initialize(app);
            activity = Robolectric.buildActivity(Activity.class).setup();
            // One view filling the content, so every content pixel is Color.BLUE.
            View content = new View(activity.get());
            content.setBackgroundColor(Color.BLUE);
            activity.get().setContentView(content);
            // what each car-screen activity does in onResume: the app registers with it
            shadowOf(Looper.getMainLooper()).idle();
            ServerSdk.getInstance().onActivityResumed();
            // Video is requested only after the activity is resumed; the loop then polls for the
            // first frame.
            headUnit.showVideo();
            for (int i = 0; i < 100 && headUnit.getLastFrame() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                // Robolectric's windows have no surface to draw on: the test runs the window's draw pass
                activity.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
            }
            assertTrue(ServerSdk.getInstance().isConnected());
            assertNotNull(headUnit.getLastFrame());
            // raw ARGB pixels, big endian, at the end of the packet: a pixel of the content is blue
            byte[] frame = headUnit.getLastFrame();
            // Offset of the pixel data: the frame length minus width * height * 4 bytes. It has to
            // be positive, so something precedes the pixels in the packet.
            int pixels = frame.length - HeadUnitStandIn.SCREEN_WIDTH * HeadUnitStandIn.SCREEN_HEIGHT * 4;
            assertTrue(pixels > 0);
            // Row 400, column 200 starts (400 * SCREEN_WIDTH + 200) * 4 bytes past the offset.
            // ByteBuffer reads big endian by default, so the four ARGB bytes form the int
            // 0xFF0000FF that Color.BLUE holds.
            int pixel = ByteBuffer.wrap(frame, pixels + (400 * HeadUnitStandIn.SCREEN_WIDTH + 200) * 4, 4).getInt();
            assertEquals(Color.BLUE, pixel);
            // the window lays out at the car screen's size: its content reaches the frame's bottom right corner
            int corner = (HeadUnitStandIn.SCREEN_HEIGHT * HeadUnitStandIn.SCREEN_WIDTH - 1) * 4;
            assertEquals(Color.BLUE, ByteBuffer.wrap(frame, pixels + corner, 4).getInt());
            // and shows over the lock screen, as the launcher configured
            assertTrue((activity.get().getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        } finally {
            if (activity != null) {
                activity.pause().stop().destroy();
            }
            ServerSdk.getInstance().cleanUp();
            ServerSdk.getInstance().setActivityName(null);
            if (init != null) {
                init.stopService();
                shadowOf(Looper.getMainLooper()).idle();
            }
            headUnit.close();
            ConnectionHolder.getInstance().setSocket(null);
        }
    }
}
