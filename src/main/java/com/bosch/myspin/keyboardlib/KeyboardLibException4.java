package com.bosch.myspin.keyboardlib;

/**
 * Checked exception. The class and its constructor are package-private, so it can only be created
 * inside this package.
 */
@SuppressWarnings("serial")
class KeyboardLibException4 extends Exception
{

    /**
     * Creates an exception with the given error message.
     * 
     * @param message
     *            the error message.
     */
    KeyboardLibException4(String message)
    {
        super(message);
    }

}
