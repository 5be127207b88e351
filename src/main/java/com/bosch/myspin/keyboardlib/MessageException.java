/*
 * Cloud exception whose message can carry a bracketed header of frame fields built by
 * formatMessage.
 */
package com.bosch.myspin.keyboardlib;

public class MessageException extends CloudException {

    public MessageException(final String message) {
        super(message);
    }

    /**
     * Builds a message prefixed with the given header fields.
     */
    public static String formatMessage(final String version, final FrameCode code,
            final SessionCode sessionCode, final PayloadType payloadType, final String message) {
        // Example: version "2", code C, the others null and message "bad" give "[Version:2 Code:C
        // SessionCode:null PayloadType:null] bad"; a null message drops the trailing space and
        // text.
        StringBuilder builder = new StringBuilder();
        builder.append("[Version:").append(version);
        builder.append(" Code:").append(code);
        builder.append(" SessionCode:").append(sessionCode);
        builder.append(" PayloadType:").append(payloadType).append("]");
        if (message != null) {
            builder.append(" ").append(message);
        }
        return builder.toString();
    }

    public MessageException(final String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Passes null for the session code and payload type, which then appear as the text null in the
     * header.
     */
    public MessageException(final String message, final String version, final FrameCode code) {
        super(formatMessage(version, code, null, null, message));
    }
}
