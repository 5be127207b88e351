package com.bosch.myspin.keyboardlib;

/**
 * Helper class that maps protocol versions that are reported by the IVI to versions supported by the
 * keyboard sdk.
 */
public final class VersionMapper {

    /**
     * Translates the reported version of the IVI into a version supported by the keyboard sdk.
     * Version 2 is kept as it is, anything else is mapped to version 4.
     *
     * @param receivedVersion The version that was received from the IVI.
     * @return the protocol version supported by keyboard sdk that maps to the given reported version.
     */
    public static int toSupportedVersion(int receivedVersion) {
        // Only 2 is passed through. Every other value, including 3, 0 or a negative number, maps
        // to 4.
        if (receivedVersion == 2) {
            return receivedVersion;
        }
        return 4;
    }
}
