/*
 * Writes a java.nio Path to JSON as one string value holding its URI form. serializeWithType
 * writes the same string between the type prefix and suffix produced by the TypeSerializer. It
 * declares the value as VALUE_STRING, so the type id is placed around a scalar rather than an
 * object.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import java.io.IOException;
import java.nio.file.Path;

/**
 * Serializer for {@link Path} instances.
 * Produces JSON String value.
 */
public class PathSerializer extends StdScalarSerializer<Path> {

    public PathSerializer() {
        super(Path.class);
    }

    @Override
    public void serialize(Path value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Path.toUri always gives an absolute URI, so a relative path is written resolved against
        // the working directory.
        gen.writeString(value.toUri().toString());
    }

    @Override
    public void serializeWithType(Path value, JsonGenerator gen, SerializerProvider provider, TypeSerializer typeSer) throws IOException {
        WritableTypeId typeId = typeSer.writeTypePrefix(gen, typeSer.typeId(value, Path.class, JsonToken.VALUE_STRING));
        serialize(value, gen, provider);
        typeSer.writeTypeSuffix(gen, typeId);
    }

}
