package com.bosch.myspin.keyboardlib;

/**
 * The connection that {@link VirtualDisplayFeature#onConnected(Connection, android.os.Handler)} keeps.
 */
public interface Connection {
}
