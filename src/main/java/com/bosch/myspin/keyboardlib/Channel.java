package com.bosch.myspin.keyboardlib;

/**
 * A resource handle which casts events passed through its handler.
 */
public class Channel extends ResourceHandle {

    /**
     * Constructor.
     *
     * @param h Handler used by this handle.
     */
    public Channel(ChainedHandler h) {
        super(h);
    }

    /**
     * Passes the event to the handler and casts the result.
     *
     * @param event Event to pass on.
     * @return Casted event.
     * @throws ChannelException If the result is not an event.
     */
    public Event sendRequest(Event event) throws CloudException {
        // Any ClassCastException, including one thrown inside handle(), is rethrown as
        // ChannelCastException; a null result passes the cast and is returned.
        try {
            return (Event) handler.transform(event);
        } catch (ClassCastException cce) {
            throw new ChannelCastException(cce);
        }
    }
}
