/*
 * Protocol message exception for a JSON message that could not be parsed, keeping its tag and
 * value.
 */
package com.bosch.myspin.keyboardlib;

public class MalformedMessageException extends ProtocolMessageException {
    public MalformedMessageException(String tag, String value) {
        super(tag, value, "The Json message couldn't be parsed.");
    }
}
