/*
 * Connects MySpinService through a socket placed in ConnectionHolder that leads to a plain
 * ServerSocket, and starts the service with a start intent. It then checks the states reported by
 * ConnectionStateProvider at each step: 2 after start, 5 after initWithBundle, 0 after
 * stopService. Between init and stop, a client binder must pass on the keyboard focus colour given
 * at init, and an unknown bind action must return no binder. The main looper is idled after init
 * and after stop, because their state changes run there.
 */
package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.keyboardlib.ConnectionStateProvider;
import com.bosch.myspin.keyboardlib.IMySpinServiceInit;
import com.bosch.myspin.keyboardlib.MySpinServiceAidl;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The connection service as the launcher drives it: started on a detected network it connects (state 2), the launcher's
 * init call completes the service half (5), the state provider reports that state, client apps get their binder, and
 * the launcher's stop ends the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startBindInitStateAndStop() throws Exception {
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // A backlog of 1 on the loopback lets the client socket connect even though accept is
        // never called.
        ServerSocket headUnit = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ConnectionHolder.getInstance().setSocket(new Socket(InetAddress.getLoopbackAddress(), headUnit.getLocalPort()));
        Intent start = new Intent(app, MySpinService.class).setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                .putExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", true)
                .putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION", new Notification())
                .putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", new Intent("com.bosch.myspin.INTENT_START_LAUNCHER"));
        ServiceController<MySpinService> controller = Robolectric.buildService(MySpinService.class, start).create()
                .startCommand(0, 1);
        MySpinService service = controller.get();
        ConnectionStateProvider states = new ConnectionStateProvider();
        // Read right after startCommand, with no looper idle in between.
        assertEquals(2, states.getConnectionState(app, app.getPackageName()));
        // The service must have gone into the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        IMySpinServiceInit init = IMySpinServiceInit.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
        Bundle config = new Bundle();
        // An ARGB colour; the same value must come back through the client config below.
        config.putInt("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR", 0xFF00FF00);
        init.initWithBundle(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, states.getConnectionState(app, app.getPackageName()));

        MySpinServiceAidl client = MySpinServiceAidl.Stub.asInterface(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
        // isConnected is false here even though the provider reports state 5.
        assertFalse(client.isConnected());
        assertEquals(0xFF00FF00, client.getClientConfig().getInt("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR"));
        // Any other bind action returns a null binder.
        assertNull(service.onBind(new Intent("com.bosch.myspin.UNKNOWN")));

        init.stopService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, states.getConnectionState(app, app.getPackageName()));
        headUnit.close();
    }
}
