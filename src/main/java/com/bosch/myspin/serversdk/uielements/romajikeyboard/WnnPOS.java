package com.bosch.myspin.serversdk.uielements.romajikeyboard;

/**
 * Japanese "part of speech"
 * <br>
 * A number (ID) corresponding to a part of speech category.<br>
 * <br>{@link com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord} class
 */
public class WnnPOS {
    /** Part of speech-ID of connection destination */
    public int left;
    /** Part of speech-ID of connection source */
    public int right;
    /**
     * Constructor.
     */
    public WnnPOS() {
        /* do nothing */
    }
    /**
     * Constructor.
     * @param left  POS
     * @param right POS
     */
    public WnnPOS(final int left, final int right) {
        // Values are stored as given with no range check. The no-arg constructor leaves both at 0.
        this.left = left;
        this.right = right;
    }
}
