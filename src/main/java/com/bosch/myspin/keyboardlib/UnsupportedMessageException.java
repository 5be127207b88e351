/*
 * Protocol error for a message the protocol does not support, carrying that message's MessageType.
 */
package com.bosch.myspin.keyboardlib;

public class UnsupportedMessageException extends ProtocolMessageException {

	private final MessageType messageType;

	public UnsupportedMessageException(String methodName, MessageType messageType) {
		// Passes an empty second argument and a fixed text; only the method name and type vary.
		super(methodName, "", "The message is not supported by the protocol");
		this.messageType = messageType;
	}

	@Override
	public String toString() {
		// The type is appended so the string names the rejected message type.
		return super.toString() + " type: " + this.messageType;
	}
}
