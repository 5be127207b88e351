/*
 * Converts Thrift structs to and from bytes with the binary protocol, and renders them as JSON
 * text with the simple JSON protocol; a new serializer is built on each call.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TSimpleJSONProtocol;

public class ThriftSerializer {

    public static void deserialize(byte[] serializedData, TBase<?, ?> object) throws TException {
        // Fills the given object in place from the bytes.
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(object, serializedData);
    }

    public static byte[] serialize(TBase<?, ?> object) throws TException {
        return new TSerializer(new TBinaryProtocol.Factory()).serialize(object);
    }

    public static String serializeToString(TBase<?, ?> object) throws TException {
        return new TSerializer(new TSimpleJSONProtocol.Factory()).toString(object);
    }
}
