/*
 * Holds the credentials for one device connection. Instances are built only through forPbc or
 * forPin, so the auth type always matches which fields are set: PBC leaves band and PIN null, and
 * PIN fills both. There are no setters, so values never change after construction. The getters
 * return the stored values, and toString builds a log line that leaves out null fields and hides
 * the PIN.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Represents the credentials used to connect to a device
 */
class ConnectionInfo {
    /**
     * Enumeration of authentication types
     */
    enum AuthType {
        /**
         * PIN authentication
         */
        PIN,
        /**
         * PBC authentication
         */
        PBC
    }

    /**
     * The authentication type to use
     */
    private AuthType authType;
    /**
     * The name of the device to connect to
     */
    private String deviceName;
    /**
     * The frequency band to use.</br>
     * <b>NOTE</b>: This value is used for PIN authentication <b>only</b>
     */
    private String frequencyBand;
    /**
     * The PIN code used for PIN authentication<br/>
     * <b>NOTE</b>: This value is used for PIN authentication <b>only</b>
     */
    private String pin;

    /**
     * Private constructor to support building via static builder helpers only
     *
     * @param authType       The {@link AuthType} to use
     * @param deviceName     The name of the device to connect to
     * @param frequencyBand  The frequency band to use.</br>
     *                       <b>NOTE</b>: This value is used for PIN authentication <b>only</b>
     * @param pin            The PIN code used for PIN authentication<br/>
     *                       <b>NOTE</b>: This value is used for PIN authentication <b>only</b>
     */
    private ConnectionInfo(AuthType authType, String deviceName, String frequencyBand, String pin) {
        // Values are stored as given with no checks, so null or empty arguments pass through
        // unchanged.
        this.authType = authType;
        this.deviceName = deviceName;
        this.frequencyBand = frequencyBand;
        this.pin = pin;
    }

    /**
     * Helper for constructing a PBC authentication based credentials object
     *
     * @param deviceName     The name of the device to connect to
     * @return a {@link ConnectionInfo} object
     */
    static ConnectionInfo forPbc(final String deviceName) {
        // PBC credentials never carry a frequency band or PIN; both stay null.
        return new ConnectionInfo(AuthType.PBC, deviceName, null, null);
    }

    /**
     * Helper for constructing a PIN authentication based credentials object
     *
     * @param deviceName     The name of the device to connect to
     * @param frequencyBand  The frequency band to use
     * @param pin            The PIN code
     * @return  The PIN authentication based {@link ConnectionInfo} object
     */
    static ConnectionInfo forPin(final String deviceName, final String frequencyBand, final String pin) {
        // Both PIN-only values are set here, even though the device name is shared with PBC.
        return new ConnectionInfo(AuthType.PIN, deviceName, frequencyBand, pin);
    }

    /**
     * @return The {@link AuthType}
     */
    AuthType getAuthType() {
        // Always PIN or PBC when built by the factories, since each passes its own constant.
        return authType;
    }

    /**
     * @return The name of the device to connect to
     */
    String getDeviceName() {
        return deviceName;
    }

    /**
     * <b>NOTE</b>: This value is used for PIN authentication <b>only</b>
     *
     * @return The frequency band to use.
     */
    String getFrequencyBand() {
        // Null for PBC credentials, and for PIN credentials only if the caller passed null.
        return frequencyBand;
    }

    /**
     * <b>NOTE</b>: This value is used for PIN authentication <b>only</b>
     *
     * @return The PIN code.
     */
    String getPin() {
        // Unlike toString, this returns the PIN itself rather than the mask.
        return pin;
    }

    @Override
    public String toString() {
        // Output starts with the auth type and device name, e.g. "Credentials for PBC =
        // deviceName: X".
        StringBuilder sb = new StringBuilder();
        sb.append("Credentials for ")
                .append(authType)
                .append(" = deviceName: ")
                .append(deviceName);
        // Null fields are left out, so PBC credentials show only type and name.
        if (frequencyBand != null) {
            // For PIN credentials the result reads like "Credentials for PIN = deviceName: X,
            // frequencyBand: B, pin: ****".
            sb.append(", frequencyBand: ")
                    .append(frequencyBand);
        }

        // When a PIN is set, only a masked placeholder appears in the returned text.
        if (pin != null) {
            // The mask always has four characters, so it does not reveal the PIN's length either.
            sb.append(", pin: ")
                    .append("****");
        }
        return sb.toString();
    }
}
