package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Serializer that writes any value as the string returned by its {@code toString()}.
 */
@Deprecated
public class ObjectToStringSerializer extends AbstractSerializer<Object> {

    protected ObjectToStringSerializer() {
        super((Class<Object>) null);
    }

    @Override
    public void serialize(final Object value, final JsonOutput jgen, final SerializerContext serializerProvider)
            throws IOException {
        // A null value throws NullPointerException here rather than writing a JSON null.
        jgen.writeString(value.toString());
    }
}
