/*
 * Base for cloud requests whose serialized form is a one-byte name length, the name, then the raw
 * data. Subclasses supply the name and data through the constructor.
 */
package com.bosch.myspin.keyboardlib;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class LengthPrefixedPayload implements CloudRequest {
    private final String name;
    private final byte[] data;

    public LengthPrefixedPayload(byte[] data, String name) {
        this.name = name;
        this.data = data;
    }

    // Layout: one length byte, the UTF-8 name, then the raw data.
    @Override
    public byte[] serialize() {
        byte[] nameBytes = this.name.getBytes(StandardCharsets.UTF_8);
        int nameLen = nameBytes.length;
        ByteBuffer buf = ByteBuffer.allocate(1 + nameLen + this.data.length);
        // Example: name "abc" with 4 data bytes gives 8 bytes: the value 3, the three name bytes,
        // then the four data bytes.
        buf.put((byte) nameLen);
        buf.put(nameBytes);
        buf.put(this.data);
        return buf.array();
    }
}
