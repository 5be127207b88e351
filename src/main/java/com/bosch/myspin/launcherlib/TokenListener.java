package com.bosch.myspin.launcherlib;

/**
 * Receives token updates from an authorization provider registered through
 * AccountManager.addTokenListener.
 */
public interface TokenListener {

	/**
	 * Called with the current token of an authorization provider.
	 */
	void onTokenReceived(String providerName, String token, long expiration, AuthError error);
}
