package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Touch event received from the remote device. Uses {@link UInt16V10x}.
 */
public class PacketTouch {
    /**
     * Touch action description.
     */
    public int type;

    /**
     * The x coordinate of the touch.
     */
    public UInt16V10x x;

    /**
     * The y coordinate of the touch.
     */
    public UInt16V10x y;

    public UInt32ValueV10x uniqueId;

    public PacketTouch() {
        this.type = 1;
        this.x = new UInt16V10x();
        this.y = new UInt16V10x();
        this.uniqueId = new UInt32ValueV10x();
    }

    public void read(LittleEndianInputStream input) throws IOException {
        // The type byte is read unsigned, giving 0 to 255.
        this.type = input.readByte() & 0xff;
        x.readFrom(input);
        y.readFrom(input);
        uniqueId.readFrom(input);
    }

    public int getSize() {
        // This fixed size is returned whatever x, y and uniqueId hold, so it must match what
        // they write.
        return 9;
    }

    public void write(LittleEndianOutputStream out) throws IOException {
        out.writeByte((byte) (this.type & 0xff));
        x.writeTo(out);
        y.writeTo(out);
        uniqueId.writeTo(out);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketTouch)) {
            return false;
        }
        PacketTouch other = ((PacketTouch) obj);
        boolean equal = (this.type == other.type);
        equal = equal && this.x.equals(other.x);
        equal = equal && this.y.equals(other.y);
        equal = equal && this.uniqueId.equals(other.uniqueId);
        return equal;
    }

    @Override
    public int hashCode() {
        // The XOR order does not matter; fields equal under equals give equal hashes.
        return 0 ^ Integer.valueOf(this.type).hashCode() ^ x.hashCode() ^ this.y.hashCode() ^ this.uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "Touch ( ENUM[ " + this.type + " ]" + x.toString() + this.y.toString() + this.uniqueId.toString() + " )";
    }
}
