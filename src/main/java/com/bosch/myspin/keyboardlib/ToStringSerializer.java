/*
 * Jackson serializer that writes any value as the JSON string from its toString. When type
 * information is requested, serializeWithType writes the type prefix, then that same string, then
 * the matching suffix, so typed and untyped output carry the same text.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import java.io.IOException;

public class ToStringSerializer<T> extends StdSerializer<T> {
    public ToStringSerializer(Class<?> cls) {
        super(cls, false);
    }

    @Override
    public void serialize(T value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // The value must be non-null, because toString is called on it directly.
        jgen.writeString(value.toString());
    }

    @Override
    public void serializeWithType(T value, JsonGenerator gen,
                                  SerializerProvider serializers, TypeSerializer typeSer)
            throws IOException {
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(gen,
                typeSer.typeId(value, JsonToken.VALUE_EMBEDDED_OBJECT));
        serialize(value, gen, serializers);
        typeSer.writeTypeSuffix(gen, typeIdDef);
    }

}
