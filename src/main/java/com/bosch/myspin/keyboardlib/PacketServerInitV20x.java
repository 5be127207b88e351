/*
 * Builds and parses the 2.0.x server init packet: a header, a SoftkeyList of session info, a
 * four-byte protocol version, and two encoded strings. The constructor gives every member a fresh
 * instance and sets type 14, so writeBody can run on a new packet without null fields. The list
 * and strings vary in size with their contents, so getBodyLength adds up their current sizes on
 * each call. writeBody and readFrom share one field order, and equals and hashCode cover all five
 * fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VCS Packet class for PacketServerInit
 */
public class PacketServerInitV20x extends KeyboardPacket {
    /**
     * header
     */
    public Header header;
    /**
     * sessionInfo
     */
    public SoftkeyList sessionInfo;
    /**
     * protocolVersion : ProtocolVersion
     */
    public int protocolVersion;
    /**
     * audioInfo : EncodedStringV20x
     */
    public EncodedStringV20x audioInfo;
    /**
     * reserved : EncodedStringV20x
     */
    public EncodedStringV20x reserved;

    /**
     * Creates an instance of this class
     */
    public PacketServerInitV20x() {
        header = new Header();
        sessionInfo = new SoftkeyList();
        // Stays 0 until set or read from a stream.
        protocolVersion = 0;
        audioInfo = new EncodedStringV20x();
        reserved = new EncodedStringV20x();
        // Header type 14 identifies this packet.
        header.type = 14;
    }

    /**
     * Returns the header
     *
     * @return the header
     */
    @Override public Header getHeader() {
        // Returns the held header object itself, so changes made through it affect what writeBody
        // emits.
        return header;
    }

    /**
     * Sets the header
     *
     * @param header the header
     */
    @Override public void applyHeader(final Header header) {
        // Later writeBody and readFrom calls use the new header object, its type included.
        this.header = header;
    }

    /**
     * Returns the size of this packet including the header
     *
     * @return the size
     */
    @Override public int getBodyLength() {
        // The fixed 4 counts protocolVersion, which is written as UInt32.
        return header.getSize() + sessionInfo.getSize() + 4 + audioInfo.getSize() + reserved.getSize();
    }

    /**
     * Compares the instance with the object
     *
     * @param object the object to compare with
     * @return true if the are equal, false else
     */
    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof PacketServerInitV20x)) {
            return false;
        }
        PacketServerInitV20x compare = (PacketServerInitV20x) object;
        // Left-to-right && chain: the first field that differs ends the comparison with false.
        return (
                (((header.equals(compare.header)) &&
                        (sessionInfo.equals(compare.sessionInfo))) &&
                        (protocolVersion == compare.protocolVersion)) &&
                        (audioInfo.equals(compare.audioInfo))) &&
                        (reserved.equals(compare.reserved));
    }

    /**
     * Writes itself to a LittleEndianOutputStream
     *
     * @param output the stream to write to
     */
    @Override public void writeBody(final PacketDataWriter output) throws IOException {
        // The write order must match read: header, session info, version, audio info, reserved.
        header.writeTo(output);
        // The list writes its own bytes, which must total sessionInfo.getSize() for getBodyLength
        // to stay right.
        sessionInfo.write(output);
        // Written as a full four-byte int, matching the fixed 4 in getBodyLength.
        output.writeIntLittleEndian(protocolVersion);
        audioInfo.write(output);
        // The reserved string is written last, after the audio info, the order readFrom expects.
        reserved.write(output);
    }

    /**
     * Sets the values from a LittleEndianInputStream
     *
     * @param input the stream to read from
     */
    public void readFrom(PacketDataReader input) throws IOException {
        header.readFrom(input);
        // The list is read before the version, since its variable size decides where the version
        // starts.
        sessionInfo.read(input);
        // protocolVersion is read as UInt32 into an int.
        protocolVersion = input.readIntLittleEndian();
        audioInfo.read(input);
        // reserved is read last, after audioInfo, mirroring writeBody.
        reserved.read(input);
    }

    /**
     * Hashcode
     */
    @Override
    public int hashCode() {
        // XOR of the same five fields equals compares; protocolVersion contributes its own value.
        return (
                (((
                        header.hashCode() ^
                                sessionInfo.hashCode()) ^
                        Integer.valueOf(protocolVersion).hashCode()) ^
                        audioInfo.hashCode()) ^
                        reserved.hashCode());
    }

    /**
     * String
     */
    @Override
    public String toString() {
        return
                "PacketServerInit( " +
                        header.toString() + sessionInfo.toString() + "ENUM[ " + protocolVersion + " ]" + audioInfo.toString() +
                        reserved.toString() + " " +
                        ")";
    }
}
