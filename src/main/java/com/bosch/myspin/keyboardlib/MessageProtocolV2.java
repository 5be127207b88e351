package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol version 2 codec: parses IVI replies whose status field is OK or NOK and serializes
 * outgoing messages with version "2". Most request builders are unsupported and throw.
 */
public class MessageProtocolV2 extends Protocol {

    @Override
    public ProtocolMessage parse(final String jsonString) throws MalformedMessageException, MalformedMessageException2 {
        try {
            // Malformed JSON surfaces as JSONException and is rethrown below as
            // MalformedMessageException, while structural problems use MalformedMessageException2,
            // so callers can tell the two apart.
            JSONObject jsonObject = new JSONObject(jsonString);

            String statusEntry = readString(jsonObject, MessageField.V2_STATUS.getKey());
            if (statusEntry == null || statusEntry.isEmpty()) {
                throw new MalformedMessageException2("Status entry cannot be empty", jsonString);
            }

            // A status string that MessageStatus does not recognise yields null here and is
            // rejected as not being a v2 message.
            MessageStatus status = MessageStatus.fromString(statusEntry);
            if (status == null) {
                throw new MalformedMessageException2("No protocol v2 message", jsonString);
            }

            switch (status) {
                case OK: {
                    // An OK reply must structurally match a WLAN info response before any field is
                    // read.
                    if (!isValidMessage(jsonObject, MessageType.IVI_WLAN_INFO_RESPONSE)) {
                        throw new MalformedMessageException2("Invalid message structure", jsonString);
                    }

                    String versionEntry = readString(jsonObject, MessageField.V2_VERSION.getKey());
                    String idEntry = readString(jsonObject, MessageField.ID.getKey());
                    String deviceNameEntry = readString(jsonObject, MessageField.V2_NAME.getKey());
                    String macEntry = readString(jsonObject, MessageField.MAC.getKey());
                    String typeEntry = readString(jsonObject, MessageField.V2_TYPE.getKey());

                    // The version is compared as the string "2"; a numeric 2 or a missing field
                    // read as null fails this check.
                    if (!"2".equals(versionEntry)) {
                        throw new MalformedMessageException2("Wrong version number for v2", jsonString);
                    }
                    if (!MessageType.IVI_WLAN_INFO_RESPONSE.getValue().equals(typeEntry)) {
                        throw new MalformedMessageException2("Wrong message type", jsonString);
                    }
                    if (idEntry == null || idEntry.isEmpty()) {
                        throw new MalformedMessageException2("Id entry cannot be empty", jsonString);
                    }
                    // Empty strings pass here; only absent name or mac fields are rejected, unlike
                    // the id, which must also be non-empty.
                    if (deviceNameEntry == null || macEntry == null) {
                        throw new MalformedMessageException2("name and mac are mandatory", jsonString);
                    }

                    // The v2 name field is re-keyed as DEVICE_NAME so consumers see the same
                    // payload keys as for a P2P PBC connection response, which is the type
                    // returned.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(MessageField.DEVICE_NAME.getKey(), deviceNameEntry);
                    map.put(MessageField.MAC.getKey(), macEntry);
                    return new ProtocolMessage(idEntry, MessageType.IVI_WLAN_P2P_PBC_CONNECTION_RESPONSE, map);

                }
                case NOK: {
                    // A NOK reply is validated against the unknown-message structure and reported
                    // as IVI_UNKNOWN_MESSAGE.
                    if (!isValidMessage(jsonObject, MessageType.IVI_UNKNOWN_MESSAGE)) {
                        throw new MalformedMessageException2("Invalid message structure", jsonString);
                    }

                    String versionEntry = readString(jsonObject, MessageField.V2_VERSION.getKey());
                    String idEntry = readString(jsonObject, MessageField.ID.getKey());
                    String reason = readString(jsonObject, MessageField.V2_REASON.getKey());
                    String typeEntry = readString(jsonObject, MessageField.V2_TYPE.getKey());


                    // Unlike the OK branch, version and type are not checked against fixed values;
                    // they are only required to be present and are passed on in the payload.
                    if (versionEntry == null || typeEntry == null) {
                        throw new MalformedMessageException2("Version or type cannot be null", jsonString);
                    }
                    if (idEntry == null || idEntry.isEmpty()) {
                        throw new MalformedMessageException2("Id entry cannot be empty", jsonString);
                    }
                    if (reason == null) {
                        throw new MalformedMessageException2("Reason cannot be null", jsonString);
                    }
                    // The payload carries the rejected type, the version and the reason so the
                    // caller can see what the IVI refused.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(MessageField.UNKNOWN_TYPE.getKey(), typeEntry);
                    map.put(MessageField.V2_UNKNOWN_VERSION.getKey(), versionEntry);
                    map.put(MessageField.V2_REASON.getKey(), reason);

                    return new ProtocolMessage(idEntry, MessageType.IVI_UNKNOWN_MESSAGE, map);

                }
                default:
                    throw new MalformedMessageException2("No protocol v2 message", jsonString);
            }

        } catch (JSONException e) {
            throw new MalformedMessageException(e.getMessage(), jsonString);
        }
    }


    @Override
    public ProtocolMessage createP2pConnectionRequestViaPinMessage() throws UnsupportedMessageException  {
        throw new UnsupportedMessageException("createP2pConnectionRequestViaPinMessage", MessageType.PHONE_WLAN_P2P_PIN_CONNECTION_REQUEST);
    }

    @Override
    public ProtocolMessage createApConnectionRequestMessage() throws UnsupportedMessageException  {
        throw new UnsupportedMessageException("createApConnectionRequestMessage", MessageType.PHONE_WLAN_AP_CONNECTION_REQUEST);
    }

    /**
     * The session id is sent in the name field, and the mac is always the fixed placeholder value
     * shown; only the message id is freshly random per call.
     */
    @Override
    public ProtocolMessage createWlanInfoRequestMessage(final String sessionId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(MessageField.V2_NAME.getKey(), sessionId);
        map.put(MessageField.MAC.getKey(), "02:00:00:00:00:00");

        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_INFO_REQUEST, map);
    }

    @Override
    public ProtocolMessage createPhoneWlanStateRequestMessage() throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createPhoneWlanStateRequestMessage", MessageType.PHONE_WLAN_STATE_REQUEST);
    }

    @Override
    public ProtocolMessage createPhoneWlanStateNotificationMessage(final PhoneStateCode phoneStateCode) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createPhoneWlanStateNotificationMessage", MessageType.PHONE_WLAN_STATE_NOTIFICATION);
    }


    @Override
    public ProtocolMessage createPhoneErrorNotificationMessage(final IviErrorCode errorCode) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createPhoneErrorNotificationMessage", MessageType.PHONE_ERROR_NOTIFICATION);
    }

    @Override
    public ProtocolMessage createPhoneUnknownTypeMessage(final String unknownPhoneMessage) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createPhoneUnknownTypeMessage", MessageType.PHONE_UNKNOWN_TYPE_NOTIFICATION);
    }

    @Override
    public ProtocolMessage createPhoneWlanStateResponseMessage(final String transactionId, final PhoneStateCode phoneStateCode) throws UnsupportedMessageException {
        throw new UnsupportedMessageException("createPhoneWlanStateResponseMessage", MessageType.PHONE_WLAN_STATE_RESPONSE);
    }

    /**
     * Version, id and type are written first, so a payload entry with the same key would overwrite
     * them.
     */
    @Override
    public String serialize(final ProtocolMessage protocolMessage) throws MessageCreationException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(MessageField.VERSION.getKey(), "2");
            jsonObject.put(MessageField.ID.getKey(), protocolMessage.getId());
            jsonObject.put(MessageField.TYPE.getKey(), protocolMessage.getType().getValue());

            for (Map.Entry<String, Object> item : protocolMessage.getPayload().entrySet()) {
                // A value JSONObject cannot accept raises JSONException, which is reported as
                // MessageCreationException carrying the whole message.
                jsonObject.put(item.getKey(), item.getValue());
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            throw new MessageCreationException(e.getMessage(), protocolMessage);
        }
    }

}
