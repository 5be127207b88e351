/*
 * close hands everything to the handler's runChain, so what closing does, and what a second close
 * does, depends on that chain.
 */
package com.bosch.myspin.keyboardlib;

/**
 * An open session: the last handler of a chain; closing it runs the chain, which closes the socket.
 */
public class ResourceHandle {
    protected final ChainedHandler handler;

    public ResourceHandle(ChainedHandler handler) {
        this.handler = handler;
    }

    public void close() {
        handler.runChain();
    }
}
