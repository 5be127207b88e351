/*
 * Turns a numeric connection state into a readable name for logs. Numbers without a case, e.g. 7,
 * come back as UNKNOWN(7) instead of throwing.
 */
package com.bosch.myspin.serversdk;

/**
 * Names of the states of the connection service (MySpinService.getConnectionState()).
 */
public final class ConnectionState {
    private ConnectionState() {
    }

    public static String getName(int state) {
        switch (state) {
            case 0:
                return "IDLE";
            case 2:
                return "CONNECTING";
            case 3:
                return "CONNECTED";
            case 4:
                return "PROTOCOL_CONNECTED";
            case 5:
                return "SERVICE_CONFIGURED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
