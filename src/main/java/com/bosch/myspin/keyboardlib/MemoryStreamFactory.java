/*
 * Wraps shared memory in the ByteStreamSource and SharedMemoryFile interfaces. SharedMemory
 * regions are mapped read-write into a ByteBuffer, while LegacySharedMemory objects are used
 * through their input and output streams. Mapping failures are logged under the screen-capturing
 * category and rethrown as IOException.
 */
package com.bosch.myspin.keyboardlib;

import android.os.SharedMemory;
import android.system.ErrnoException;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Factory for byte sources and sinks backed either by a mapped SharedMemory region or by a
 * LegacySharedMemory's streams.
 */
public class MemoryStreamFactory {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ScreenCapturing;

    static ByteStreamSource createReader(SharedMemory shmem) throws IOException {
        return new SharedMemoryReader(shmem);
    }

    static ByteStreamSource createStreamReader(final LegacySharedMemory stream) {
        // reset is a no-op, and each read goes straight to the stream's input stream.
        return new ByteStreamSource() {
            @Override
            public void reset() {

            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return stream.getInputStream().read(buffer, offset, length);
            }
        };
    }

    public static SharedMemoryFile createWriter(SharedMemory shmem) throws IOException {
        return new SharedMemoryReaderWriter(shmem);
    }

    public static SharedMemoryFile createStreamWriter(final LegacySharedMemory stream) {
        // release is a no-op; address and size come from the legacy object, and each write goes to
        // its output stream.
        return new SharedMemoryFile() {
            @Override
            public void release() {

            }

            @Override
            public long getAddress() {
                return stream.getAddress();
            }

            @Override
            public int getSize() {
                return stream.getSize();
            }

            @Override
            public void write(byte[] data) throws IOException {
                stream.getOutputStream().write(data);
            }
        };
    }

    private static void logError(Exception e) {
        Logger2.logError(logCategory, "MemoryReaderWriterFactory, ", e);
    }

    private static class SharedMemoryReaderWriter implements SharedMemoryFile {
        private long address;
        private ByteBuffer buffer;
        /**
         * Holds -1 only until mapping succeeds; if mapping fails, the constructor throws instead.
         */
        private int size = -1;

        SharedMemoryReaderWriter(SharedMemory shmem) throws IOException {
            try {
                buffer = shmem.mapReadWrite();
                size = shmem.getSize();
                // Native address of the mapped buffer, returned by getAddress.
                address = NativeCompressionHandler.getBufferAddressNative(buffer);
            } catch (ErrnoException e) {
                logError(e);
                throw new IOException(e);
            }
        }

        @Override
        public void release() {
            // The null check makes a repeated release harmless; after release, write must not be
            // called because buffer is null.
            if (null != buffer) {
                SharedMemory.unmap(buffer);
                buffer = null;
            }
        }

        @Override
        public long getAddress() {
            return address;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void write(byte[] data) throws IOException {
            // clear moves the position back to 0, so every write starts at the beginning of the
            // region; data longer than the region makes put throw BufferOverflowException.
            buffer.clear();
            buffer.put(data);
        }
    }

    private static class SharedMemoryReader implements ByteStreamSource {
        private ByteBuffer buffer;

        SharedMemoryReader(SharedMemory input) throws IOException {
            try {
                buffer = input.mapReadWrite();
            } catch (ErrnoException e) {
                logError(e);
                throw new IOException(e);
            }
        }

        @Override
        public void reset() {
            // Unlike the stream-backed reader, reset here unmaps the region, so read must not
            // follow it.
            if (null != buffer) {
                SharedMemory.unmap(buffer);
                buffer = null;
            }
        }

        @Override
        public int read(byte[] buf, int start, int num) throws IOException {
            // The read-only view starts at the mapping's position, which nothing here moves, so
            // each call copies from the start of the region; a num beyond the region's size makes
            // get throw BufferUnderflowException.
            ByteBuffer sharedBuffer = buffer.asReadOnlyBuffer();
            sharedBuffer.get(buf, start, num);
            // Returns num, the count of bytes copied into buf.
            return num;
        }
    }
}
