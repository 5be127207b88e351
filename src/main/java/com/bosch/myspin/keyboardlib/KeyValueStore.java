package com.bosch.myspin.keyboardlib;

/**
 * String store that reports through isReady whether it can be used yet.
 */
public interface KeyValueStore {
    String getString(String key, String defaultValue);

    boolean isReady();

    void putString(String key, String value);

    String readValue(String key);
}
