/*
 * Builds, serializes and parses protocol messages as JSON objects with exactly three top-level
 * keys: id, type label and payload object. The create methods give each new request or
 * notification a random UUID as its id, while createWlanStateResponse reuses the id of the request
 * it answers. parse checks the structure step by step. It reports JSON syntax errors as
 * MalformedMessageException, an unrecognised type label as UnknownTypeException, and any other
 * structural problem as MessageStructureException.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class extends {@link Protocol} and parses JSON messages.
 */
public class JsonMessageCodec extends Protocol {

    @Override
    public ProtocolMessage createWlanApRequest() {
        // Each message gets a new random UUID; an empty payload map is still written by serialize
        // as an empty JSON object.
        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_AP_CONNECTION_REQUEST, new HashMap<String, Object>());
    }

    @Override
    public ProtocolMessage createP2pPbcRequest(String deviceName) {
        HashMap<String, Object> payload = new HashMap<String, Object>();
        // The payload key is the field's label, not the enum constant's name.
        payload.put(MessageField.DEVICE_NAME.getLabel(), deviceName);

        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_P2P_PBC_CONNECTION_REQUEST, payload);
    }

    @Override
    public ProtocolMessage createP2pPinRequest() {
        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_P2P_PIN_CONNECTION_REQUEST, new HashMap<String, Object>());
    }

    @Override
    public ProtocolMessage createErrorNotification(IviErrorCode errorCode) {
        HashMap<String, Object> payload = new HashMap<String, Object>();
        // The error code is stored as its label string.
        payload.put(MessageField.PHONE_ERROR.getLabel(), errorCode.getLabel());

        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_ERROR_NOTIFICATION, payload);
    }

    @Override
    public ProtocolMessage createUnknownTypeNotification(String unparsableType) {
        HashMap<String, Object> payload = new HashMap<String, Object>();
        payload.put(MessageField.UNKNOWN_TYPE.getLabel(), unparsableType);

        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_UNKNOWN_TYPE_NOTIFICATION, payload);
    }

    @Override
    public ProtocolMessage createWlanStateNotification(PhoneStateCode phoneState) {
        HashMap<String, Object> payload = new HashMap<String, Object>();
        payload.put(MessageField.PHONE_WLAN_STATE.getLabel(), phoneState.getLabel());

        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_STATE_NOTIFICATION, payload);
    }

    @Override
    public ProtocolMessage createWlanStateRequest() {
        return new ProtocolMessage(UUID.randomUUID().toString(), MessageType.PHONE_WLAN_STATE_REQUEST, new HashMap<String, Object>());
    }

    @Override
    public ProtocolMessage createWlanStateResponse(String requestId, PhoneStateCode phoneState) {
        HashMap<String, Object> payload = new HashMap<String, Object>();
        payload.put(MessageField.PHONE_WLAN_STATE.getLabel(), phoneState.getLabel());

        // The response carries the request's id so the receiver can match it to the request.
        return new ProtocolMessage(requestId, MessageType.PHONE_WLAN_STATE_RESPONSE, payload);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String serialize(ProtocolMessage message) throws MessageCreationException {
        JSONObject json = new JSONObject();

        try {
            json.put(MessageField.ID.getLabel(), message.getId());
            json.put(MessageField.TYPE.getLabel(), message.getType().getLabel());

            // The fields become a nested JSON object stored under the payload key below.
            JSONObject requestDataJson = new JSONObject(message.getFields());
            for(Map.Entry<String, Object> entry : message.getFields().entrySet()) {
                requestDataJson.put(entry.getKey(), entry.getValue());
            }

            json.put(MessageField.PAYLOAD.getLabel(), requestDataJson);

            return json.toString();
        } catch (JSONException e) {
            // JSON errors are rethrown together with the message that could not be serialized.
            throw new MessageCreationException(e.getMessage(), message);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolMessage parse(String messageString) throws MalformedMessageException, UnknownTypeException, MessageStructureException {
        try {
            JSONObject jsonObject = new JSONObject(messageString);

            List<MessageField> requiredFields =
                Arrays.asList(MessageField.ID, MessageField.TYPE, MessageField.PAYLOAD);

            // Counting keys first and then checking each required name together demand exactly id,
            // type and payload. A message with id, type, payload and x fails as too many fields. A
            // message with id, type and x has the right count but fails in the loop below on
            // payload.
            if (jsonObject.length() < requiredFields.size()) {
                // less than required keys in message
                throw new MessageStructureException("Missing required fields", messageString);
            } else if (jsonObject.length() > requiredFields.size()) {
                // more than required keys in message
                throw new MessageStructureException("Too many fields", messageString);
            }

            for (MessageField requiredField : requiredFields) {
                if (!jsonObject.has(requiredField.getLabel())) {
                    throw new MessageStructureException("Field " + requiredField.getLabel() + " missing", messageString);
                }
            }

            String id = getString(jsonObject, MessageField.ID.getLabel());
            String typeString = getString(jsonObject, MessageField.TYPE.getLabel());

            // A null from the lookup helper is treated the same as an empty string.
            if (id == null || id.isEmpty()) {
                throw new MessageStructureException("Message id not set", messageString);
            } else if (typeString == null || typeString.isEmpty()) {
                throw new MessageStructureException("No type set", messageString);
            }

            MessageType messageType = MessageType.fromLabel(typeString);
            // A type label that MessageType does not know yields null and is reported separately,
            // carrying the offending label.
            if (messageType == null) {
                throw new UnknownTypeException("Unknown type", messageString, typeString);
            }

            JSONObject payload = getJsonObject(jsonObject, MessageField.PAYLOAD.getLabel());

            // The payload must be an object whose keys suit the message type, as checked by
            // matchesStructure.
            if (payload == null || !matchesStructure(payload, messageType)) {
                throw new MessageStructureException("The message's payload is not valid", messageString);
            }

            Map<String, Object> unpackedPayload = new HashMap<String, Object>();

            // Copies the payload's top-level entries as org.json returns them, so nested objects
            // and arrays stay JSONObject and JSONArray.
            for (Iterator keys = payload.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                unpackedPayload.put(key, payload.get(key));
            }

            return new ProtocolMessage(id, messageType, unpackedPayload);
        } catch (JSONException e) {
            // Any org.json error, including text that is not JSON at all, becomes
            // MalformedMessageException.
            throw new MalformedMessageException(e.getMessage(), messageString);
        }
    }
}
