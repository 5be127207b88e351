/*
 * Maps the connection and authentication labels of the head unit's init response to one of three
 * Wi-Fi modes, and gives null for any other pair of labels.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The Wi-Fi connection the head unit offers: access point with pre-shared key, or Wi-Fi P2P by push button or PIN.
 */
public enum WifiConnectionType {
    AP_PSK,
    P2P_PBC,
    P2P_PIN;

    /**
     * @return the type for the connection type and authentication type labels of the init response, or null
     */
    public static WifiConnectionType parse(String connectionType, String authenticationType) {
        // The fixed labels call equals, so a null argument simply fails to match; an access point
        // with any authentication other than PSK falls through to null.
        if (ConnectionType.AP.getLabel().equals(connectionType)
                && PairingMethod.PSK.getLabel().equals(authenticationType)) {
            return AP_PSK;
        }
        if (ConnectionType.P2P.getLabel().equals(connectionType)) {
            if (PairingMethod.PBC.getLabel().equals(authenticationType)) {
                return P2P_PBC;
            }
            if (PairingMethod.PIN.getLabel().equals(authenticationType)) {
                return P2P_PIN;
            }
        }
        return null;
    }
}
