/*
 * Wraps one shared memory region, either owned through a MemoryFile (the constructor taking a name
 * and size) or reached through a descriptor (the constructor taking a FileDescriptor). Streams
 * come from the MemoryFile when there is one; otherwise each call opens a new file stream on the
 * descriptor and rewinds it to offset 0. close releases only an owned MemoryFile.
 */
package com.bosch.myspin.keyboardlib;

import android.os.MemoryFile;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Shared memory before {@link android.os.SharedMemory} (API 27): an ashmem {@link MemoryFile} created by the
 * service, or the region a client received from it as a file descriptor.
 */
class LegacySharedMemory {

    private final MemoryFile memoryFile;
    private final FileDescriptor descriptor;
    private final int size;

    /**
     * If the descriptor cannot be fetched, the newly created file is closed before the IOException
     * is thrown, so a failed construction leaves no file open.
     */
    LegacySharedMemory(String name, int size) throws IOException {
        this.memoryFile = new MemoryFile(name, size);
        this.size = size;
        try {
            // MemoryFile hands its descriptor out only through this hidden method.
            this.descriptor = (FileDescriptor) MemoryFile.class.getMethod("getFileDescriptor").invoke(memoryFile);
        } catch (ReflectiveOperationException e) {
            memoryFile.close();
            throw new IOException(e);
        }
    }

    /**
     * name is not stored, and size is kept as given without being checked against the descriptor.
     */
    LegacySharedMemory(FileDescriptor descriptor, String name, int size) {
        this.memoryFile = null;
        this.descriptor = descriptor;
        this.size = size;
    }

    FileDescriptor getDescriptor() {
        return descriptor;
    }

    int getSize() {
        return size;
    }

    /**
     * The region is reached through its streams and not mapped here, so it has no address.
     */
    long getAddress() {
        return 0;
    }

    InputStream getInputStream() {
        if (memoryFile != null) {
            return memoryFile.getInputStream();
        }
        // Each call opens a new stream on the same descriptor.
        FileInputStream in = new FileInputStream(descriptor);
        toRegionStart(in.getChannel());
        return in;
    }

    OutputStream getOutputStream() {
        if (memoryFile != null) {
            return memoryFile.getOutputStream();
        }
        FileOutputStream out = new FileOutputStream(descriptor);
        toRegionStart(out.getChannel());
        return out;
    }

    /**
     * The descriptor's offset is shared by every stream on it, so each stream starts again at the region start.
     */
    private static void toRegionStart(FileChannel channel) {
        try {
            channel.position(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does nothing for an instance built from a descriptor.
     */
    void close() {
        if (memoryFile != null) {
            memoryFile.close();
        }
    }
}
