package com.bosch.myspin.keyboardlib;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Blocking message/buffer queue
 */
public class BlockingMessageQueue implements Listener<ByteBuffer> {
    private BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

    /**
     * Take next object from queue.
     *
     * @return The object (either a message or a {@link ByteBuffer}) or a {@link CloudConnectionException} in case the
     * taking was interrupted
     */
    public Object takeNext() {
        Object next;
        try {
            next = queue.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            next = new CloudConnectionException(e);
        }
        return next;
    }

    @Override
    public void onResponse(ByteBuffer message) {
        queue.add(message);
    }

    @Override
    public void onError(CloudException message) {
        queue.add(message);
    }
}
