/*
 * Exception for a frame that cannot be encoded. The short constructors pass the text straight to
 * MessageException. The longer ones build the text with formatMessage from the version, the frame
 * code and, when given, the session code and payload type, passing null for the fields left out.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A frame that cannot be encoded; the text carries the frame's header fields.
 */
public class FrameException extends MessageException {

    public FrameException(String message) {
        super(message);
    }

    public FrameException(String message, Throwable cause) {
        super(message, cause);
    }

    public FrameException(String message, int version, FrameCode code) {
        this(message, version, code, null, null);
    }

    public FrameException(String message, int version, FrameCode code, SessionCode sessionCode) {
        this(message, version, code, sessionCode, null);
    }

    public FrameException(String message, int version, FrameCode code, SessionCode sessionCode, PayloadType payloadType) {
        super(formatMessage(String.valueOf(version), code, sessionCode, payloadType, message));
    }
}
