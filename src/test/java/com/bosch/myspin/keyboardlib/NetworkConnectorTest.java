/*
 * Connects a socket to the head unit over loopback and hands it to a NetworkConnector. A
 * ProtocolHandler is registered in a ConnectionHandler together with a 5 second TimeoutDetector.
 * The ConnectionCallback starts the handler when the connection is established and returns the
 * ConnectionHandler as receiver for new and resumed connections. Latches wait for the announced
 * version and for the close; the test then checks the first message sent, the disconnect broadcast
 * and that the connector has stopped.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.serverimpl.service.AppContext;

import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * The transport to the head unit: the connector sends the verification ping, hands the incoming bytes to the
 * ConnectionHandler, whose current parser (here the handshake's) gets whole packets, and reports the closed link.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectorTest {

    @Test
    public void handshakeVersionArrivesThroughTheConnectorAndTheHeadUnitClosingDisconnects() throws Exception {
        // The disconnect broadcast is looked up on this application's shadow, so AppContext must
        // hold it before the connector runs.
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        headUnit.listen();
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort());
        // Waits up to 5 seconds for the head unit to accept the socket before the connector
        // starts.
        assertTrue(headUnit.awaitConnection(5));

        final AtomicReference<ProtocolHeader> version = new AtomicReference<>();
        final CountDownLatch versionReceived = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);
        final ConnectionHandler connectionHandler = new ConnectionHandler();
        final ProtocolHandler protocolHandler = new ProtocolHandler(v -> {
            version.set(v);
            versionReceived.countDown();
        });
        // The timeout action does nothing, so the test never observes a timeout directly.
        connectionHandler.register(protocolHandler, new TimeoutDetector(() -> { }, 5000));
        ConnectionCallback controller = new ConnectionCallback() {
            @Override
            public Receiver onConnectionEstablished(Handle handle, boolean aoap) {
                // The handler starts only once the connection is established. A resumed connection
                // reuses the same receiver without restarting it.
                protocolHandler.start();
                return connectionHandler;
            }

            @Override
            public Receiver onConnectionResumed(Handle handle, boolean aoap) {
                return connectionHandler;
            }

            @Override
            public void onConnectionClosed() {
                closed.countDown();
            }
        };

        NetworkConnector connector = new NetworkConnector(socket);
        assertEquals("NET", connector.getConnectionType());
        assertTrue(connector.start(controller));

        assertTrue(versionReceived.await(5, TimeUnit.SECONDS));
        // The version code must arrive as 120, and the first message the head unit received must
        // be type 128, which is the verification ping.
        assertEquals(120, version.get().getVersionCode());
        assertEquals(Integer.valueOf(128), headUnit.getReceivedTypes().get(0));

        headUnit.close();
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Waits up to 50 × 100 ms, about 5 seconds, for a broadcast to be recorded.
        for (int i = 0; i < 50 && broadcasts.isEmpty(); i++) {
            Thread.sleep(100);
        }
        Intent disconnected = broadcasts.get(0);
        assertEquals("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED", disconnected.getAction());
        // The default of true means a missing extra fails the check. A close from the head unit
        // must be reported as not requested by the user.
        assertFalse(disconnected.getBooleanExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", true));
        assertFalse(connector.isRunning());
    }
}
