package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class Touch {
    public int touchId = 1;
    public UInt16 position = new UInt16();
    public UInt16 previousPosition = new UInt16();
    public UInt32 timestamp = new UInt32();

    public void read(PacketDataReader inputStream) throws IOException {
        // touchId is one unsigned byte on the wire, so only 0 to 255 round-trips.
        touchId = inputStream.readByte() & 0xFF;
        position.readFrom(inputStream);
        previousPosition.readFrom(inputStream);
        timestamp.readFrom(inputStream);
    }

    public int getSize() {
        // The fixed 9 does not change when field widths change; it must be updated to match read
        // and write.
        return 9;
    } 

    public void write(PacketDataWriter outputStream) throws IOException {
        outputStream.writeByte((byte) touchId);
        position.writeTo(outputStream);
        previousPosition.writeTo(outputStream);
        timestamp.writeTo(outputStream);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Touch)) {
            return false;
        }
        final Touch other = (Touch) obj;
        boolean equals = (touchId == other.touchId);
        equals = equals && position.equals(other.position);
        equals = equals && previousPosition.equals(other.previousPosition);
        equals = equals && timestamp.equals(other.timestamp);
        return equals;
    }

    @Override
    public int hashCode() {
        return (Integer.valueOf(touchId)).hashCode() ^ position.hashCode() ^
                previousPosition.hashCode() ^ timestamp.hashCode();
    }

    @Override
    public String toString() {
        return "Touch ( ENUM[ " + touchId + " ]" + position.toString() +
                previousPosition.toString() + timestamp.toString() + " )";
    }
}
