package com.bosch.myspin.keyboardlib;

/**
 * Default implementation for providing the connection timeout. Uses the {@link ConfigSourceProvider} to decide which timeout to return on runtime.
 */
public class ConnectionTimeoutProvider implements TimeoutProvider {

    private final ConfigSourceProvider deviceInfo;

    public ConnectionTimeoutProvider(final ConfigSourceProvider deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * @return currently set connection timeout.
     */
    @Override
    public int getTimeout() {
        int connectionTimeout;
        // Timeout values per head unit type; any other type gets 30.
        switch (deviceInfo.getConfigSource()) {
            case NLI:
                connectionTimeout = 15;
                break;
            case NGI:
            case PCV:
            case MLA:
                connectionTimeout = 20;
                break;
            default:
                connectionTimeout = 30;
                break;
        }
        return connectionTimeout;
    }

}
