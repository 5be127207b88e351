package com.bosch.myspin.launcherlib;

/**
 * MySpin connection state.
 */
public enum ConnectionState {
	/**
	 * Delivered to ConnectionStateListener; CONNECTING lies between DISCONNECTED and CONNECTED.
	 */
	CONNECTED,
	CONNECTING,
	DISCONNECTED
}
