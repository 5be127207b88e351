package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.keyboardlib.DensityCalculator;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.MySpinServiceAidl;
import com.bosch.myspin.keyboardlib.MySpinServiceClient;

import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A touch of the head unit reaches the app on screen as motion events at the app's scale; a move
 * whose down the app did not see begins with a down.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinServiceTouchTest {

    /**
     * Robolectric's application; AppContext and the package manager's uid mapping are set on it
     * before the service is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by sendMotionEvent and drained with timed polls, so a missing event makes a poll
     * return null after 5 seconds instead of blocking the test.
     */
    private final BlockingQueue<MotionEvent> appTouches = new LinkedBlockingQueue<>();

    /**
     * The client binder handed to selectApp; every callback except sendMotionEvent is left empty
     * because only touches are checked.
     */
    private final MySpinServiceClient.Stub appOnScreen = new MySpinServiceClient.Stub() {
        @Override public void setTheme(int theme) { }
        @Override public void setInputMode(int mode) { }
        @Override public void setKeyLayout(int[] top, int[] middle, int[] bottom, int[] bottomRight, int rows) { }
        @Override public void setFullscreen(boolean on) { }
        @Override public void onConnectionStateChanged(boolean connected) { }
        @Override public void updateConfig(Bundle settings, Bundle size) { }
        @Override public void sendData(int dataType, byte[] value) { }
        @Override public void setOptions(Bundle options) { }
        @Override public void reset() { }
        @Override public void disconnect() { }

        @Override
        public void sendMotionEvent(MotionEvent event) {
            appTouches.add(event);
        }
    };

    @Test
    public void aTouchOfTheHeadUnitReachesTheAppOnScreen() throws Exception {
        AppContext.getInstance().setContext(app);
        // Makes a package lookup for this process's uid return the app's own package name.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        IMySpinServiceInit init = null;
        try {
            headUnit.listen();
            // listen() has to come first, since a connect to a loopback port with no listener
            // fails.
            ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort()));
            Intent start = new Intent(app, MySpinService.class).setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                    .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                    .putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION", new Notification())
                    .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME"));
            // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and
            // start id 1, with the start intent carrying the network, notification and launcher
            // extras.
            MySpinService service = Robolectric.buildService(MySpinService.class, start).create().startCommand(0, 1).get();
            init = IMySpinServiceInit.Stub.asInterface(
                    service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
            init.initWithBundle(new Bundle());
            // Polls at most 100 times, 100 ms apart, which is about ten seconds. Each round idles
            // the main looper so work the service posted can run; if state 3 never comes, the
            // assert below fails.
            for (int i = 0; i < 100 && MySpinService.getConnectionState() != 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, MySpinService.getConnectionState());

            MySpinServiceAidl client = MySpinServiceAidl.Stub.asInterface(
                    service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
            Bundle params = new Bundle();
            params.putInt("com.bosch.myspin.KEY_PID", 1);
            // Resource id 0, the app's package, activity name and a params bundle carrying KEY_PID
            // 1; appOnScreen is the binder that later receives the touches.
            client.selectApp(appOnScreen, 0, app.getPackageName(), "HomeActivity", 21100, params);
            // Lets anything selectApp posted to the main looper run before the head unit touches.
            shadowOf(Looper.getMainLooper()).idle();

            // Only a move is sent, so the first event the app gets must be a down that the service
            // produced itself.
            headUnit.touch(MotionEvent.ACTION_MOVE, 300, 150);
            MotionEvent down = appTouches.poll(5, TimeUnit.SECONDS);
            MotionEvent move = appTouches.poll(5, TimeUnit.SECONDS);
            assertNotNull(move);
            // the app's windows are captured at its density relative to the head unit's pixels
            float scale = DensityCalculator.getDisplayMetrics(app).density
                    / (1.5f * HeadUnitStandIn.SCREEN_HEIGHT / 424f);
            assertEquals(MotionEvent.ACTION_DOWN, down.getAction());
            assertEquals(MotionEvent.ACTION_MOVE, move.getAction());
            assertEquals(300 * scale, move.getX(), 0.01f);
            assertEquals(150 * scale, move.getY(), 0.01f);
            // An equal down time shows the move belongs to the gesture the produced down began.
            assertEquals(down.getDownTime(), move.getDownTime());
        } finally {
            // init stays null if the test failed before binding, so stopService is called only on
            // a bound init, and the looper is idled so the stop runs.
            if (init != null) {
                init.stopService();
                shadowOf(Looper.getMainLooper()).idle();
            }
            headUnit.close();
        }
    }
}
