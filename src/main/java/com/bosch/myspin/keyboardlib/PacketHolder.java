package com.bosch.myspin.keyboardlib;


/**
 * Holds a packet with a given state. The {@link #setPacket(ThreadSafeHeap)} fills the packet
 * with the {@link ThreadSafeHeap}. {@link #setState(int)} fills the state.
 */
public interface PacketHolder {

    /**
     * Sets the raw packet.
     *
     * @param packet {@link ThreadSafeHeap}
     */
    void setPacket(final ThreadSafeHeap<?> packet);

    /**
     * Sets the state.
     *
     * @param state the state to store
     */
    void setState(final int state);

    /**
     * Returns the stored state.
     *
     * @return the state
     */
    int getState();

    /**
     * Returns the packet last stored by setPacket.
     */
    ThreadSafeHeap<?> getPacket();
}
