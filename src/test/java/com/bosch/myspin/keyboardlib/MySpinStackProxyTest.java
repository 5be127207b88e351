/*
 * Feeds the process-wide proxy from getInstance a series of announced versions and checks the
 * current stack after each one. It also checks that the change listener received the last stack,
 * that refused versions throw without replacing the stack, and that onHandshakeFinished switches
 * back to a HandshakeStack. All steps share the one singleton, so each assertion depends on the
 * calls before it.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stack proxy picks the protocol stack by the version the head unit announces: 1.0.x, 1.1.x, 1.2.x and
 * 2.0.x each get their stack, older and newer versions are refused, and a finished handshake starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinStackProxyTest {

    @Test
    public void theAnnouncedVersionPicksTheStack() {
        MySpinStackProxy proxy = MySpinStackProxy.getInstance();
        final List<HmiCallbacks> changes = new ArrayList<>();
        // Every stack handed over is recorded, but only the last one is compared.
        proxy.setStackChangeListener(changes::add);

        proxy.onProtocolVersion(new ProtocolHeader(1, 0, 3));
        assertTrue(proxy.getCurrentStack() instanceof MySpinStackV10x);
        proxy.onProtocolVersion(new ProtocolHeader(1, 1, 5));
        assertTrue(proxy.getCurrentStack() instanceof MySpinStackV11x);
        proxy.onProtocolVersion(new ProtocolHeader(1, 2, 0));
        assertTrue(proxy.getCurrentStack() instanceof MySpinStackV12x);
        proxy.onProtocolVersion(new ProtocolHeader(2, 0, 9));
        assertTrue(proxy.getCurrentStack() instanceof MySpinStackV20x);
        assertSame(proxy.getCurrentStack(), changes.get(changes.size() - 1));

        HmiCallbacks before = proxy.getCurrentStack();
        // 0.9.9 lies below the accepted versions and 2.1.0 above them. Each must throw
        // ProtocolVersionException and leave the 2.0.9 stack in place.
        for (ProtocolHeader refused : new ProtocolHeader[]{new ProtocolHeader(0, 9, 9), new ProtocolHeader(2, 1, 0)}) {
            try {
                proxy.onProtocolVersion(refused);
                fail("accepted " + refused);
            } catch (MySpinStackProxy.ProtocolVersionException expected) {
                assertSame(before, proxy.getCurrentStack());
            }
        }

        // Once the handshake finishes, the proxy must hold a new HandshakeStack.
        proxy.onHandshakeFinished();
        assertTrue(proxy.getCurrentStack() instanceof HandshakeStack);
    }
}
