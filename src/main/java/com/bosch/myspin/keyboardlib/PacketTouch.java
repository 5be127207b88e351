package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Touch event received from the remote device. Uses {@link UInt16V10x}.
 */
public class PacketTouch {
    /**
     * Touch action description.
     */
    public int status;

    /**
     * The first screen point related to the touch event.
     */
    public UInt16V10x pointA;

    /**
     * The second screen point related to the touch event.
     */
    public UInt16V10x pointB;

    public UInt32ValueV10x extra;

    public PacketTouch() {
        this.status = 1;
        this.pointA = new UInt16V10x();
        this.pointB = new UInt16V10x();
        this.extra = new UInt32ValueV10x();
    }

    public void read(LittleEndianInputStream input) throws IOException {
        // The status byte is read unsigned, giving 0 to 255.
        this.status = input.readByte() & 0xff;
        pointA.readFrom(input);
        pointB.readFrom(input);
        extra.readFrom(input);
    }

    public int getSize() {
        // This fixed size is returned whatever the points and extra hold, so it must match what
        // they write.
        return 9;
    }

    public void write(LittleEndianOutputStream out) throws IOException {
        out.writeByte((byte) (this.status & 0xff));
        pointA.writeTo(out);
        pointB.writeTo(out);
        extra.writeTo(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketTouch)) {
            return false;
        }
        PacketTouch other = ((PacketTouch) obj);
        boolean equal = (this.status == other.status);
        equal = equal && this.pointA.equals(other.pointA);
        equal = equal && this.pointB.equals(other.pointB);
        equal = equal && this.extra.equals(other.extra);
        return equal;
    }

    @Override
    public int hashCode() {
        // The XOR order does not matter; fields equal under equals give equal hashes.
        return 0 ^ Integer.valueOf(this.status).hashCode() ^ pointA.hashCode() ^ this.pointB.hashCode() ^ this.extra.hashCode();
    }

    @Override
    public String toString() {
        return "Touch ( ENUM[ " + this.status + " ]" + pointA.toString() + this.pointB.toString() + this.extra.toString() + " )";
    }
}
