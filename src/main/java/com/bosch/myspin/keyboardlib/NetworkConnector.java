/*
 * Wraps a connected socket as a request source. The constructor configures the socket and fills
 * the stream and thread fields, but it does not start the read thread. getBufferSize reports the
 * socket's receive buffer size. disconnect closes the base connection first and then the socket.
 * If the socket is null or setup throws, only an error is logged and the fields stay unset.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.Logger2.LogCategory;

import java.io.IOException;
import java.net.Socket;

public class NetworkConnector extends RequestSource {

    private static final LogCategory logCategory = LogCategory.Connection;

    /**
     * Written once in openConnection and read through getBufferSize. It stays 0 if opening failed
     * before it was read.
     */
    private volatile int receiveBufferSize;

    private Socket socket;

    public NetworkConnector(Socket socket) {
        this.socket = socket;
        openConnection();
    }

    private void openConnection() {
        if (socket != null) {
            try {
                // prepare socket
                socket.setKeepAlive(true);
                // A blocking read gives up with a timeout after 30000 ms (30 seconds).
                socket.setSoTimeout(30000);
                // Turns off Nagle's algorithm, so small packets are sent without waiting to be
                // combined.
                socket.setTcpNoDelay(true);

                // get input and output stream of the connection
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                receiveBufferSize = socket.getReceiveBufferSize();
                // create the read thread
                connectionThread = new Thread(this, "mySPIN:NetworkConnector");
            } catch (IOException ioException) {
                Logger2.logError(logCategory, "NetworkConnector/openConnection, failed to open connection");
            }
        } else {
            Logger2.logError(logCategory, "NetworkConnector/openConnection, socket is null");
        }
    }

    @Override
    int getBufferSize() {
        return receiveBufferSize;
    }

    @Override
    public void disconnect(boolean isRetry) {
        // The base connection is closed before the socket. The socket is closed only if it is
        // still open, so a repeated disconnect does not close it again.
        closeConnection(isRetry);
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            Logger2.logError(logCategory, "NetworkConnector/stop() connectionSocket error", e);
        }
    }

    @Override
    public String getConnectionType() {
        return "NET";
    }
}
