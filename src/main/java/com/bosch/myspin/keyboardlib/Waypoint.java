/*
 * Holds a NavigateTo position as two FixedPointValue coordinates. It is read from a
 * LittleEndianInputStream and written to a LittleEndianDataOutputStreamV12x, latitude first in
 * both directions.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A position of a NavigateTo packet: latitude and longitude as fixed-point values.
 */
public class Waypoint {
    public FixedPointValue latitude = new FixedPointValue();
    public FixedPointValue longitude = new FixedPointValue();

    /**
     * readFrom and writeTo must keep the same field order, because each coordinate reads or writes
     * its own part in sequence. Swapping the order on one side only would mix up latitude and
     * longitude.
     */
    public void readFrom(LittleEndianInputStream in) throws IOException {
        latitude.readFrom(in);
        longitude.readFrom(in);
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        latitude.writeTo(out);
        longitude.writeTo(out);
    }

    public int getSize() {
        return latitude.getSize() + longitude.getSize();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Waypoint && latitude.equals(((Waypoint) obj).latitude)
                && longitude.equals(((Waypoint) obj).longitude);
    }

    @Override
    public int hashCode() {
        return latitude.hashCode() ^ longitude.hashCode();
    }

    @Override
    public String toString() {
        return "Waypoint ( " + latitude + longitude + " )";
    }
}
