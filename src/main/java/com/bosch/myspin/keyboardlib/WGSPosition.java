package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * WGS position consisting of latitude and longitude.
 */
public class WGSPosition {
    /**
     * latitude of object.
     */
    public Decimal latitude;

    /**
     * longitude of object.
     */
    public Decimal longitude;

    /**
     * Constructor with default values.
     */
    public WGSPosition() {
        this.latitude = new Decimal();
        this.longitude = new Decimal();
    }

    /**
     * Reads position from data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during read operation
     */
    public void readFrom(LittleEndianInputStreamV11x stream) throws IOException {
        // Latitude comes before longitude on the wire, and writeTo must use the same order.
        this.latitude.readFrom(stream);
        this.longitude.readFrom(stream);
    }

    /**
     * Returns the size of the object.
     *
     * @return object size
     */
    public int size() {
        int size = 0;
        size += latitude.getSize();
        size += longitude.getSize();
        return size;
    }

    /**
     * Writes position to data stream.
     *
     * @param stream stream
     * @throws IOException if error occurs during write operation
     */
    public void writeTo(LittleEndianDataOutputStream stream) throws IOException {
        this.latitude.writeTo(stream);
        this.longitude.writeTo(stream);
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof WGSPosition)) {
            return false;
        }
        WGSPosition rhs = (WGSPosition) obj;
        return ((latitude.equals(rhs.latitude)) && (longitude.equals(rhs.longitude)));
    }

    @Override
    public int hashCode() {
        // XOR gives the same hash when latitude and longitude are swapped. This is still valid,
        // because equal positions always hash the same.
        return (this.latitude.hashCode() ^ this.longitude.hashCode());
    }

    @Override
    public String toString() {
        String s = "WGSPosition ( ";
        s += latitude.toString();
        s += longitude.toString();
        s += " )";
        return s;
    }
}
