/*
 * Carries one video data packet: a header, a timestamp, flags, a declared length and that many
 * payload bytes. writeBody emits the fixed fields and then the payload. readFrom parses them and
 * fills payload, reusing an existing array when it is large enough and otherwise growing a fresh
 * one chunk by chunk. equals and hashCode look only at the first length payload bytes. length and
 * payload are separate state, so code that assigns payload must also set length, since
 * getBodyLength and writeBody go by length.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.Arrays;

/**
 * Fixed fields in wire order: header, timestamp, flags, length, then length payload bytes.
 * writeBody and read must keep this order.
 */
public class PacketVideoDataV20x extends KeyboardPacket {
    public Header header = new Header();
    public UInt32 timestamp = new UInt32();
    public UInt32 flags = new UInt32();
    public UInt32 length = new UInt32();
    /**
     * Null until readFrom fills it or a caller assigns it; writeBody and hashCode both check for
     * null before touching it.
     */
    public byte[] payload = null;

    public PacketVideoDataV20x() {
        super();
        // Packets built here start with this type. applyHeader can later swap the whole header,
        // type included.
        header.type = 0x00a0;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public void applyHeader(Header header) {
        this.header = header;
    }

    /**
     * Uses length rather than payload.length, so a reused larger array does not inflate the size;
     * a header of h bytes with length 100 gives h + 112.
     */
    @Override
    public int getBodyLength() {
        // header, three 4-byte fields, then the payload bytes
        return header.getSize() + 4 + 4 + 4 +
                length.getValue() * (Byte.SIZE / 8);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PacketVideoDataV20x))
            return false;

        PacketVideoDataV20x other = (PacketVideoDataV20x) obj;

        boolean result = true;
        // The fixed fields are compared before the payload loop, so packets with differing lengths
        // return false without either array being read.
        result = result && header.equals(other.header);
        result = result && timestamp.equals(other.timestamp);
        result = result && flags.equals(other.flags);
        result = result && length.equals(other.length);
        // Only the first length bytes are compared, so a reused payload array may hold different
        // bytes past that point.
        for (int i = 0; i < length.getValue() && result; i++) {
            result = result && payload[i] == other.payload[i];
        }

        return result;
    }

    @Override
    public void writeBody(PacketDataWriter writer) throws IOException {
        header.writeTo(writer);
        timestamp.writeTo(writer);
        flags.writeTo(writer);
        length.writeTo(writer);
        // With no payload only the fixed fields are written, even if length is non-zero.
        if (payload != null)
            writer.write(payload, 0, length.getValue());
    }

    public void readFrom(PacketDataReader reader) throws IOException {
        header.readFrom(reader);
        timestamp.readFrom(reader);
        flags.readFrom(reader);
        length.readFrom(reader);

        int count = length.getValue();
        // Rejected before any buffer is allocated.
        if (count < 0)
            throw new IOException("Invalid payload length: " + count);

        // An existing array that is large enough is reused and not trimmed, so payload.length can
        // exceed length.
        if (payload != null && payload.length >= count) {
            reader.read(payload, 0, count);
            return;
        }

        // grow the buffer as the bytes arrive instead of allocating the declared length up front
        byte[] buffer = new byte[Math.min(count, READ_CHUNK_SIZE)];
        int offset = 0;
        while (offset < count) {
            // Each pass reads at most READ_CHUNK_SIZE bytes, so the buffer stays at about twice
            // the bytes already received, capped at count, rather than being sized from the
            // declared length alone.
            int chunk = Math.min(count - offset, READ_CHUNK_SIZE);
            if (buffer.length < offset + chunk) {
                // Doubles up to the declared count. For 20000 bytes the buffer grows 8192, then
                // 16384, then 20000 instead of 32768.
                long grown = Math.max((long) offset + chunk, (long) buffer.length * 2);
                buffer = Arrays.copyOf(buffer, (int) Math.min(grown, count));
            }
            reader.read(buffer, offset, chunk);
            offset += chunk;
        }
        // Assigned only after the loop ends, so an IOException thrown mid-read leaves the previous
        // payload array in place.
        payload = buffer;
    }

    private static final int READ_CHUNK_SIZE = 8192;

    @Override
    public int hashCode() {
        int hashCode = header.hashCode();
        hashCode ^= timestamp.hashCode();
        hashCode ^= flags.hashCode();
        hashCode ^= length.hashCode();
        if (payload != null) {
            // Bounded by both length and the array size; length 10 with a 4-byte array hashes only
            // 4 bytes.
            int count = Math.min(length.getValue(), payload.length);
            for (int i = 0; i < count; i++)
                hashCode = 31 * hashCode + payload[i];
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Payload bytes are left out of the text; only the four fixed fields appear.
        return "PacketVideoData( " + header.toString() +
                timestamp.toString() + flags.toString() +
                length.toString() + " )";
    }
}
