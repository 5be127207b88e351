package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.keyboardlib.ClientId;
import com.bosch.myspin.serverimpl.whitelist.WhitelistApp;

/**
 * Public interface for ForegroundMonitor.
 */
public interface ForegroundMonitor extends OemDataAuthorizer {
    /**
     * Returns true if the foreground app is not the one with the given client ID (or there is none).
     *
     * @param clientToken The clientToken.
     */
    boolean isNotForeground(ClientId clientToken);


    /**
     * Find the app with the given id.
     * @return The matching {@link WhitelistApp} or null if there was none (yet)
     */
    WhitelistApp findWhitelistApp(final String appId);
}
