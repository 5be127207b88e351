/*
 * A concrete copyable type whose copy() builds a new instance through its copy constructor.
 */
package com.bosch.myspin.keyboardlib;

public class CopyableEntry extends AbstractCopyable {
    @Override
    public AbstractCopyable copy() {
        return new CopyableEntry(this);
    }

    public CopyableEntry(CopyableEntry source) {
        super(source);
    }
}
