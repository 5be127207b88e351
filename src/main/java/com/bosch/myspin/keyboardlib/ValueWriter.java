package com.bosch.myspin.keyboardlib;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Base for objects that write a value to a {@link JsonWriter}.
 */
public abstract class ValueWriter extends TypeAdapter {
    /**
     * Subclasses decide how a value is written; the base adds no state of its own.
     */
    protected ValueWriter() {
    }

    /**
     * Writes the given value.
     *
     * @param output target of the write
     * @param value value to write
     * @throws IOException if writing fails
     */
    public abstract void writeValue(JsonWriter output, Object value) throws IOException;
}
