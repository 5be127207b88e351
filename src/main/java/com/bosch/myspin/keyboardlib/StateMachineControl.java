package com.bosch.myspin.keyboardlib;

/**
 * Parses buffered bytes of the head unit into packets.
 */
public interface StateMachineControl {
    /**
     * @return the number of bytes of the one packet that was parsed and handled, 0 while the buffer holds no whole
     * packet
     */
    int processBytes(byte[] data, int offset, int length) throws Exception;
}
