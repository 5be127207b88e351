package com.bosch.myspin.keyboardlib;

/**
 * Thrown if a feature is used which is not activated.
 */
public class FeatureInactiveException extends LauncherException {

    /**
     * generates new exception with a given message text
     * @param message explains error reason
     */
    public FeatureInactiveException(final String message) {
        // Only a message is passed on; no cause is attached.
        super(message);
    }
}
