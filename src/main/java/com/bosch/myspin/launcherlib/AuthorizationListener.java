package com.bosch.myspin.launcherlib;

/**
 * Receives the outcome of a login or logout started through an AccountManager.
 */
public interface AuthorizationListener {

	/**
	 * An operation has been finished. The parameter indicates the outcome of that operation from an authorization
	 * provider's (defined by {@link AccountManager}) point of view.
	 */
	void onAuthorizationDone(final AccountManager authProvider, final AuthError outcome);

}
