package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens a socket for the given configuration; failures surface either as CloudConnectionException or
 * IOException.
 */
public interface SocketConnector {
   Socket connect(SocketConfig socketConfig) throws CloudConnectionException, IOException;
}
