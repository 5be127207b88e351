/*
 * An okio AsyncTimeout that closes the given socket when the timeout fires and reports the timeout
 * as a SocketTimeoutException with the message "timeout". When a close fails, the failure is
 * logged as a warning to the "okio.Okio" logger. The exception is an AssertionError that
 * Okio.isAndroidGetsocknameError does not recognise, which is rethrown.
 */
package com.bosch.myspin.keyboardlib;

import okio.AsyncTimeout;
import okio.Okio;
import kotlin.jvm.internal.Intrinsics;

final class SocketTimeoutGuard extends AsyncTimeout {
    private final java.util.logging.Logger logger;
    private final java.net.Socket socket;

    public SocketTimeoutGuard(java.net.Socket socket) {
        Intrinsics.checkParameterIsNotNull(socket, "socket");
        this.socket = socket;
        this.logger = java.util.logging.Logger.getLogger("okio.Okio");
    }

    @Override
    protected java.io.IOException newTimeoutException(java.io.IOException ioException) {
        java.net.SocketTimeoutException ioe = new java.net.SocketTimeoutException("timeout");
        // Any original IOException is kept as the cause; with null there is no cause.
        if (ioException != null) {
            ioe.initCause(ioException);
        }
        return ioe;
    }

    @Override
    protected void timedOut() {
        try {
            // Closing the socket makes I/O that is blocked on it fail, which ends the timed-out
            // operation.
            this.socket.close();
        } catch (java.lang.AssertionError e) {
            if (Okio.isAndroidGetsocknameError(e)) {
                this.logger.log(java.util.logging.Level.WARNING, "Failed to close timed out socket " + this.socket, e);
            } else {
                throw e;
            }
        } catch (java.lang.Exception e2) {
            this.logger.log(java.util.logging.Level.WARNING, "Failed to close timed out socket " + this.socket, e2);
        }
    }
}
