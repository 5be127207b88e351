/*
 * Reads and writes a 2.0.x frame rectangle in a fixed order: origin, extent, padding, border, a
 * 32-bit payload size and then the payload bytes. payloadInfo is the single source of the payload
 * length for writing, sizing, comparing and hashing, and the payload array may be larger than it.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A rectangle of a frame with its payload as byte[].
 */
public class FrameRectangleV20x {

    /**
     * Top left corner of a rectangle [x,y].
     */
    public RectangleV20x origin;
    /**
     * [width,height].
     */
    public ScreenSettings extent;
    /**
     * Padding.
     */
    public UnsignedByte padding;
    /**
     * Border.
     */
    public UnsignedByte border;
    /**
     * Payload size info.
     */
    public UInt32 payloadInfo;
    /**
     * Array of bytes of the frame.
     */
    public byte[] payload;

    /**
     * Creates an instance of this class.
     */
    public FrameRectangleV20x() {
        origin = new RectangleV20x();
        extent = new ScreenSettings();
        padding = new UnsignedByte();
        border = new UnsignedByte();
        payloadInfo = new UInt32();
        // The payload starts as null and stays so until readFrom runs or a caller assigns it.
        payload = null;
    }

    /**
     * Returns the size of this instance. Dynamic size.
     */
    public int getSize() {
        // Fixed part of one byte each for padding and border plus four for payloadInfo, followed
        // by payloadInfo bytes of payload, e.g. a payload of 100 bytes adds 106 to the origin and
        // extent lengths.
        return (origin.getSize() +
                extent.getSize() +
                1 +
                1 +
                4 +
                (payloadInfo.getValue() * 1));
    }

    /**
     * Write this instance to the stream.
     */
    public void writeTo(PacketDataWriter output) throws IOException {
        // The fields are written in the same order readFrom reads them, so a written rectangle
        // reads back unchanged.
        origin.writeTo(output);
        extent.writeTo(output);
        padding.writeTo(output);
        border.writeTo(output);
        payloadInfo.writeTo(output);
        // With a null payload, only the header fields are written, while getSize still counts
        // payloadInfo bytes.
        if (payload != null) {
            // payload must hold at least payloadInfo bytes.
            output.write(payload, 0, payloadInfo.getValue());
        }
    }

    /**
     * Read from stream to this instance.
     */
    public void readFrom(PacketDataReader input) throws IOException {
        origin.readFrom(input);
        extent.readFrom(input);
        padding.readFrom(input);
        border.readFrom(input);
        payloadInfo.readFrom(input);
        final int payloadSize = payloadInfo.getValue();
        // A negative size is rejected before it could be used as an array length.
        if (payloadSize < 0) {
            throw new IOException("Invalid payload size: " + payloadSize);
        }
        // The old buffer is reused when it is large enough, so it can hold more bytes than
        // payloadInfo, and equals only compares the first payloadInfo bytes.
        if (payload == null || payload.length < payloadSize) {
            payload = new byte[payloadSize];
        }
        // Fills only the first payloadSize bytes of the buffer, whether it is new or reused.
        input.read(payload, 0, payloadSize);
    }

    /**
     * Compare this instance and the object.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof FrameRectangleV20x) {
            FrameRectangleV20x op = (FrameRectangleV20x) o;
            boolean equal = true;
            equal = equal && origin.equals(op.origin);
            equal = equal && extent.equals(op.extent);
            equal = equal && padding.equals(op.padding);
            equal = equal && border.equals(op.border);
            equal = equal && payloadInfo.equals(op.payloadInfo);
            // Only the first payloadInfo bytes are compared; trailing bytes of a larger reused
            // buffer are ignored.
            for (int i = 0; i < payloadInfo.getValue() && equal; i++) {
                // Reads payload[i] on both sides, so a null payload with a positive payloadInfo
                // throws a NullPointerException here.
                equal = equal && (payload[i] == op.payload[i]);
            }
            return equal;
        } else {
            return false;
        }
    }

    /**
     * hash code
     */
    @Override
    public int hashCode() {
        // Only the first payloadInfo bytes are hashed, as equals compares them.
        int payloadHash = 1;
        // Indexes payload up to payloadInfo, so the payload must not be null while payloadInfo is
        // positive.
        for (int i = 0; i < payloadInfo.getValue(); i++) {
            payloadHash = 31 * payloadHash + payload[i];
        }
        return (origin.hashCode() ^
                extent.hashCode() ^
                padding.hashCode() ^
                border.hashCode() ^
                payloadInfo.hashCode() ^
                payloadHash);
    }

    /**
     * string
     */
    @Override
    public String toString() {
        // The payload bytes are left out of the text.
        return "FrameRectangle ( " + origin.toString() + extent.toString() + padding.toString() + border.toString() +
                payloadInfo.toString() + " )";
    }
}
