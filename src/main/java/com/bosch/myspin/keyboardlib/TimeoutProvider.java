/*
 * Implementations report one integer timeout whenever it is requested.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Gives the connection timeout in seconds.
 */
public interface TimeoutProvider {
    int getTimeout();
}
