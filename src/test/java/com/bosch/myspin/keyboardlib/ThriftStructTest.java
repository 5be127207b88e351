/*
 * Checks that required fields are enforced on both sides of Thrift's serializer. An empty MetaData
 * is written and then read back as a RequestHeader, which must fail on the missing majorVersion.
 * Writing an Event2 without its creation time must already fail when it is serialized.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TProtocolException;
import org.junit.Test;

public class ThriftStructTest {

    @Test
    public void missingRequiredFieldsAreRejected() throws Exception {
        // An unset MetaData serializes to a struct with no fields, so nothing supplies
        // RequestHeader's version.
        byte[] empty = new TSerializer().serialize(new MetaData());
        try {
            new TDeserializer().deserialize(new RequestHeader(), empty);
            fail("a struct information without its versions was read");
        } catch (TProtocolException expected) {
            assertTrue(expected.getMessage().contains("majorVersion"));
        }
        try {
            // Serialization itself rejects the struct, so no bytes are produced.
            new TSerializer().serialize(new Event2());
            fail("an event without its creation time was written");
        } catch (TProtocolException expected) {
            assertTrue(expected.getMessage().contains("created"));
        }
    }
}
