/*
 * Drives DetectionController against a HeadUnitStandIn on the loopback. detect builds the
 * controller and installs a listener that stores the socket and broadcast message and then counts
 * down a latch. It starts the UDP detector on a free port, and the head unit announces itself
 * there. One test whitelists the announced manufacturer and expects a TCP connection to the head
 * unit's port; the other leaves it out and expects neither detection nor connection. tearDown
 * stops the detector and closes whatever was opened.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.bosch.myspin.headunit.HeadUnitStandIn;

import java.net.DatagramSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Detection: the head unit's UDP datagram, the accessory whitelist, the TCP connection to the head unit. */
@RunWith(RobolectricTestRunner.class)
public class DetectionControllerTest {
    private DetectionController controller;
    private HeadUnitStandIn headUnit;
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh one-shot latch.
     */
    private final CountDownLatch detected = new CountDownLatch(1);
    private Socket socket;
    private BroadcastMessage message;

    private void detect(AccessoryWhitelist whitelist, String manufacturer) throws Exception {
        int port;
        // Binding port 0 and closing the socket again yields a free UDP port for the detector.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        controller = new DetectionController(connectivity);
        // Broadcast mode and the listener are set before the detector starts, so no announcement
        // arrives without a listener.
        controller.setBroadcastEnabled(true);
        // Runs on the detector's thread; the fields are written before countDown, so a successful
        // await in the test sees them.
        controller.setListener((s, bm) -> {
            socket = s;
            message = bm;
            detected.countDown();
        });
        controller.startBroadcastDetector(port, whitelist);
        headUnit = new HeadUnitStandIn(manufacturer, "Stand-in");
        headUnit.announceTo(port);
    }

    private static AccessoryWhitelist whitelist(String... manufacturers) {
        Map<AccessoryWhitelist.IdentificationKey, List<String>> entry = new EnumMap<>(AccessoryWhitelist.IdentificationKey.class);
        entry.put(AccessoryWhitelist.IdentificationKey.MANUFACTURER, Arrays.asList(manufacturers));
        entry.put(AccessoryWhitelist.IdentificationKey.MODEL, Collections.singletonList("Stand-in"));
        AccessoryWhitelist whitelist = new AccessoryWhitelist();
        whitelist.addIdentification(entry);
        return whitelist;
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.stopBroadcastDetector();
        }
        if (socket != null) {
            socket.close();
        }
        if (headUnit != null) {
            headUnit.close();
        }
    }

    @Test
    public void whitelistedHeadUnitIsConnectedOverTcp() throws Exception {
        // The announced manufacturer is the second of two entries, so any listed value is enough
        // for a match.
        detect(whitelist("Other", "Head unit"), "Head unit");
        assertTrue(detected.await(10, TimeUnit.SECONDS));
        assertTrue(headUnit.awaitConnection(5));
        assertNotNull(socket);
        assertTrue(socket.isConnected());
        assertEquals(headUnit.getPort(), socket.getPort());
        // The message carries the manufacturer that the head unit announced.
        assertEquals("Head unit", message.getIdentification().getValue(AccessoryWhitelist.IdentificationKey.MANUFACTURER));
    }

    @Test
    public void headUnitOutsideTheWhitelistIsIgnored() throws Exception {
        detect(whitelist("Other"), "Head unit");
        // A negative result only covers the 2-second window; awaitConnection(0) checks for a
        // connection with a zero timeout.
        assertFalse(detected.await(2, TimeUnit.SECONDS));
        assertFalse(headUnit.awaitConnection(0));
    }
}
