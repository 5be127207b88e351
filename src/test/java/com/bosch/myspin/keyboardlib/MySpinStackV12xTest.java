/*
 * Runs the 1.2.x stack over a loopback socket to a HeadUnitStandIn, and also checks its navigation
 * packet and its version check in isolation. connect starts the connector with a HandshakeStack as
 * the first receiver. When the handshake reports the version, a 1.2.x stack is built and made the
 * connector's data transmitter, so the rest of the same connection reaches it. A dynamic-proxy
 * listener records touches and releases the runtime and disconnect latches; onHandshakeFinished
 * releases handshakeAgain. The latches and the stack are fields, so callbacks on other threads can
 * signal the test thread.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bosch.myspin.headunit.HeadUnitStandIn;
import com.bosch.myspin.serverimpl.service.AppContext;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The head-unit protocol 1.2.x over the transport: the handshake stack takes the head unit's version, the 1.2.x
 * stack takes over the running connection, answers the init exchange, reaches runtime and keeps the link alive with
 * its heartbeat pings, which the head unit answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinStackV12xTest {

    private final List<Object[]> touches = new CopyOnWriteArrayList<>();
    private final CountDownLatch runtime = new CountDownLatch(1);
    private final CountDownLatch disconnected = new CountDownLatch(1);
    private final CountDownLatch handshakeAgain = new CountDownLatch(1);
    /**
     * Volatile because the handshake callback assigns it on another thread, and the test thread
     * reads it.
     */
    private volatile MySpinStackV12x stack;

    @Before
    public void setUp() {
        // Gives the AppContext singleton the Robolectric application before any stack or connector
        // is created.
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    private IviEventListener recordingListener() {
        return (IviEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IviEventListener.class}, (proxy, method, args) -> {
                    // Object methods are answered by identity. Without this branch, hashCode would
                    // return null, which throws NullPointerException when unboxed to int.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
                    }
                    // The raw argument array is kept, and the test later reads its per-pointer int
                    // arrays by index.
                    if (method.getName().equals("onTouchEvent")) {
                        touches.add(args);
                    } else if (method.getName().equals("onRuntimeBegins")) {
                        runtime.countDown();
                    } else if (method.getName().equals("onDeviceDisconnected")) {
                        disconnected.countDown();
                    }
                    return null;
                });
    }

    /** Connects the transport to the head unit and switches stacks on the version, as the stack proxy does. */
    private NetworkConnector connect(HeadUnitStandIn headUnit) throws Exception {
        headUnit.listen();
        final NetworkConnector connector = new NetworkConnector(
                new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort()));
        final ConnectionHandler connectionHandler = new ConnectionHandler();
        final IviEventListener listener = recordingListener();
        HandshakeStack handshake = new HandshakeStack(new HandshakeStack.HandshakeListener() {
            @Override
            public void onProtocolVersion(ProtocolHeader version) {
                // this is the HandshakeListener, so the new stack reports onHandshakeFinished back
                // to it. That is how handshakeAgain is released after the link closes.
                stack = new MySpinStackV12x(this, version, connectionHandler);
                stack.setEventDelegate(listener);
                // Swapping the data transmitter hands the running connection to the stack without
                // reconnecting.
                connector.setDataTransmitter(stack.getConnectionCallback());
            }

            @Override
            public void onHandshakeFinished() {
                handshakeAgain.countDown();
            }
        }, connectionHandler);
        // start must report true, with the handshake's callback as the first receiver of the
        // connection.
        assertTrue(connector.start(handshake.getConnectionCallback()));
        return connector;
    }

    @Test
    public void versionOneTwoRunsTheInitExchangeToRuntimeAndPingsAreAnswered() throws Exception {
        HeadUnitStandIn headUnit = new HeadUnitStandIn("Head unit", "Stand-in");
        NetworkConnector connector = connect(headUnit);
        try {
            // Both sides must reach runtime: the head unit by its own check, and the app side
            // through onRuntimeBegins.
            assertTrue(headUnit.awaitRuntime(5));
            assertTrue(runtime.await(5, TimeUnit.SECONDS));
            // after the first ping: ServerProtocolAcknowledge, ServerInitAcknowledge, ServerInit, ServerInitDone
            List<Integer> sent = new ArrayList<>(headUnit.getReceivedTypes());
            assertEquals(Integer.valueOf(128), sent.get(0));
            // Pings are removed wherever they fall, so only the order of the other messages is
            // compared.
            sent.removeAll(Collections.singleton(128));
            assertEquals(Arrays.asList(2, 12, 14, 18), sent.subList(0, 4));
            // the apps' client data: the layout rows of the head unit's 92 mm high screen
            assertEquals(6, stack.getMySpinClientDataBundle(0).getInt("com.bosch.myspin.clientdata.KEY_ROW_COUNT"));

            // a touch reaches the listener as type (0 = down), x, y, pointer and count
            headUnit.touch(0, 100, 50);
            // Waits up to 50 × 100 ms, about 5 seconds, for the first touch.
            for (int i = 0; i < 50 && touches.isEmpty(); i++) {
                Thread.sleep(100);
            }
            Object[] touch = touches.get(0);
            // Arguments 0 to 2 are arrays indexed by pointer, so index 0 is the single finger.
            // Argument 4 is the pointer count.
            assertEquals(0, ((int[]) touch[0])[0]);
            assertEquals(100, ((int[]) touch[1])[0]);
            assertEquals(50, ((int[]) touch[2])[0]);
            assertEquals(1, touch[4]);

            // a ping every 500 ms; the answers keep the 2 s heartbeat timeout from firing
            int pingsBefore = Collections.frequency(headUnit.getReceivedTypes(), 128);
            // Each round advances the main looper's clock by 500 ms, 8 seconds in all, with 150 ms
            // of real sleep so the socket threads keep up. At one ping per 500 ms, at least 8 new
            // pings must be recorded.
            for (int i = 0; i < 16; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(150);
            }
            assertTrue(Collections.frequency(headUnit.getReceivedTypes(), 128) >= pingsBefore + 8);
            // A count still at 1 means onDeviceDisconnected has not fired, so the heartbeat
            // timeout never expired while the pings were answered.
            assertEquals(1, disconnected.getCount());
            assertTrue(connector.isRunning());
        } finally {
            // Closing in finally frees the socket even if an assertion fails. The close is also
            // what the two awaits after the block wait for.
            headUnit.close();
        }
        assertTrue(disconnected.await(5, TimeUnit.SECONDS));
        // the closed link hands back to a fresh handshake
        assertTrue(handshakeAgain.await(5, TimeUnit.SECONDS));
    }

    /** An app's navigation to a coordinate pair reaches the head unit with latitude and longitude in their fields. */
    @Test
    public void aNavigationRequestSendsTheLatitudeAsLatitude() {
        final List<Packet> sent = new ArrayList<>();
        // Overriding sendPacket records packets instead of sending them, so this test needs no
        // connection.
        MySpinStackV12x navigating = new MySpinStackV12x(new HandshakeStack.HandshakeListener() {
            @Override
            public void onProtocolVersion(ProtocolHeader version) {
            }

            @Override
            public void onHandshakeFinished() {
            }
        }, new ProtocolHeader(1, 2, 0), new ConnectionHandler()) {
            @Override
            public void sendPacket(Packet packet) {
                sent.add(packet);
            }
        };
        ProtocolSession headUnit = new ProtocolSession(new ProtocolHeader(1, 2, 0));
        headUnit.capabilities = 2; // NavigateTo
        // Setting display directly to a 1.2.0 session gives the stack the head unit's capabilities
        // without running the init exchange.
        navigating.display = headUnit;

        // Stuttgart: longitude 9.18, latitude 48.78
        navigating.initiateNavigationByLocation(9.18, 48.78, null);

        // The first packet sent must be the navigate-to. Its latitude field must hold the
        // fixed-point value of 48.78, even though the call passes longitude first.
        PacketNavigateTo navigateTo = (PacketNavigateTo) sent.get(0);
        assertEquals(DecimalConverter.toFixedPoint(48.78), navigateTo.waypoint.latitude);
        assertEquals(DecimalConverter.toFixedPoint(9.18), navigateTo.waypoint.longitude);
    }

    @Test
    public void theStackTakesOnlyVersionsOneTwoX() {
        ConnectionHandler connectionHandler = new ConnectionHandler();
        HandshakeStack.HandshakeListener listener = new HandshakeStack.HandshakeListener() {
            @Override
            public void onProtocolVersion(ProtocolHeader version) {
            }

            @Override
            public void onHandshakeFinished() {
            }
        };
        // 1.2.9 is accepted. 1.1.9 and 1.3.0 must make the constructor throw
        // IllegalArgumentException.
        new MySpinStackV12x(listener, new ProtocolHeader(1, 2, 9), connectionHandler);
        for (ProtocolHeader other : new ProtocolHeader[]{new ProtocolHeader(1, 1, 9), new ProtocolHeader(1, 3, 0)}) {
            try {
                new MySpinStackV12x(listener, other, connectionHandler);
                fail("accepted " + other);
            } catch (IllegalArgumentException expected) {
                // only 1.2.x
            }
        }
    }
}
