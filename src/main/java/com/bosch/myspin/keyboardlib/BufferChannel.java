/*
 * Declares a ByteBuffer channel: requestBuffer hands results to a Listener, readBuffer returns one
 * or throws Message2, and the other calls manage communication and credentials.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.ByteBuffer;

public interface BufferChannel {
    String getUserName();

    void shutdown();

    void disableCommunication();

    void resetCredentials();

    void enableCommunication();

    void requestBuffer(CloudRequest filter, Listener<ByteBuffer> listener);

    ByteBuffer readBuffer(CloudRequest request) throws Message2;
}
