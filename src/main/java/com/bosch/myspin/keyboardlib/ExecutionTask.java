/*
 * Runnable that delivers the response stored in a request holder to that holder's callback.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.ByteBuffer;

/**
 * Hands the answer of a finished request to its callback: the payload of the answering frame, or
 * the error.
 */
public class ExecutionTask implements Runnable {
    private final RequestHolder<ByteBuffer> holder;

    public ExecutionTask(RequestHolder<ByteBuffer> holder) {
        this.holder = holder;
    }

    public RequestHolder<ByteBuffer> getHolder() {
        return holder;
    }

    @Override
    public void run() {
        Object response = holder.getResponse();
        // An Event response counts as success, and its payload array is wrapped without a copy.
        // Any other response is cast to CloudException and passed to onError.
        if (response instanceof Event) {
            holder.getCallback().onResponse(ByteBuffer.wrap(((Event) response).getPayload()));
        } else {
            holder.getCallback().onError((CloudException) response);
        }
    }
}
