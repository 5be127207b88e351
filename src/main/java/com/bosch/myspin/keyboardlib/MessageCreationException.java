/*
 * Checked exception that keeps the message object that couldn't be converted, so a handler can
 * inspect or report it through getProtocolMessage.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Thrown when a protocol message can't be turned into its JSON form.
 */
public class MessageCreationException extends Exception {
    private final ProtocolMessage protocolMessage;

    public MessageCreationException(String message, ProtocolMessage protocolMessage) {
        super(message);
        this.protocolMessage = protocolMessage;
    }

    public ProtocolMessage getProtocolMessage() {
        return protocolMessage;
    }
}
