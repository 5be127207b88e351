package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import java.io.IOException;

/**
 * Serializer that writes any value as the string returned by its {@code toString()}.
 */
@Deprecated
public class ObjectToStringSerializer extends StdSerializer<Object> {

    protected ObjectToStringSerializer() {
        super((Class<Object>) null);
    }

    @Override
    public void serialize(final Object value, final JsonGenerator jgen, final SerializerProvider serializerProvider)
            throws IOException {
        // A null value throws NullPointerException here rather than writing a JSON null.
        jgen.writeString(value.toString());
    }
}
