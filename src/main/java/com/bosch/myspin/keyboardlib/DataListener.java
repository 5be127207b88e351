/*
 * The outbound side of OEM data: a payload under its tag, and a flag that starts or stops the
 * flow.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Sends OEM data, and the start or stop of OEM data, to the head unit.
 */
public interface DataListener {
    void sendOemData(int tag, byte[] data);

    void sendStartStopOemData(boolean start);
}
