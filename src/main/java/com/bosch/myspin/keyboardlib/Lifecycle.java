package com.bosch.myspin.keyboardlib;

/**
 * Contract for components that wrap a channel
 */
public interface Lifecycle {

    /**
     * Shuts the component down
     */
    void shutdown();

    /**
     * Gets the underlying channel
     *
     * @return channel.
     */
    Channel getChannel();
}
