/*
 * Connects the request source's input and output streams and its thread to one USB accessory file
 * descriptor, with both streams working on that same descriptor. The thread is created here with
 * this object as its Runnable but is not started. disconnect closes the connection through
 * RequestSource and then the descriptor, logging a failure to close instead of throwing.
 */
package com.bosch.myspin.keyboardlib;

import android.os.ParcelFileDescriptor;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A request source that works on the opened file descriptor of a USB accessory (AOAP); the
 * constructor prepares the streams and the read thread.
 */
public class AccessoryConnector extends RequestSource {

    private static final LogCategory logCategory = LogCategory.Connection;

    /**
     * 16 KiB, returned by getBufferSize.
     */
    private static final int BUFFER_SIZE = 16384;

    private final ParcelFileDescriptor fileDescriptor;

    public AccessoryConnector(ParcelFileDescriptor fileDescriptor) {
        // A null descriptor is rejected at once, before getFileDescriptor is called on it.
        if (fileDescriptor == null) {
            throw new IllegalArgumentException("fileDescriptor must not be null!");
        }
        this.fileDescriptor = fileDescriptor;
        FileDescriptor descriptor = fileDescriptor.getFileDescriptor();
        inputStream = new FileInputStream(descriptor);
        outputStream = new FileOutputStream(descriptor);
        connectionThread = new Thread(this, "mySPIN:AccessoryConnector");
    }

    @Override
    int getBufferSize() {
        return BUFFER_SIZE;
    }

    @Override
    public void disconnect(boolean isRetry) {
        // The connection is closed before the descriptor that its streams use.
        closeConnection(isRetry);
        try {
            fileDescriptor.close();
        } catch (IOException e) {
            Logger2.logError(logCategory, "AccessoryConnector/stop() fileDescriptor error", e);
        }
    }

    @Override
    public String getConnectionType() {
        return "AOAP";
    }
}
