package com.bosch.myspin.launcherlib;

/**
 * Listener to observe MySpin connection state changes.
 */
public interface ConnectionStateListener {

	/**
	 * Receives each new connection state registered through
	 * LauncherController.addConnectionStateListener.
	 */
	void onConnectionStateChanged(ConnectionState state);
}
