/*
 * Queues request and listener pairs and answers them from run(), which must be started on a thread
 * of its own. Each request is sent through the inherited sendRequest and checked with checkCode,
 * and its listener gets onResponse or onError. run ends when the channel is closed or when no
 * request arrives within the idle timeout; it then closes the channel and fails every request
 * still queued.
 */
package com.bosch.myspin.keyboardlib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pooled session that sends the queued requests one after another on its own thread and tells
 * each listener the answer. It closes itself after it has been idle for its timeout.
 */
public class AsyncChannel extends Channel implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger("NAsyncChannel");

    /**
     * Each entry is a two-element array of the request and then its listener; run casts them back
     * in that order.
     */
    private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
    private final int idleTimeoutMillis;
    /**
     * volatile because send, close and run may each be called on a different thread.
     */
    private volatile boolean closed;

    public AsyncChannel(ChainedHandler session, int idleTimeoutMillis) {
        super(session);
        this.idleTimeoutMillis = idleTimeoutMillis;
    }

    /**
     * Queues the request; the listener gets the answering frame, or the error.
     */
    public void send(Event request, Listener<Event> listener) {
        Object[] entry = new Object[] {request, listener};
        queue.add(entry);
        // Adding first and then checking closed covers a close that races the add: if the entry
        // can still be removed, nothing else will answer it, so the error is sent here; if run
        // already took it, run answers it.
        if (closed && queue.remove(entry)) {
            listener.onError(new ChannelException("The channel was closed."));
        }
    }

    /**
     * @return the number of requests that wait for this channel
     */
    public int getLoad() {
        return queue.size();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closed) {
            // The check keeps a second close on the same thread, such as the one in run's finally,
            // from calling super.close again.
            closed = true;
            super.close();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            Object[] next;
            // poll waits up to idleTimeoutMillis; a null result means the channel was idle that
            // long, and the loop ends.
            while (!closed && (next = queue.poll(idleTimeoutMillis, TimeUnit.MILLISECONDS)) != null) {
                Listener<Event> listener = (Listener<Event>) next[1];
                try {
                    // Only CloudException is caught for a single request; anything else ends run,
                    // and the finally block still closes the channel and fails what is left.
                    listener.onResponse(checkCode(sendRequest((Event) next[0])));
                } catch (CloudException e) {
                    listener.onError(e);
                }
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that the thread's owner can still see it.
            Thread.currentThread().interrupt();
        } finally {
            close();
            // Draining after close() means a request that send adds at the same time is failed
            // either here or by send itself.
            for (Object[] left; (left = queue.poll()) != null; ) {
                ((Listener<Event>) left[1]).onError(new ChannelException("The channel was closed."));
            }
        }
    }

    /**
     * @return the answer when its frame code is a service response
     * @throws CloudException that names the frame code otherwise; an unsupported protocol version
     *         gives a {@link SpinKeyboardAdapter}
     */
    private static Event checkCode(Event answer) throws CloudException {
        // The version is checked before the frame code: a major version other than 3, or an
        // unsupported or unknown version code, throws SpinKeyboardAdapter.
        if (answer.getMajorVersion() != 3 || answer.getCode() == FrameCode.UNSUPPORTED_VERSION
                || answer.getCode() == FrameCode.UNKNOWN_VERSION) {
            throw new SpinKeyboardAdapter();
        }
        // Any code other than SERVICE_RESPONSE is logged and thrown as CloudConnectionException,
        // with the code in the message.
        if (answer.getCode() != FrameCode.SERVICE_RESPONSE) {
            LOG.info("The cloud answered with frame code {}", answer.getCode());
            throw new CloudConnectionException("The cloud answered with frame code " + answer.getCode());
        }
        return answer;
    }
}
