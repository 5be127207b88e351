/*
 * Connects MySpinService to a HeadUnitStandIn over loopback and configures the block screen
 * through the init binder. It then binds the app's ServerSdk to the service's own client binder,
 * resumes an activity, and finds the overlay window among the window manager's views. The test
 * checks the overlay's lock-screen flag and texts, swipes up from the close icon, and expects the
 * overlay to be gone. MySpinService's connection state, ServerSdk and ConnectionHolder are static
 * singletons. The test therefore waits for state 0 before starting and resets all three in
 * finally.
 */
package com.bosch.myspin.serversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.launcherlib.Drawables;
import com.bosch.myspin.launcherlib.Layouts;
import com.bosch.myspin.launcherlib.ViewIds;
import com.bosch.myspin.serverimpl.service.AppContext;
import com.bosch.myspin.serverimpl.service.MySpinService;

import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The block screen that the launcher configures in the connection service covers the phone while the app's screens
 * are on the head unit: over the lock screen as configured, with the service's connection text; swiped away, it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedScreenTest {

    @Test
    public void theBlockScreenCoversThePhoneWhileConnectedAndGoesWhenSwipedAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // getConnectionState is static and outlives a single test, so the test polls, for about
        // ten seconds at most, until it reads 0 before starting.
        for (int i = 0; i < 100 && MySpinService.getConnectionState() != 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the user allowed the app to draw over other apps in the setup
        ShadowSettings.setCanDrawOverlays(true);
        // the phone is on the lock screen when the head unit connects
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // The shadow lists the views added to the window manager; connectedScreen searches that
        // list.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        IMySpinServiceInit init = null;
        ActivityController<Activity> activity = null;
        try {
            headUnit.listen();
            ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort()));
            // The start intent carries the detected-network flag, a launcher intent for the app's
            // own home activity, and the service's notification.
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
            // the block screen as the launcher's BlockScreenBuilder makes it: closable through the content icon
            RemoteViews closeView = new RemoteViews(app.getPackageName(), Layouts.connectedScreen);
            closeView.setImageViewResource(ViewIds.connectedScreenImage, Drawables.connectedScreenImage);
            // The title, detail, disconnect text and "Car Launcher" label given here are the texts
            // hasText looks for once the overlay shows.
            init.configureScreen(new ConnectedScreenConfiguration.Builder().setTitle("Caption").setDetailText("Description")
                    .setSubtitleEnabled(true).setClosable(true).setCloseView(closeView).setDisconnectText("Swipe up")
                    .build(), "Car Launcher");
            Bundle config = new Bundle();
            // This flag is why the overlay is expected to carry FLAG_SHOW_WHEN_LOCKED while the
            // keyguard is locked.
            config.putBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", true);
            init.initWithBundle(config);
            for (int i = 0; i < 100 && MySpinService.getConnectionState() != 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, MySpinService.getConnectionState());

            // Registers the service's own client binder for the SDK's bind intent, so the SDK
            // talks to the running service.
            Intent bind = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE").setPackage(app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, MySpinService.class), service.get().onBind(bind));
            // cleanUp before initialize drops any SDK state an earlier test left behind.
            ServerSdk.getInstance().cleanUp();
            ServerSdk.getInstance().initialize(app);
            activity = Robolectric.buildActivity(Activity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The overlay appears only after later main-looper work, so the loop below polls for
            // it instead of checking once.
            ServerSdk.getInstance().onActivityResumed();
            View screen = null;
            for (int i = 0; i < 100 && screen == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                screen = connectedScreen(windows);
            }
            assertNotNull(screen);
            // The window's layout params hold the flags the service set when it added the view.
            assertTrue((((WindowManager.LayoutParams) screen.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
            assertTrue(hasText(screen, "Caption") && hasText(screen, "Description") && hasText(screen, "Swipe up"));
            assertTrue(hasText(screen, "Car Launcher"));

            // a slow swipe from the handle up past half the screen
            int[] handle = new int[2];
            View closeIcon = screen.findViewById(ViewIds.connectedScreenImage);
            closeIcon.getLocationOnScreen(handle);
            // The touch starts at the centre of the close icon, in screen coordinates.
            float x = handle[0] + closeIcon.getWidth() / 2f;
            float y = handle[1] + closeIcon.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Ten moves, 100 ms apart, each 40 px higher: the finger rises 400 px over 1000 ms and
            // lifts at 1200 ms at y - 400.
            for (int step = 1; step <= 10; step++) {
                screen.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x,
                        y - step * 40, 0));
            }
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, y - 400, 0));
            // Gives posted work a simulated second to run, so the overlay has been removed when
            // the assert looks for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(connectedScreen(windows));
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

    /** The window that covers the phone over other apps. */
    private static View connectedScreen(ShadowWindowManagerImpl windows) {
        // Returns the first view whose window type is TYPE_APPLICATION_OVERLAY, or null, which the
        // polling loop reads as not shown yet.
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; a partial match
     * does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
