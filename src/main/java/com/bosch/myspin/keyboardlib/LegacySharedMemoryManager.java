/*
 * Shares one screen-capture memory region between a service and its clients over a binder. The
 * service side allocates it with writeMemFile, reads it through the ByteStreamSource returned by
 * getRequest, and answers client requests in transact with a status int, the descriptor and the
 * length. The client side calls getSharedMemoryFromBinder, which sends the request and wraps the
 * returned descriptor for writing. deleteMemFile releases the region and its reader, and
 * writeMemFile calls it first, so a manager holds at most one region at a time.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.IOException;

/**
 * Creates and manages the shared memory which is used for the screen capturing.
 */
public class LegacySharedMemoryManager extends SharedMemoryManager {
    /**
     * Stays null until writeMemFile runs and again after deleteMemFile; isAllocated and transact
     * both key off this field.
     */
    LegacySharedMemory memoryFile;
    /**
     * Reader built on memoryFile by writeMemFile; deleteMemFile resets it and drops it together
     * with the region.
     */
    private ByteStreamSource memoryHandle;
    /**
     * Default byte count, replaced by the argument of every writeMemFile call, so getCurrentSize
     * reports the last requested size and not the descriptor length.
     */
    private int memorySize = 1500000;
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ScreenCapturing;



    /**
     * Allocates nothing; isAllocated stays false until writeMemFile runs.
     */
    public LegacySharedMemoryManager() {
        Logger2.logInfo(logCategory, "SharedMemoryManager/SharedMemoryManager, name: MySpinServiceSharedMemory");
    }

    /* Request SharedMemory handle to Service */
    public static SharedMemoryFile getSharedMemoryFromBinder(IBinder serviceBinder) throws IOException {

        // Fetches the service's shared memory over the binder and wraps it as a stream writer; the
        // reading side is created by writeMemFile.
        return MemoryStreamFactory.createStreamWriter(requestLegacySharedMemory(serviceBinder));
    }


    /**
     * Handles the request on the client side to get the shared memory handle from the service.
     *
     * @param binder the {@link IBinder} object used to get the shared memory handle from service.
     * @return the {@link LegacySharedMemory} object wrapping the shared memory file descriptor returned from service
     * @throws IOException an exception if an error occurs
     */
    private static LegacySharedMemory requestLegacySharedMemory(IBinder binder) throws IOException {
        Logger2.logInfo(logCategory, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy()");
        LegacySharedMemory sharedMemory;
        // Checked before any Parcel is obtained, so a null binder leaves nothing to recycle.
        if (binder == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        }

        // Both parcels are recycled in the finally block, whether the call succeeds, throws or is
        // rejected.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // pfd stays null and size stays 0 unless the whole reply was read.
        ParcelFileDescriptor pfd = null;
        int size = 0;
        try {
            // The token must match the one transact() enforces on the service side, or
            // enforceInterface rejects the call.
            data.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            // Code 4097 is the request that the service's transact() answers. A RemoteException
            // leaves pfd null and is turned into the IOException below.
            binder.transact(4097, data, reply, 0);

            if (reply == null) {
                throw new IOException("Reply parcel is null");
            }
            int replyPrefix = reply.readInt();
            // Reads the layout written by transact(): int 0, then the descriptor, then the length.
            // A 1 means the service had no memory allocated.
            if (replyPrefix != 0) {
                throw new IOException("Reply content prefix error. Reply prefix: [" + replyPrefix + " ]");
            }
            Logger2.logInfo(logCategory, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy, "
                    + " (AppSDK => Service) found ? " + reply.hasFileDescriptors());

            // Descriptor and size must be read before the finally block recycles the reply.
            pfd = reply.readFileDescriptor();
            size = reply.readInt();
        } catch (RemoteException re) {
            Logger2.logError(logCategory, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy", re);
        } finally {
            if (reply != null) {
                reply.recycle();
            }
            data.recycle();
        }

        // Also reached when the binder call threw, since the catch only logs.
        if (pfd == null) {
            throw new IOException("ParcelFileDescriptor is null");
        }

        // size is the length the service wrote after the descriptor, which is the size of its
        // region.
        sharedMemory = new LegacySharedMemory(pfd.getFileDescriptor(), "MySpinServiceSharedMemory", size);


        return sharedMemory;
    }


    /**
     * Creates a new memory file and the stream reader on it.
     *
     * @param bytesCount the required bytes count
     * @throws IOException if the memory file could not be created
     */
    @Override
    public void writeMemFile(int bytesCount) throws IOException {
        // Recorded before allocation, so a failing constructor still leaves the new size reported.
        memorySize = bytesCount;
        Logger2.logInfo(logCategory, "SharedMemoryManager/createMemory, size: " + bytesCount + ", API Level: " + Build
                .VERSION.SDK_INT);
        // Releases any earlier file and its reader before the new one replaces it.
        deleteMemFile();
        // If this throws, memoryFile and memoryHandle stay null, because deleteMemFile has already
        // cleared them.
        memoryFile = new LegacySharedMemory("MySpinServiceSharedMemory", memorySize);

        // The new reader replaces the one released by deleteMemFile above.
        memoryHandle = MemoryStreamFactory.createStreamReader(memoryFile);
    }



    /**
     * Writes the memory file descriptor and its length to the specified reply {@link Parcel}.
     *
     * @param data {@link Parcel} object containing the required token for the transaction
     * @param reply {@link Parcel} object to write the memory file descriptor object to it
     */
    @Override
    public void transact(Parcel data, Parcel reply) {
        // Both parcels are checked before anything is read or written.
        if (data == null) {
            throw new NullPointerException("Parameter [data] must not be null!");
        } else if (reply == null) {
            throw new NullPointerException("Parameter [reply] must not be null!");
        }
        // Throws SecurityException when the caller's token differs from the one written in
        // requestLegacySharedMemory.
        data.enforceInterface("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
        if (memoryFile != null) {

            Logger2.logInfo(logCategory, "SharedMemoryManager/createSharedMemoryResponse, legacy sharedMemory");
            // The leading int is the status the client checks: 0 means a descriptor and a length
            // follow.
            reply.writeInt(0);
            reply.writeFileDescriptor(memoryFile.getDescriptor());
            // The region was created with memorySize, so this equals the count of the last
            // writeMemFile call.
            reply.writeInt(memoryFile.getSize());
            // The client reads only the status, descriptor and length, in that order, so these
            // three must stay first in the reply.
            reply.writeNoException();
        } else {
            Logger2.logWarning(logCategory, "SharedMemoryManager/createSharedMemoryResponse: Can't create shared memory");

            // Status 1 makes the client fail with an IOException before it reads any descriptor.
            reply.writeInt(1);
            reply.writeException(new IllegalStateException("No shared memory available"));

        }
    }



    @Override
    public ByteStreamSource getRequest() {
        // Null before writeMemFile and after deleteMemFile.
        return memoryHandle;
    }


    @Override
    public int getCurrentSize() {
        return memorySize;
    }



    @Override
    public boolean isAllocated() {
        return memoryFile != null;
    }

    @Override
    public void deleteMemFile() {
        Logger2.logInfo(logCategory, "SharedMemoryManager/releaseMemory()");
        // The reader is reset before the file closes and both fields are nulled, so calling this
        // twice does nothing harmful.
        if (memoryHandle != null) {
            memoryHandle.reset();
        }
        if (memoryFile != null) {
            memoryFile.close();
        }
        memoryFile = null;
        memoryHandle = null;
    }
}
