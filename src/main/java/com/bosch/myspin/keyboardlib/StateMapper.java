package com.bosch.myspin.keyboardlib;

public class StateMapper {
    /**
     * Maps the given {@link BtConnectionState} to a {@link ConnectionState}.
     * 
     * @param state the {@link BtConnectionState} to map.
     * @return the corresponding {@link ConnectionState} or {@code null} if the given state is unknown.
     */
    public static ConnectionState toConnectionState(BtConnectionState state) {
        // A null state throws NullPointerException here, unlike toPairingState, which returns
        // null.
        switch (state) {
            // Only a fully INITIALIZED link counts as connected.
            case INITIALIZED:
                return ConnectionState.CONNECTED;
            case DISCONNECTED:
            // Every state before initialization finishes, including CONNECTED, is reported as
            // DISCONNECTED.
            case CONNECTING:
            case CONNECTED:
            case DETECTING:
            case INITIALIZING:
                return ConnectionState.DISCONNECTED;
            case DISABLED:
                return ConnectionState.DISABLED;
            case NOT_PAIRED:
                return ConnectionState.NOT_PAIRED;
            default:
                return null;
        }
    }
    
    /**
     * Maps the given {@code LegacyState} to a {@link ConnectionFailure}.
     * 
     * @param state the {@link LegacyState} to map.
     * @return the corresponding {@link ConnectionFailure} or {@code null} if the given state is unknown.
     */
    public static ConnectionFailure toPairingState(LegacyState state) {
        // Null is checked first, because switching on a null enum throws.
        if (state == null)
            return null;
        else
            switch (state) {
                case NOT_PAIRED:
                    return ConnectionFailure.NOT_PAIRED;
                case INTERNAL:
                    return ConnectionFailure.UNKNOWN;
                case DISABLED:
                    return ConnectionFailure.DISABLED;
                default:
                    return null;
            }
    }
}
