/*
 * Stores each response or error in the shared session, then queues an ExecutionTask on the
 * transport to process it. Errors of two recognised types first go to a matching transport
 * handler.
 */
package com.bosch.myspin.keyboardlib;

public class EventForwarder implements Listener<Event> {

    private RequestHolder session;
    private ProtocolStateHandler transport;

    public EventForwarder(RequestHolder session, ProtocolStateHandler transport) {
        this.session = session;
        this.transport = transport;
    }
    @Override public void onResponse(Event event) {
        session.setResponse(event);

        // Process the updated session on the transport's queue
        transport.submitTask(new ExecutionTask(session));
    }

    @Override
    public void onError(CloudException message) {
        // An error matching neither type skips both handlers but is still stored and queued below.
        if (message instanceof LabelledItem) {
            LabelledItem item = (LabelledItem)message;
            transport.handleAuthError(item);
        } else if (message instanceof SpinKeyboardAdapter){
            transport.handleAdapterMessage(message);
        }

        // Runs for every error, including ones already passed to a handler.
        session.setResponse(message);

        // Process the updated session on the transport's queue
        transport.submitTask(new ExecutionTask(session));
    }
}
