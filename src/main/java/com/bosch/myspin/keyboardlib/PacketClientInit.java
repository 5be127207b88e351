package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Client init packet, type 11. Fields are written and read in the same fixed order, little-endian.
 */
public class PacketClientInit extends AbstractPacket {

    /**
     * Constructor sets the message type of the header
     */
    public PacketClientInit() {
        super();
        header.type = 11;
    }

    // Field Definition
    public PacketHeader2 header = new PacketHeader2();

    public EncodedString2 sessionInfo = new EncodedString2();

    public UInt16Field capabilityA = /*       16 bit                */new UInt16Field();

    public UInt16Field capabilityB = /*       16 bit                 */new UInt16Field();

    public UInt16Field capabilityC = /*       16 bit                 */new UInt16Field();

    public UInt16Field capabilityD = /*       16 bit                 */new UInt16Field();

    public int protocolVersion = /*   32 bit                  */0;

    public FrameProperties2 deviceInfo = new FrameProperties2();

    public int flags = /*   32 bit                  */0;

    public PacketFlags extras = new PacketFlags();

    @Override
    public int getSize() {
        // This is the header length plus the session string, four 2 byte capability fields, a 4
        // byte protocol version, the fixed device info size, 4 flag bytes, and the extras. It uses
        // getFixedSize, which must match what deviceInfo.write emits.
        int size = header.getLength() + sessionInfo.getSize() + 2 //
                + 2 //
                + 2 //
                + 2 + 4 //
                + deviceInfo.getFixedSize() + 4 //
                + extras.getSize();
        return size;
    }

    @Override
    public PacketHeader2 getHeader() {
        return header;
    }

    @Override
    public void setHeader(PacketHeader2 head) {
        header = head;
    }

    /**
     * The order here must match readFrom and getSize field for field. Reordering makes the bytes
     * unreadable to the other side.
     */
    @Override
    public void writeTo(LittleEndianDataOutputStream sc) throws IOException {
        header.writeTo(sc);

        this.sessionInfo.writeTo(sc);

        this.capabilityA.write(sc);

        this.capabilityB.write(sc);

        this.capabilityC.write(sc);

        this.capabilityD.write(sc);

        // The protocol version and flags are written as raw 32 bit little-endian ints, so negative
        // values go out as they are.
        sc.writeIntLE(this.protocolVersion);

        this.deviceInfo.write(sc);

        sc.writeIntLE((this.flags));

        this.extras.writeTo(sc);
    }

    public void readFrom(LittleEndianInputStream2 db) throws IOException {

        header.readFrom(db);

        this.sessionInfo.readFrom(db);

        this.capabilityA.read(db);

        this.capabilityB.read(db);

        this.capabilityC.read(db);

        this.capabilityD.read(db);

        this.protocolVersion = db.readIntLittleEndian();

        this.deviceInfo.read(db);

        this.flags = db.readIntLittleEndian();

        this.extras.readFrom(db);
    }

    @Override
    public String toString() {
        String entry = "PacketClientInit( " + header.toString() //
                + sessionInfo.toString() //
                + capabilityA.toString() //
                + capabilityB.toString() //
                + capabilityC.toString() //
                + capabilityD.toString() //
                + "ENUM[ " + protocolVersion + " ]" //
                + deviceInfo.toString() //
                + "ENUM[ " + flags + " ]" //
                + extras.toString() //
                + " )";
        return entry;
    }

    @Override
    public int hashCode() {
        // The fields are combined with XOR, so two fields with the same hash cancel each other
        // out. Equal packets still hash the same.
        int hash = 0;

        hash ^= header.hashCode();

        hash ^= this.sessionInfo.hashCode();

        hash ^= this.capabilityA.hashCode();

        hash ^= this.capabilityB.hashCode();

        hash ^= this.capabilityC.hashCode();

        hash ^= this.capabilityD.hashCode();

        hash ^= Integer.valueOf(this.protocolVersion).hashCode();

        hash ^= this.deviceInfo.hashCode();

        hash ^= Integer.valueOf(this.flags).hashCode();

        hash ^= this.extras.hashCode();

        return hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketClientInit)) {
            return false;
        }
        boolean eq = true;
        PacketClientInit other = (PacketClientInit) o;

        eq &= this.header.equals(other.header);

        eq &= this.sessionInfo.equals(other.sessionInfo);

        eq &= this.capabilityA.equals(other.capabilityA);

        eq &= this.capabilityB.equals(other.capabilityB);

        eq &= this.capabilityC.equals(other.capabilityC);

        eq &= this.capabilityD.equals(other.capabilityD);

        eq &= this.protocolVersion == other.protocolVersion;

        eq &= this.deviceInfo.equals(other.deviceInfo);

        eq &= this.flags == other.flags;

        eq &= this.extras.equals(other.extras);

        return eq;
    }

}
