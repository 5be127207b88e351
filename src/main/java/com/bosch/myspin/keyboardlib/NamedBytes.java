/*
 * A plist UID built from a name and a byte array.
 */
package com.bosch.myspin.keyboardlib;

import com.dd.plist.UID;

public class NamedBytes extends UID {
    public NamedBytes(String name, byte[] bytes) {
        super(name, bytes);
    }
}
