/*
 * A FlagPacket over TaskRunnable that always passes false to its superclass.
 */
package com.bosch.myspin.keyboardlib;

public final class BooleanFlagPacket extends FlagPacket<TaskRunnable> {
    public BooleanFlagPacket() {
        super(false);
    }
}
