package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Deserializer that reports an unresolved object id whenever it is invoked.
 */
public class UnresolvedObjectDeserializer extends BaseDeserializer<Object> {
    /**
     * Fixed at construction and passed to handleUnresolvedObjectId on every deserialize call.
     */
    protected final String unresolvedId;

    public UnresolvedObjectDeserializer(String unresolvedId) {
        super(Object.class);
        this.unresolvedId = unresolvedId;
    }

    @Override
    public Object deserialize(JsonGenerator2 p, ResolveInput ctxt) throws IOException {
        ctxt.handleUnresolvedObjectId(this, unresolvedId);

        // never gets here (handle... call will always throw):
        return null;
    }

}
