/*
 * Holds a WGS position as two DecimalValue coordinates and moves it to and from packet data, with
 * latitude first and longitude second in both directions. getSize adds the two coordinate sizes,
 * and equals, hashCode and toString are all built from the same two coordinates.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

// =================================================================================================
/* Class for a WGS position */
// =================================================================================================
public class WGSPositionV20x {
    /**
     * Both coordinates start as fresh DecimalValue objects, so readFrom can fill them in place
     * without a null check. They are public and not final, so callers may replace them.
     */
    public DecimalValue latitude = new DecimalValue();
    public DecimalValue longitude = new DecimalValue();

    public WGSPositionV20x() {
        super();
    }

    /**
     * Reads the position from stream
     *
     * @param dis The stream the packet stream form
     *
     * @throws IOException
     */
    public void readFrom(PacketDataReader dis) throws IOException {
        // Latitude is read before longitude; writeTo keeps the same order.
        latitude.readFrom(dis);
        longitude.readFrom(dis);
    }

    /**
     * @return Size in number of bytes
     */
    public int getSize() {
        // Total size is simply the two coordinate sizes added together.
        return latitude.getSize() + longitude.getSize();
    }

    /**
     * Writes this position to a stream
     * @param dos The stream the packet is written to
     * @throws IOException
     */
    public void writeTo(PacketDataWriter dos) throws IOException {
        latitude.writeTo(dos);
        longitude.writeTo(dos);
    }

    /**
     * Any other type, null included, is unequal. Two positions are equal only when both
     * coordinates compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WGSPositionV20x)) {
            return false;
        }

        WGSPositionV20x otherCasted = (WGSPositionV20x)other;

        return latitude.equals(otherCasted.latitude) && longitude.equals(otherCasted.longitude);
    }

    /**
     * XOR is symmetric, so a position and the same one with latitude and longitude swapped share a
     * hash code, while equals still tells them apart.
     */
    @Override
    public int hashCode() { return (latitude.hashCode() ^ longitude.hashCode()); }
    @Override
    public String toString() {
        return "WGSPosition ( " + latitude.toString() + longitude.toString() + " )";
    }
}
