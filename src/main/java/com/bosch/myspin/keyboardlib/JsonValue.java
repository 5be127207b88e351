/*
 * Base of the JSON value types. The is-methods test the runtime subclass, the as-methods cast to
 * it, and toString renders the value as JSON text.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonValue {
    public JsonArrayValue asArray() {
        if (isArray()) {
            return (JsonArrayValue) this;
        }
        // The message embeds the value's own JSON text through toString.
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public JsonObjectValue asObject() {
        if (isObject()) {
            return (JsonObjectValue) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public JsonPrimitiveValue asPrimitive() {
        if (isPrimitive()) {
            return (JsonPrimitiveValue) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    public boolean isArray() {
        return this instanceof JsonArrayValue;
    }

    /**
     * There is no matching as-method for null values.
     */
    public boolean isNull() {
        return this instanceof JsonNullValue;
    }

    public boolean isObject() {
        return this instanceof JsonObjectValue;
    }

    public boolean isPrimitive() {
        return this instanceof JsonPrimitiveValue;
    }

    @Override
    public String toString() {
        // StringWriter does not throw IOException itself, so the catch turns an unexpected one
        // into an AssertionError.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setLenient(true);
            JsonElementWriter.write(this, jsonWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
