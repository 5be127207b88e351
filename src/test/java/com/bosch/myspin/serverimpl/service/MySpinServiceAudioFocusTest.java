/*
 * Connects MySpinService to a listening HeadUnitStandIn through a socket placed in
 * ConnectionHolder, and waits for connection state 3. A client then binds, selects the app and
 * registers a Messenger that formats each message it gets into a line of toApp. The test drives
 * focus in a fixed order: an app request, three audio status pushes from the head unit, a second
 * request and a release. After each step awaitMessages waits for exactly one more line. The final
 * list must match six lines in order.
 */
package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Process;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.MySpinServiceAidl;
import com.bosch.myspin.keyboardlib.MySpinServiceClient;
import com.bosch.myspin.keyboardlib.AudioStatus;
import com.bosch.myspin.serversdk.ServerSdk;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's audio focus as the head unit's audio packets drive it: the head unit grants the app's request, ducks
 * (suspends) and restores it, then takes it; the app's release of a granted focus goes back to the head unit.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinServiceAudioFocusTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the Messenger's handler, which runs on the main looper while the test idles
     * it, so the test thread reads it without locking.
     */
    private final List<String> toApp = new ArrayList<>();

    /**
     * A client that does nothing, passed to selectApp so the service has a client binder for the
     * app.
     */
    private final MySpinServiceClient.Stub appClient = new MySpinServiceClient.Stub() {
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
        @Override public void sendMotionEvent(android.view.MotionEvent event) { }
    };

    /**
     * Waits at most 100 × 50 ms = 5 s and returns quietly on timeout; any shortfall only shows up
     * in the final assertEquals.
     */
    private void awaitMessages(int count) throws InterruptedException {
        for (int i = 0; i < 100 && toApp.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theHeadUnitGrantsDucksAndTakesTheAppsAudioFocus() throws Exception {
        AppContext.getInstance().setContext(app);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        IMySpinServiceInit init = null;
        try {
            // The head unit listens before the socket below connects to it.
            headUnit.listen();
            // The connected socket is put into ConnectionHolder before the service starts, so no
            // detector runs in this test.
            ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort()));
            Intent start = new Intent(app, MySpinService.class).setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                    .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                    .putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION", new Notification())
                    .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME"));
            MySpinService service = Robolectric.buildService(MySpinService.class, start).create().startCommand(0, 1).get();
            init = IMySpinServiceInit.Stub.asInterface(
                    service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
            init.initWithBundle(new Bundle());
            for (int i = 0; i < 100 && MySpinService.getConnectionState() != 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, MySpinService.getConnectionState());

            MySpinServiceAidl client = MySpinServiceAidl.Stub.asInterface(
                    service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
            Bundle params = new Bundle();
            params.putInt("com.bosch.myspin.KEY_PID", 1);
            // Each message becomes "what type T Status", with " by head unit" when that flag is
            // set; what 7, type 1, Open and the flag true give "7 type 1 Open by head unit".
            params.putParcelable("com.bosch.myspin.KEY_MESSENGER", new Messenger(new Handler(Looper.getMainLooper(), msg -> {
                Bundle data = msg.getData();
                toApp.add(msg.what + " type " + data.getInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE)
                        + " " + AudioStatus.fromCode(data.getInt(ServerSdk.KEY_AUDIO_FOCUS_STATE))
                        + (data.getBoolean(ServerSdk.KEY_AUDIO_FOCUS_BY_HEAD_UNIT) ? " by head unit" : ""));
                return true;
            })));
            // Registers the Messenger under pid 1, the same pid the focus bundles below carry.
            client.selectApp(appClient, 0, app.getPackageName(), "HomeActivity", 21100, params);
            shadowOf(Looper.getMainLooper()).idle();
            // Drops whatever selectApp produced, so only the focus messages are compared.
            toApp.clear();

            Bundle focus = new Bundle();
            focus.putString("com.bosch.myspin.KEY_PACKAGE_NAME", app.getPackageName());
            focus.putInt("com.bosch.myspin.KEY_PID", 1);
            // Focus type 1, which the expected list shows echoed in every message.
            focus.putInt(ServerSdk.KEY_AUDIO_FOCUS_TYPE, 1);
            client.callMethod(ServerSdk.METHOD_REQUEST_AUDIO_FOCUS, focus);
            // Waiting for each message before the next step keeps the order of the lines fixed.
            awaitMessages(1);
            headUnit.audioStatus(4);
            awaitMessages(2);
            headUnit.audioStatus(3);
            awaitMessages(3);
            headUnit.audioStatus(6);
            awaitMessages(4);
            // Requested again after the head unit took focus; the expected fifth line is a fresh
            // Open.
            client.callMethod(ServerSdk.METHOD_REQUEST_AUDIO_FOCUS, focus);
            awaitMessages(5);
            // The expected release line is "7 type 1 Close" without the head-unit flag.
            client.callMethod(ServerSdk.METHOD_RELEASE_AUDIO_FOCUS, focus);
            awaitMessages(6);
            assertEquals(List.of("7 type 1 Open by head unit", "7 type 1 Suspend by head unit",
                    "7 type 1 Open by head unit", "7 type 1 Close by head unit",
                    "7 type 1 Open by head unit", "7 type 1 Close"), toApp);
        } finally {
            if (init != null) {
                init.stopService();
                shadowOf(Looper.getMainLooper()).idle();
            }
            headUnit.close();
        }
    }
}
