package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.keyboardlib.AppAttributes;
import com.bosch.myspin.keyboardlib.ClientId;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

/**
 * Public interface for ForegroundMonitor.
 */
public interface ForegroundMonitor {
    /**
     * Returns true, if the Client with the given registration ID is currently allowed to be presented, false otherwise
     *
     * @param clientToken The clientToken.
     * @return True if the client will be allowed to show during show check, false otherwise.
     */
    boolean isClientAllowed(ClientId clientToken);


    /**
     * Is app allowed for the presentation.
     *
     * @param appInfo The app attributes.
     * @return {@link Boolean#TRUE} if the app is allowed for presentation {@link Boolean#FALSE} otherwise.
     */
    boolean isAppAllowed(AppAttributes appInfo);

    /**
     * Find the app with the given id.
     * @return The matching {@link WhitelistApp} or null if there was none (yet)
     */
    WhitelistApp findWhitelistApp(final String appId);
}
