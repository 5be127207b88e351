package com.bosch.myspin.keyboardlib;

public class EventForwarder implements Listener<Event> {

    private RequestHolder session;
    private ProtocolStateHandler transport;

    public EventForwarder(RequestHolder session, ProtocolStateHandler transport) {
        this.session = session;
        this.transport = transport;
    }
    /**
     * Records the event on the shared session and then queues a task, so the session is processed
     * on the transport's queue.
     */
    @Override public void onEvent(Event event) {
        session.addEvent(event);

        // Process the updated session on the transport's queue
        transport.enqueue(new ExecutionTask(session));
    }

    @Override
    public void onMessage(Message2 message) {
        // Messages of other types are only added to the session and get no transport handling.
        if (message instanceof LabelledItem) {
            LabelledItem item = (LabelledItem)message;
            transport.handleLabelledItem(item);
        } else if (message instanceof SpinKeyboardAdapter){
            transport.handleAdapterMessage(message);
        }

        session.addMessage(message);

        // Process the updated session on the transport's queue
        transport.enqueue(new ExecutionTask(session));
    }
}
