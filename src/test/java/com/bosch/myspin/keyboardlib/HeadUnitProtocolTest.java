/*
 * Builds head-unit JSON with org.json and feeds it to the V3 init parser, the V3 codec and the V2
 * protocol. Each result is read back through the MessageField labels. Beyond that, the tests check
 * the round trip through the codec, rejection of a missing field or an unknown type, and the
 * mapping of a V2 answer onto a V3 message type.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JSON session with the head unit: init response, V3 messages and V2 answers as BtConnection reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitProtocolTest {

    @Test
    public void initResponseGivesVersionCustomerAndWifiConnectionType() throws Exception {
        // Version 3 is a JSON number, and connectionType P2P together with authenticationType PIN
        // is what WifiConnectionType.parse turns into P2P_PIN.
        JSONObject payload = new JSONObject()
                .put("version", 3).put("customerID", "OEM").put("connectionType", "P2P").put("authenticationType", "PIN");
        String response = new JSONObject().put("id", "init-1")
                .put("type", MessageType.IVI_INIT_RESPONSE.getLabel()).put("payload", payload).toString();

        ProtocolMessage message = Protocol.parseV3InitResponse(response);

        assertEquals("init-1", message.getId());
        // The int 3 is boxed to Integer here, so this passes only if the parser keeps the version
        // as an Integer.
        assertEquals(3, message.getFields().get(MessageField.VERSION.getLabel()));
        assertEquals(WifiConnectionType.P2P_PIN, WifiConnectionType.parse(
                (String) message.getFields().get(MessageField.CONNECTION_TYPE.getLabel()),
                (String) message.getFields().get(MessageField.AUTHENTICATION_TYPE.getLabel())));
    }

    @Test
    public void v3CodecReadsWhatItWritesAndRejectsWrongPayloads() throws Exception {
        JsonMessageCodec codec = new JsonMessageCodec();
        Map<String, Object> fields = new HashMap<>();
        fields.put(MessageField.DEVICE_NAME.getLabel(), "HeadUnit");
        fields.put(MessageField.FREQUENCY_BAND.getLabel(), "5GHz");
        fields.put(MessageField.PIN.getLabel(), "1234");
        // The fields map is reused below, so after the PIN is removed the same message type is
        // written again without it.
        String wire = codec.serialize(new ProtocolMessage("m1", MessageType.IVI_WLAN_P2P_PIN_CONNECTION_RESPONSE, fields));

        ProtocolMessage parsed = codec.parse(wire);
        assertEquals(MessageType.IVI_WLAN_P2P_PIN_CONNECTION_RESPONSE, parsed.getType());
        assertEquals(fields, parsed.getFields());

        fields.remove(MessageField.PIN.getLabel());
        String missingPin = codec.serialize(new ProtocolMessage("m2", MessageType.IVI_WLAN_P2P_PIN_CONNECTION_RESPONSE, fields));
        // serialize accepts a PIN connection response without a PIN, but parse rejects it with
        // MessageStructureException.
        assertThrows(MessageStructureException.class, () -> codec.parse(missingPin));
        // Only the type is swapped in otherwise valid wire text, so the failure comes from the
        // type alone, and the exception carries the unknown label.
        String unknownType = new JSONObject(wire).put("type", "somethingNew").toString();
        UnknownTypeException e = assertThrows(UnknownTypeException.class, () -> codec.parse(unknownType));
        assertEquals("somethingNew", e.getUnknownType());
    }

    @Test
    public void v2WlanInfoAnswerBecomesPbcConnectionResponse() throws Exception {
        // A V2 answer carries its version as the string "2" along with a status. A wlan info
        // response comes out as a PBC connection response, with the name and mac under the V3
        // field labels.
        String answer = new JSONObject().put("version", "2").put("id", "s1").put("name", "HeadUnit")
                .put("mac", "02:11:22:33:44:55").put("type", MessageType.IVI_WLAN_INFO_RESPONSE.getLabel())
                .put("status", "OK").toString();

        ProtocolMessage message = new MessageProtocolV2().parse(answer);

        assertEquals(MessageType.IVI_WLAN_P2P_PBC_CONNECTION_RESPONSE, message.getType());
        assertEquals("HeadUnit", message.getFields().get(MessageField.DEVICE_NAME.getLabel()));
        assertEquals("02:11:22:33:44:55", message.getFields().get(MessageField.MAC.getLabel()));
    }
}
