/*
 * Lets the bridge ask its host to log in to providers, fetch or refresh access tokens, and read
 * the last location. BaseContainerAppActivity implements only the location call and leaves the
 * other three to its subclasses.
 */
package com.bosch.myspin.htmlcontainer;

import android.location.Location;

import java.util.List;

/**
 * What the JavaScript bridge asks of the activity hosting the web app.
 */
public interface MySpinBridgeHostCallback {

    void requestLogins(List<String> requiredProviders, List<String> optionalProviders);

    void requestAccessToken(String providerName);

    void refreshAccessToken(String providerName);

    /**
     * @return the last location the phone knows, or {@code null}
     */
    Location getLastKnownLocation();
}
