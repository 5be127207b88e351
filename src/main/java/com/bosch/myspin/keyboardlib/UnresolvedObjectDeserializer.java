package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import java.io.IOException;

/**
 * Deserializer that reports an unresolved object id whenever it is invoked.
 */
public class UnresolvedObjectDeserializer extends StdDeserializer<Object> {
    /**
     * Fixed at construction and passed to handleUnresolvedObjectId on every deserialize call.
     */
    protected final String unresolvedId;

    public UnresolvedObjectDeserializer(String unresolvedId) {
        super(Object.class);
        this.unresolvedId = unresolvedId;
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        ctxt.reportInputMismatch(this, unresolvedId);

        // never gets here (handle... call will always throw):
        return null;
    }

}
