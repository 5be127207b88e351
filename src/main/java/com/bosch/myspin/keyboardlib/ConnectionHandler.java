/*
 * Collects transport bytes in one growable buffer and keeps offering the unparsed part to the
 * registered parser, which returns how many bytes it consumed. Bytes it leaves are moved to the
 * front for the next receive. While no parser is registered, every byte stays buffered until
 * register supplies one. Both methods are synchronized, so a stack change can never happen in the
 * middle of a parse.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Arrays;

/**
 * The receiver that every stack hands the transport: buffers the incoming bytes, lets the current parser (the
 * handshake's protocol version parser, later a stack's state machine) take whole packets from the front, and tells
 * the current heartbeat or handshake timeout that data arrived. A stack change registers the new parser; bytes not
 * yet parsed stay in the buffer for it.
 */
public class ConnectionHandler implements ConnectionCallback.Receiver {
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.Connection;
    private StateMachineControl parser;
    private TimeoutDetector timeout;
    private byte[] buffer = new byte[64 * 1024];
    private int buffered;

    public synchronized void register(StateMachineControl parser, TimeoutDetector timeout) {
        this.parser = parser;
        this.timeout = timeout;
    }

    @Override
    public synchronized void receive(byte[] data, int length) {
        // Any arrival resets the timer, even bytes that do not yet make up a whole packet.
        if (timeout != null) {
            timeout.resetTimer();
        }
        // The buffer at least doubles. With 64 KiB allocated, 60 KiB held and 10 KiB arriving, it
        // grows to 128 KiB.
        if (buffered + length > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, buffered + length));
        }
        System.arraycopy(data, 0, buffer, buffered, length);
        buffered += length;
        int offset = 0;
        try {
            while (parser != null && offset < buffered) {
                int consumed = parser.processBytes(buffer, offset, buffered - offset);
                // Zero or less means the front holds only part of a packet, so the loop stops and
                // waits for more data instead of spinning.
                if (consumed <= 0) {
                    break;
                }
                offset += consumed;
            }
        } catch (Exception e) {
            Logger2.logError(LOG_CATEGORY, "ConnectionHandler/receive: dropping unparsable bytes", e);
            // After a parser exception everything buffered is dropped, so the next receive starts
            // with an empty buffer.
            offset = buffered;
        }
        System.arraycopy(buffer, offset, buffer, 0, buffered - offset);
        buffered -= offset;
    }
}
