/*
 * Serializes an Event into a big-endian ByteBuffer holding a 22-byte header, then the session
 * payload, then the optional payload. encodeFrame forces the version, validates the codes and the
 * session payload, writes the header fields and both bodies, and rewinds the buffer so it is read
 * from the start.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.LoggerFactory;

/**
 * Class for encoding an Event.
 */
public class FrameEncoder {

    static {
        // Creates a logger without keeping a reference to it.
        LoggerFactory.getLogger("FrameEncoder");
    }

    /**
     * Encodes an Event.
     *
     * @param event Event to encode.
     */
    public static ByteBuffer encodeFrame(Event event) throws FrameException {
        // Overwrites whatever version the caller set, before validation, so exceptions report
        // 3000.
        event.setVersion(3000);

        validateFrame(event);

        // An absent payload is encoded with length 0 and no bytes.
        int additionalDataLength = (event.getPayload() != null) ? event.getPayload().length : 0;
        int payloadLength = event.getSessionPayload().length;

        // Header: version 4 + code 2 + session code 2 + session payload length 4 + payload length
        // 4 + payload type 2 + sequence number 4 = 22 bytes; a 10-byte session payload with no
        // payload gives 32 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(payloadLength + 22 + additionalDataLength);

        byteBuffer.putInt(event.getVersion());
        byteBuffer.putShort(event.getCode().getCode());
        byteBuffer.putShort(event.getSessionCode().getCode());
        byteBuffer.putInt(payloadLength);

        byteBuffer.putInt(additionalDataLength);

        byteBuffer.putShort(event.getPayloadType().getCode());
        byteBuffer.putInt(event.getSequenceNumber());

        // After validation the session payload is never empty, so this branch always runs.
        if (payloadLength > 0) {
            byteBuffer.put(event.getSessionPayload());
        }

        if (additionalDataLength > 0) {
            byteBuffer.put(event.getPayload());
        }

        ((Buffer) byteBuffer).rewind();
        return byteBuffer;
    }

    /**
     * Throws FrameException at the first failed check, in this order: frame code, session code,
     * payload type, session payload. The payload type check applies whether or not a payload is
     * present.
     */
    private static void validateFrame(Event event) throws FrameException {
        if (event.getCode() == null || event.getCode() == FrameCode.UNKNOWN) {
            throw new FrameException("Frame code cannot be null or UNKNOWN", event.getVersion(), event.getCode());
        }

        if (event.getSessionCode() == null || event.getSessionCode() == SessionCode.UNKNOWN) {
            throw new FrameException("Frame session code cannot be null or UNKNOWN",
                    event.getVersion(), event.getCode(), event.getSessionCode());
        }

        if (event.getPayloadType() == null || event.getPayloadType() == PayloadType.UNKNOWN) {
            throw new FrameException("Frame payload type cannot be null or UNKNOWN because payload has content",
                    event.getVersion(), event.getCode(), event.getSessionCode(), event.getPayloadType());
        }

        if (event.getSessionPayload() == null || event.getSessionPayload().length == 0) {
            throw new FrameException("Frame session payload cannot be empty");
        }
    }
}
