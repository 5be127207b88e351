/*
 * A request is sent as payload bytes from serialize, tagged with getPayloadType.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A request to a live service: the bytes of the frame's payload and their type.
 */
public interface CloudRequest {

    byte[] serialize();

    PayloadType getPayloadType();
}
