package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The head-unit packets are little-endian: what the writer puts, the reader gets back, low byte first. */
@RunWith(RobolectricTestRunner.class)
public class LittleEndianStreamsTest {

    @Test
    public void writtenValuesReadBackLowByteFirst() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        LittleEndianDataOutputStream out = new LittleEndianDataOutputStream(bytes);
        out.writeIntLE(0x12345678);
        out.writeShortLE(0xBEEF);
        out.writeLongLE(-2L);
        assertEquals(14, out.size());
        byte[] written = bytes.toByteArray();
        assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12}, java.util.Arrays.copyOf(written, 4));

        LittleEndianInputStream2 in = new LittleEndianInputStream2(new ByteArrayInputStream(written));
        assertEquals(0x12345678, in.readIntLittleEndian());
        assertEquals((short) 0xBEEF, in.readShortLittleEndian());
        assertEquals(-2L, in.readLongLittleEndian());
    }
}
