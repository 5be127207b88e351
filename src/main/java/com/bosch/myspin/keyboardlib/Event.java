/*
 * Holds the decoded fields of one frame as plain mutable properties. From a partial header it
 * computes how many bytes the whole frame takes, so a reader knows when it has enough data.
 * Nothing here parses or writes the header bytes; the getters return whatever the setters stored,
 * arrays included.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.ByteBuffer;

/**
 * One frame of the live-service protocol: a 22-byte header (version, frame code, session code,
 * length of the session block, length of the payload, payload type, sequence number), then the
 * session block and the payload.
 */
public class Event {
    /**
     * Size of the frame header in bytes.
     */
    public static final int HEADER_LENGTH = 22;

    private int version;
    private FrameCode code;
    private SessionCode sessionCode;
    private byte[] sessionPayload;
    private byte[] payload;
    private PayloadType payloadType;
    private int sequenceNumber;

    /**
     * @param header the first bytes of a frame
     * @return the length of the whole frame, or {@link Integer#MAX_VALUE} while the header is not complete
     */
    public static int getFrameLength(byte[] header) {
        if (header.length < HEADER_LENGTH) {
            // MAX_VALUE makes any comparison against the bytes read so far fail until a full
            // header is present.
            return Integer.MAX_VALUE;
        }
        ByteBuffer buffer = ByteBuffer.wrap(header);
        // ByteBuffer reads big-endian by default, so the session and payload lengths at offsets 8
        // and 12 are big-endian ints. Example: 10 and 40 give 22 + 10 + 40 = 72.
        return HEADER_LENGTH + buffer.getInt(8) + buffer.getInt(12);
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMajorVersion() {
        // Integer division, so version 2003 gives 2 and 999 gives 0.
        return version / 1000;
    }

    public FrameCode getCode() {
        return code;
    }

    public void setCode(FrameCode code) {
        this.code = code;
    }

    public SessionCode getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(SessionCode sessionCode) {
        this.sessionCode = sessionCode;
    }

    public byte[] getSessionPayload() {
        return sessionPayload;
    }

    public void setSessionPayload(byte[] sessionPayload) {
        this.sessionPayload = sessionPayload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public PayloadType getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(PayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public String toString() {
        return "Frame(" + version + ", " + code + ", " + sessionCode + ", " + payloadType + ", #" + sequenceNumber + ")";
    }
}
