package com.bosch.myspin.keyboardlib;

import java.util.Date;

/**
 * Keeps only the value; the timestamp passed in is dropped.
 */
public class TimestampedValue {

    private final UpdateStatus value;

    /**
     * Constructs a container for a value. The timestamp is not stored.
     * @param value    The data value
     * @param unixTime Timestamp of the value
     */
    public TimestampedValue(UpdateStatus value, Date unixTime) {
            this.value = value;
    }

    /**
     * @return the information value
     */
    public UpdateStatus getValue() {
        return value;
    }

}
