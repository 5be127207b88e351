/*
 * Differs from its parent only in the constructor; callers pass the offending message and its
 * packet type.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Signals a message whose structure is invalid; the fixed reason text is passed to the parent with
 * the message and packet type.
 */
public class MessageStructureException extends ProtocolMessageException {
   public MessageStructureException(String message, String packetType) {
      super(message, packetType, "The message doesn't have the correct structure.");
   }
}
