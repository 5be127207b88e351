package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import java.io.IOException;

/**
 * Serializer that passes the name of a field to the serialization environment.
 * 
 */
public class StringFieldSerializer extends StdSerializer<Object> {
    /**
     * Name of the field
     */
    final protected String fieldName;

    /**
     * 
     * @param fieldName
     *            The name of the field
     */
    public StringFieldSerializer(String fieldName) {
        // Object.class is given as the handled type, so any value can be passed to serialize.
        super(Object.class);
        this.fieldName = fieldName;
    }

    @Override
    public void serialize(Object pojo, JsonGenerator jgen, SerializerProvider serializers) throws IOException {
        // The field name is passed to the environment before anything else happens.
        serializers.handleFieldName(fieldName);
        // Always ends with a NullPointerException.
        throw null;
    }
}
