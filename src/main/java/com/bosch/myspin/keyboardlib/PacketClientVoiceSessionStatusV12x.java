/*
 * Represents the 1.2.x type-63 packet: a BlockHealthData header and two status bytes. Unlike the
 * sibling classes, this one assigns the header in the constructor rather than at declaration, and
 * sets both statuses to 0. writeTo casts each status to a byte and readFrom masks it back with
 * 0xFF, so only values from 0 to 255 survive a round trip unchanged. For example, a status of -1
 * is cast to the byte 0xFF and read back as 255, so it no longer equals the original. equals,
 * hashCode and toString all cover the same three fields.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * VCS Packet class for PacketClientVoiceSessionStatus
 */
public class PacketClientVoiceSessionStatusV12x extends Packet {
    /**
     * header
     */
    public BlockHealthData header;
    /**
     * sessionStatus : SessionStatus
     */
    public int sessionStatus;
    /**
     * voiceStatus : MicrophoneStatus
     */
    public int voiceStatus;

    /**
     * Creates an instance of this class
     */
    public PacketClientVoiceSessionStatusV12x() {
        // Header type 63 marks this packet; both status fields start at 0.
        header = new BlockHealthData();
        sessionStatus = 0;
        voiceStatus = 0;
        // type of this packet
        header.type = 63;
    }

    /**
     * Returns the header
     *
     * @return the header
     */
    @Override
    public BlockHealthData getHeader() {
        return header;
    }

    /**
     * Sets the header
     *
     * @param header the header
     */
    @Override
    public void setHeader(BlockHealthData header) {
        // Passing null here makes getSize, writeTo, readFrom, equals, hashCode and toString throw
        // NullPointerException.
        this.header = header;
    }

    /**
     * Returns the size of this packet
     *
     * @return the size
     */
    @Override
    public int getSize() {
        // Header length plus one byte each for the two status fields.
        return header.getSize() + 1 + 1;
    }

    /**
     * Compares the instance with the object
     *
     * @param object the object to compare with
     * @return true if the are equal, false else
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PacketClientVoiceSessionStatusV12x)) {
            return false;
        }
        PacketClientVoiceSessionStatusV12x compare = (PacketClientVoiceSessionStatusV12x) object;
        // A different class or null fails the instanceof check. Subclasses pass it and are
        // compared on these three fields only.
        return ((header.equals(compare.header)) && (sessionStatus == compare.sessionStatus)) &&
                (voiceStatus == compare.voiceStatus);
    }

    /**
     * Writes itself to a LittleEndianOutputStream
     *
     * @param output the stream to write to
     */
    @Override
    public void writeTo(LittleEndianDataOutputStreamV12x output) throws IOException {
        header.writeTo(output);
        // The field order here must match read: sessionStatus first, then voiceStatus.
        output.writeByte((byte) sessionStatus);
        output.writeByte((byte) voiceStatus);
    }

    /**
     * Sets the values from a LittleEndianInputStream
     *
     * @param input the stream to read from
     */
    public void readFrom(LittleEndianInputStream input) throws IOException {
        header.readFrom(input);
        // Each status is read as an unsigned byte in the range 0..255.
        sessionStatus = input.readByte() & 0xFF;
        voiceStatus = input.readByte() & 0xFF;
    }

    /**
     * Hashcode
     */
    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares.
        return header.hashCode() ^
                Integer.valueOf(sessionStatus).hashCode() ^
                Integer.valueOf(voiceStatus).hashCode();
    }

    /**
     * String
     */
    @Override
    public String toString() {
        // Produces text such as PacketClientVoiceSessionStatus( header text followed by ENUM[ 1
        // ]ENUM[ 2 ] ), with no separator after the header.
        return
                "PacketClientVoiceSessionStatus( " +
                        header.toString() + "ENUM[ " + sessionStatus + " ]" + "ENUM[ " + voiceStatus + " ] " +
                        ")";
    }
}
