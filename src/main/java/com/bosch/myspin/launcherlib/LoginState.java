package com.bosch.myspin.launcherlib;

/**
 * This enumeration describes the states of an authorization provider.
 */
public enum LoginState {

	/** The internal representation of the authorization provider represents an logged-in state. */
	LOGGEDIN,

	/**
	 * The respective provider logins or logouts. The latest operation on an {@link AccountManager} object was executed
	 * asynchronously, hence the exact outcome is not clear. The current state of the provider should not be relied on.
	 */
	EXPIRED,

	/** The representation of the authorization provider is in logged-out state. */
	LOGGEDOUT
}
