/*
 * Touch-event packet laid out as a header, a touch list and two 32-bit pointer coordinates. The
 * constructor sets the header's type code. writeBody and readFrom process the four fields in the
 * same order, and equals and hashCode both cover all four.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public class PacketTouchEvent extends KeyboardPacket {
    public Header header;
    public TouchList position;
    public UInt32 pointerX;
    public UInt32 pointerY;

    public PacketTouchEvent() {
        this.header = new Header();
        this.position = new TouchList();
        this.pointerX = new UInt32();
        this.pointerY = new UInt32();
        this.header.type = 33;
    }

    public Header getHeader() {
        return this.header;
    }

    /**
     * The given header replaces the whole object, including the type code set in the constructor.
     */
    public void applyHeader(Header other) {
        this.header = other;
    }

    /**
     * Despite its name, this length includes the header. The two 4s are the pointerX and pointerY
     * fields, and the touch list adds its own variable encoded size.
     */
    public int getBodyLength() {
        return this.header.getSize() + this.position.getEncodedSize() + 4 + 4;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PacketTouchEvent)) {
            return false;
        } else {
            PacketTouchEvent other = (PacketTouchEvent)o;
            boolean isEqual = true;
            isEqual &= this.header.equals(other.header);
            isEqual &= this.position.equals(other.position);
            isEqual &= this.pointerX.equals(other.pointerX);
            isEqual &= this.pointerY.equals(other.pointerY);
            return isEqual;
        }
    }

    public void writeBody(PacketDataWriter outputStream) throws IOException {
        this.header.writeTo(outputStream);
        this.position.writeTo(outputStream);
        this.pointerX.writeTo(outputStream);
        this.pointerY.writeTo(outputStream);
    }

    /**
     * The read order must stay identical to writeBody, or every field after a mismatch is decoded
     * from the wrong bytes.
     */
    public void readFrom(PacketDataReader byteInputStream) throws IOException {
        this.header.readFrom(byteInputStream);
        this.position.readFrom(byteInputStream);
        this.pointerX.readFrom(byteInputStream);
        this.pointerY.readFrom(byteInputStream);
    }

    public int hashCode() {
        return this.header.hashCode() ^ this.position.hashCode() ^ this.pointerX.hashCode() ^ this.pointerY.hashCode();
    }

    public String toString() {
        return "PacketTouchEvent( " + this.header.toString() + this.position.toString() + this.pointerX.toString() + this.pointerY.toString() + " )";
    }
}
