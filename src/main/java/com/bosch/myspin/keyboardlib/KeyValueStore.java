package com.bosch.myspin.keyboardlib;

/**
 * String store whose changes (puts, and removals by readValue) are written together by commit.
 */
public interface KeyValueStore {
    String getString(String key, String defaultValue);

    boolean commit();

    void putString(String key, String value);

    String readValue(String key);
}
