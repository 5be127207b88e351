/*
 * Receives the head unit's answer to a Wi-Fi connection request, with the data for whichever
 * connection type it chose.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Answer of the head unit to a Wi-Fi connection request, one method per connection type.
 */
public interface WifiConnectionCallback {
    void onAccessPointConnection(String ssid, String frequencyBand, String password);

    void onP2pPbcConnection(String deviceName);

    void onP2pPinConnection(String deviceName, String frequencyBand, String pin);
}
