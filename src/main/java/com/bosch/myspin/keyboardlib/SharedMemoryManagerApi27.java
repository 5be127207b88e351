/*
 * Covers both ends of one shared region. On the client end, fromBinder asks the remote service for
 * the region with binder transaction 4097 and wraps it for writing. On the service end,
 * writeMemFile creates the region and a reader over it, and transact hands the region to callers.
 * deleteMemFile frees both. writeMemFile must succeed before transact, or callers get the failure
 * reply instead of a region.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;

import java.io.IOException;

/**
 * A {@link SharedMemoryManager} backed by {@link SharedMemory}.
 */
public class SharedMemoryManagerApi27 extends SharedMemoryManager {
    private static final LogCategory logCategory = LogCategory.ScreenCapturing;

    /**
     * Size in bytes until writeMemFile sets it. getCurrentSize reports this value.
     */
    private int size = 1500000;
    /**
     * Null until writeMemFile succeeds and again after deleteMemFile; isAllocated reports exactly
     * this.
     */
    private SharedMemory sharedMemory;
    /**
     * Reader over sharedMemory; created and cleared together with it.
     */
    private ByteStreamSource wrapper;

    public SharedMemoryManagerApi27() {
        Logger2.logInfo(logCategory, "SharedMemoryManager/SharedMemoryManager, name: MySpinServiceSharedMemory");
    }

    /**
     * Obtains the region from the remote service and wraps it for writing.
     */
    public static SharedMemoryFile fromBinder(IBinder binder) throws IOException {
        // A null binder throws IllegalArgumentException; a bad reply prefix or a missing region
        // throws IOException.
        SharedMemory shared = requestSharedMemoryFromService(binder);
        return MemoryStreamFactory.createWriter(shared);
    }


    private static SharedMemory requestSharedMemoryFromService(IBinder binder) throws IOException {
        Logger2.logInfo(logCategory, "SharedMemoryManager/requestSharedMemoryFromService()");
        if (binder == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        } else {
            SharedMemory shared = null;
            // Both parcels come from the pool and are recycled in the finally block on every path.
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                // Must be the same token that transact enforces on the receiving side, or the
                // request is rejected there.
                request.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
                // The reply is expected to hold int 0 followed by the SharedMemory, which is the
                // layout transact writes on success.
                binder.transact(4097, request, reply, 0);
                if (reply == null) {
                    throw new IOException("Reply parcel is null");
                }

                // transact writes 0 before the region on success and 1 before an exception on
                // failure, so a failure reply yields the message with prefix 1.
                int prefix = reply.readInt();
                // Any prefix other than 0 is treated as a failure.
                if (prefix != 0) {
                    throw new IOException("Reply content prefix error. Reply prefix: [" + prefix + " ]");
                }
                shared = reply.readParcelable(SharedMemory.class.getClassLoader());
                Logger2.logInfo(logCategory, "SharedMemoryManager/requestSharedMemoryFromService:  (AppSDK => Service) found ? " + (shared != null));
            } catch (RemoteException e) {
                Logger2.logError(logCategory, "SharedMemoryManager/requestSharedMemoryFromService. ", e);
            } finally {
                if (reply != null) {
                    reply.recycle();
                }

                request.recycle();
            }

            if (shared == null) {
                throw new IOException("SharedMemory is null");
            } else {
                return shared;
            }
        }
    }

    @Override
    public void writeMemFile(int size) throws IOException {
        // The size is stored before creation, so getCurrentSize reports it even if creation fails.
        this.size = size;
        Logger2.logInfo(logCategory, "SharedMemoryManager/createMemory, size: " + this.size + ", API Level: " + Build.VERSION.SDK_INT);

        try {
            // The previous region is closed first, so calling writeMemFile twice does not keep two
            // regions. If creation then throws ErrnoException, sharedMemory stays null and
            // isAllocated is false, while size already holds the new value.
            deleteMemFile();
            sharedMemory = SharedMemory.create("MySpinServiceSharedMemory", this.size);
            wrapper = MemoryStreamFactory.createReader(sharedMemory);
        } catch (ErrnoException e) {
            Logger2.logError(logCategory, "SharedMemoryManager/create, Can't create shared memory. ", e);
        }
    }

    @Override
    public void transact(Parcel data, Parcel reply) {
        // Null parcels are rejected up front rather than failing on the first write.
        if (data == null) {
            throw new NullPointerException("Parameter [data] must not be null!");
        } else if (reply == null) {
            throw new NullPointerException("Parameter [reply] must not be null!");
        } else {
            // Rejects parcels that were not written with the client interface token.
            data.enforceInterface("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            if (sharedMemory != null) {
                Logger2.logInfo(logCategory, "SharedMemoryManager/createSharedMemoryResponse, new sharedMemory");
                reply.writeInt(0);
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                reply.writeParcelable(sharedMemory, 1);
                reply.writeNoException();
            } else {
                Logger2.logWarning(logCategory, "SharedMemoryManager/createSharedMemoryResponse: Can't create shared memory");
                // The failure layout is prefix 1 followed by the exception, matching the prefix
                // check in requestSharedMemoryFromService.
                reply.writeInt(1);
                reply.writeException(new IllegalStateException("No shared memory available"));
            }

        }
    }

    @Override
    public ByteStreamSource getRequest() {
        // Null until writeMemFile has created the region.
        return wrapper;
    }

    @Override
    public int getCurrentSize() {
        // 1500000 until writeMemFile has been called, even if no region exists.
        return size;
    }

    @Override
    public boolean isAllocated() {
        return sharedMemory != null;
    }

    @Override
    public void deleteMemFile() {
        Logger2.logInfo(logCategory, "SharedMemoryManager/releaseMemory()");
        // The reader is released before the memory it reads from is closed.
        if (wrapper != null) {
            // The reader is reset before the memory it reads from is closed.
            wrapper.reset();
        }

        if (sharedMemory != null) {
            sharedMemory.close();
            sharedMemory = null;
        }
        // Cleared even if it was already null, leaving both fields null after the call.
        wrapper = null;
    }

}
