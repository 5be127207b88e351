/*
 * Parses a binary frame into an Event, reading a fixed header followed by two variable-length byte
 * fields. When the major version is not 3, or the code reports a version problem, the frame comes
 * back with only its version and code filled in. Underflow and bad lengths become
 * MessageException.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decodes a {@link ByteBuffer} to a {@link Event}.
 */
public class FrameDecoder {
    private static final Logger LOG = LoggerFactory.getLogger("FrameDecoder");

    /**
     * Build a {@link Event} from the {@link ByteBuffer}.
     *
     * @param buffer buffer to be parsed
     * @return the decoded {@link Event}; only its header if the major version is unsupported
     * @throws MessageException if the code is unknown or the buffer holds too few bytes
     */
    public static Event decode(ByteBuffer buffer) throws MessageException {
        try {
            Event frame = new Event();
            // Header layout: int version, short code, short session code, int key length, int
            // payload length, short payload type and int sequence number, followed by the key
            // bytes and then the payload bytes.
            frame.setVersion(buffer.getInt());
            frame.setCode(FrameCode.fromCode(buffer.getShort()));

            if (frame.getCode() == FrameCode.UNKNOWN) {
                throw new MessageException("Unknown code", String.valueOf(frame.getMajorVersion()), frame.getCode());
            }

            if (!isSupportedVersion(frame)) {
                return frame;
            }

            frame.setSessionCode(SessionCode.fromCode(buffer.getShort()));

            // Each length is checked against the bytes left, which still include the rest of the
            // header, so a body that is too short is caught later as underflow.
            byte[] rawKey = allocateField(buffer.getInt(), buffer);
            frame.setSessionPayload(rawKey);

            byte[] rawPayload = allocateField(buffer.getInt(), buffer);
            frame.setPayload(rawPayload);

            frame.setPayloadType(PayloadType.fromCode(buffer.getShort()));
            frame.setSequenceNumber(buffer.getInt());
            buffer.get(frame.getSessionPayload());
            buffer.get(frame.getPayload());

            return frame;
        } catch (BufferUnderflowException e) {
            throw new MessageException("Not enough bytes remaining in buffer to decode full frame");
        }
    }

    private static byte[] allocateField(int length, ByteBuffer buffer) throws MessageException {
        // Rejects negative lengths and any length larger than what remains, before allocating the
        // array.
        if (length < 0 || length > buffer.remaining()) {
            throw new MessageException("Invalid field length in frame: " + length);
        }
        return new byte[length];
    }

    private static boolean isSupportedVersion(Event frame) {
        if (isMajorVersionThree(frame.getVersion())
                && frame.getCode() != FrameCode.UNSUPPORTED_VERSION
                && frame.getCode() != FrameCode.UNKNOWN_VERSION) {
            return true;
        } else {
            LOG.warn("Major version ({}) of the received frame is unsupported (server response code: {})!", frame.getMajorVersion(), frame.getCode().toString());
            return false;
        }
    }

    private static boolean isMajorVersionThree(int versionCode) {
        // Integer division takes the thousands digit as the major version: 3002 gives 3 and is
        // supported, while 2999 gives 2 and is not.
        return versionCode / 1000 == 3;
    }
}
