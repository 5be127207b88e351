package com.bosch.myspin.launcherlib.internal.oauth;

/** Class for errors happening during storage access */
class StorageException extends Exception {

    /**
     * Constructor
     * 
     * @param cause internal cause
     */
    StorageException(final Exception cause) {
        // Wraps both KeyboardException and JSONException so callers only need to handle a single
        // checked type.
        super(cause);
    }
}
