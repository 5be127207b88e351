/*
 * Reads and writes a length-prefixed string of the V12x packets, keeping the raw bytes with their
 * encoding byte and an IconField length so bytes that were read are written back unchanged; text
 * is decoded only in getString.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A string of the V12x packets: u8 encoding (1 = UTF-8, 2 = ISO-8859-1), u16 little-endian length, bytes.
 */
public class IconFormat {
    public int encoding = 1;
    public IconField length = new IconField();
    public byte[] data = new byte[0];

    public IconFormat() {
    }

    public IconFormat(String s) {
        setValue(s);
    }

    public void readFrom(LittleEndianInputStream in) throws IOException {
        encoding = in.readByte() & 0xFF;
        length.readFrom(in);
        // The buffer is sized from the length just read, so a length of 0 gives an empty array and
        // readFully reads nothing.
        data = new byte[length.value];
        in.readFully(data);
    }

    public void writeTo(LittleEndianDataOutputStreamV12x out) throws IOException {
        out.writeByte(encoding);
        length.writeTo(out);
        // Writes length.value bytes, so data must hold at least that many; setValue and readFrom
        // keep the two equal.
        out.write(data, 0, length.value);
    }

    public String getString() {
        // Any encoding other than 2 is decoded as UTF-8.
        return new String(data, 0, length.value,
                encoding == 2 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
    }

    public void setValue(String s) {
        // Setting a value always switches to UTF-8, whatever encoding was read before; null
        // becomes an empty string.
        encoding = 1;
        data = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        length.setValue(data.length);
    }

    public int getSize() {
        // One encoding byte, two length bytes and the data, e.g. 3 + 5 = 8 for "hello".
        return 3 + length.value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IconFormat && ((IconFormat) other).encoding == encoding
                && getString().equals(((IconFormat) other).getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return "String ( " + getString() + " )";
    }
}
