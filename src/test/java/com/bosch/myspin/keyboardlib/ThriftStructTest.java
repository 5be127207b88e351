package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;
import org.junit.Test;

public class ThriftStructTest {

    @Test
    public void structsRoundTripInFieldTaggedAndTupleForm() throws Exception {
        WhitelistResponse sent = new WhitelistResponse();
        sent.setStructInfo(new RequestHeader(1, 0));
        sent.setResponseInfo(new ResponseInformation(0).setStatusText("ok"));
        sent.setRegionLists(Collections.singleton(new RegionList("DE").setApps(Arrays.asList(7, 9))));
        sent.setLastUpdated(42L);
        byte[] tagged = null;
        for (TProtocolFactory factory : new TProtocolFactory[] {new TBinaryProtocol.Factory(), new TTupleProtocol.Factory()}) {
            byte[] bytes = new TSerializer(factory).serialize(sent);
            WhitelistResponse received = new WhitelistResponse();
            new TDeserializer(factory).deserialize(received, bytes);
            assertEquals(sent, received);
            assertEquals(Arrays.asList(7, 9), received.getRegionLists().iterator().next().getApps());
            if (tagged != null) {
                // the tuple protocol must get the tuple scheme, not the field-tagged one
                assertFalse(Arrays.equals(tagged, bytes));
            }
            tagged = bytes;
        }
    }

    @Test
    public void missingRequiredFieldsAreRejected() throws Exception {
        byte[] empty = new TSerializer().serialize(new MetaData());
        try {
            new TDeserializer().deserialize(new RequestHeader(), empty);
            fail("a struct information without its versions was read");
        } catch (TProtocolException expected) {
            assertTrue(expected.getMessage().contains("majorVersion"));
        }
        try {
            new TSerializer().serialize(new Event2());
            fail("an event without its creation time was written");
        } catch (TProtocolException expected) {
            assertTrue(expected.getMessage().contains("created"));
        }
    }
}
