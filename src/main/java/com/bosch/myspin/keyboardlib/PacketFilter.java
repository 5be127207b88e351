package com.bosch.myspin.keyboardlib;

/**
 * Filter for packets.
 */
public interface PacketFilter {

    /**
     * Tests whether or not the specified packet should be accepted.
     *
     * @param packet the packet to test.
     * @return <tt>true</tt> if and only if the packet should be accepted.
     */
    boolean accept(DataPacket packet);
}
