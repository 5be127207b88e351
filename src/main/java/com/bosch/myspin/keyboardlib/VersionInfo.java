package com.bosch.myspin.keyboardlib;

/**
 * This class provides information containing the version of the MySpinKeyboardLib.
 */
public class VersionInfo {
    /**
     * getVersion() returns this string unchanged.
     */
    private static final String VERSION = "2.3.0";

    /**
     * @return the version of this MySpinKeyboardLib
     */
    public static String getVersion() {
        return VERSION;
    }
}
