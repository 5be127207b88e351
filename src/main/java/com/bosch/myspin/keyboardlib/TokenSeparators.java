package com.bosch.myspin.keyboardlib;

import java.io.Serializable;

/**
 * Immutable container class for keeping "special" separator
 * characters ("delimiters").
 */
public class TokenSeparators
    implements Serializable
{
    /**
     * All three fields are final and set only by the constructor. Nothing stops two of them from
     * being the same character.
     */
    private final char keySeparator;
    private final char valueSeparator;
    private final char elementSeparator;

    /**
     * Creates a new instance with the default separators.
     *
     * @return The new default settings
     */
    public static TokenSeparators createDefault() {
    	return new TokenSeparators();
    }

    /**
     * Creates separators with ':' as key separator and ',' as value and element separator.
     */
    public TokenSeparators() {
        // Value and element separators are both ',', so they cannot be told apart by character
        // alone.
        this(':', ',', ',');
    }

    /**
     * @param keySeparator
     *            The key separator
     * @param valueSeparator
     *            The value separator
     * @param elementSeparator
     *            The element separator
     */
    public TokenSeparators(char keySeparator, char valueSeparator, char elementSeparator) {
        this.keySeparator = keySeparator;
        this.valueSeparator = valueSeparator;
        this.elementSeparator = elementSeparator;
    }

    /**
     * @return The element separator
     */
    public char getElementSeparator() {
        return elementSeparator;
    }
    /**
     * @return The value separator
     */
    public char getValueSeparator() {
        return valueSeparator;
    }
    
    /**
     * @return The key separator
     */
    public char getKeySeparator() {
        return keySeparator;
    }
}
