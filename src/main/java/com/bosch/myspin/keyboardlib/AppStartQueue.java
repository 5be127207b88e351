package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;

/**
 * A simple queue used to buffer AppDescriptor objects.
 * The first request is provided by the queue to the registered Listener. Then every time when the
 * Listener informs the queue about the completion of its processing, the next request is provided
 * to the Listener by the queue. When the queue is filled with another request while still processing
 * the previous request, all waiting requests are dropped by the queue and only the last added gets
 * processed by the Listener.
 *
 * <p>
 * Following scenario explains how a set of requests are processed when there is no enqueued request.
 *
 * <ul>
 * <li>add() called, queue is empty.
 * <li>Add the request to the queue
 * <li>Provide the request to the Listener
 * <li>Wait for onAppStartRequestCompleted() to be called
 * <li>onAppStartRequestCompleted() is called by the Listener with the same request
 * <li>Remove the head of the queue
 * <li>If there are more request in the queue, provide the head request to the Listener
 * <li>...
 * </ul>
 * The whole process is repeated with each new request.
 * </p>
 *
 * <p>
 * Following scenario explains how a waiting request is dropped.
 *
 * <ul>
 * <li>add() is called for A, queue is empty
 * <li>Add A to the queue
 * <li>Provide A to the Listener
 * <li>add() is called for B
 * <li>Add B to the queue, Listener still busy, so do not provide B to the Listener
 * <li>add() is called for C
 * <li>Drop all requests behind the head (B is dropped)
 * <li>Add C to the queue, Listener still busy, so do not provide C to the Listener
 * <li>onAppStartRequestCompleted() is called for A
 * <li>Remove A from the queue
 * <li>Provide C to the Listener
 * <li>onAppStartRequestCompleted() is called for C
 * <li>Remove C from the queue, queue is empty
 * </ul>
 * </p>
 *
 */
public final class AppStartQueue {

    private final Listener listener;
    private final TaggedLogger logger;
    private final LinkedList<AppDescriptor> queue;

    /**
     * The listener must not be null; it receives every request that reaches the head of the queue.
     */
    public AppStartQueue(final Listener requestProcessor) {
        super();

        Intrinsics.checkNotNullParameter(requestProcessor, "requestProcessor");
        listener = requestProcessor;

        logger = new TaggedLogger(Logger2.LogCategory.DynamicFrameSize, "DirectAppStartQueue/");

        queue = new LinkedList<AppDescriptor>();
    }

    /**
     * The head of the queue is the request the listener is busy with; at most one more request
     * waits behind it.
     */
    public final void add(final AppDescriptor request) {
        Intrinsics.checkNotNullParameter(request, "request");

        logger.info("add() called with AppStartRequest="+request);
        // Only an empty queue hands the request to the listener at once; otherwise the listener is
        // still busy.
        if (queue.isEmpty()) {
            queue.add(request);
            listener.processRequest(request);
        } else {
            logger.warning("add() called while a request is processed");
            int size = queue.size();
            if (size > 1) {
                // Keeps only the head (in progress) and drops every waiting request, so the newest
                // one is the only one processed next.
                queue.subList(1, size).clear();
                logger.warning("add() dropping queued request, queueSize="+size);
            }
            queue.add(request);
        }
        logger.info("add() request is added, queueSize="+queue.size());
    }

    public final void clear() {
        logger.info("clear() called");
        queue.clear();
        queue.size();
    }

    /**
     * Completion only counts when both the identifier and the screen id match the head; a mismatch
     * or an empty queue leaves the queue unchanged.
     */
    public final void onAppStartRequestCompleted(final String appIdentifier, final int screenId) {
        Intrinsics.checkNotNullParameter(appIdentifier, "appIdentifier");

        logger.info("onAppStartRequestCompleted() called with appIdentifier="+appIdentifier+", screenId="+screenId);
        AppDescriptor head = queue.peek();

        if (head != null) {
            if (Intrinsics.areEqual(head.getAppIdentifier(), appIdentifier) && head.getScreenId() == screenId) {
                queue.remove();
                logger.info("onAppStartRequestCompleted() queued request removed, queueSize="+queue.size());

                // The next request is handed over only after the head is removed, so the queue
                // never holds two requests that both count as running.
                final AppDescriptor nextRequest = queue.peek();
                if (nextRequest != null) {
                    logger.info("processNext() processing nextRequest="+nextRequest);
                    listener.processRequest(nextRequest);
                }
                return;
            }
            logger.warning("onAppStartRequestCompleted() queued request does not match with"
                    +"the processed request, queueSize="+queue.size());
        }
    }

    public interface Listener {
        /**
         * Processes the given request.
         *
         * @param request The request to be processed, never null.
         */
        void processRequest(AppDescriptor request);
    }

}
