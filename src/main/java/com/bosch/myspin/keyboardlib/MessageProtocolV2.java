/*
 * Implements version 2 of a JSON message protocol on top of Protocol. parse reads the status field
 * first. An OK message must be a WLAN info response with version "2", and it yields a P2P
 * push-button connection response that carries the device name and MAC. A NOK message yields an
 * unknown-message result that carries the type, version and reason. Of the factory methods only
 * createP2pPbcRequest builds a message; the others throw UnsupportedMessageException. serialize
 * writes the version, id and type, then copies every field into the same JSON object.
 */
package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageProtocolV2 extends Protocol {

    @Override
    public ProtocolMessage parse(final String jsonString) throws MalformedMessageException, MessageStructureException {
        try {
            // Malformed JSON surfaces as JSONException and is rethrown below as
            // MalformedMessageException, while structural problems use MessageStructureException,
            // so callers can tell the two apart.
            JSONObject jsonObject = new JSONObject(jsonString);

            // A missing or empty status rejects the message before any other field is read.
            String statusEntry = getString(jsonObject, MessageField.V2_STATUS.getLabel());
            if (statusEntry == null || statusEntry.isEmpty()) {
                throw new MessageStructureException("Status entry cannot be empty", jsonString);
            }

            // A null from fromLabel is rejected as not being a v2 message.
            MessageStatus status = MessageStatus.fromLabel(statusEntry);
            if (status == null) {
                throw new MessageStructureException("No protocol v2 message", jsonString);
            }

            // Only OK and NOK are handled; any other status reaches default and is rejected.
            switch (status) {
                case OK: {
                    // The shape is checked against the expected type before any field is read, so
                    // a wrong layout fails early with "Invalid message structure".
                    if (!matchesStructure(jsonObject, MessageType.IVI_WLAN_INFO_RESPONSE)) {
                        throw new MessageStructureException("Invalid message structure", jsonString);
                    }

                    String versionEntry = getString(jsonObject, MessageField.V2_VERSION.getLabel());
                    String idEntry = getString(jsonObject, MessageField.ID.getLabel());
                    String deviceNameEntry = getString(jsonObject, MessageField.V2_NAME.getLabel());
                    String macEntry = getString(jsonObject, MessageField.MAC.getLabel());
                    String typeEntry = getString(jsonObject, MessageField.V2_TYPE.getLabel());

                    // Putting the constant first also rejects a null version without a
                    // NullPointerException; "3" or a missing version fails here.
                    if (!"2".equals(versionEntry)) {
                        throw new MessageStructureException("Wrong version number for v2", jsonString);
                    }
                    if (!MessageType.IVI_WLAN_INFO_RESPONSE.getLabel().equals(typeEntry)) {
                        throw new MessageStructureException("Wrong message type", jsonString);
                    }
                    if (idEntry == null || idEntry.isEmpty()) {
                        throw new MessageStructureException("Id entry cannot be empty", jsonString);
                    }
                    // Unlike id, name and mac may be empty strings; only their absence is
                    // rejected.
                    if (deviceNameEntry == null || macEntry == null) {
                        throw new MessageStructureException("name and mac are mandatory", jsonString);
                    }

                    // The wire V2_NAME value is stored under the DEVICE_NAME label. The result is
                    // typed as a P2P push-button connection response, not as the WLAN info
                    // response that was received.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(MessageField.DEVICE_NAME.getLabel(), deviceNameEntry);
                    map.put(MessageField.MAC.getLabel(), macEntry);
                    return new ProtocolMessage(idEntry, MessageType.IVI_WLAN_P2P_PBC_CONNECTION_RESPONSE, map);

                }
                case NOK: {
                    if (!matchesStructure(jsonObject, MessageType.IVI_UNKNOWN_MESSAGE)) {
                        throw new MessageStructureException("Invalid message structure", jsonString);
                    }

                    String versionEntry = getString(jsonObject, MessageField.V2_VERSION.getLabel());
                    String idEntry = getString(jsonObject, MessageField.ID.getLabel());
                    String reason = getString(jsonObject, MessageField.V2_REASON.getLabel());
                    String typeEntry = getString(jsonObject, MessageField.V2_TYPE.getLabel());


                    // On NOK the version only has to be present, not equal to "2", so an error
                    // reply may carry any version.
                    if (versionEntry == null || typeEntry == null) {
                        throw new MessageStructureException("Version or type cannot be null", jsonString);
                    }
                    if (idEntry == null || idEntry.isEmpty()) {
                        throw new MessageStructureException("Id entry cannot be empty", jsonString);
                    }
                    if (reason == null) {
                        throw new MessageStructureException("Reason cannot be null", jsonString);
                    }
                    // The type and version are stored under their own labels, apart from the id,
                    // which becomes the ProtocolMessage id.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(MessageField.UNKNOWN_TYPE.getLabel(), typeEntry);
                    map.put(MessageField.V2_UNKNOWN_VERSION.getLabel(), versionEntry);
                    map.put(MessageField.V2_REASON.getLabel(), reason);

                    return new ProtocolMessage(idEntry, MessageType.IVI_UNKNOWN_MESSAGE, map);

                }
                default:
                    throw new MessageStructureException("No protocol v2 message", jsonString);
            }

        } catch (JSONException e) {
            throw new MalformedMessageException(e.getMessage(), jsonString);
        }
    }


    /**
     * These factory methods have no v2 form. Each one throws UnsupportedMessageException with the
     * method name and a message type.
     */
    @Override
    public ProtocolMessage createP2pPinRequest() throws UnsupportedMessageException  {
        throw new UnsupportedMessageException("createP2pPinRequest", MessageType.PHONE_WLAN_P2P_PIN_CONNECTION_REQUEST);
    }

    @Override
    public ProtocolMessage createWlanApRequest() throws UnsupportedMessageException  {
        throw new UnsupportedMessageException("createWlanApRequest", MessageType.PHONE_WLAN_AP_CONNECTION_REQUEST);
    }

    @Override
    public ProtocolMessage createP2pPbcRequest(final String sessionId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(MessageField.V2_NAME.getLabel(), sessionId);
        map.put(MessageField.MAC.getLabel(), "02:00:00:00:00:00");

        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_INFO_REQUEST, map);
    }

    @Override
    public ProtocolMessage createWlanStateRequest() throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createWlanStateRequest", MessageType.PHONE_WLAN_STATE_REQUEST);
    }

    @Override
    public ProtocolMessage createWlanStateNotification(final PhoneStateCode phoneStateCode) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createWlanStateNotification", MessageType.PHONE_WLAN_STATE_NOTIFICATION);
    }


    @Override
    public ProtocolMessage createErrorNotification(final IviErrorCode errorCode) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createErrorNotification", MessageType.PHONE_ERROR_NOTIFICATION);
    }

    @Override
    public ProtocolMessage createUnknownTypeNotification(final String unknownPhoneMessage) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createUnknownTypeNotification", MessageType.PHONE_UNKNOWN_TYPE_NOTIFICATION);
    }

    @Override
    public ProtocolMessage createWlanStateResponse(final String transactionId, final PhoneStateCode phoneStateCode) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createWlanStateResponse", MessageType.PHONE_WLAN_STATE_RESPONSE);
    }

    @Override
    public String serialize(final ProtocolMessage protocolMessage) throws MessageCreationException {
        JSONObject jsonObject = new JSONObject();
        try {
            // The version is always written as "2", whatever the message holds.
            jsonObject.put(MessageField.VERSION.getLabel(), "2");
            jsonObject.put(MessageField.ID.getLabel(), protocolMessage.getId());
            jsonObject.put(MessageField.TYPE.getLabel(), protocolMessage.getType().getLabel());

            // Fields are put after the envelope keys, and JSONObject.put overwrites, so a field
            // whose key equals the version, id or type label replaces that value.
            for (Map.Entry<String, Object> item : protocolMessage.getFields().entrySet()) {
                jsonObject.put(item.getKey(), item.getValue());
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            throw new MessageCreationException(e.getMessage(), protocolMessage);
        }
    }

}
