/*
 * Sizes a memory file for screen frames at four bytes per pixel and leaves storage to subclasses
 * through writeMemFile, getCurrentSize and deleteMemFile. allocate creates a file only when none
 * exists or the current one is too small, so smaller frames reuse the existing file. Creation
 * failures are logged rather than thrown.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Parcel;

import java.io.IOException;

public abstract class SharedMemoryManager {
    private static final Logger2.LogCategory LOG_CATEGORY;

    static {
        LOG_CATEGORY = Logger2.LogCategory.ScreenCapturing;
    }

    abstract void writeMemFile(int size) throws IOException;

    private void createMemFile(int width, int height) {
        try {
            this.writeMemFile(this.computeSize(width, height));
        } catch (IOException ex) {
            Logger2.logError(LOG_CATEGORY, "SharedMemoryManager/createMemFile an error occurred while creating Memory file" + ex);
        }
    }

    public abstract boolean isAllocated();

    abstract int getCurrentSize();

    abstract void deleteMemFile();

    private boolean needsReallocation(int width, int height) {
        // Example: 800 by 480 needs 1,536,000 bytes, so a current file of at least that size is
        // kept.
        return width * height * 4 > this.getCurrentSize();
    }

    public void release() {
        if (this.isAllocated()) {
            this.deleteMemFile();
        }

    }

    public void allocate(int width, int height) {
        if (!this.isAllocated() || this.needsReallocation(width, height)) {
            this.createMemFile(width, height);
        }
    }

    // Four bytes per pixel.
    private int computeSize(int width, int height) {
        return width * height * 4;
    }

    public abstract ByteStreamSource getRequest();

    public abstract void transact(Parcel data, Parcel reply);
}
