package com.bosch.myspin.serversdk;

/**
 * The states of the connection as the server SDK reports them.
 */
public final class ServerStates {
    private ServerStates() {
    }

    public enum State {
        DISCONNECTED, CONNECTING, CONNECTED
    }
}
