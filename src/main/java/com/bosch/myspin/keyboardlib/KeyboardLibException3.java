package com.bosch.myspin.keyboardlib;

/**
 * This class is a specific exception for the Keyboard Library.
 */
public class KeyboardLibException3 extends Exception {

    /**Constructs a new KeyboardLibException3 with the specified detail message.
     * @param message  The detail message.*/
    public KeyboardLibException3(String message) {
        // Carries only a message, with no cause.
        super(message);
    }

}
