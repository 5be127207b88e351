/*
 * An SdkException subtype whose only constructor passes its message straight to the superclass.
 */
package com.bosch.myspin.serversdk;

/**
 * Thrown by {@link ServerSdk} calls that need a connection or an initialized SDK.
 */
public class ServerSdkException extends SdkException {
    public ServerSdkException(String message) {
        super(message);
    }
}
