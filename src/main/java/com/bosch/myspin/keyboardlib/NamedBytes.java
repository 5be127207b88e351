package com.bosch.myspin.keyboardlib;

/**
 * A PlistValue built from a name and a byte array.
 */
public class NamedBytes extends PlistValue {
    public NamedBytes(String name, byte[] bytes) {
    }
}
