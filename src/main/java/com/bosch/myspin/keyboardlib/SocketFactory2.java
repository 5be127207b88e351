/*
 * Redeclares SocketConnector.connect, returning a Socket for the config or throwing
 * CloudConnectionException.
 */
package com.bosch.myspin.keyboardlib;

import java.net.Socket;

/**
 * Creates the unconnected socket for a cloud host.
 */
public interface SocketFactory2 extends SocketConnector {

    @Override
    Socket connect(SocketConfig config) throws CloudConnectionException;
}
