package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.io.IOContext;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 * Serializable base for wrappers that replace the Reader used for input.
 */
public abstract class ReaderFilter extends Object implements Serializable
{
    /**
     * Returns the {@link Reader} to use in place of the given one.
     */
    public abstract Reader filter(IOContext context, Reader r) throws IOException;
}
