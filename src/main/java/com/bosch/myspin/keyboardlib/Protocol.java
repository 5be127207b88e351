package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for parser components that provide a string representation for a certain protocol version.
 * Such parsers are responsible for:
 * <ul>
 * <li>Parsing response messages.</li>
 * <li>Creating request messages that can be serialized into string representation.</li>
 * </ul>
 */
public abstract class Protocol {


    /**
     * Creates a message of type <code>PhoneDetectRequest</code> and returns it as a JSON String.
     *
     * @param messageId {@link String} representing an id of the request message
     * @return String
     * @throws MessageCreationException if there was any problem, like a JSONException, while creating the request string.
     */
    public static String createPhoneDetectRequest(String messageId) throws MessageCreationException {

        JSONObject jsonResponse = new JSONObject();
        try {
            // In the detect request the version is the string "3" at the top level. The init
            // request below puts an integer 3 inside the payload instead.
            jsonResponse.put(MessageField.VERSION.getLabel(), "3");
            jsonResponse.put(MessageField.ID.getLabel(), messageId);
            jsonResponse.put(MessageField.TYPE.getLabel(), MessageType.PHONE_DETECT_REQUEST.getLabel());

        } catch (JSONException e) {
            // Only the JSONException message is carried over into the MessageCreationException.
            throw new MessageCreationException(e.getMessage(), null);
        }
        return jsonResponse.toString();

    }

    /**
     * Creates a message of type <code>PhoneInitRequest</code> and returns it as a JSON String.
     *
     * @param messageId  {@link String} representing an id of the request message
     * @param regionCode {@link String} the region code put into the payload
     * @return String
     * @throws MessageCreationException if there was any problem, like a JSONException, while creating the request string.
     */
    public static String createPhoneInitRequest(String messageId, String regionCode) throws MessageCreationException {

        JSONObject jsonResponse = new JSONObject();
        try {
            jsonResponse.put(MessageField.ID.getLabel(), messageId);
            jsonResponse.put(MessageField.TYPE.getLabel(), MessageType.PHONE_INIT_REQUEST.getLabel());
            // The init request has no top-level version. Region code, version and OS all go into
            // the nested payload object.
            Map<String,Object> jsonResponsePayloadMap = new HashMap<>();
            jsonResponsePayloadMap.put(MessageField.REGION_CODE.getLabel(), regionCode);
            jsonResponsePayloadMap.put(MessageField.VERSION.getLabel(), 3);
            jsonResponsePayloadMap.put(MessageField.PHONE_OS.getLabel(), PhoneOs.ANDROID.getLabel());
            JSONObject jsonResponsePayload = new JSONObject(jsonResponsePayloadMap);
            jsonResponse.put(MessageField.PAYLOAD.getLabel(), jsonResponsePayload);

        } catch (JSONException e) {
            throw new MessageCreationException(e.getMessage(), null);
        }
        return jsonResponse.toString();

    }

    /**
     * Extracts the integer value from the specified field of the supplied json object
     * @param jsonObject {@link JSONObject} container
     * @param field Name of the parameter to be extracted
     * @return Integer extracted integer value
     * @throws MessageStructureException if the specified parameter is not contained in the message
     */
    private static Integer getInteger(JSONObject jsonObject, String field) throws MessageStructureException {
        // The cast cannot fail, because getValue has already checked the type. A null result is
        // still possible.
        return (Integer) getValue(jsonObject, field, Integer.class);
    }

    /**
     * Extracts the {@link JSONObject} from the specified field of the supplied json object
     * @param jsonObject {@link JSONObject} container
     * @param field Name of the parameter to be extracted
     * @return {@link JSONObject} extracted json object
     * @throws MessageStructureException if the specified parameter is not contained in the message
     */
    static JSONObject getJsonObject(JSONObject jsonObject, String field) throws MessageStructureException {
        return (JSONObject) getValue(jsonObject, field, JSONObject.class);
    }

    /**
     * This utility method generates a set of strings using the labels of the provided
     * {@link LabelProvider} elements.
     *
     * @param enumObjectArray An array of enum constants.
     * @return The set of labels of the provided array elements or null if the array is not a {@link LabelProvider} array.
     */
    private static Set<String> toNameSet(Object[] enumObjectArray) {
        // The runtime type of getEnumConstants() is an array of the enum type. It passes this
        // check only if that enum implements LabelProvider, thanks to array covariance.
        if (enumObjectArray instanceof LabelProvider[]) {
            Set<String> nameSet = new HashSet<>();
            for (LabelProvider labelProvider : (LabelProvider[]) enumObjectArray) {
                nameSet.add(labelProvider.getLabel());
            }
            return nameSet;
        } else {
            return null;
        }
    }

    /**
     * Extracts the string value from the specified field of the supplied json object
     * @param jsonObject {@link JSONObject} container
     * @param field Name of the parameter to be extracted
     * @return String extracted value
     * @throws MessageStructureException if the specified parameter is not contained in the message
     */
    static String getString(JSONObject jsonObject, String field) throws MessageStructureException {
        return (String) getValue(jsonObject, field, String.class);
    }

    /**
     * Extracts the specified field from the JSONObject and checks that it is an instance of the specified class.
     *
     * @param jsonObject   {@link JSONObject} container
     * @param field        Name of the parameter to be extracted
     * @param resultFormat A {@link Class} object that defines the expected type of the field result.
     * @return The extracted object that is expected to be an instance of the resultClass.
     * @throws MessageStructureException if the specified parameter is not contained in the message.
     */
    private static Object getValue(JSONObject jsonObject, String field, Class resultFormat) throws MessageStructureException {
        // A missing key and a value of the wrong class both throw. A JSON null is present but is
        // not an instance of String, Integer or JSONObject, so it counts as a wrong type.
        Object o;
        try {
            if (!jsonObject.has(field)) {
                throw new MessageStructureException(field + " entry is missing.", jsonObject.toString());
            }

            o = jsonObject.get(field);

            // Exact class check: a number such as 3.0 parses as Double and fails an Integer check,
            // and values beyond int range parse as Long.
            if (!resultFormat.isInstance(o)) {
                throw new MessageStructureException(
                        field + " entry doesn't have the correct data type.",
                        jsonObject.toString());
            }

        } catch (JSONException e) {
            o = null;
        }

        return o;
    }

    /**
     * Parses a v2 message or a message without version.
     *
     * @return {@link ProtocolMessage} the parsed message
     */
    public static ProtocolMessage parseV2Message(String response) throws MalformedMessageException, MessageStructureException {
        try {
           JSONObject jsonObject = new JSONObject(response);

            String messageId;

            // The presence of the v2 version key alone decides whether the message is handled as
            // v2 or as a versionless detect message.
            if(jsonObject.has(MessageField.V2_VERSION.getLabel())){

                String version = Protocol.getString(jsonObject,MessageField.V2_VERSION.getLabel());

                if (version == null) {
                    throw new MessageStructureException("No version set", response);
                }

                // Check structure of message
                if (!matchesStructure(jsonObject, MessageType.IVI_UNKNOWN_MESSAGE)) {
                    throw new MessageStructureException("Wrong structure for v2 message", response);
                }

                //Get the id
                messageId = Protocol.getString(jsonObject,MessageField.ID.getLabel());
                if (messageId == null || messageId.isEmpty()) {
                    throw new MessageStructureException("Message ID is not set", response);
                }

                // Check status of protocol
                String status = Protocol.getString(jsonObject,MessageField.V2_STATUS.getLabel());
                // A v2 message is only accepted when its status is NOK; any other status is
                // rejected.
                if (status == null || MessageStatus.fromLabel(status) != MessageStatus.NOK) {
                    throw new MessageStructureException("Wrong message status", response);
                }

                // A v2 message carries no init payload, so fixed values are filled in: version 2,
                // a fixed customer id, P2P connection and PBC pairing.
                HashMap<String, Object> payloadMap = new HashMap<>();
                payloadMap.put(MessageField.VERSION.getLabel(), 2);
                payloadMap.put(MessageField.CUSTOMER_ID.getLabel(), "MBA");
                payloadMap.put(MessageField.CONNECTION_TYPE.getLabel(), ConnectionType.P2P.getLabel());
                payloadMap.put(MessageField.AUTHENTICATION_TYPE.getLabel(), PairingMethod.PBC.getLabel());

                // Map the unknown message type of old protocol to new init response type
                return new ProtocolMessage(messageId, MessageType.IVI_INIT_RESPONSE, payloadMap);

            } else {
                // messages without a version property are treated as detect messages
                messageId = Protocol.getString(jsonObject,MessageField.ID.getLabel());
                if (messageId == null || messageId.isEmpty()) {
                    throw new MessageStructureException("Message id not set", response);
                }
                // Check type of protocol
                String type = Protocol.getString(jsonObject,MessageField.TYPE.getLabel());
                if (type == null || MessageType.fromLabel(type) != MessageType.IVI_DETECT_RESPONSE) {
                    throw new MessageStructureException("Type not " + MessageType.IVI_DETECT_RESPONSE.getLabel(), response);
                }

                // A detect response has no payload, so an empty map is passed.
                return new ProtocolMessage(messageId, MessageType.IVI_DETECT_RESPONSE, new HashMap<>());


            }
        } catch (JSONException e) {
            // Unparseable JSON raises MalformedMessageException, while content errors raise
            // MessageStructureException.
            throw new MalformedMessageException(e.getMessage(), response);
        }
    }

    public static ProtocolMessage parseV3InitResponse(String response) throws MalformedMessageException, MessageStructureException{
        try {
            JSONObject jsonObject = new JSONObject(response);

            String messageId;

            messageId = getString(jsonObject, MessageField.ID.getLabel());
            if (messageId == null || messageId.isEmpty()) {
                throw new MessageStructureException("Message id not set", response);
            }

            // Check type of protocol
            String type = getString(jsonObject, MessageField.TYPE.getLabel());

            if (type == null || MessageType.fromLabel(type) != MessageType.IVI_INIT_RESPONSE) {
                throw new MessageStructureException("Type not " + MessageType.IVI_INIT_RESPONSE.getLabel(), response);
            }

            JSONObject payloadJsonObject = getJsonObject(jsonObject, MessageField.PAYLOAD.getLabel());
            // The payload must contain exactly the IVI_INIT_RESPONSE fields, each with the
            // expected type or enum label.
            if (payloadJsonObject == null || !matchesStructure(payloadJsonObject, MessageType.IVI_INIT_RESPONSE)) {
                throw new MessageStructureException("Payload structure invalid for v3", response);
            }

            // These reads follow the structure check, so the fields are present and correctly
            // typed.
            Integer version = getInteger(payloadJsonObject, MessageField.VERSION.getLabel());
            String customerId = getString(payloadJsonObject, MessageField.CUSTOMER_ID.getLabel());
            String connectionType = getString(payloadJsonObject, MessageField.CONNECTION_TYPE.getLabel());
            String authenticationType = getString(payloadJsonObject, MessageField.AUTHENTICATION_TYPE.getLabel());

            // Version must be '3'
            if (version == null || version != 3) {
                throw new MessageStructureException("Wrong version number.", response);
            }

            HashMap<String, Object> payloadMap = new HashMap<>();
            payloadMap.put(MessageField.VERSION.getLabel(), version);
            payloadMap.put(MessageField.CUSTOMER_ID.getLabel(), customerId);
            payloadMap.put(MessageField.CONNECTION_TYPE.getLabel(), connectionType);
            payloadMap.put(MessageField.AUTHENTICATION_TYPE.getLabel(), authenticationType);

            return new ProtocolMessage(messageId, MessageType.IVI_INIT_RESPONSE, payloadMap);
        } catch (JSONException e) {
            throw new MalformedMessageException(e.getMessage(), response);
        }
    }

    /**
     * Checks whether or not the structure of the given json object matches the structure that is
     * expected from the specified message type.
     */
    static boolean matchesStructure(JSONObject jsonObject, MessageType type) {
        // Equal key count together with every expected key being present means there are no extra
        // keys, since JSON keys are unique. One extra key makes the lengths differ and the check
        // fail.
        List<MessageField> messageFields = type.getFields();
        if (jsonObject.length() != messageFields.size()) {
            return false;
        }
        for (MessageField field : messageFields) {
            String key = field.getLabel();
            if (!jsonObject.has(key)) {
                return false;
            }
            try {
                Object value = jsonObject.get(key);
                Class<?> valueType = field.getValueType();
                // Only String, Integer and Boolean values can match. Doubles, Longs, arrays and
                // nested objects never do.
                boolean valueMatches = (valueType == String.class && value instanceof String) ||
                        (valueType == Integer.class && value instanceof Integer) ||
                        (valueType == Boolean.class && value instanceof Boolean);
                // For enum-typed fields the value must be a string equal to one of the constants'
                // labels. This replaces the result above. An enum that is not a LabelProvider
                // never matches.
                if (valueType.isEnum() && value instanceof String) {
                    Set<String> nameSet = toNameSet(valueType.getEnumConstants());
                    valueMatches = nameSet != null && nameSet.contains(value);
                }
                if (!valueMatches) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the response string to a {@link ProtocolMessage} object.
     *
     * @param inputMessage String represents the content of the response message
     * @return {@link ProtocolMessage} {@link ProtocolMessage} object as filled with values extracted from the inputMessage
     * @throws MalformedMessageException   if the message has some problems
     * @throws UnknownTypeException        if the message has unknown type
     * @throws MessageStructureException if the message has some other problems
     */
    public abstract ProtocolMessage parse(String inputMessage)
            throws MalformedMessageException, UnknownTypeException, MessageStructureException;

    /**
     * Creates a connect request message for the given protocol version.
     *
     * @param machineId {@link String} the machine id
     * @return {@link ProtocolMessage} representing the content of the request
     * @throws UnsupportedMessageException if the operation is not supported by this version
     */
    public abstract ProtocolMessage createP2pPbcRequest(String machineId)
            throws UnsupportedMessageException;

    public abstract ProtocolMessage createWlanApRequest() throws UnsupportedMessageException;

    /**
     * Creates a disconnect request.
     */
    public abstract ProtocolMessage createP2pPinRequest() throws UnsupportedMessageException;

    public abstract ProtocolMessage createWlanStateRequest() throws UnsupportedMessageException;

    public abstract ProtocolMessage createWlanStateNotification(PhoneStateCode phoneStateCode)
            throws UnsupportedMessageException;

    /**
     * Creates a payload request message.
     *
     * @param functionId     the function id
     * @param phoneStateCode the phone state code
     * @return {@link ProtocolMessage} representing the content of the request
     * @throws UnsupportedMessageException if the operation is not supported by this version
     */
    public abstract ProtocolMessage createWlanStateResponse(String functionId, PhoneStateCode phoneStateCode)
            throws UnsupportedMessageException;

    /**
     * Creates a delete request.
     *
     * @param functionId  the function id
     */
    public abstract ProtocolMessage createUnknownTypeNotification(String functionId) throws UnsupportedMessageException;

    public abstract ProtocolMessage createErrorNotification(IviErrorCode statusCode)
            throws UnsupportedMessageException;
    /**
     * Serializes a {@link ProtocolMessage} object into a string representation.
     *
     * @param message {@link ProtocolMessage} object
     * @return String representation of the message
     * @throws MessageCreationException Exception thrown if a message could not be serialized.
     */
    public abstract String serialize(ProtocolMessage message)
            throws MessageCreationException;
}
