/*
 * An immutable holder of one head-unit JSON protocol message's id, type and payload fields.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Map;

/**
 * One message of the head-unit JSON protocol: id, type and the payload fields.
 */
public class ProtocolMessage {
    private final String id;
    private final MessageType type;
    private final Map<String, Object> fields;

    public ProtocolMessage(String id, MessageType type, Map<String, Object> fields) {
        this.id = id;
        this.type = type;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public MessageType getType() {
        return type;
    }

    /**
     * The map given to the constructor is returned as is, not copied.
     */
    public Map<String, Object> getFields() {
        return fields;
    }
}
