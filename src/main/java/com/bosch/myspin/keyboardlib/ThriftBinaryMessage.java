package com.bosch.myspin.keyboardlib;

/**
 * A protocol data unit containing a thrift object
 */
public class ThriftBinaryMessage extends LengthPrefixedPayload {

    /**
     * Create a new binary message from a byte array
     *
     * @param bytes the byte array
     * @param correlationId the correlation id
     */
    public ThriftBinaryMessage(byte[] bytes, String correlationId) {
        super(bytes, correlationId);
    }

    @Override
    public PayloadType getPayloadType() {
        // This payload type tells the receiver how to decode the bytes.
        return PayloadType.THRIFT_009;
    }

}
