/*
 * A transport calls one of the two connection methods with a Handle for writing and gets back the
 * Receiver that it then feeds with incoming bytes. It calls onConnectionClosed at the end. The
 * aoap flag comes with each connection call.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * What a protocol stack offers the transport (network or accessory): it is told when the link is up, taken over
 * after a stack change, or closed, and hands back the receiver for the incoming bytes.
 */
public interface ConnectionCallback {

    /** Writes bytes to the head unit. */
    interface Handle {
        void write(byte[] data, int offset, int length) throws IOException;
    }

    /** Takes the bytes read from the head unit. */
    interface Receiver {
        void receive(byte[] data, int length);
    }

    Receiver onConnectionEstablished(Handle handle, boolean aoap);

    Receiver onConnectionResumed(Handle handle, boolean aoap);

    void onConnectionClosed();
}
