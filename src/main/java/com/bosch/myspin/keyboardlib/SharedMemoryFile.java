/*
 * getAddress and getSize describe the region; write puts bytes into it and release ends its use.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * The writing side of the shared memory that carries frames from a client app to the service.
 */
public interface SharedMemoryFile {

    void release();

    long getAddress();

    int getSize();

    void write(byte[] data) throws IOException;
}
