package com.bosch.myspin.keyboardlib;

/**
 * Holds a resource id.
 */
public final class ResourceIds {
    /**
     * Compile-time constant, so its value is copied into every class that reads it.
     */
    public static final int imageResourceId = 2131230842;
}
