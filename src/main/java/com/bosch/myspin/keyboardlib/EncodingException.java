/*
 * An IOException subtype that carries only a message.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public final class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }
}
