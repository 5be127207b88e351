package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A listener implementation that completes a latch after verifying that the data received, matches the
 * name used to request it.
 */
public class IconResponseListener implements Listener<ByteBuffer> {
    private static final Logger LOGGER = LoggerFactory.getLogger("IconResponseListener");

    private final File file;
    private final CountDownLatch latch;
    private final AtomicBoolean success;

    /**
     * Creates a new listener that will download data to the given file and count down the
     * <code>latch</code> after it received its response.
     *
     * @param target
     *         the file to download the data to.
     * @param latch
     *         the latch to count down.
     * @param success
     *         the AtomicBoolean if all previous requests were successful.
     */
    public IconResponseListener(File target, CountDownLatch latch, AtomicBoolean success) {
        file = target;
        this.latch = latch;
        this.success = success;
    }

    @Override
    public void onResponse(ByteBuffer data) {
        BufferedOutputStream bos = null;
        try {
            FileResponse response = new FileResponse();
            ThriftSerializer.deserialize(data.array(), response);
            // A non-zero error code fails the request without writing the file; the latch is still
            // counted down in finally.
            if (response.getResponseInfo().getStatusId() != 0) {
                success.set(false);
                return;
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(response.getContentBytes());

            // Sets nothing, since true is replaced by true; a flag that is already false stays
            // false.
            success.compareAndSet(true, true);

            String fileName = file.getName();
            // the file name holds the expected hash of the content
            if (FileUtils.matchesHash(response.getContentBytes(), fileName) == false) {
                LOGGER.info("Error receiving icon {}. Expected hash {} and " +
                        "actual hash {} differ!", file, fileName, FileUtils.hashOf(file));
                success.set(false);
            }
        } catch (TException | IOException e) {
            LOGGER.error("Error receiving icon " + file + ":" + e.getMessage(), e);
            success.set(false);
        } finally {
            // ensure resources are cleared...
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // ignore...
                }
            }
            // Counted down on every path, so a waiter on the latch is never left blocked.
            latch.countDown();
        }
    }

    @Override
    public void onError(CloudException error) {
        success.set(false);
        latch.countDown();
        LOGGER.error("Error receiving icon " + file + ":" + error.getMessage(), error);
    }
}
