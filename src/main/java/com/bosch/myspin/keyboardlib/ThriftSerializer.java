package com.bosch.myspin.keyboardlib;

/**
 * A new serializer is made per call, so these static helpers keep no shared state between calls.
 * Both byte methods use the binary protocol, so their output can be fed back into deserialize.
 */
public class ThriftSerializer {

    public static void deserialize(byte[] serializedData, TBase<?, ?> object) throws TException {
        new TDeserializer(new BinaryProtocol.Factory()).deserialize(object, serializedData);
    }

    public static byte[] serialize(TBase<?, ?> object) throws TException {
        return new TSerializer(new BinaryProtocol.Factory()).serialize(object);
    }

    /**
     * Uses the text protocol for readable output, not for a round trip.
     */
    public static String serializeToString(TBase<?, ?> object) throws TException {
        return new TSerializer(new TextProtocol.Factory()).toString(object);
    }
}
